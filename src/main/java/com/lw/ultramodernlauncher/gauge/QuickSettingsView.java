/*
 * Draws a quick-settings panel: a vertical spine with an icon ring and three ticked rows labelled
 * with the Bluetooth, Wi-Fi and flight-mode states, and turns taps on those rows into toggles.
 * setup derives every coordinate from the size and creates the paint and path onDraw needs, so it
 * must have run with a non-zero size before drawing. Labels come from the update callbacks or from
 * refreshStates, and each change calls invalidate. onTouch records the down point, onLongClick
 * marks the gesture, and on release isTap decides whether a row's toggle fires.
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
import com.lw.ultramodernlauncher.widget.bottom.BottomBar;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class QuickSettingsView extends BottomBar implements View.OnTouchListener, View.OnLongClickListener{

	Paint paint;
	/**
	 * Geometry in pixels, all derived in setup; row positions are offsets measured from iconY +
	 * iconOffset.
	 */
	int width, halfHeight, padding, unit, halfStroke, iconOffset;
	int columnX, leftColumnX, centerX, iconY, radius, smallRadius, trackLength, midTrackY, topTrackY, bottomTrackY;
	String color, wifiLabel, bluetoothLabel, flightModeLabel;
	Path path;
	Context context;
	/**
	 * Gesture state shared by onTouch, onLongClick and isTap, reset on each ACTION_DOWN.
	 */
	float touchDownX;
	float touchDownY;
	boolean longPressed;
	public QuickSettingsView(Context context, String color, int width, int height, Typeface typeface) {
		super(context);
		// Labels start empty so onDraw has a non-null string to draw before the first refresh.
		wifiLabel = "";
		bluetoothLabel = "";
		flightModeLabel = "";
		this.context = context;
		this.setOnTouchListener(this);
		this.setOnLongClickListener(this);
		setup(width, height, color, typeface);
	}

	// A touch counts as a tap when no long press happened and the finger moved at most 200px on each axis.
	private boolean isTap(float x1, float x2, float y1, float y2) {
		if(longPressed)
			return false;
		// For a press at (100, 50) released at (250, 300), dx is 150 and dy is 250, so it is not a
		// tap.
		float differenceX = Math.abs(x1 - x2);
		float differenceY = Math.abs(y1 - y2);
		return !(differenceX > 200	|| differenceY > 200);
	}
	
	/**
	 * Connection changes are ignored; the panel shows no connection state.
	 */
	@Override
	public void onConnectionChanged(boolean newValue) {
		
	}

	/**
	 * Builds the label from string resources as name, colon, then on or off, and redraws;
	 * updateBluetooth and updateWifi follow the same pattern.
	 */
	@Override
	public void updateFlightMode(boolean value){
		if(value)
			flightModeLabel = context.getResources().getString(R.string.flightMode)+": "+context.getResources().getString(R.string.on);
		else
			flightModeLabel = context.getResources().getString(R.string.flightMode)+": "+context.getResources().getString(R.string.off);
		invalidate();
	}
	
	@Override
	public void updateBluetooth(boolean value){
		if(value)
			bluetoothLabel = context.getResources().getString(R.string.bluetooth)+": "+context.getResources().getString(R.string.on);
		else
			bluetoothLabel = context.getResources().getString(R.string.bluetooth)+": "+context.getResources().getString(R.string.off);
		invalidate();
	}
	
	@Override
	public void updateWifi(boolean value){
		if(value)
			wifiLabel = context.getResources().getString(R.string.wifi)+": "+context.getResources().getString(R.string.on);
		else
			wifiLabel = context.getResources().getString(R.string.wifi)+": "+context.getResources().getString(R.string.off);
		invalidate();
	}
	
	/**
	 * Integer division truncates throughout. With w=600, h=1400: halfHeight 700, padding 100, unit
	 * 10, iconOffset 30, halfStroke 5, columnX 25, iconY 45, radius 15, smallRadius 7, trackLength
	 * 480, row offsets 120, 240 and 360.
	 */
	void setup(int w, int h, String color, Typeface typeface) {
		if (w == 0 || h == 0) {
			return;
		}
		this.width = w;
		halfHeight = h / 2;
		padding = h / 14;
		this.color = color;

		centerX = w / 2;
		leftColumnX = w / 7;

		unit = w / 60;
		iconOffset = unit * 3;
		halfStroke = unit / 2;
		columnX = unit * 5 / 2;
		iconY = unit * 9 / 2;
		radius = unit * 3 / 2;
		smallRadius = unit * 3 / 4;
		// Span from the bottom of the icon gap down to the lower marker at halfHeight - padding -
		// iconY; rows sit at its quarter points.
		trackLength = halfHeight - padding - iconY - (iconY + iconOffset);
		midTrackY = trackLength / 2;
		topTrackY = trackLength / 4;
		bottomTrackY = trackLength * 3 / 4;
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(w / 30);
		path = new Path();
		refreshStates();
	}
	
	public void refreshStates(){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the runnable runs there after AppConfig.STATE_REFRESH_DELAY milliseconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (ViewUtils.isWifiEnabled(context)){
					wifiLabel = context.getResources().getString(R.string.wifi)+": "+context.getResources().getString(R.string.on);
				}
				else
					wifiLabel = context.getResources().getString(R.string.wifi)+": "+context.getResources().getString(R.string.off);
				if(ViewUtils.isBluetoothEnabled(context))
					bluetoothLabel = context.getResources().getString(R.string.bluetooth)+": "+context.getResources().getString(R.string.on);
				else{
					bluetoothLabel = context.getResources().getString(R.string.bluetooth)+": "+context.getResources().getString(R.string.off);
				}
				if(ViewUtils.isFlightModeOn(context))
					flightModeLabel = context.getResources().getString(R.string.flightMode)+": "+context.getResources().getString(R.string.on);
				else
					flightModeLabel = context.getResources().getString(R.string.flightMode)+": "+context.getResources().getString(R.string.off);
				invalidate();
			}
		}, AppConfig.STATE_REFRESH_DELAY);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// One Paint is reused, so each block sets style, width and colour before drawing.
		super.onDraw(canvas);
		paint.setStrokeWidth(unit / 4);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#" + color));

		path.reset();
		// Spine: from the left edge across to columnX, down to the icon, then after a gap of
		// iconOffset on down to just past halfHeight - padding.
		path.moveTo(0, unit * 2 );
		path.lineTo(columnX, unit*2);
		path.lineTo(columnX, iconY);
		path.moveTo(columnX, iconY + iconOffset);
		path.lineTo(columnX, halfHeight - padding + halfStroke);
		canvas.drawPath(path, paint);
		
		paint.setStrokeWidth(unit / 4);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#" + color));
		canvas.drawCircle(columnX, halfHeight - padding + unit, halfStroke, paint);
		
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(halfStroke);
		
		path.reset();
		// Row tick: a short vertical mark on the spine plus a stub out to x = unit*4; the next two
		// blocks repeat it for the middle and bottom rows.
		path.moveTo(columnX, iconY + iconOffset + topTrackY - halfStroke);
		path.lineTo(columnX, iconY + iconOffset + topTrackY + halfStroke);
		path.moveTo(columnX, iconY + iconOffset + topTrackY);
		path.lineTo(unit * 4, iconY + iconOffset + topTrackY);
		canvas.drawPath(path, paint);
		
		
		
		path.reset();
		path.moveTo(columnX, iconY + iconOffset + midTrackY - halfStroke);
		path.lineTo(columnX, iconY + iconOffset + midTrackY + halfStroke);
		path.moveTo(columnX, iconY + iconOffset + midTrackY);
		path.lineTo(unit * 4, iconY + iconOffset + midTrackY);
		canvas.drawPath(path, paint);
		
		
		
		path.reset();
		path.moveTo(columnX, iconY + iconOffset + bottomTrackY - halfStroke);
		path.lineTo(columnX, iconY + iconOffset + bottomTrackY + halfStroke);
		path.moveTo(columnX, iconY + iconOffset + bottomTrackY);
		path.lineTo(unit * 4, iconY + iconOffset + bottomTrackY);
		canvas.drawPath(path, paint);
		
		paint.setStrokeWidth(unit / 4);
		canvas.drawCircle(columnX, iconY + radius, radius, paint);
		canvas.drawCircle(columnX, iconY + radius, radius, paint);
		
		path.reset();
		// Branch from the lower marker on the spine to leftColumnX, then a vertical drop.
		path.moveTo(columnX, halfHeight - padding - iconY);
		path.lineTo(leftColumnX, halfHeight - padding - unit * 2);
		path.moveTo(leftColumnX, halfHeight - padding - unit * 2);
		path.lineTo(leftColumnX, halfHeight - padding + radius);
		canvas.drawPath(path, paint);
		
		canvas.drawCircle(columnX, halfHeight - padding - iconY, unit / 5,
				paint);
		
		paint.setStrokeWidth(unit / 4);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// The paint stays white afterwards, so the labels are drawn white.
		canvas.drawCircle(columnX, iconY + radius, smallRadius, paint);
		
		
		
		path.reset();
		// Each label follows a horizontal path from x = unit*5 to centerX on its row, shifted down
		// by halfStroke.
		path.moveTo(unit * 5, iconY + iconOffset + topTrackY);
		path.lineTo(centerX, iconY + iconOffset + topTrackY);
		canvas.drawTextOnPath(bluetoothLabel, path, 0, halfStroke, paint);
		
		path.reset();
		path.moveTo(unit * 5, iconY + iconOffset + midTrackY);
		path.lineTo(centerX, iconY + iconOffset + midTrackY);
		canvas.drawTextOnPath(wifiLabel, path, 0, halfStroke, paint);
		
		
		path.reset();
		path.moveTo(unit * 5, iconY + iconOffset + bottomTrackY);
		path.lineTo(centerX, iconY + iconOffset + bottomTrackY);
		canvas.drawTextOnPath(flightModeLabel, path, 0, halfStroke, paint);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Makes isTap reject the ACTION_UP ending this press, so a long press never toggles a
		// setting.
		longPressed = true;
		Launcher.onWidgetLongClick();
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the view's own touch handling still runs; that handling is what detects
		// the long click.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			longPressed = false;
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			if (isTap(touchDownX, upX, touchDownY, upY)) {
				// Each row's hit area toggles the setting whose label is drawn on it.
				if (touchDownX > 0 && touchDownX < width * 2 / 3 && touchDownY > iconY + unit * 2 + bottomTrackY && touchDownY < iconY + unit * 5 + bottomTrackY) {
					ViewUtils.toggleFlightMode(context);
				}
				if (touchDownX > 0 && touchDownX < width * 2 / 3 && touchDownY > iconY + unit * 2 + midTrackY && touchDownY < iconY + unit *5 + midTrackY) {
					ViewUtils.toggleWifi(context);
				}
				if (touchDownX > 0 && touchDownX < width * 2 / 3 && touchDownY > iconY + unit * 2 + topTrackY && touchDownY < iconY + unit*5 + topTrackY) {
					ViewUtils.toggleBluetooth(context);
				}
				
			}
		}
		return false;
	}
}
