/*
 * Draws a polygon badge centered in the view, filled with one color and outlined with another,
 * both with the same corner rounding. PolygonPathShape gets the center, a radius and the side
 * count of 6. build sets it up with both paints once, and onDraw fills and then strokes the same
 * path so the outline lies on top.
 */
package com.lw.ultramodernlauncher.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.lw.ultramodernlauncher.graphics.shapes.PolygonPathShape;

public class ShapeBadgeView extends RelativeLayout
{
    private Paint fillPaint;
    private Paint strokePaint;
    float radiusRatio=0.49f;
    int sides=6;
    float cornerRadius=0;
    int strokeWidth=0;
    String fillColor,strokeColor;
    PolygonPathShape shape;
    public ShapeBadgeView(Context context, String fillColor,int cornerRadius,String strokeColor,int strokeWidth,float radiusRatio,int width,int height)
    {
        super(context);
        this.fillColor=fillColor;
        this.cornerRadius=cornerRadius;
        this.strokeColor=strokeColor;
        this.strokeWidth=strokeWidth;
        this.radiusRatio=radiusRatio;
        build(width,height);
    }
    public void build(int width,int height)
    {
        if (width==0&&height==0)
        {
            return;
        }
        shape=new PolygonPathShape();
        // The radius scales the shorter side: 100x80 with ratio 0.48 gives 38.4, leaving room at
        // the edge for the outer half of the stroke.
        shape.buildPolygon(width/2f,height/2f,width>height?(height*radiusRatio):width*radiusRatio,sides);
        fillPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        // Unlike the other shape views, colors here must already include '#', with an optional
        // alpha.
        fillPaint.setColor(Color.parseColor(fillColor));
        fillPaint.setStyle(Paint.Style.FILL);
        CornerPathEffect corEffect = new CornerPathEffect(cornerRadius);   //设置线穿交接处的处理
        fillPaint.setPathEffect(corEffect);

        strokePaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor(strokeColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect corEffect2 = new CornerPathEffect(cornerRadius);   //设置线穿交接处的处理
        strokePaint.setPathEffect(corEffect2);
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(shape.getPath(),fillPaint);
        canvas.drawPath(shape.getPath(),strokePaint);
    }

}
