/*
 * Strokes a thin frame inside a w-by-h view and breaks each vertical side into three gaps near
 * each corner. The outer and inner gaps carry a pair of small dots, and the middle gap holds a
 * ring with a translucent fill. Every size is a multiple of dotRadius, itself w/40, so the frame
 * scales with width. build computes the path and paints once, and onDraw only replays them.
 */
package com.lw.ultramodernlauncher.ornament;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class OrnamentFrameView extends RelativeLayout
{
    int dotRadius;
    int width,height;
    int inset,strokeWidth;
    /**
     * Each offset is named by its factor of dotRadius, so with w=400 offset7 is 70. Gaps on each
     * side run offset2 to offset4, offset6 to offset8 and offset10 to offset12, counted from the
     * top or the bottom edge.
     */
    int offset2,offset4,offset6,offset7,offset8,offset10,offset12;
    Paint dotPaint;
    Paint dotShadowPaint;
    Path path;
    Paint strokePaint;
    public OrnamentFrameView(Context c,int w,int h,String color)
    {
        super(c);
        // A layout skips its own onDraw unless told otherwise, and no caller sets a background.
        setWillNotDraw(false);
        build(w,h,color);
    }
    void build(int w,int h,String color)
    {
        if (w==0&&h==0)
        {
            return;
        }
        width=w;
        height=h;
        // Integer division: widths under 40 give dotRadius 0 and collapse every offset and the
        // stroke, while w=400 gives inset 15 and stroke 2.
        dotRadius=w/40;
        inset=dotRadius*3/2;
        strokeWidth=dotRadius/4;
        offset2=dotRadius*2;
        offset4=dotRadius*4;
        offset6=dotRadius*6;
        offset7=dotRadius*7;
        offset8=dotRadius*8;
        offset10=dotRadius*10;
        offset12=dotRadius*12;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#"+color));
        path=new Path();
        //边框线，每侧留有空隙
        path.moveTo(inset,strokeWidth);
        path.lineTo(w-inset,strokeWidth);
        path.lineTo(w-inset,offset2);
        path.moveTo(w-inset,offset4);
        path.lineTo(w-inset,offset6);
        path.moveTo(w-inset,offset8);
        path.lineTo(w-inset,offset10);
        path.moveTo(w-inset,offset12);
        path.lineTo(w-inset,h-offset12);

        path.moveTo(w-inset,h-offset10);
        path.lineTo(w-inset,h-offset8);
        path.moveTo(w-inset,h-offset6);
        path.lineTo(w-inset,h-offset4);
        path.moveTo(w-inset,h-offset2);
        path.lineTo(w-inset,h-strokeWidth);

        // The bottom edge runs right to left and the left side climbs back up, keeping the outline
        // one continuous run through the corners.
        path.lineTo(inset,h-strokeWidth);
        path.lineTo(inset,h-offset2);
        path.moveTo(inset,h-offset4);
        path.lineTo(inset,h-offset6);
        path.moveTo(inset,h-offset8);
        path.lineTo(inset,h-offset10);
        path.moveTo(inset,h-offset12);
        path.lineTo(inset,offset12);

        path.moveTo(inset,offset10);
        path.lineTo(inset,offset8);
        path.moveTo(inset,offset6);
        path.lineTo(inset,offset4);
        path.moveTo(inset,offset2);
        path.lineTo(inset,strokeWidth);
        // Ending past the start point at offset2 overlaps the first top segment, so the top-left
        // corner gets a join instead of two loose ends.
        path.lineTo(offset2,strokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(Color.parseColor("#"+color));

        dotShadowPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotShadowPaint.setStrokeWidth(strokeWidth);
        dotShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The 4d prefix is an alpha of about 30% in Color.parseColor's #AARRGGBB form; a malformed
        // color makes parseColor throw.
        dotShadowPaint.setColor(Color.parseColor("#4d"+color));
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawPath(path,strokePaint);
        //右侧：空隙两端的小点和中间的圆
        canvas.drawCircle(width-inset,offset2+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(width-inset,offset4-strokeWidth,strokeWidth,dotPaint);
        // The ring's radius dotRadius spans exactly its gap, offset6 to offset8. The outline is
        // drawn first and the translucent disc over it.
        canvas.drawCircle(width-inset,offset7,dotRadius,strokePaint);
        canvas.drawCircle(width-inset,offset7,dotRadius,dotShadowPaint);
        canvas.drawCircle(width-inset,offset10+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(width-inset,offset12-strokeWidth,strokeWidth,dotPaint);

        canvas.drawCircle(width-inset,height-offset12+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(width-inset,height-offset10-strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(width-inset,height-offset7,dotRadius,strokePaint);
        canvas.drawCircle(width-inset,height-offset7,dotRadius,dotShadowPaint);
        canvas.drawCircle(width-inset,height-offset4+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(width-inset,height-offset2-strokeWidth,strokeWidth,dotPaint);

        //左侧
        canvas.drawCircle(inset,height-offset12+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,height-offset10-strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,height-offset7,dotRadius,strokePaint);
        canvas.drawCircle(inset,height-offset7,dotRadius,dotShadowPaint);
        canvas.drawCircle(inset,height-offset4+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,height-offset2-strokeWidth,strokeWidth,dotPaint);

        canvas.drawCircle(inset,offset2+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,offset4-strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,offset7,dotRadius,strokePaint);
        canvas.drawCircle(inset,offset7,dotRadius,dotShadowPaint);
        canvas.drawCircle(inset,offset10+strokeWidth,strokeWidth,dotPaint);
        canvas.drawCircle(inset,offset12-strokeWidth,strokeWidth,dotPaint);
        canvas.drawPath(path,strokePaint);
    }
}
