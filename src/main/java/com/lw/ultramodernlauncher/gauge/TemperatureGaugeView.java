/*
 * Draws a half-circle temperature dial. It has a tinted arc over a black band, eight ticks with
 * Celsius or Fahrenheit labels, a marker for zero at the top, a hub wedge, and a needle arc that
 * sweeps from the top by the stored reading. The constructor calls buildGauge once, which turns
 * the width and height into every stroke, radius and path and then calls loadReading. loadReading
 * reads the unit and the reading from shared preferences after a delay, turns them into a sweep
 * angle and invalidates. onDraw paints the cached geometry using the current unit and angle, and
 * refresh repeats the load.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class TemperatureGaugeView extends BaseWidgetView {
    Paint innerArcPaint,
            needlePaint,
            shadowArcPaint,
            outerArcPaint,
            outlinePaint,
            textPaint,
            mainPaint;
    RectF innerArcRect, needleRect, shadowRect, outerArcRect, outlineRect;
    Context context;
    SharedPreferences prefs;
    /**
     * needleAngle is the sweep in degrees, from -90 to 90, taken clockwise from the top of the
     * dial. It stays 0 until the first delayed load, so until then no needle shows.
     */
    double needleAngle, rawValue;
    int unitSize, storedReading;
    /**
     * Starts empty, so any draw before the first load uses the Celsius labels, because only "F"
     * (ignoring case) selects Fahrenheit.
     */
    String unit = "";
    Path scaleTopPath, tick1Path, tick2Path, tick3Path, tick4Path, tick5Path, tick6Path, tick7Path,
            label5Path, tick8Path, zeroLabelPath,
            label1Path, label2Path, label3Path, label4Path, label6Path,
            label7Path, label8Path, leftEndPath, rightEndPath;
    Typeface fontTypeface;

    public TemperatureGaugeView(Context context, String color, Typeface typeface, int width, int height) {
        super(context);
        this.context = context;
        fontTypeface = typeface;
        buildGauge(width, height, color);
    }

    /**
     * Both sizes must be nonzero. Otherwise no paint, path or preference handle is made and no
     * reading is loaded. colorHex is prefixed with "#" and with alpha bytes, so it must be six hex
     * digits, or Color.parseColor throws.
     */
    void buildGauge(final int viewWidth, final int viewHeight, final String colorHex) {
        if (viewWidth != 0 && viewHeight != 0) {
            // Every stroke and offset scales from unitSize. For example, a width of 600 and a
            // height of 300 give unitSize 10, arcWidth 37, arcRadius 263 and a center of (300,
            // 298), just above the bottom edge.
            unitSize = viewWidth / 60;
            final int arcWidth = viewWidth / 16;
            final int arcRadius = viewWidth / 2 - arcWidth;
            final int arcCenterX = viewWidth / 2, arcCenterY = viewHeight - unitSize / 4;

            mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mainPaint.setStyle(Paint.Style.STROKE);
            mainPaint.setTypeface(fontTypeface);
            mainPaint.setColor(Color.parseColor("#" + colorHex));
            mainPaint.setStrokeWidth(unitSize / 2);
            mainPaint.setTextSize(viewWidth / 25);

            // Kept for loadReading, which runs later on the handler.
            prefs = ViewUtils.getPreferences(context);
            //Draw scale top line
            scaleTopPath = new Path();
            // A vertical line from the top of the arc down a quarter of the view height marks the
            // zero point, straight up from the center. In the 600 by 300 example it runs from y 35
            // to y 110.
            scaleTopPath.moveTo(arcCenterX, arcCenterY - arcRadius);
            scaleTopPath.lineTo(arcCenterX, arcCenterY - arcRadius + viewHeight / 4);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTypeface(fontTypeface);
            textPaint.setStrokeWidth(unitSize / 4);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(viewWidth / 25);

            // A horizontal path centered under the zero line and one text height (viewWidth / 25)
            // lower. The "0" is laid along it.
            zeroLabelPath = new Path();
            zeroLabelPath.moveTo(arcCenterX - viewWidth / 26, arcCenterY - arcRadius + viewHeight / 4 + viewWidth / 25);
            zeroLabelPath.lineTo(arcCenterX + viewWidth / 26, arcCenterY - arcRadius + viewHeight / 4 + viewWidth / 25);

            //Draw first point
            int startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(Math.PI / 4))),
                    startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(Math.PI / 4))),
                    endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(Math.PI / 4))),
                    endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(Math.PI / 4)));
            // Each tick runs from the arc radius in to the outline radius, viewWidth / 4 +
            // unitSize * 5 / 2. In the example, at -45 degrees it goes from (485, 112) to (423,
            // 174), after truncation by the int casts. Negative angles lie above the center
            // because screen y grows downward.
            tick1Path = new Path();
            tick1Path.moveTo(startXInt, startYInt);
            tick1Path.lineTo(endXInt, endYInt);

            // Label paths on right-hand ticks end at the tick's inner end and reach left by
            // viewWidth / 13. Those on left-hand ticks start there and reach right, so every label
            // sits inside the dial.
            label1Path = new Path();
            label1Path.moveTo(endXInt - viewWidth / 13, endYInt);
            label1Path.lineTo(endXInt, endYInt);

            //Draw second point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(Math.PI / 8)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(Math.PI / 8)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(Math.PI / 8)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(Math.PI / 8)));
            tick2Path = new Path();
            tick2Path.moveTo(startXInt, startYInt);
            tick2Path.lineTo(endXInt, endYInt);

            label2Path = new Path();
            label2Path.moveTo(endXInt - viewWidth / 13, endYInt);
            label2Path.lineTo(endXInt, endYInt);


            //Draw third point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(3 * Math.PI / 8)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(3 * Math.PI / 8)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(3 * Math.PI / 8)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(3 * Math.PI / 8)));
            tick3Path = new Path();
            tick3Path.moveTo(startXInt, startYInt);
            tick3Path.lineTo(endXInt, endYInt);

            label3Path = new Path();
            label3Path.moveTo(endXInt - viewWidth / 13, endYInt);
            label3Path.lineTo(endXInt + unitSize, endYInt);


            //Draw fourth point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(5 * Math.PI / 8)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(5 * Math.PI / 8)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(5 * Math.PI / 8)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(5 * Math.PI / 8)));
            tick4Path = new Path();
            tick4Path.moveTo(startXInt, startYInt);
            tick4Path.lineTo(endXInt, endYInt);

            label4Path = new Path();
            label4Path.moveTo(endXInt, endYInt);
            label4Path.lineTo(endXInt + viewWidth / 13, endYInt);


            //Draw fifth point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(3 * Math.PI / 4)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(3 * Math.PI / 4)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(3 * Math.PI / 4)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(3 * Math.PI / 4)));
            tick5Path = new Path();
            tick5Path.moveTo(startXInt, startYInt);
            tick5Path.lineTo(endXInt, endYInt);
            label5Path = new Path();
            label5Path.moveTo(endXInt, endYInt);
            label5Path.lineTo(endXInt + viewWidth / 13 + unitSize, endYInt);

            // Draw sixth point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(7 * Math.PI / 8)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(7 * Math.PI / 8)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(7 * Math.PI / 8)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(7 * Math.PI / 8)));
            tick6Path = new Path();
            tick6Path.moveTo(startXInt, startYInt);
            tick6Path.lineTo(endXInt, endYInt);

            label6Path = new Path();
            label6Path.moveTo(endXInt, endYInt);
            label6Path.lineTo(endXInt + viewWidth / 13 + unitSize * 5 / 2, endYInt);


            //Draw seventh point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-(Math.PI)));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-(Math.PI)));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-(Math.PI)));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-(Math.PI)));
            tick7Path = new Path();
            tick7Path.moveTo(startXInt, startYInt);
            tick7Path.lineTo(endXInt, endYInt);

            label7Path = new Path();
            label7Path.moveTo(endXInt, endYInt);
            label7Path.lineTo(endXInt + viewWidth / 13 + unitSize * 5 / 2, endYInt);


            //Draw eighth point
            startXInt = (int) (arcCenterX + arcRadius * Math.cos(-0));
            startYInt = (int) (arcCenterY + arcRadius * Math.sin(-0));
            endXInt = (int) (arcCenterX + (viewWidth / 4 + unitSize * 5 / 2) * Math.cos(-0));
            endYInt = (int) (arcCenterY + (viewWidth / 4 + unitSize * 5 / 2) * Math.sin(-0));
            tick8Path = new Path();
            tick8Path.moveTo(startXInt, startYInt);
            tick8Path.lineTo(endXInt, endYInt);

            label8Path = new Path();
            label8Path.moveTo(endXInt - viewWidth / 13, endYInt);
            label8Path.lineTo(endXInt, endYInt);


            outerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The black band is unitSize wider than the tinted arc drawn over it on the same
            // rectangle, so it shows as a border of unitSize / 2 on each side.
            outerArcPaint.setStrokeWidth(arcWidth + unitSize);
            outerArcPaint.setStyle(Paint.Style.STROKE);
            outerArcPaint.setColor(Color.BLACK);
            outerArcRect = new RectF();

            outerArcRect.set(arcCenterX - arcRadius, arcCenterY - arcRadius,
                    arcCenterX + arcRadius, arcCenterY + arcRadius);

            innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerArcPaint.setStyle(Paint.Style.STROKE);
            innerArcPaint.setStrokeWidth(arcWidth);
            // The "BF" alpha prefix draws the scale arc at about three quarters opacity in the
            // chosen color.
            innerArcPaint.setColor(Color.parseColor("#BF" + colorHex));
            innerArcRect = new RectF();
            innerArcRect.set(arcCenterX - arcRadius, arcCenterY - arcRadius,
                    arcCenterX + arcRadius, arcCenterY + arcRadius);


            needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            needlePaint.setStyle(Paint.Style.STROKE);
            // The needle is a thick arc on a radius one unitSize smaller, and is wider than the
            // band. It is drawn as a swept segment of the ring, not as a line.
            needlePaint.setStrokeWidth(arcWidth + unitSize * 2);
            needlePaint.setColor(Color.parseColor("#" + colorHex));
            needleRect = new RectF();
            final int needleRadius = arcRadius - unitSize;

            needleRect.set(arcCenterX - needleRadius, arcCenterY - needleRadius,
                    arcCenterX + needleRadius, arcCenterY + needleRadius);


            shadowArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowArcPaint.setStyle(Paint.Style.STROKE);
            shadowArcPaint.setStrokeWidth(arcWidth + unitSize * 2);
            // The "80" alpha prefix gives the hub wedge half opacity.
            shadowArcPaint.setColor(Color.parseColor("#80" + colorHex));

            shadowRect = new RectF();
            // Because arcRadius equals viewWidth / 2 - arcWidth, the left edge is arcCenterX -
            // arcWidth. This makes the rectangle a square of half side arcWidth around the center,
            // 263 to 337 across in the example.
            shadowRect.set(arcRadius, arcCenterY - arcWidth, arcCenterX + arcWidth, arcCenterY + arcWidth);

            outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(Color.parseColor("#" + colorHex));
            outlinePaint.setStrokeWidth(unitSize / 2);
            // The same radius as the inner ends of the ticks, so the outline arc joins them.
            final int outlineRadius = viewWidth / 4 + unitSize * 5 / 2;
            outlineRect = new RectF();
            outlineRect.set(arcCenterX - outlineRadius, arcCenterY - outlineRadius,
                    arcCenterX + outlineRadius, arcCenterY + outlineRadius);

            leftEndPath = new Path();
            // A short horizontal line across the black band at its left base. In the example it
            // runs from x 19 to x 60, closing the end of the half ring.
            leftEndPath.moveTo(arcCenterX - arcRadius - (arcWidth + unitSize) / 2 + unitSize / 2, arcCenterY);
            leftEndPath.lineTo(arcCenterX - arcRadius + (unitSize + arcWidth) / 2, arcCenterY);


            rightEndPath = new Path();
            rightEndPath.moveTo(arcCenterX + arcRadius - (unitSize + arcWidth) / 2, arcCenterY);
            rightEndPath.lineTo(arcCenterX + arcRadius + (arcWidth + unitSize) / 2 - unitSize / 2, arcCenterY);
            // Loaded only after all paints and rectangles exist, because the delayed run
            // invalidates and so triggers onDraw.
            loadReading();
        }
    }

    /**
     * new Handler() binds to the looper of the calling thread. The prefs read, the field updates
     * and invalidate all run there after AppConfig.REFRESH_DELAY. Each call posts its own run, so
     * repeated refreshes queue repeated loads.
     */
    public void loadReading() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {

                unit = prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT);
                storedReading = prefs.getInt(AppConfig.KEY_TEMPERATURE, AppConfig.DEFAULT_TEMPERATURE);
                // The reading is taken as Celsius, since the Fahrenheit branch converts it with
                // ViewUtils.toFahrenheit before clamping.
                rawValue = storedReading;
                // Clamp the reading to the scale and map it to a sweep of at most 90 degrees
                if (unit.equalsIgnoreCase("F")) {
                    needleAngle = ViewUtils.toFahrenheit(storedReading);
                    if (needleAngle < -160) {
                        needleAngle = -160;
                    } else if (needleAngle > 160) {
                        needleAngle = 160;
                    }
                    // 0.5625 is 90 / 160, so ±160 °F maps to ±90 degrees. For example, 80 °F gives
                    // 45, which lands on the 80 tick at -π/4.
                    needleAngle = needleAngle * 0.5625;

                } else {
                    needleAngle = storedReading;
                    if (needleAngle > 40) {
                        needleAngle = 40;
                    } else if (needleAngle < -40) {
                        needleAngle = -40;
                    }
                    // 2.25 is 90 / 40. For example, 20 °C gives 45 degrees, the 20 tick. A reading
                    // of -55 is first clamped to -40 and gives -90, the left end.
                    needleAngle = needleAngle * 2.25;
                }

                invalidate();
            }
        }, AppConfig.REFRESH_DELAY);
    }

    /**
     * Called through BaseWidgetView to redraw with fresh preference values. The geometry is not
     * rebuilt.
     */
    @Override
    public void refresh() {
        loadReading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(scaleTopPath, mainPaint);
        // The hOffset moves the text along the path and the vOffset moves it below the path. These
        // per-label offsets are tuned in unitSize steps so that each number clears its tick.
        canvas.drawTextOnPath("0", zeroLabelPath, (3 * unitSize) / 2 + unitSize / 6, unitSize / 2, textPaint);

        canvas.drawPath(tick1Path, mainPaint);
        // The label text is the only thing unit changes. Tick positions stay fixed and each
        // Fahrenheit label is four times the Celsius one.
        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("80", label1Path, unitSize / 2, unitSize * 2, textPaint);
        } else {
            canvas.drawTextOnPath("20", label1Path, unitSize / 2, unitSize * 2, textPaint);
        }
        canvas.drawPath(tick2Path, mainPaint);
        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("120", label2Path, 0, (3 * unitSize) / 2, textPaint);
        } else {
            canvas.drawTextOnPath("30", label2Path, 0, (3 * unitSize) / 2, textPaint);
        }
        canvas.drawPath(tick3Path, mainPaint);

        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("40", label3Path, 2 * unitSize, (5 * unitSize) / 2, textPaint);
        } else {
            canvas.drawTextOnPath("10", label3Path, 2 * unitSize, (5 * unitSize) / 2, textPaint);
        }

        canvas.drawPath(tick4Path, mainPaint);

        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("-40", label4Path, 0, (5 * unitSize) / 2, textPaint);
        } else {
            canvas.drawTextOnPath("-10", label4Path, 0, (5 * unitSize) / 2, textPaint);
        }
        canvas.drawPath(tick5Path, mainPaint);

        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("-80", label5Path, unitSize, 2 * unitSize, textPaint);
        } else {
            canvas.drawTextOnPath("-20", label5Path, unitSize, 2 * unitSize, textPaint);
        }
        canvas.drawPath(tick6Path, mainPaint);

        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("-120", label6Path, 3 * unitSize / 2, 3 * unitSize / 2, textPaint);
        } else {
            canvas.drawTextOnPath("-30", label6Path, 3 * unitSize / 2, 3 * unitSize / 2, textPaint);
        }
        canvas.drawPath(tick7Path, mainPaint);
        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("-160", label7Path, 3 * unitSize / 2, 0, textPaint);
        } else {
            canvas.drawTextOnPath("-40", label7Path, 3 * unitSize / 2, 0, textPaint);
        }
        canvas.drawPath(tick8Path, mainPaint);

        if (unit.equalsIgnoreCase("F")) {
            canvas.drawTextOnPath("160", label8Path, 0, 0, textPaint);
        } else {
            canvas.drawTextOnPath("40", label8Path, 0, 0, textPaint);
        }
        // The arcs are drawn after the ticks, so the band covers the ticks' outer ends. Both ring
        // arcs start at -180, the left, and sweep 180 degrees clockwise over the top.
        canvas.drawArc(outerArcRect, -180, 180, false, outerArcPaint);
        canvas.drawArc(innerArcRect, -180, 180, false, innerArcPaint);
        // Starts at -90, the top or zero mark. A positive angle sweeps clockwise toward the
        // right-hand, warmer labels, and a negative one sweeps toward the left.
        canvas.drawArc(needleRect, -90, (float) needleAngle, false, needlePaint);
        // useCenter is true, so the half square becomes a wedge closed through the center, forming
        // the hub.
        canvas.drawArc(shadowRect, -180, 180, true, shadowArcPaint);
        canvas.drawArc(outlineRect, -180, 180, false, outlinePaint);
        // Drawn last with the outline paint so the caps sit on top of both ring arcs at their
        // base.
        canvas.drawPath(leftEndPath, outlinePaint);
        canvas.drawPath(rightEndPath, outlinePaint);
    }
}
