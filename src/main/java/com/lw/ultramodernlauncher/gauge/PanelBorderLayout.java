/*
 * Draws a panel outline: a path up from near the bottom-left, across near the top and down past
 * the bottom on the right, stroked in the given colour and filled with a translucent form of it;
 * all geometry is computed once in the constructor.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class PanelBorderLayout extends RelativeLayout {
	Paint strokePaint, fillPaint;
	Path borderPath;

	public PanelBorderLayout(Context context, String color, int width, int height) {
		super(context);
		setup(width, height, color);
	}

	void setup(int w, int h, String color) {
		if (w == 0 || h == 0) {
			return;
		}
		// With w=600, unit is 10, so the sides sit at x=80 and x=520 and corners round with radius
		// 100.
		int unit = w/60;
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStrokeWidth(unit);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.parseColor("#" + color));
		strokePaint.setPathEffect(new CornerPathEffect(w/6));

		borderPath = new Path();
		borderPath.moveTo(unit*8, h);
		borderPath.lineTo(unit*8, h/8);
		borderPath.lineTo(w - unit*8, h/8);
		borderPath.lineTo(w - unit*8, h*3/2);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStrokeWidth(unit);
		fillPaint.setStyle(Paint.Style.FILL);
		// Prepends an alpha byte, so color must be six hex digits for both parses to succeed.
		fillPaint.setColor(Color.parseColor("#4D" + color));
		fillPaint.setPathEffect(new CornerPathEffect(w/6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(borderPath, strokePaint);
		canvas.drawPath(borderPath, fillPaint);
	}
}
