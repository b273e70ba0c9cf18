/*
 * Strokes a rounded-corner rectangle outline inset cornerRadius/6 from each edge, with corner
 * radius and line width taken from the width. The path starts mid-top, goes round clockwise and
 * ends at three quarters of the top edge. That overlaps the top edge, and all four turns get
 * rounded by CornerPathEffect.
 */
package com.lw.ultramodernlauncher.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class CornerBracketView extends RelativeLayout
{
    Paint paint;
    Path path;
    public CornerBracketView(Context c,String color,int w,int h)
    {
        super(c);
        build(w,h,color);
    }
    void build(int w,int h,String color)
    {
        if (w==0&&h==0)
        {
            return;
        }
        // For example, w=120 gives a corner radius of 20, a line width of 4 and an inset of 3.
        int cornerRadius=w/6;//圆角半径
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);    //设置外边缘
        paint.setStrokeCap(Paint.Cap.ROUND);        //形状
        paint.setPathEffect(new CornerPathEffect(cornerRadius));
        paint.setStrokeWidth(cornerRadius/5);                         //线宽
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#"+color));
        path=new Path();
        path.moveTo(w/2,cornerRadius/6);
        path.lineTo(w-cornerRadius/6,cornerRadius/6);
        path.lineTo(w-cornerRadius/6,h-cornerRadius/6);
        path.lineTo(cornerRadius/6,h-cornerRadius/6);

        path.lineTo(cornerRadius/6,cornerRadius/6);
        path.lineTo(w*3/4,cornerRadius/6);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(path,paint);
    }
}
