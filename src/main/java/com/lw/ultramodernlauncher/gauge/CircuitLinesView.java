/*
 * Paints a fixed decorative circuit pattern scaled from the view width. Ring-shaped nodes are
 * joined by dashed lines along the left side and the bottom, and a marker column with a ring and
 * dots sits near the right edge. setup turns the size into pixel measures and builds the dashed
 * paint. onDraw reuses one Path, one RectF and one solid paint, switching that paint's width,
 * style and color between shapes, and nothing changes after setup, so every redraw gives the same
 * picture.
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

public class CircuitLinesView extends RelativeLayout{
	String colorHex;
	/**
	 * Pixel measures. With width 600 they are unit 10, gap 42, step 85, strokeWidth 2, halfUnit 5,
	 * ringRadius 15, dotRadius 7 and arcPadding 42.
	 */
	int width, strokeWidth, unit, halfUnit, gap, step, height, topY,
	midY, bottomY, rightX, doubleUnit,dotRadius,ringRadius, arcPadding,
	quadUnit, tripleUnit, centerX;

	Paint strokePaint, dashPaint;
	Path path;
	RectF rect;
	
	public CircuitLinesView(Context c,String color, int w, int h) {
		super(c);
		this.colorHex = color;
		setup(w,h,colorHex);
	}
	
	void setup(int width, int height, String color)
	{
		// A zero size returns before the paints, path and rectangle are created.
		if(width==0 || height==0) return;
		this.width = width;
		gap = width / 14;
		step = width / 7;
		centerX = width/2;

		this.height = height;
		unit = width / 60;
		doubleUnit = unit*2;
		tripleUnit = unit*3;
		quadUnit = unit*4;
		halfUnit = unit/2;
		strokeWidth = unit/4;
		ringRadius = unit*3/2;
		dotRadius = unit*3/4;
		// Rows are placed up from the bottom by fractions of the width (62%, 38% and 12% of it),
		// so their spacing follows the width, not the height.
		topY = height - width*62/100;
		midY = height - width*38/100;
		bottomY= height - width*12/100;
		rightX = centerX - width/8;
		path = new Path();
		rect = new RectF();
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStrokeWidth(strokeWidth);
		
		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setStrokeWidth(strokeWidth);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(Color.parseColor("#" + color));
		// Dashes are 10px on and 5px off, fixed pixels that do not scale with the width.
		DashPathEffect dashEffect = new DashPathEffect(
				new float[]{10,5}, 0);
		dashPaint.setPathEffect(dashEffect);
		// Node ring radius is four units plus one stroke; dashed runs stop about this far, or one
		// gap, short of a node center so they end near its ring.
		arcPadding = quadUnit + strokeWidth;
		
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// Color, style and width are reset first because the previous draw leaves the paint in
		// fill style with a different width, which would fill the next arcs.
		strokePaint.setColor(Color.parseColor("#" + colorHex));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		// Each node is a thin full ring plus two thicker 50-degree arcs, from -115 to -65 and from
		// 65 to 115 degrees. Angles run clockwise from the positive x axis on screen, so these
		// arcs are centered straight up and straight down.
		rect.set(width*14/100-arcPadding,topY-arcPadding,width*14/100+arcPadding,topY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint); 
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		// Vertical dashed run at x = step, about 14% of the width, from a quarter of the height
		// down to one gap above the top node.
		path.moveTo(step, height*25/100);
		path.lineTo(step, topY-gap);
		c.drawPath(path, dashPaint);
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(step, topY+gap);
		path.lineTo(step, midY-gap);
		c.drawPath(path, dashPaint);
		rect.set(width*14/100-arcPadding,midY-arcPadding,width*14/100+arcPadding,midY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint); 
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(step, midY+gap);
		path.lineTo(step, bottomY-gap);
		c.drawPath(path, dashPaint);
		rect.set(width*14/100-arcPadding,bottomY-arcPadding,width*14/100+arcPadding,bottomY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint); 
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		// Bottom row: dashed segments run from the left edge to the first node and then between
		// the nodes at 38%, 62% and 86% of the width, stopping short of each ring.
		path.moveTo(0, bottomY);
		path.lineTo(step-gap, bottomY);
		c.drawPath(path, dashPaint);
		rect.set(width*38/100-arcPadding,bottomY-arcPadding,width*38/100+arcPadding,bottomY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint);  
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(step+gap, bottomY);
		path.lineTo(rightX-gap, bottomY);
		c.drawPath(path, dashPaint);
		rect.set(width*62/100-arcPadding,bottomY-arcPadding,width*62/100+arcPadding,bottomY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint);  
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(width*38/100+arcPadding, bottomY);
		path.lineTo(width*62/100-arcPadding, bottomY);
		c.drawPath(path, dashPaint);
		rect.set(width*86/100-arcPadding,bottomY-arcPadding,width*86/100+arcPadding,bottomY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint); 
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(width*62/100+arcPadding, bottomY);
		path.lineTo(width*86/100-arcPadding, bottomY);
		c.drawPath(path, dashPaint);
		rect.set(width*86/100-arcPadding,midY-arcPadding,width*86/100+arcPadding,midY+arcPadding);
		c.drawArc(rect, 0, 360, false, strokePaint); 
		strokePaint.setStrokeWidth(halfUnit);
		c.drawArc(rect, -115, 50, false, strokePaint); 
		c.drawArc(rect, 65, 50, false, strokePaint); 
		
		strokePaint.setStrokeWidth(strokeWidth);
		path.reset();
		path.moveTo(width*86/100+arcPadding, bottomY);
		path.lineTo(width, bottomY);
		// A second subpath on the same path adds the vertical link from the bottom-right node up
		// to the node at midY.
		path.moveTo(width*86/100,bottomY-arcPadding);
		path.lineTo(width*86/100, midY+arcPadding);
		c.drawPath(path, dashPaint);
		
		path.reset();
		// Marker column at width-quadUnit. One line runs from near the top to 8% of the height,
		// with a tick at quadUnit out to the right edge, and another runs from 12% to 50%; the
		// break between 8% and 12% leaves room for the ring at 10%.
		path.moveTo(width-quadUnit, doubleUnit);
		path.lineTo(width-quadUnit, quadUnit);
		path.moveTo(width-quadUnit, height*12/100);
		path.lineTo(width-quadUnit, height*50/100);
		path.moveTo(width-quadUnit, quadUnit);
		path.lineTo(width, quadUnit);
		path.moveTo(width-quadUnit, quadUnit-halfUnit);
		path.lineTo(width-quadUnit, height*8/100);
		path.moveTo(width-quadUnit, quadUnit);
		path.lineTo(width-tripleUnit, quadUnit);
		c.drawPath(path, strokePaint);
		// The lines are stroked and then filled with 4D in front as the alpha byte, a translucent
		// version of the color.
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(Color.parseColor("#4D" + colorHex));
		c.drawPath(path, strokePaint);
		
		strokePaint.setColor(Color.parseColor("#" + colorHex));
		strokePaint.setStyle(Paint.Style.STROKE);
		// Example with width 600 and height 1000: a ring of radius 15 at (560,100) sits in the gap
		// from y 80 to y 120, with a white dot of radius 7 inside it.
		c.drawCircle(width-quadUnit, height * 10/100 , ringRadius, strokePaint);
		
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.FILL);
		c.drawCircle(width-quadUnit, height * 10/100, dotRadius, strokePaint);
		
		strokePaint.setColor(Color.parseColor("#" + colorHex));
		// End dots of the marker column, at y 15 for width 600 and at half the height.
		c.drawCircle(width-quadUnit, doubleUnit-halfUnit, halfUnit, strokePaint);
		c.drawCircle(width-quadUnit, height * 50/100, halfUnit, strokePaint);
	}

}
