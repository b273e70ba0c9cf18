/*
 * Draws the same panel as ForecastChartView reflected left to right, for days four to six. The
 * connector stands at width-lineInset, and the end dots sit near the left edge. Sizing, the
 * one-shot delayed load into the string fields, and the reliance of onDraw on init having run
 * follow the same sequence. The order of the ring's layers differs, because the outline and white
 * disc are drawn early and the translucent fill is drawn over them later.
 */
package com.lw.ultramodernlauncher.gauge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;

import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;

public class MirroredForecastChartView extends BaseWidgetView
{
    Paint linePaint;
    Paint textPaint;
    SharedPreferences prefs;
    String colorHex;
    Context context;

    Path path;

    String unitSymbol = "";

    int width;
    int height;
    int temperature;

    /**
     * Pixel sizes set only by init: x measures and some y positions scale with width/15, while
     * baselineY, bottomY and rowHeight scale with height.
     */
    int unitSpacing;
    int textSize;
    int lineInset;
    int offsetStep;
    int lowerLineY;
    int lowerEndY;
    int dotRadius;
    int strokeWidth;

    int baselineY;
    int bottomY;
    int rowHeight;
    int tickHalf;
    int circleCenterY;
    int leftInset;

    String dayOneLabel = "";
    String dayTwoLabel = "";
    String dayThreeLabel = "";

    String dayOneRange = "";
    String dayTwoRange = "";
    String dayThreeRange = "";

    public MirroredForecastChartView(Context context, String colorHex, int widthPx, int heightPx, Typeface typeface)
    {
        super(context);
        this.context = context;

        init(widthPx, heightPx, colorHex, typeface);
    }

    @Override
    public void refresh() {
        // Queues another delayed reload rather than redrawing at once.
        scheduleRefresh();
    }

    void init(int widthPx, int heightPx, String colorHex, Typeface typeface)
    {
        // Nothing is created or queued unless both dimensions are nonzero; onDraw needs the paints
        // and path built here.
        if(widthPx != 0 && heightPx != 0)
        {
            height = heightPx;
            width = widthPx;
            this.colorHex = colorHex;

            prefs = ViewUtils.getPreferences(context);

            // Example for width 300, height 400: unitSpacing 20, textSize 40, lineInset 60
            // (connector at x 240), lowerLineY 200, lowerEndY 240, dotRadius 10, strokeWidth 5,
            // baselineY 150, rowHeight 66, tickHalf 15, circleCenterY 90, leftInset 30.
            unitSpacing = widthPx/15;
            textSize = unitSpacing*2;
            lineInset = unitSpacing*3;
            offsetStep = unitSpacing*4;
            lowerLineY = unitSpacing*10;
            lowerEndY = unitSpacing*12;
            dotRadius = unitSpacing/2;
            strokeWidth = unitSpacing/4;
            baselineY = heightPx*3/8;
            bottomY = heightPx*7/8;
            rowHeight = heightPx/6;
            tickHalf = unitSpacing*3/4;
            circleCenterY = unitSpacing*9/2;
            leftInset = unitSpacing*3/2;


            //The Path to draw our border lines on.
            path = new Path();

            //Paint to use for border
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //Paint to use for text
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(typeface);

            scheduleRefresh();
        }
    }

    void loadForecast()
    {

        unitSymbol = prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT);
        temperature = prefs.getInt(AppConfig.KEY_TEMPERATURE, AppConfig.DEFAULT_TEMPERATURE);

        // Day offsets 4 to 6 continue after the 1 to 3 used by ForecastChartView.
        dayOneLabel = ViewUtils.getDayName(4);
        dayTwoLabel = ViewUtils.getDayName(5);
        dayThreeLabel = ViewUtils.getDayName(6);

