/*
 * Draws three outlined circles in a row across the view, each with a translucent fill, joined by
 * two dashed horizontal lines. init computes every bound and paint once from the width, the height
 * and a colour given as hex digits without the leading #. onDraw only replays them.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class DashedRingView extends RelativeLayout {

    Paint strokePaint;
    Path leftPath, rightPath;
    RectF leftCircle, midCircle, rightCircle;
    Paint fillPaint;
    private Paint leftDashPaint;
    private Paint rightDashPaint;


    public DashedRingView(Context context, String colorHex, int w, int h) {
        super(context);
        init(w, h, colorHex);
    }
    void init(int w, int h, String colorHex)
    {
        if(w!=0 || h !=0)
        {
            // Stroke widths use stroke/3 with integer division, so w=600 gives stroke 10 and a 3
            // px line.
            int stroke = w/60;
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(stroke/3);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#"+colorHex));

            // Circle centres fall at w/6, w/2 and w - w/6. With w=600 and h=120 that is x=100, 300
            // and 500 at y=60, and radius (8% of w) is 48, so the left box spans 52..148 by
            // 12..108.
            int cx = w/6;
            int cy = h/2;

            int radius = w * 8 / 100 ;

            leftCircle = new RectF();

            int left = cx-radius, top = cy - radius, right = cx + radius, bottom = cy + radius;

            leftCircle.set(left, top, right, bottom);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStrokeWidth(stroke/3);
            fillPaint.setStyle(Paint.Style.FILL);
            // Prefixing 4D as the alpha byte gives about 30% opacity, so colorHex must be exactly
            // six RRGGBB digits or parseColor rejects the string.
            fillPaint.setColor(Color.parseColor("#4D"+colorHex));

            leftDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            leftDashPaint.setStrokeWidth(stroke/3);
            leftDashPaint.setStyle(Paint.Style.STROKE);
            leftDashPaint.setColor(Color.parseColor("#"+colorHex));
            // Dashes are 10 px on and 5 px off.
            leftDashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

            //Make line left

            leftPath = new Path();
            // The line runs from the left circle's right edge to the middle circle's left edge,
            // 148 to 252 in the example.
            leftPath.moveTo(cx + radius, cy);
            leftPath.lineTo(w / 2 - radius, cy);

            midCircle = new RectF();

            // Only left and right change, and the middle circle reuses the left circle's top and
            // bottom, so all three sit on one row.
            left = w / 2 - radius; right = w / 2 + radius;

            midCircle.set(left, top, right, bottom);

            rightPath = new Path();
            rightPath.moveTo(w / 2 + radius, cy);
            // The line ends at the right circle's left edge, 452 in the example, which matches the
            // left value set for rightCircle below.
            rightPath.lineTo(w - cx - radius, cy);

            rightDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rightDashPaint.setStrokeWidth(stroke/3);
            rightDashPaint.setStyle(Paint.Style.STROKE);
            rightDashPaint.setColor(Color.parseColor("#"+colorHex));
            rightDashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

            rightCircle = new RectF();

            left = w - cx - radius; right = w - cx + radius;

            rightCircle.set(left, top, right, bottom);

        }

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each circle is stroked as a full 360 degree sweep, then filled with the translucent
        // paint over the same bounds.
        canvas.drawArc(leftCircle, 0, 360, false, strokePaint);
        canvas.drawArc(leftCircle, 0, 360, false, fillPaint);
        canvas.drawPath(leftPath, leftDashPaint);

        canvas.drawArc(midCircle, 0, 360, false, strokePaint);
        canvas.drawArc(midCircle, 0, 360, false, fillPaint);
        canvas.drawPath(rightPath, rightDashPaint);

        canvas.drawArc(rightCircle, 0, 360, false, strokePaint);
        canvas.drawArc(rightCircle, 0, 360, false, fillPaint);

    }
}
