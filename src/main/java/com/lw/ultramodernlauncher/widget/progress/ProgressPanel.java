/*
 * Draws the whole panel itself in onDraw, using sizes fixed at construction; a unit of one
 * thirtieth of the width spaces the frame, the bar and the texts. refresh reads the temperature,
 * minimum, maximum and unit symbol from the shared preferences, works out the bar's filled share
 * and the three labels, and invalidates. The preference listener calls refresh on every change.
 * onTouch records where a finger goes down and decides at the lift whether the gesture was a tap,
 * while onLongClick marks the gesture so that lift is not also taken as a tap.
 */
package com.lw.ultramodernlauncher.widget.progress;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;

/**
 * An outlined translucent panel with one bar: where the current temperature stands between
 * today's minimum and maximum, all in the chosen unit. It follows the stored values; a tap opens
 * the weather details and a long press goes to the launcher.
 */
public class ProgressPanel extends BaseWidgetView implements View.OnTouchListener, View.OnLongClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Drawing uses these given sizes, not measured ones, even if the layout gives the view another
     * size. unit is width / 30 in integer pixels; for example, width 600 gives 20.
     */
    private final int width, height, unit;
    private final String colorHex;
    private final Paint paint;
    private final SharedPreferences prefs;
    private String currentText = "", minText = "", maxText = "";
    /**
     * Filled fraction of the bar, always within 0 to 1.
     */
    private float share;
    /**
     * Down position in view coordinates, compared at the lift to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;
    private boolean longPressed;

    public ProgressPanel(Context context, Activity activity, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        unit = width / 30;
        colorHex = AppConfig.screenMetrics.getThemeColor();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppConfig.screenMetrics.getTypeface());
        prefs = ViewUtils.getPreferences(context);
        // The preferences keep their listeners weakly; this view holds itself there while it lives.
        prefs.registerOnSharedPreferenceChangeListener(this);
        setOnTouchListener(this);
        setOnLongClickListener(this);
        // Fills the labels and the share before the first draw.
        refresh();
    }

    @Override
    public void refresh() {
        String unitSymbol = prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT);
        int temperature = prefs.getInt(AppConfig.KEY_TEMPERATURE, AppConfig.DEFAULT_TEMPERATURE);
        int min = prefs.getInt(AppConfig.KEY_MIN_TEMPERATURE, AppConfig.DEFAULT_MIN_TEMPERATURE);
        int max = prefs.getInt(AppConfig.KEY_MAX_TEMPERATURE, AppConfig.DEFAULT_MAX_TEMPERATURE);
        // Uses the stored values before any conversion to Fahrenheit. For example, 15 between 10
        // and 30 gives 5 / 20 = 0.25. Values outside the range clamp to 0 or 1, and a max not
        // above the min fills the whole bar.
        share = max > min ? Math.max(0, Math.min(1, (temperature - min) / (float) (max - min))) : 1;
        // Any symbol other than C, in either case, converts all three values; the symbol itself is
        // shown as stored.
        if (!"C".equalsIgnoreCase(unitSymbol)) {
            temperature = ViewUtils.toFahrenheit(temperature);
            min = ViewUtils.toFahrenheit(min);
            max = ViewUtils.toFahrenheit(max);
        }
        currentText = temperature + "°" + unitSymbol;
        minText = min + "°" + unitSymbol;
        maxText = max + "°" + unitSymbol;
        invalidate();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes on any key, not only the temperature ones, because refresh rereads all four
        // values anyway.
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar spans the width less three units on each side and runs from half the height down
        // two units. For example, width 600, height 400 and unit 20 give x 60 to 540 and y 200 to
        // 240.
        int barLeft = unit * 3, barRight = width - unit * 3, barTop = height / 2, barBottom = height / 2 + unit * 2;
        // The outline in the theme colour, then the same rectangle filled at alpha 4D.
        paint.setStrokeWidth(unit / 3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        // The frame is inset one unit from every edge.
        canvas.drawRect(unit, unit, width - unit, height - unit, paint);
        canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4D" + colorHex));
        canvas.drawRect(unit, unit, width - unit, height - unit, paint);
        paint.setColor(Color.parseColor("#" + colorHex));
        // The fill's width is scaled by share; share 0.25 on the 480-pixel bar above fills x 60 to
        // 180.
        canvas.drawRect(barLeft, barTop, barLeft + (barRight - barLeft) * share, barBottom, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(unit * 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // The current value is centred two units above the bar, while min and max sit four units
        // below it, aligned to the bar's ends.
        canvas.drawText(currentText, width / 2f, barTop - unit * 2, paint);
        paint.setTextSize(unit * 3);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(minText, barLeft, barBottom + unit * 4, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxText, barRight, barBottom + unit * 4, paint);
    }

    @Override
    public boolean onLongClick(View v) {
        // Marks the gesture so that its ACTION_UP is not also a tap.
        longPressed = true;
        Launcher.onWidgetLongClick();
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Cleared on each new gesture, since only a long press sets it.
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a lift within 200 pixels of the down point on both axes, with no long
                // press in between. For example, down at (100, 50) and up at (250, 60) still
                // counts.
                boolean tap = !longPressed && Math.abs(touchDownX - event.getX()) <= 200 && Math.abs(touchDownY - event.getY()) <= 200;
                // The down point must also lie strictly inside the given width and height.
                if (tap && touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height) {
                    ViewUtils.openWeatherDetails(getContext());
                }
                break;
        }
        // Returning false lets the view's own handling detect the long press.
        return false;
    }
}
