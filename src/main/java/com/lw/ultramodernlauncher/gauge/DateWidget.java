/*
 * Draws a date panel. Two chamfered boxes are outlined in the given color with a translucent fill,
 * the day number sits in the first box with the time beside it, and the weekday and month names
 * are stacked below. setup derives measures from the size, then refreshDate fills the text fields
 * after a delay and invalidates so onDraw repaints. A short tap inside the bounds opens the
 * calendar through the activity, and a long click is reported to the launcher.
 */
package com.lw.ultramodernlauncher.gauge;

import android.app.Activity;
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
import com.lw.ultramodernlauncher.widget.title.BaseTitleWidget;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class DateWidget extends BaseTitleWidget implements
		View.OnTouchListener, View.OnLongClickListener {

	/**
	 * With width 600 and height 900 these are halfWidth 300, quarterWidth 150, unit 10, doubleUnit
	 * 20, strokeWidth 2, rightInset 25, wideInset 35, lineHeight 60 and lineGap 47.
	 */
	int width, height, strokeWidth, unit, halfWidth, quarterWidth, lineHeight,
			doubleUnit, lineGap, rightInset, wideInset;
	Paint paint;
	Path path;
	String colorHex, timeText, dayName, dateNumber, monthName;
	float touchDownX, touchDownY;
	boolean longClicked;
	Context context;
	private Activity activity;

	public DateWidget(Context context, String color, int width, int height,
			Typeface tfMain, Activity activity) {
		super(context);
		this.activity = activity;
		// The texts start empty so onDraw has strings to draw before the first delayed refresh
		// lands.
		dayName = dateNumber = monthName = timeText = "";
		colorHex = color;
		this.context = context;
		setup(width, height, tfMain);
		// The listeners are attached even when setup returned early on a zero size.
		setOnTouchListener(this);
		setOnLongClickListener(this);
	}

	// A tap counts only if no long click happened and the finger moved at most 200px
	private boolean isTapWith(float xd, float xu, float yd, float yu) {
		return !longClicked
				&& !(Math.abs(xd - xu) > 200 || Math.abs(yd - yu) > 200);
	}

	@Override
	public void refresh() {
		refreshDate();
	}

	void setup(int width, int height, Typeface tfMain) {
		if (width == 0 || height == 0)
			return;
		this.width = width;
		halfWidth = width / 2;
		quarterWidth = width / 4;

		this.height = height;
		lineHeight = height / 15;
		lineGap = height / 19;

		unit = width / 60;
		doubleUnit = unit * 2;
		strokeWidth = unit / 4;
		rightInset = unit * 5 / 2;
		wideInset = unit * 7 / 2;
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(strokeWidth);
		paint.setTypeface(tfMain);
		// Center alignment makes each drawTextOnPath call center its text on the middle of the
		// path.
		paint.setTextAlign(Paint.Align.CENTER);

		refreshDate();
	}

	/**
	 * Runs after AppConfig.REFRESH_DELAY on a new Handler tied to the calling thread's looper.
	 */
	public void refreshDate() {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The pattern strings select the full weekday name and the full month name.
				dayName = ViewUtils.formatCurrentDate("EEEE");
				dateNumber = ViewUtils.getDayOfMonth();
				monthName = ViewUtils.formatCurrentDate("MMMM");
				timeText = ViewUtils.getCurrentTime();
				invalidate();
			}
		}, AppConfig.REFRESH_DELAY);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		path.reset();
		// First box with the example sizes: from (150,10) to (265,10), a chamfer to (275,20), down
		// to (275,70), left to (160,70), a chamfer to (150,60) and back; the middle term cancels
		// to lineHeight.
		path.moveTo(quarterWidth, unit);
		path.lineTo(halfWidth - wideInset, unit);
		path.lineTo(halfWidth - rightInset, doubleUnit);
		path.lineTo(halfWidth - rightInset, unit + lineHeight);
		path.lineTo(quarterWidth + unit, unit + lineHeight);
		path.lineTo(quarterWidth, lineHeight + unit - unit);
		path.lineTo(quarterWidth, unit);

		// The second box spans 10% to 15% of the height, 90 to 135, with its bottom-right corner
		// cut off.
		path.moveTo(doubleUnit, height * 10 / 100);
		path.lineTo(halfWidth - rightInset, height * 10 / 100);
		path.lineTo(halfWidth - rightInset, height * 14 / 100);
		path.lineTo(halfWidth - rightInset - unit, height * 15 / 100);
		path.lineTo(doubleUnit, height * 15 / 100);
		path.lineTo(doubleUnit, height * 10 / 100);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + colorHex));
		// One path holds both boxes, so a single full-color stroke and a single fill with 4D as
		// the alpha byte cover them both.
		c.drawPath(path, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#4D" + colorHex));
		c.drawPath(path, paint);

		// The day number is 3.5 units tall on baseline lineHeight, centered over the first box's
		// span from 150 to 275, at about 212.
		paint.setTextSize(unit * 350 / 100);
		paint.setColor(Color.WHITE);
		path.reset();
		path.moveTo(quarterWidth, lineHeight);
		path.lineTo(halfWidth - rightInset, lineHeight);

		c.drawTextOnPath(dateNumber, path, 0, 0, paint);
		paint.setTextSize(doubleUnit);
		path.reset();
		path.moveTo(doubleUnit, lineHeight);
		path.lineTo(quarterWidth, lineHeight);
		// The time is centered on the span left of the box, from 20 to 150.
		c.drawTextOnPath(timeText, path, 0, 0, paint);
		path.reset();
		path.moveTo(doubleUnit, lineHeight + lineGap);
		path.lineTo(halfWidth - rightInset, lineHeight + lineGap);
		c.drawPath(path, paint);
		// Both names share one path and differ only in vertical offset. With height 900, the month
		// lands 63px below y 107 at 170, under the second box, and the weekday 13px below at 120,
		// inside it; integer division drops the half of 13.5.
		c.drawTextOnPath(monthName, path, 0, height * 7 / 100, paint);
		c.drawTextOnPath(dayName, path, 0, height * 15 / 1000, paint);
	}

	@Override
	public boolean onLongClick(View v) {
		longClicked = true;
		Launcher.onWidgetLongClick();
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			longClicked = false;
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX(), y = event.getY();
			// The calendar opens only for a short tap whose press began strictly inside the
			// bounds.
			if (isTapWith(touchDownX, x, touchDownY, y))
				if (touchDownX > 0 && touchDownX < width)
					if (touchDownY > 0 && touchDownY < height) {
						ViewUtils.openCalendar(context, activity);
					}
			break;
		}
		// Returning false keeps the view's own touch handling running, and that handling is what
		// raises the long click.
		return false;
	}
}
