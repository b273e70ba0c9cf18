/*
 * Shows the current temperature with min and max, a summary and a condition line, and opens
 * weather details on a tap near the top. init sizes everything from unit = width/60, attaches the
 * view as its own touch and long-click listener and queues one delayed load. loadValues fills the
 * string fields from preferences, and onDraw only lays them out. onTouch pairs ACTION_DOWN with
 * ACTION_UP, and longPressed, set by onLongClick between them, keeps a long press from counting as
 * a tap.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.R;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class TemperatureRangeView extends BaseWidgetView implements View.OnTouchListener, View.OnLongClickListener
{
    Paint paint;
    SharedPreferences prefs;
    Path path;
    Context context;

    String unitSymbol = "";
    String currentText = "";
    String conditionText = "";
    String summaryText = "";

    int temperature;
    int minTemp;
    int maxTemp;

    int width;
    int height;
    int unit;

    String minLabel = "";
    String maxLabel = "";

    String maxText = "";
    String minText = "";

    float touchDownX;
    float touchDownY;
    boolean longPressed;

    public TemperatureRangeView(Context context, int widthPx, int heightPx, String colorHex, Typeface typeface)
    {
        super(context);
        this.context = context;

        init(widthPx, heightPx, colorHex, typeface);
    }

    /**
     * Example: down at (100,50) and up at (250,60) moves 150 and 10, so the gesture is a tap; a
     * move of 201 on either axis is not.
     */
    private boolean isTap(float x0, float x1, float y0, float y1)
    {
        if(longPressed)
            return false;

        return !(Math.abs(x0-x1)>200 || Math.abs(y0-y1)>200);
    }

    @Override
    public void refresh() {
        scheduleRefresh();
    }

    void init(int widthPx, int heightPx, String colorHex, Typeface typeface)
    {
        // Without both dimensions nonzero, no paint or path is made, no listeners are attached and
        // no load is queued.
        if(widthPx != 0 && heightPx != 0)
        {
            height = heightPx;
            width = widthPx;

            //The Unit by which we will draw all our values to the view.
            unit = widthPx/60;

            //Preferences holding the stored weather values
            prefs = ViewUtils.getPreferences(context);
            setOnTouchListener(this);
            setOnLongClickListener(this);

            //The Paint to use for text
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(unit/4);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTypeface(typeface);

            //The Path to show our text on.
            path = new Path();

            scheduleRefresh();
        }
    }

    void loadValues()
    {
        minLabel = context.getResources().getString(R.string.min);
        maxLabel = context.getResources().getString(R.string.max);

        unitSymbol = prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT);
        conditionText = prefs.getString(AppConfig.KEY_WEATHER_CONDITION, AppConfig.DEFAULT_WEATHER_CONDITION);
        summaryText = prefs.getString(AppConfig.KEY_WEATHER_SUMMARY, AppConfig.DEFAULT_WEATHER_SUMMARY);
        temperature = prefs.getInt(AppConfig.KEY_TEMPERATURE, AppConfig.DEFAULT_TEMPERATURE);
        minTemp = prefs.getInt(AppConfig.KEY_MIN_TEMPERATURE, AppConfig.DEFAULT_MIN_TEMPERATURE);
        maxTemp = prefs.getInt(AppConfig.KEY_MAX_TEMPERATURE, AppConfig.DEFAULT_MAX_TEMPERATURE);

        if("C".equalsIgnoreCase(unitSymbol))
        {
            currentText = temperature+"°"+unitSymbol;
            minText = minLabel+": "+minTemp+"°"+unitSymbol;
            maxText = maxLabel+": "+maxTemp+"°"+unitSymbol;
        }
        else
        {
            // Only the temperature field is overwritten with the converted value; minTemp and
            // maxTemp keep what was read, and the conversion appears only in the strings.
            currentText = ViewUtils.toFahrenheit(temperature)+"°"+unitSymbol;
            minText = minLabel+": "+ViewUtils.toFahrenheit(minTemp)+"°"+unitSymbol;
            maxText = maxLabel+": "+ViewUtils.toFahrenheit(maxTemp)+"°"+unitSymbol;

            temperature = ViewUtils.toFahrenheit(temperature);
        }
    }

    public void scheduleRefresh()
    {
        // This is a one-shot post on the calling thread's looper after AppConfig.REFRESH_DELAY.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                loadValues();
                invalidate();
            }
        };

        handler.postDelayed(runnable, AppConfig.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        path.reset();
        // Example for width 600 and height 400: unit 10, top line at y 20, with min left-aligned
        // and max right-aligned in 20 px text drawn 10 px below it.
        path.moveTo(unit, height*5/100);
        path.lineTo(width - unit, height*5/100);

        paint.setTextSize(unit*2);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawTextOnPath(minText, path, 0, unit, paint);

        paint.setTextSize(unit*2);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(maxText, path, 0, unit, paint);

        path.reset();
        // Second line at 40% height (y 160): the current value is 50 px tall and raised 50 px, the
        // summary sits on the line, and the condition sits 50 px below at the summary's size,
        // since the size is not reset.
        path.moveTo(unit, height*40/100);
        path.lineTo(width - unit, height*40/100);

        paint.setTextSize(unit*5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawTextOnPath(currentText, path, 0, -unit*5, paint);

        paint.setTextSize(unit*2);
        canvas.drawTextOnPath(summaryText, path, 0, 0, paint);

        canvas.drawTextOnPath(conditionText, path, 0, unit*5, paint);
    }

    @Override
    public boolean onLongClick(View v)
    {
        longPressed = true;
        Launcher.onWidgetLongClick();
        // Returning false leaves the long click unconsumed; the flag set above stops the matching
        // ACTION_UP from also opening details.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = e.getX();
                touchDownY = e.getY();

                longPressed = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float newX = e.getX();
                float newY = e.getY();


                // Only the down point is range-checked, inside the width and within the top 30% of
                // the height (y under 120 for height 400); the release point is limited only by
                // isTap's 200 px rule.
                if (isTap(touchDownX, newX, touchDownY, newY) && touchDownX > 0 && touchDownX < width && touchDownY > 0 && touchDownY < height*30/100) {
                    ViewUtils.openWeatherDetails(context);
                }

                break;
            }
        }
        // Returning false lets the view's own touch handling run, which detects the long press
        // that calls onLongClick.
        return false;
    }

}
