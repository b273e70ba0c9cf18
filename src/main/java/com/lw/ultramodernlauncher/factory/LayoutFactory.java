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
     * variableColorEnd must be six hex digits without '#', since cases prepend '#' and/or a
     * two-digit alpha. Unknown ids give an empty transparent layout, never null.
     */
    public static RelativeLayout createLayout(Context context,int variableId,int w,int h,int strokeWidth,String variableColorEnd,String variableColorStart) {
        RelativeLayout text;
        switch (variableId)
        {
            case 1://变形圆角半包围
            {
                text = (RelativeLayout) new CornerBracketView(context,variableColorEnd,w,h);
                text.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                // A ViewGroup skips onDraw by default; setting a background, even a transparent
                // one, makes the custom onDraw run.
                text.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
            case 2://文本圆点
            {
                // strokeWidth 12 gives an outline width of 2.
                int radius=strokeWidth/6;
                // Built as w×w, so the badge is centred at (w/2, w/2) whatever h is.
                text = (RelativeLayout) new ShapeBadgeView(context,"#26"+variableColorEnd,0,"#"+variableColorEnd,radius,0.48f,w,w);
                text.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                text.setBackgroundColor(Color.TRANSPARENT);
                break;
            }case 3://半包围
            {
                text=new RelativeLayout(context);
                text.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                text.setBackgroundColor(Color.TRANSPARENT);
                ViewUtils.setGradientBackground(text,"26"+variableColorEnd,"00"+variableColorEnd,0);//26是15%，1d是11%
                break;
            }case 4://半包围
            {
                text=new RelativeLayout(context);
                text.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                text.setBackgroundColor(Color.TRANSPARENT);
                // Same as case 3 but starting from alpha 1D instead of 26; both fade to alpha 00.
                ViewUtils.setGradientBackground(text,"1D"+variableColorEnd,"00"+variableColorEnd,0);//26是15%，1d是11%
                break;
            }
            default: {
                text =new RelativeLayout(context);
                // Square w×w; h is ignored.
                text.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
                text.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
        }

       return text;

    }


}
