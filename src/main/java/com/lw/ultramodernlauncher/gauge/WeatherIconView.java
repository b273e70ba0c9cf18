/*
 * Draws a line figure scaled from one unit of w/15. A ring of four arcs over a faint full circle
 * sits at the top. Below it, a stem and a slanted hook lead to a vertical line at x = 4 units. A
 * filled wedge runs down to the bottom-left corner, six slanted strokes reach the left edge, and
 * two horizontal lines end in dots, with small tick marks at their left ends. init builds the
 * paints and all the fixed paths once, and onDraw draws them and rebuilds only the strokes in
 * rayPath.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class WeatherIconView extends RelativeLayout {

    Paint haloPaint, arcPaint, linePaint, dotPaint, fillPaint;
    int width, height, unit, centerX, topY, ringRadius, rayOffset;
    RectF ringBounds;
    Path stemPath, hookPath, bodyPath, basePath, rayPath, upperBeamPath, lowerBeamPath, lowerPath, sidePath;


    public WeatherIconView(Context context, String colorHex, int w, int h) {
        super(context);
        init(w, h, colorHex);
    }

    void init(int w, int h, String colorHex) {
        if (w != 0 || h != 0) {
            width = w;
            height = h;
            // Example: w=150 and h=240 give unit 10, centerX 75, topY 38 and ringRadius 25, so the
            // ring spans y 13..63.
            unit = w/15;
            centerX = w/2;
            topY = h/5 - unit;
            ringRadius = h/8 - unit /2;
            rayOffset = 0;


            haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            haloPaint.setStrokeWidth(unit /4);
            haloPaint.setStyle(Paint.Style.STROKE);
            // Alpha 80 makes the full circle about half-opaque beneath the four solid arcs. Every
            // paint here assumes colorHex is six RRGGBB digits.
            haloPaint.setColor(Color.parseColor("#80"+colorHex));


            ringBounds = new RectF();
            ringBounds.set(centerX-ringRadius, topY - ringRadius, centerX + ringRadius, topY + ringRadius);

            //arcPaint
            arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            arcPaint.setStrokeWidth(unit /2);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setColor(Color.parseColor("#"+colorHex));

            //Line paint
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStrokeWidth(unit /4);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.parseColor("#"+colorHex));


            //Make the stem
            stemPath = new Path();
            // The stem runs 2 units down from the ring's bottom, 63..83 in the example.
            stemPath.moveTo(centerX, topY+ ringRadius);
            stemPath.lineTo(centerX, topY+ ringRadius + unit *2);

            hookPath = new Path();
            hookPath.moveTo(centerX, topY+ ringRadius + unit *2);
            // In the example the hook goes to (40,103) and (40,113), then back up the centre to
            // (75,93), and ends where it began.
            hookPath.lineTo(unit *4, topY+ ringRadius + unit *4);
            hookPath.lineTo(unit *4, topY+ ringRadius + unit *5);
            hookPath.lineTo(centerX, topY+ ringRadius + unit *3);
            hookPath.lineTo(centerX, topY+ ringRadius + unit *2);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStrokeWidth(unit /4);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#4D"+colorHex));

            bodyPath = new Path();
            bodyPath.moveTo(unit *4, topY+ ringRadius + unit *5);
            // The line continues from the hook's lower end down to h - 2.5 units, 113..215 in the
            // example.
            bodyPath.lineTo(unit *4, h- unit *5/2);

            basePath = new Path();
            // A closed wedge through (40,215), (0,235), (0,240) and (40,220), then back to its
            // start. It is both stroked and filled.
            basePath.moveTo(unit *4, h- unit *5/2);
            basePath.lineTo(0, h- unit /2);
            basePath.lineTo(0, h);
            basePath.lineTo(unit *4, h- unit *2);
            basePath.lineTo(unit *4, h- unit *5/2);

            rayPath = new Path();

            upperBeamPath = new Path();
            upperBeamPath.moveTo(unit *4, h*5/8);
            upperBeamPath.lineTo(centerX, h*5/8);

            lowerBeamPath = new Path();
            lowerBeamPath.moveTo(unit *4, h*3/4 + unit *2);
            lowerBeamPath.lineTo(centerX, h*3/4 + unit *2);

            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setStrokeWidth(unit /4);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(Color.parseColor("#"+colorHex));

            lowerPath = new Path();
            // A vertical tick 1.5 units tall, centred on the upper line at x = 4 units, plus a
            // 1-unit stub to its right. sidePath repeats this shape on the lower line.
            lowerPath.moveTo(unit *4, h*5/8 - unit *3/4);
            lowerPath.lineTo(unit *4, h*5/8 + unit *3/4);
            lowerPath.moveTo(unit *4, h*5/8);
            lowerPath.lineTo(unit *4 + unit, h*5/8);

            sidePath = new Path();
            sidePath.moveTo(unit *4, h*3/4 + unit *2 - unit *3/4);
            sidePath.lineTo(unit *4, h*3/4 + unit *2 + unit *3/4);
            sidePath.moveTo(unit *4, h*3/4 + unit *2);
            sidePath.lineTo(unit *4 +unit, h*3/4 + unit *2);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(ringBounds, 0, 360, false, haloPaint);
        // Each 45-degree arc is centred near a 90-degree step: -112 to -67 covers the top, then
        // the right, bottom and left follow.
        canvas.drawArc(ringBounds, -112, 45, false, arcPaint);
        canvas.drawArc(ringBounds, -22, 45, false, arcPaint);
        canvas.drawArc(ringBounds, 68, 45, false, arcPaint);
        canvas.drawArc(ringBounds, 158, 45, false, arcPaint);

        canvas.drawPath(stemPath, linePaint);
        canvas.drawPath(hookPath, linePaint);
        canvas.drawPath(bodyPath, linePaint);
        canvas.drawPath(basePath, linePaint);
        canvas.drawPath(basePath, fillPaint);

        // The resets at each draw make the strokes start just below the hook's lower end every
        // frame, and keep the path to this frame's six strokes.
        rayOffset = 0;
        rayPath.reset();
        for(int i = 0; i < 6; i++) {
            rayPath.moveTo(unit*4, topY+ringRadius + unit *5 + rayOffset);
            // The compound assignment puts each stroke's end height/22 below its start, and the
            // next line leaves an equal gap. With height 240, height/22 is 10, so strokes start at
            // 113, 133 and so on up to 213, each ending 10 px lower at x = 0.
            rayPath.lineTo(0, topY+ringRadius + unit *5 + (rayOffset += height/22));
            canvas.drawPath(rayPath, linePaint);
            rayOffset += height/22;
        }

        canvas.drawPath(upperBeamPath, linePaint);
        canvas.drawPath(lowerBeamPath, linePaint);
        // The dots sit at the right ends of the two lines.
        canvas.drawCircle(centerX, height * 5 / 8, unit / 4, dotPaint);
        canvas.drawCircle(centerX, height * 3 / 4 + unit * 2, unit / 4, dotPaint);
        // The ticks use the thicker arcPaint, unit/2 wide, so they stand out from the unit/4
        // lines.
        canvas.drawPath(lowerPath, arcPaint);
        canvas.drawPath(sidePath, arcPaint);
    }
}
