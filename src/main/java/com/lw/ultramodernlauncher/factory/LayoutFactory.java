/*
 * Maps a numeric style id to a decorative RelativeLayout of size w by h: id 1 a rounded outline,
 * id 2 a tinted polygon badge, ids 3 and 4 a gradient from a faint tint of colorEnd to fully
 * transparent, any other id a plain transparent layout. It only builds and sizes the view, and
 * callers attach it.
 */
package com.lw.ultramodernlauncher.factory;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.lw.ultramodernlauncher.shape.CornerBracketView;
import com.lw.ultramodernlauncher.shape.ShapeBadgeView;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class LayoutFactory
{
    /**
     * colorEnd must be six hex digits without '#', since cases prepend '#' and/or a
     * two-digit alpha. Unknown ids give an empty transparent layout, never null.
     */
    public static RelativeLayout createLayout(Context context,int layoutId,int w,int h,int strokeWidth,String colorEnd,String colorStart) {
        RelativeLayout layout;
        switch (layoutId)
        {
            case 1://变形圆角半包围
            {
                layout = new CornerBracketView(context,colorEnd,w,h);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                // A background drawable, even a transparent one, lets the layout's own onDraw run;
                // neither shape view turns drawing on itself.
                layout.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case 2://文本圆点
            {
                // The value named radius goes into the badge's stroke-width slot, with corner
                // radius 0, so strokeWidth 30 gives a 5px outline. The polygon is centered in a
                // w-by-w square whatever h is.
                int radius=strokeWidth/6;
                layout = new ShapeBadgeView(context,"#26"+colorEnd,0,"#"+colorEnd,radius,0.48f,w,w);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                layout.setBackgroundColor(Color.TRANSPARENT);
                break;
            }case 3://半包围
            {
                layout=new RelativeLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                layout.setBackgroundColor(Color.TRANSPARENT);
                ViewUtils.setGradientBackground(layout,"26"+colorEnd,"00"+colorEnd,0);//26是15%，1d是11%
                break;
            }case 4://半包围
            {
                layout=new RelativeLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                layout.setBackgroundColor(Color.TRANSPARENT);
                ViewUtils.setGradientBackground(layout,"1D"+colorEnd,"00"+colorEnd,0);//26是15%，1d是11%
                break;
            }
            default: {
                layout =new RelativeLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
                layout.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
        }

       return layout;

    }


}
