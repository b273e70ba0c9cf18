/*
 * Draws a battery gauge. It has an outlined body and cap in the given color, a half-transparent
 * fill whose height follows the charge level, the percentage, and two vertical labels for a title
 * and the charging state. setup derives all geometry from the view size and builds the fixed
 * paths. refreshBattery then reads the level and state after a delay, rebuilds the fill path and
 * invalidates so onDraw repaints. A short tap inside the bounds opens battery settings, and a long
 * click is reported to the launcher.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.R;
import com.lw.ultramodernlauncher.widget.panel.BasePanelView;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class BatteryWidget extends BasePanelView implements View.OnTouchListener, View.OnLongClickListener{
	Context context;
	Typeface tfMain;
	/**
	 * All geometry is in multiples of unit, one tenth of the width, and only setup assigns these,
	 * when both sizes are nonzero.
	 */
	int width, unit, height;
	int strokeWidth, originX,
	baseY, textX;
	float touchDownX, touchDownY;
	boolean longClicked;
	Path levelPath, outlinePath, capPath, statusTextPath, labelTextPath;
	Paint strokePaint, fillPaint, textPaint;
	/**
	 * Charge percent, kept as a float but truncated to a whole number by refreshBattery.
	 */
	float batteryLevel;
	String labelText="", statusText = "";
	
	public BatteryWidget(Context context,String color,int width, int height, Typeface tfMain) {
		super(context);
		this.context = context;
		this.tfMain = tfMain;
		setup(width,height,color);
	}
	
	// A tap counts only if no long click happened and the finger moved at most 200px
	private boolean isTapWith(float xd, float xu, float yd, float yu)
	{
		return !longClicked && !(Math.abs(xd - xu) > 200 || Math.abs(yd - yu) > 200);
	}
	
	// Rebuilds the filled part of the battery from the current level
	private void updateLevelPath() {
		// Full fill height. Example: width 200 and height 300 give unit 20 and baseY 150, so
		// batHeight = 150 + 20 + 15 = 185, which nearly spans the outline from y 110 to y 296.
		int batHeight = baseY+unit +unit*3/4;  
		levelPath.reset();
		levelPath.moveTo(originX-unit, height-strokeWidth);
		levelPath.lineTo(originX+unit*3, height-strokeWidth);
		// The top edge rises in proportion to the level. With the numbers above, 50% puts it at
		// 296 - 92.5 = 203.5, and 100% lifts it to 111, just inside the outline top.
		levelPath.lineTo(originX+unit*3, height-strokeWidth-batHeight*batteryLevel/100);
		levelPath.lineTo(originX-unit, height-strokeWidth-batHeight*batteryLevel/100);
		levelPath.lineTo(originX-unit, height-strokeWidth);
	}

	@Override
	public void refresh() {
		refreshBattery();
	}

	/**
	 * A zero width or height returns before any field, listener, paint or path is set and before
	 * the first refresh is scheduled.
	 */
	void setup(int width, int height, String color) {
			if(width==0 || height==0) return;
			this.width = width;
			this.height = height;
			unit = width / 10;
			originX = width / 3;
			textX  = width /4;
			strokeWidth = unit / 5;
			baseY = height/2;

			setOnTouchListener(this);
			setOnLongClickListener(this);

			levelPath = new Path();

			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setStyle(Paint.Style.STROKE);
			// The color is appended after '#', so it arrives as bare hex digits; the fill paint
			// below puts 80 in front as the alpha byte, making the fill about half transparent.
			strokePaint.setColor(Color.parseColor("#" + color));

			outlinePath = new Path();
			// Body rectangle, four units wide from originX-unit to originX+3unit, with its bottom
			// kept one stroke width above the view edge.
			outlinePath.moveTo(originX-unit, baseY-unit*2);
			outlinePath.lineTo(originX-unit, height-strokeWidth);
			outlinePath.lineTo(originX+unit*3, height-strokeWidth);
			outlinePath.lineTo(originX+unit*3, baseY-unit*2);
			outlinePath.lineTo(originX-unit, baseY-unit*2);

			capPath = new Path();
			// Cap, two units wide and one unit tall, centered over the body and resting on its top
			// edge at baseY-2unit.
			capPath.moveTo(originX, baseY-unit*3);
			capPath.lineTo(originX+unit*2, baseY-unit*3);
			capPath.lineTo(originX+unit*2, baseY-unit*2);
			capPath.lineTo(originX, baseY-unit*2);
			capPath.lineTo(originX, baseY-unit*3);

			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStrokeWidth(unit*3/8);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(Color.parseColor("#80" + color));

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(width/7);
			textPaint.setTypeface(tfMain);
			statusTextPath = new Path();
			// Both text paths run upward, so the status text on the left and the label on the
			// right read from bottom to top.
			statusTextPath.moveTo(originX-unit*2, height-unit*4);
			statusTextPath.lineTo(originX-unit*2, baseY);
			labelTextPath = new Path();
			labelTextPath.moveTo(width-unit, height-unit*5);
			labelTextPath.lineTo(width-unit, baseY);

		refreshBattery();
	}

	/**
	 * The work runs after AppConfig.REFRESH_DELAY on a new Handler bound to the calling thread's
	 * looper, so the fields change later and on that thread.
	 */
	public void refreshBattery() {
		(new Handler()).postDelayed(new Runnable() {

			@Override
			public void run() {
				labelText = context.getResources().getString(R.string.battery);
				// The cast drops any fraction before the value is stored as a float.
				batteryLevel = (int) ViewUtils.getBatteryLevel(context);
				if (ViewUtils.isCharging(context))
					statusText = context.getResources().getString(
							R.string.charging);
				else
					statusText = context.getResources().getString(
							R.string.disCharging);
				// The fill path must be rebuilt before invalidate because onDraw only draws the
				// stored path.
				updateLevelPath();
				invalidate();
			}
		}, AppConfig.REFRESH_DELAY);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(outlinePath, strokePaint);
		canvas.drawPath(capPath, strokePaint);
		// The level path is stroked and then filled with the translucent paint, which gives a
		// solid edge around a lighter fill.
		canvas.drawPath(levelPath, strokePaint);
		canvas.drawPath(levelPath, fillPaint);
		canvas.drawTextOnPath(statusText, statusTextPath, 0, 0, textPaint);
		canvas.drawTextOnPath(labelText, labelTextPath, 0, 0, textPaint);
		// The percentage uses the default left alignment, starting a quarter of the width in with
		// its baseline three units from the top.
		canvas.drawText((int) batteryLevel + "%", textX, unit*3, textPaint);

	}

	@Override
	public boolean onLongClick(View v) {
		longClicked = true;
		Launcher.onWidgetLongClick();
		// Returning false leaves the long click unconsumed.
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				touchDownX = event.getX();
				touchDownY = event.getY();
				// Each new press clears the flag, so an earlier long click cannot block this tap.
				longClicked =false;
				break;
			case MotionEvent.ACTION_UP :
				float x = event.getX(), y = event.getY();
				// Settings open only on a short tap whose press began strictly inside the view.
				// Example: down at (10,10) and up at (250,10) moves 240px, so nothing opens.
				if(isTapWith(touchDownX, x, touchDownY, y))
					if(touchDownX > 0 && touchDownX < width)
						if(touchDownY > 0 && touchDownY <height)
						{
							ViewUtils.openBatterySettings(context);
						}
				break;
			}
		// Returning false lets the view's own touch handling run, and that handling is what
		// detects the long click.
		return false;
	}
}
