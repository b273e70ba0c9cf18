/*
 * Draws four equal thick arcs spaced evenly around a circle, with the bounds and paint computed
 * once in init from the size and a six-digit hex colour.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class SpinnerView extends RelativeLayout {

    Paint paint;
    RectF arcBounds;

    public SpinnerView(Context context, String colorHex, int w, int h) {
        super(context);
        init(w, h, colorHex);
    }
    void init(int w, int h, String colorHex)
    {
        if(w!=0 || h !=0)
        {
            int stroke = w/15;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(stroke);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#"+colorHex));

            int cx = w/2;
            int cy = h/2;

            // The radius leaves 1.25 strokes inside the half-width so the stroke stays in view.
            // For example, w=150 gives stroke 10 and radius 75-10-2=63.
            int radius = cx - stroke - stroke/4;

            arcBounds = new RectF();

            int left = cx-radius, top = cy - radius, right = cx + radius, bottom = cy + radius;

            arcBounds.set(left, top, right, bottom);

        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built with both sizes zero, it has no paint and nothing to draw.
        if (paint == null) {
            return;
        }
        // Each arc spans 50 degrees and is centred 90 degrees after the previous one, at -90
        // (top), 0, 90 and 180.
        canvas.drawArc(arcBounds, -115, 50, false, paint);

        canvas.drawArc(arcBounds, -25, 50, false, paint);

        canvas.drawArc(arcBounds, 65, 50, false, paint);

        canvas.drawArc(arcBounds, 155, 50, false, paint);
    }
}
