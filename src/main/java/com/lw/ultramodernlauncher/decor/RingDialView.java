/*
 * Draws a decorative dial in one hex colour at several alpha levels: segmented and dashed rings,
 * glow arcs, two translucent banded sectors, a centre disc and one dot. It also forwards taps and
 * long presses to launcher code. The constructor calls setup once, which precomputes every Paint,
 * RectF and Path from the given width and height; onDraw only replays them in a fixed order.
 * onTouch records the down point and clears longPressed, and onLongClick sets it. The ACTION_UP
 * check reads both, so a long press is not also reported as a tap.
 */
package com.lw.ultramodernlauncher.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class RingDialView extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {

    Paint mainArcPaint, innerArcPaint, dashedRingPaint, glowRingPaint, ringPaint;

    RectF mainArcRect, innerArcRect, dashedRingRect, glowRingRect, outerRingRect, glowRingSmallRect;

    Paint leftFillPaint, rightFillPaint, blackOutlinePaint;

    Path leftArcPath, rightArcPath;

    RectF dashedInnerRingRect, outerArcBounds, innerArcBounds;

    Paint centerRingPaint, dotPaint;

    RectF centerRingRect;

    /**
     * Size passed to the constructor, not the measured layout size; onTouch uses it as the bounds
     * a tap must start inside.
     */
    int viewWidth, viewHeight;

    /**
     * strokeUnit is width / 30 in whole pixels and scales every stroke and radius, and halfStroke
     * is half of it; a width of 600 gives 20 and 10.
     */
    int strokeUnit, halfStroke;

    float touchDownX, touchDownY;

    /**
     * Set by onLongClick and cleared on each ACTION_DOWN, so it only describes the gesture in
     * progress.
     */
    boolean longPressed;

    /**
     * Centre of the single dot drawn by onDraw, fixed by the last assignment in setup.
     */
    float dotX, dotY;

    Context context;

    /**
     * The colour must be six hex digits with no '#'. setup prefixes '#' for opaque paints and
     * '#99' or '#33' for translucent ones, so any other length makes Color.parseColor throw.
     */
    public RingDialView(Context context,String color,int width,int height) {
        super(context);
        this.context = context;
        setup(width,height,color);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    // A tap is a touch that moved less than 200px and was not a long press.
    private boolean isTap(float downX, float upX, float downY, float upY) {
        if (this.longPressed) {
            return false;
        }
        float xdiff = Math.abs(downX - upX);
        float ydiff = Math.abs(downY - upY);
        // Each axis is checked on its own, so moving 150px right and 150px down still counts as a
        // tap.
        if (xdiff <= 200 && ydiff <= 200) {
            return true;
        }
        return false;
    }

    void setup(int w,int h,String color) {

        // The block is skipped only when both sizes are zero, and then every paint, rect and path
        // stays null.
        if (w != 0 || h != 0 ) {
            viewWidth = w;
            viewHeight = h;
            strokeUnit = viewWidth / 30;
            halfStroke = strokeUnit / 2;


            int centerX = viewWidth / 2;
            int centerY = h / 2;

            int mainArcRadius = 0;
            // The radius comes from the shorter side, inset by halfStroke so the stroke stays
            // inside the view; width 600 and height 800 give 300 - 10 = 290.
            if(viewWidth < h) {
                mainArcRadius = centerX - halfStroke;
            }
            else {
                mainArcRadius = centerY - halfStroke;
            }

            mainArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mainArcPaint.setColor(Color.parseColor("#" + color));
            mainArcPaint.setStyle(Paint.Style.STROKE);
            // Integer division: a strokeUnit of 20 gives a 5px line, and a width under 120 gives a
            // 0 stroke, which Paint draws as a hairline.
            mainArcPaint.setStrokeWidth(strokeUnit / 4);

            mainArcRect = new RectF();
            // Square bounds around the centre; in the example, x runs 10..590 and y runs 110..690.
            mainArcRect.set(centerX - mainArcRadius, centerY - mainArcRadius, centerX + mainArcRadius, centerY + mainArcRadius);


            innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerArcPaint.setStrokeWidth(strokeUnit);
            innerArcPaint.setStyle(Paint.Style.STROKE);
            innerArcPaint.setColor(Color.parseColor("#" + color));

            // 290 - 20 - 10 = 260 in the example; the rect below is inset by another halfStroke,
            // so the inner arcs sit at radius 250.
            int innerArcRadius = mainArcRadius - strokeUnit - halfStroke;

            innerArcRect = new RectF();
            innerArcRect.set(centerX - innerArcRadius + halfStroke, centerY - innerArcRadius + halfStroke, centerX + innerArcRadius - halfStroke, centerY + innerArcRadius - halfStroke);

            // 290 - 60 + 6 = 236, because 20 / 3 truncates to 6; after the halfStroke inset the
            // ring is drawn at 226.
            int dashedRadius = mainArcRadius - (strokeUnit * 3) + (strokeUnit / 3);
            dashedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dashedRingPaint.setStrokeWidth(strokeUnit / 3);
            dashedRingPaint.setStyle(Paint.Style.STROKE);
            dashedRingPaint.setColor(Color.parseColor("#" + color));
            // 5px dashes with 10px gaps, starting 2px into the pattern.
            dashedRingPaint.setPathEffect(new DashPathEffect(new float[]{5, 10}, 2));

            dashedRingRect = new RectF();
            dashedRingRect.set(centerX - dashedRadius + halfStroke, centerY - dashedRadius + halfStroke, centerX + dashedRadius - halfStroke, centerY + dashedRadius - halfStroke);

            glowRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            glowRingPaint.setStyle(Paint.Style.STROKE);
            glowRingPaint.setStrokeWidth(strokeUnit * 2);
            // The '#99' prefix gives an ARGB colour with alpha 0x99, about 60% opaque.
            glowRingPaint.setColor(Color.parseColor("#99" + color));


            int glowRingRadius = mainArcRadius - strokeUnit - halfStroke;
            glowRingRect = new RectF();
            // The half-size is glowRingRadius / 2 + glowRingRadius / 5, each term truncated: 130 +
            // 52 = 182 for a radius of 260.
            glowRingRect.set(centerX - (glowRingRadius / 2) - (glowRingRadius / 5), centerY - (glowRingRadius / 2) - (glowRingRadius / 5), centerX + (glowRingRadius / 2) + (glowRingRadius / 5), centerY + (glowRingRadius / 2) + (glowRingRadius / 5));



            outerArcBounds = new RectF();
            innerArcBounds = new RectF();

            // Outer edge of both filled bands, radius 250 in the example; innerArcBounds gives the
            // inner edge at radius 130.
            outerArcBounds.set(
                    centerX - glowRingRadius + halfStroke,
                    centerY - glowRingRadius + halfStroke,
                    centerX + glowRingRadius - halfStroke,
                    centerY + glowRingRadius - halfStroke
            );

            innerArcBounds.set(
                    centerX - (glowRingRadius / 2),
                    centerY - (glowRingRadius / 2),
                    centerX + (glowRingRadius / 2),
                    centerY + (glowRingRadius / 2));

            leftArcPath = new Path();


            // On an empty path, the first arcTo starts at the arc's first point. The second draws
            // a line to the inner arc and runs it backwards, giving a band from 5 to 85 degrees
            // clockwise from 3 o'clock, which FILL closes implicitly.
            leftArcPath.arcTo(outerArcBounds, 5, 80);
            leftArcPath.arcTo(innerArcBounds, 85, -80);

            leftFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            leftFillPaint.setStrokeWidth(strokeUnit * 2);
            leftFillPaint.setColor(Color.parseColor("#33" + color));
            leftFillPaint.setStyle(Paint.Style.FILL);

            blackOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blackOutlinePaint.setStyle(Paint.Style.STROKE);
            blackOutlinePaint.setColor(Color.BLACK);
            blackOutlinePaint.setStrokeWidth(5);

            rightArcPath = new Path();

            // Same construction over 120 to 335 degrees, a 215-degree band that passes through the
            // top of the dial.
            rightArcPath.arcTo(outerArcBounds, 120, 215);
            rightArcPath.arcTo(innerArcBounds, 335, -215);

            rightFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rightFillPaint.setColor(Color.parseColor("#33" + color));
            rightFillPaint.setStyle(Paint.Style.FILL);
            rightFillPaint.setStrokeWidth(5);

            int innerDashedRadius = mainArcRadius - (strokeUnit * 3) + (strokeUnit / 3);
            dashedInnerRingRect = new RectF();
            dashedInnerRingRect.set(centerX - innerDashedRadius / 2, centerY - innerDashedRadius / 2, centerX + innerDashedRadius / 2, centerY + innerDashedRadius / 2);
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setStrokeWidth(strokeUnit / 3);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(Color.parseColor("#" + color));


            // 290 - 240 = 50 in the example; outerRingRect uses 1.5 times that, a 75px half-size,
            // while glowRingSmallRect uses the 50 directly.
            int outerRingSize = mainArcRadius - (strokeUnit * 12);
            outerRingRect = new RectF();
            outerRingRect.set(
                    centerX - outerRingSize - (outerRingSize / 2),
                    centerY - outerRingSize - (outerRingSize / 2),
                    centerX + outerRingSize + (outerRingSize / 2),
                    centerY + outerRingSize + (outerRingSize / 2)
            );

            int glowSmallSize = mainArcRadius - (strokeUnit * 12);
            glowRingSmallRect = new RectF();
            glowRingSmallRect.set(centerX - glowSmallSize, centerY - glowSmallSize, centerX + glowSmallSize, centerY + glowSmallSize);

            centerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerRingPaint.setStyle(Paint.Style.STROKE);
            centerRingPaint.setStrokeWidth(strokeUnit * 2);
            centerRingPaint.setColor(Color.parseColor("#" + color));

            centerRingRect = new RectF();
            // The radius is only halfStroke but the stroke is 2 * strokeUnit wide, so it covers
            // the middle and draws a solid disc: radius 10 with width 40 fills out to 30.
            centerRingRect.set(centerX - halfStroke, centerY - halfStroke, centerX + halfStroke, centerY + halfStroke);


            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setStrokeWidth(strokeUnit * 2);
            dotPaint.setColor(Color.parseColor("#" + color));

            // Dot position on the main ring; each step overwrites the previous one, so the last one is drawn.
            double dotAngle = 90;
            double angleOffset = 80;


            double totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius+ halfStroke)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));

            dotAngle = 90;
            angleOffset = 60;


            totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius+ halfStroke)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));

            dotAngle = 120;
            angleOffset = 0;


            totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));


            dotAngle = 160;
            angleOffset = 20;


            totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));

            dotAngle = 250;
            angleOffset = 0;


            totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));


            // This step leaves 320 - 50 = 270 degrees. sin(-270°) = 1 and cos(-270°) = 0, so the
            // dot sits at (centerX + mainArcRadius, centerY), which is (590, 400) in the example.
            dotAngle = 320;
            angleOffset = 50;


            totalRad = (dotAngle-angleOffset)*(Math.PI/180);


            dotX = (float) (centerX + ((mainArcRadius)*Math.sin(-(totalRad))));
            dotY = (float) (centerY + (mainArcRadius*Math.cos(-(totalRad))));


        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles run clockwise from 3 o'clock, and later calls paint over earlier ones. The three
        // main arcs cover 0-100, 120-210 and 230-340, leaving three 20-degree gaps.
        canvas.drawArc(mainArcRect, 0, 100, false, mainArcPaint);
        canvas.drawArc(mainArcRect, 120, 90, false, mainArcPaint);
        canvas.drawArc(mainArcRect, 230, 110, false, mainArcPaint);
        // 330 + 160 wraps to 130, so the two inner arcs leave gaps at 130-150 and 310-330.
        canvas.drawArc(innerArcRect, 330, 160, false, innerArcPaint);
        canvas.drawArc(innerArcRect, 150, 160, false, innerArcPaint);
        canvas.drawArc(dashedRingRect, 0, 360, false, dashedRingPaint);
        // The glow arcs span 310 through 150 and 180 through 280, leaving gaps at 150-180 and
        // 280-310.
        canvas.drawArc(glowRingRect, 310, 200, false, glowRingPaint);
        canvas.drawArc(glowRingRect, 180, 100, false, glowRingPaint);

        // Each band is filled first, then outlined by the 5px black stroke, so the outline stays
        // on top of the translucent fill.
        canvas.drawPath(leftArcPath, leftFillPaint);
        canvas.drawPath(leftArcPath, blackOutlinePaint);

        canvas.drawPath(rightArcPath, rightFillPaint);
        canvas.drawPath(rightArcPath, blackOutlinePaint);

        // The full circles go from largest to smallest (radii 118, 75, 50 and 10 in the example),
        // so the centre disc ends on top.
        canvas.drawArc(dashedInnerRingRect, 0, 360, false, dashedRingPaint);
        canvas.drawArc(outerRingRect, 0, 360, false, ringPaint);
        canvas.drawArc(glowRingSmallRect, 0, 360, false, glowRingPaint);
        canvas.drawArc(centerRingRect, 0, 360, false, centerRingPaint);

        // Each call uses the same dotX, dotY and halfStroke, so all of them land on one spot: a
        // dot of radius 10 in the example.
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
        canvas.drawCircle(dotX,dotY,halfStroke,dotPaint);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long click unconsumed; the flag is what stops the following
        // ACTION_UP from also firing a tap.
        longPressed = true;
        Launcher.onWidgetLongClick();
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                // Cleared here, or one long press would keep suppressing every later tap.
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();
                if(isTap(touchDownX,upX,touchDownY,upY)) {
                    // The start point must lie strictly inside the size given to setup, for
                    // example 0 < x < 600 and 0 < y < 800.
                    if(touchDownX > 0 && touchDownX < viewWidth) {
                        if(touchDownY > 0 && touchDownY < viewHeight) {
                            ViewUtils.handleWidgetTap(context);
                        }
                    }
                }
                break;
        }
        // Returning false lets View's own touch handling run, and that handling detects the long
        // press and calls onLongClick.
        return false;
    }

}