        // Anything but "C" (case ignored) converts the value and keeps the converted number in the
        // temperature field; all three ranges come from that one value.
        if("C".equalsIgnoreCase(unitSymbol))
        {
            dayOneRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
            dayTwoRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
            dayThreeRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
        }
        else
        {
            temperature = ViewUtils.toFahrenheit(temperature);
            dayOneRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
            dayTwoRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
            dayThreeRange = ViewUtils.getLowTemperature(temperature) +" - "+ViewUtils.getHighTemperature(temperature)+"°"+unitSymbol;
        }
    }

    public void scheduleRefresh()
    {
        // The handler binds to the calling thread's looper; the load and invalidate run once after
        // AppConfig.REFRESH_DELAY.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                loadForecast();
                invalidate();
            }
        };

        handler.postDelayed(runnable, AppConfig.REFRESH_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Colour, style and width are reset because the paint ends the previous frame filled and
        // in a different state.
        linePaint.setColor(Color.parseColor("#"+colorHex));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        path.reset();
        // The stub runs from the right edge (300,10) in to (240,10) and down to y 20; the
        // connector then leaves gaps 20–60, 90–170 and 200–240 as in the unmirrored panel.
        path.moveTo(width, (dotRadius));
        path.lineTo(width-lineInset, (dotRadius));
        path.lineTo((width-lineInset), unitSpacing);

        path.moveTo(width-lineInset, (lineInset));
        path.lineTo(width-lineInset, (circleCenterY));

        path.moveTo(width-lineInset, (circleCenterY+offsetStep));
        path.lineTo(width-lineInset, (lowerLineY));

        path.moveTo(width-lineInset, (lowerEndY));
        path.lineTo(width-lineInset, (bottomY));

        canvas.drawPath(path, linePaint);
        // Ring outline radius textSize spans the 90–170 gap; the white, filled textPaint then
        // draws the inner disc of radius unitSpacing.
        canvas.drawCircle(width-lineInset, (circleCenterY+textSize), textSize, linePaint);
        canvas.drawCircle(width-lineInset, (circleCenterY+textSize), unitSpacing, textPaint);

        path.reset();
        // Row 0 runs right to left from the connector to leftInset and has no text, so its
        // direction has no visible effect.
        path.moveTo(width-lineInset, (baselineY-unitSpacing));
        path.lineTo(leftInset, (baselineY-unitSpacing));
        canvas.drawPath(path, linePaint);

        path.reset();
        // Rows 1 to 3 are built from leftInset to the connector, left to right, because
        // drawTextOnPath follows path direction and would turn text upside down on a right-to-left
        // path. Text is centred on the 30–240 span, at x 135 in the example.
        path.moveTo(leftInset, (baselineY-unitSpacing+rowHeight));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight));
        canvas.drawPath(path, linePaint);
        // With height 400 the day name is lifted 40 px and the range 16 px above the rule.
        canvas.drawTextOnPath(dayOneLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayOneRange, path, 0, -height*4/100, textPaint);

        path.reset();
        path.moveTo(leftInset, (baselineY-unitSpacing+rowHeight*2));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight*2));
        canvas.drawPath(path, linePaint);
        canvas.drawTextOnPath(dayTwoLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayTwoRange, path, 0, -height*4/100, textPaint);

        path.reset();
        path.moveTo(leftInset, (baselineY-unitSpacing+rowHeight*3));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight*3));
        canvas.drawPath(path, linePaint);
        canvas.drawTextOnPath(dayThreeLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayThreeRange, path, 0, -height*4/100, textPaint);

        // Ticks are stroked at dotRadius width, and their stubs point left from the connector by
        // unitSpacing.
        linePaint.setStrokeWidth(dotRadius);

        path.reset();
        path.moveTo(width-lineInset, (baselineY-unitSpacing-tickHalf));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+tickHalf));

        path.moveTo(width-lineInset, (baselineY - unitSpacing));
        path.lineTo((width-lineInset-unitSpacing), baselineY-unitSpacing);

        path.moveTo(width-lineInset, (baselineY-unitSpacing+rowHeight-tickHalf));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight+tickHalf));

        path.moveTo(width-lineInset, (baselineY - unitSpacing+rowHeight));
        path.lineTo((width-lineInset-unitSpacing), baselineY-unitSpacing+rowHeight);

        path.moveTo(width-lineInset, (baselineY-unitSpacing+rowHeight*2-tickHalf));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight*2+tickHalf));

        path.moveTo(width-lineInset, (baselineY - unitSpacing+rowHeight*2));
        path.lineTo((width-lineInset-unitSpacing), baselineY-unitSpacing+rowHeight*2);

        path.moveTo(width-lineInset, (baselineY-unitSpacing+rowHeight*3-tickHalf));
        path.lineTo(width-lineInset, (baselineY-unitSpacing+rowHeight*3+tickHalf));

        path.moveTo(width-lineInset, (baselineY - unitSpacing+rowHeight*3));
        path.lineTo((width-lineInset-unitSpacing), baselineY-unitSpacing+rowHeight*3);

        canvas.drawPath(path, linePaint);

        linePaint.setStrokeWidth(strokeWidth);
        // FILL stays set for the remaining circles; the next frame restores STROKE at the top of
        // onDraw.
        linePaint.setStyle(Paint.Style.FILL);

        // Drawn after the outline and white disc, so this translucent layer lies over both.
        // colorHex must be six hex digits for "#4D"+colorHex to parse.
        linePaint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawCircle(width-lineInset, (circleCenterY+textSize), textSize, linePaint);

        linePaint.setColor(Color.parseColor("#"+colorHex));
        // Cap dots at y 26, 54, 206 and 234 in the example touch the connector segment ends at 20,
        // 60, 200 and 240.
        canvas.drawCircle(width-lineInset, (unitSpacing+strokeWidth+1), strokeWidth+1, linePaint);
        canvas.drawCircle((width-lineInset), (lineInset-strokeWidth-1), strokeWidth+1, linePaint);
        canvas.drawCircle(width-lineInset, (lowerLineY+strokeWidth+1), strokeWidth+1, linePaint);
        canvas.drawCircle((width-lineInset), (lowerEndY-strokeWidth-1), strokeWidth+1, linePaint);

        // Dots centred at x unitSpacing with radius dotRadius reach x 30 = leftInset, where each
        // rule ends (example sizes).
        canvas.drawCircle((unitSpacing), (baselineY-unitSpacing), dotRadius, linePaint);
        canvas.drawCircle((unitSpacing), baselineY-unitSpacing+rowHeight, dotRadius, linePaint);
        canvas.drawCircle((unitSpacing), baselineY-unitSpacing+rowHeight*2, dotRadius, linePaint);
        canvas.drawCircle((unitSpacing), baselineY-unitSpacing+rowHeight*3, dotRadius, linePaint);
    }

}
