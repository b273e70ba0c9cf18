/*
 * Draws three blurred, half-transparent triangles in one hex colour, pointing out from the centre
 * 120 degrees apart. setup, called once from the constructor, builds the paint and the three
 * closed paths from the given width and height, and onDraw fills all three with that paint. When
 * both sizes are zero nothing is built and the paths stay null.
 */
package com.lw.ultramodernlauncher.decor;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class TriangleGlowView extends RelativeLayout {

    Paint glowPaint;

    Path pathA, pathB, pathC;

    public TriangleGlowView(Context context,String color,int width,int height) {
        super(context);
        setup(width,height,color);
    }

    void setup(int w,int h,String color) {

        if (w != 0 || h != 0 ) {

            // Base unit of width / 30: width and height 600 give 20, a centre at (300, 300) and a
            // triangleRadius of 300 - 10 = 290.
            int mainStroke = w / 30;


            int centerX = w / 2;
            int centerY = h / 2;

            int triangleRadius = 0;
            if(w < h) {
                triangleRadius = centerX - (mainStroke / 2);
            }
            else {
                triangleRadius = centerY - (mainStroke / 2);
            }

            glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // An 8px normal blur softens every edge into the glow, and FILL_AND_STROKE widens each
            // shape by half the mainStroke / 4 line.
            glowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
            glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            glowPaint.setAntiAlias(true);
            glowPaint.setDither(true);
            glowPaint.setStrokeWidth(mainStroke / 4);
            // '#80' sets alpha 0x80, about half opacity, so the colour must be six hex digits.
            glowPaint.setColor(Color.parseColor("#80" + color));


            // Points are the centre plus r·(sin θ, cos θ), so θ = 0 is straight below the centre
            // and 90 degrees is to the right. Each triangle's two base corners sit mainStroke from
            // the centre, and its tip sits triangleRadius - mainStroke away, halfway between their
            // angles.
            float x0 = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 1) / 3)));
            float y0 = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 1) / 3)));

            float x1 = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 0) / 3)));
            float y1 = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 0) / 3)));

            // The tip lies at 60 degrees: 270 · (0.866, 0.5) gives about (533.8, 435) in the
            // example, between the bases at (300, 320) and (317.3, 290).
            float x2 = (float) (centerX + ((triangleRadius - mainStroke) * Math.sin((Math.PI * 2 * 1) / 6)));
            float y2 = (float) (centerY + ((triangleRadius - mainStroke) * Math.cos((Math.PI * 2 * 1) / 6)));

            pathA = new Path();

            pathA.moveTo(x1, y1);
            pathA.lineTo(x2, y2);
            pathA.lineTo(x0, y0);
            pathA.lineTo(x1, y1);

            float x3 = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 2) / 3)));
            float y3 = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 2) / 3)));

            // Same angle as x0, y0, so neighbouring triangles share base corners; this triangle's
            // tip, at 180 degrees, points straight up.
            float x4 = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 1) / 3)));
            float y4 = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 1) / 3)));

            float x5 = (float) (centerX + ((triangleRadius - mainStroke) * Math.sin((Math.PI * 2 * 3) / 6)));
            float y5 = (float) (centerY + ((triangleRadius - mainStroke) * Math.cos((Math.PI * 2 * 3) / 6)));

            pathB = new Path();

            pathB.moveTo(x4,y4);
            pathB.lineTo(x5,y5);
            pathB.lineTo(x3,y3);
            pathB.lineTo(x4,y4);

            // 3 · 2π / 3 is a full turn, so this point lands on x1, y1 up to rounding; this
            // triangle's tip, at 300 degrees, lies lower left.
            float x = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 3) / 3)));
            float y = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 3) / 3)));

            float x6 = (float) (centerX + (mainStroke * Math.sin((Math.PI * 2 * 2) / 3)));
            float y6 = (float) (centerY + (mainStroke * Math.cos((Math.PI * 2 * 2) / 3)));

            float x7 = (float) (centerX + ((triangleRadius - mainStroke) * Math.sin((Math.PI * 2 * 5) / 6)));
            float y7 = (float) (centerY + ((triangleRadius - mainStroke) * Math.cos((Math.PI * 2 * 5) / 6)));

            pathC = new Path();

            pathC.moveTo(x6,y6);
            pathC.lineTo(x7,y7);
            pathC.lineTo(x,y);
            pathC.lineTo(x6,y6);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(pathA,glowPaint);
        canvas.drawPath(pathB,glowPaint);
        canvas.drawPath(pathC,glowPaint);
    }
}
