/*
 * Draws a rounded, semi-transparent bar with a search icon, a label string and the current time,
 * and turns short taps on its left half or its right quarter into app launches. init sizes the
 * paints and the icon from the given width and height. updateTime then fills the two texts after a
 * delay and invalidates, and that invalidation is what lets onDraw show them. onTouch and
 * onLongClick share touchDownX, touchDownY and longPressed: a press records its start, a long
 * click marks it, and the release acts only when neither a long click nor a large move happened.
 */
package com.lw.ultramodernlauncher.gauge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.R;
import com.lw.ultramodernlauncher.widget.header.BaseWidget;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

import java.util.Calendar;

public class SearchWidget extends BaseWidget implements View.OnTouchListener, View.OnLongClickListener{

    /**
     * Set by onLongClick and cleared on each ACTION_DOWN, so it reflects only the current press.
     */
    boolean longPressed;
    int width, height;
    int padding;
    Paint strokePaint;
    Paint textPaint;
    Path outlinePath;
    String colorHex;
    String timeText = "", googleText = "";
    Calendar calendar;
    String timeFormat;
    Context context;
    Drawable searchIcon;
    private Activity activity;
    float touchDownX, touchDownY;

    public SearchWidget(Context context,String colorHex, int width, int height, Typeface tf, Activity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
        setOnTouchListener(this);
        setOnLongClickListener(this);
        init(context, width, height, colorHex, tf);

    }

    /**
     * The tolerance is 200 px on each axis, inclusive. A press at (100, 50) released at (250, 60)
     * moves 150 and 10, so it counts as a tap, while a long press never does.
     */
    private boolean isClickWithin(float x1, float x2, float y1, float y2)
    {
        if(longPressed) {
            return false;
        }

        float distX = Math.abs(x1 - x2);
        float distY = Math.abs(y1 - y2);

        if( distX > 200 || distY > 200) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void refresh() {
        updateTime();
    }

    void init(Context context, int w, int h, String colorHex, Typeface tf) {
        if (w != 0 && h != 0) {
            width = w;
            height = h;
            this.colorHex = colorHex;
            // With h=140, padding is 10, which gives a 5 px stroke, 20 px rounded corners and a 91
            // px icon whose box starts at 30, 30.
            padding = h / 14;
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(padding / 2);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setPathEffect(new CornerPathEffect(padding* 2 ));
            ViewUtils.initialize(context);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(tf);
            textPaint.setTextSize(w / 16);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            outlinePath = new Path();

            int iconSize = h * 65 / 100;


            searchIcon = getResources().getDrawable(R.drawable.search);
            searchIcon.setBounds( padding*3, padding*3, padding * 3 + iconSize, padding * 3 + iconSize );

            updateTime();
        }
    }

    public void updateTime() {
        // new Handler() binds to the calling thread's looper, and the Runnable runs once after
        // AppConfig.UPDATE_DELAY. Each refresh posts another single update. Until the first one
        // runs both texts are empty, so only the bar and the icon are drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Calendar is created on the first run and reused afterwards, with only its
                // time reset.
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                // The pattern follows the system 24-hour setting on every update, so a change to
                // that setting shows on the next refresh.
                if (DateFormat.is24HourFormat(context)) {
                    timeFormat = "HH:mm";
                } else {
                    timeFormat = "hh:mm aa";
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                timeText = DateFormat.format(timeFormat, calendar).toString();
                googleText = context.getResources().getString(R.string.google);
                invalidate();
            }
        }, AppConfig.UPDATE_DELAY);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same outline is stroked in the full colour, then filled with alpha 80 (about half
        // opacity). Both steps assume colorHex is six RRGGBB digits.
        strokePaint.setColor(Color.parseColor("#" + colorHex));
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePath.reset();
        outlinePath.moveTo(padding, padding);
        outlinePath.lineTo(width - padding, padding);
        outlinePath.lineTo(width - padding, height - padding);
        outlinePath.lineTo(padding, height - padding);
        outlinePath.close();
        canvas.drawPath(outlinePath, strokePaint);

        strokePaint.setColor(Color.parseColor("#80" + colorHex));
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outlinePath, strokePaint);

        // Right alignment ends the time at the path's end, 3*padding inside the right edge, on a
        // baseline at 69% of the height.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        outlinePath.reset();
        outlinePath.moveTo(width / 2, height * 69 / 100);
        outlinePath.lineTo(width - padding * 3, height * 69 / 100);
        canvas.drawTextOnPath(timeText, outlinePath, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        outlinePath.reset();
        // The label starts at w/5 and ends where the time's path begins, on the same baseline.
        outlinePath.moveTo(width / 5, height * 69 / 100);
        outlinePath.lineTo(width / 2, height * 69 / 100);
        canvas.drawTextOnPath(googleText, outlinePath, 0, 0, textPaint);
        searchIcon.draw(canvas);

    }
    @Override
    public boolean onLongClick(View v) {
        longPressed = true;
        Launcher.onWidgetLongClick();

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();

                // A new press clears any long-click mark left by the previous one.
                longPressed = false;
            }
            break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();


                 // Only the press-down position picks the target. The left half launches the
                 // package named below, x between 3w/4 and w opens the clock, and a press between
                 // w/2 and 3w/4 does nothing.
                 if (isClickWithin(touchDownX, upX, touchDownY, upY)) {
                     if (touchDownX > 0 && touchDownX < (width/ 2) && (touchDownY > 0 ) && (touchDownY < height)) {
                         ViewUtils.launchApp(context, activity, "com.google.android.googlequicksearchbox", null, null);
                     }
                     if(touchDownX > (width* 3/ 4) && touchDownX < width && (touchDownY > 0 ) && (touchDownY < height)) {
                         ViewUtils.openClock(context);
                     }
                }
                break;
        }
        // Returning false lets the view's own touch handling run, and that handling is what still
        // detects the long click that reaches onLongClick.
        return false;
    }
}
