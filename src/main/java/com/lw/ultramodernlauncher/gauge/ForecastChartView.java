/*
 * Draws a three-day forecast panel: a vertical connector broken around a ring, four horizontal
 * rules each ending in a dot, and a day name and temperature range above each of the lower three
 * rules. init derives every size from the pixel width and height, builds the paints and queues one
 * delayed refresh. That refresh reads preferences into the string fields and invalidates, and
 * onDraw only paints what those fields hold. Until it runs the strings are empty, so early frames
 * show the lines without text.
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

public class ForecastChartView extends BaseWidgetView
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
     * Layout sizes in pixels, set only by init; the x measures and several y positions scale with
     * width/15, while baselineY, bottomY and rowHeight scale with height.
     */
    int unitSpacing;
    int textSize;
    int lineStartX;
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
    int rightInset;

    String dayOneLabel = "";
    String dayTwoLabel = "";
    String dayThreeLabel = "";

    String dayOneRange = "";
    String dayTwoRange = "";
    String dayThreeRange = "";

    public ForecastChartView(Context context, String colorHex, int widthPx, int heightPx, Typeface typeface)
    {
        super(context);
        this.context = context;

        init(widthPx, heightPx, colorHex, typeface);
    }


    @Override
    public void refresh() {
        // Does not redraw at once; it queues another delayed reload through scheduleRefresh.
        scheduleRefresh();
    }

    void init(int widthPx, int heightPx, String colorHex, Typeface typeface)
    {
        // Sizes, paints, path and prefs are created only when both dimensions are nonzero;
        // otherwise they stay null or zero and no refresh is queued, so onDraw relies on this
        // branch having run.
        if(widthPx != 0 && heightPx != 0)
        {
            height = heightPx;
            width = widthPx;
            this.colorHex = colorHex;


            // Example for width 300, height 400: unitSpacing 20, textSize 40, lineStartX 60,
            // offsetStep 80, lowerLineY 200, lowerEndY 240, dotRadius 10, strokeWidth 5; then
            // baselineY 150, bottomY 350, rowHeight 66 (400/6 truncated), tickHalf 15,
            // circleCenterY 90, rightInset 30.
            unitSpacing = widthPx/15;
            textSize = unitSpacing*2;
            lineStartX = unitSpacing*3;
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
            rightInset = unitSpacing*3/2;

            prefs = ViewUtils.getPreferences(context);
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(typeface);

            path = new Path();

            scheduleRefresh();
        }
    }


    void loadForecast()
    {

        unitSymbol = prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT);
        temperature = prefs.getInt(AppConfig.KEY_TEMPERATURE, AppConfig.DEFAULT_TEMPERATURE);

        dayOneLabel = ViewUtils.getDayName(1);
        dayTwoLabel = ViewUtils.getDayName(2);
        dayThreeLabel = ViewUtils.getDayName(3);

        // Any unit other than "C" (case ignored) takes the Fahrenheit branch, which converts the
        // stored value and overwrites the temperature field with it.
        if("C".equalsIgnoreCase(unitSymbol))
        {
            // All three ranges come from the same temperature, so the three rows show identical
            // range strings.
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
        // new Handler() binds to the calling thread's looper, so scheduleRefresh needs a thread
        // with one; the runnable runs once after AppConfig.REFRESH_DELAY and does not repost
        // itself.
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


        // linePaint keeps its state between frames and the previous onDraw leaves it in FILL style
        // with another colour, so colour, style and width are set again before stroking.
        linePaint.setColor(Color.parseColor("#"+colorHex));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        // Connector in the example: a stub from (0,10) to (60,10) turning down to y 20, then
        // segments 60–90, 170–200 and 240–350; the gaps 20–60 and 200–240 get end dots and 90–170
        // holds the ring.
        path.reset();
        path.moveTo(0, (dotRadius));
        path.lineTo(lineStartX, (dotRadius));
        path.lineTo(lineStartX, unitSpacing);

        path.moveTo(lineStartX, (lineStartX));
        path.lineTo(lineStartX, (circleCenterY));

        path.moveTo(lineStartX, (circleCenterY+offsetStep));
        path.lineTo(lineStartX, (lowerLineY));

        path.moveTo(lineStartX, (lowerEndY));
        path.lineTo(lineStartX, (bottomY));

        canvas.drawPath(path, linePaint);

        path.reset();
        // Row 0 rule at y 130 in the example, from 60 to 270; it carries no text.
        path.moveTo(lineStartX, (baselineY-unitSpacing));
        path.lineTo(width-rightInset, (baselineY-unitSpacing));
        canvas.drawPath(path, linePaint);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#"+colorHex));
        path.reset();
        // Rows 1 to 3 sit rowHeight apart (196, 262, 328 in the example); each path runs left to
        // right, so drawTextOnPath renders upright, centred text.
        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight));
        path.lineTo(width-rightInset, (baselineY-unitSpacing+rowHeight));
        canvas.drawPath(path, linePaint);
        // A negative vOffset lifts text above the rule: with height 400 the day name sits 40 px
        // and the range 16 px above it.
        canvas.drawTextOnPath(dayOneLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayOneRange, path, 0, -height*4/100, textPaint);

        path.reset();
        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight*2));
        path.lineTo(width-rightInset, (baselineY-unitSpacing+rowHeight*2));
        canvas.drawPath(path, linePaint);
        canvas.drawTextOnPath(dayTwoLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayTwoRange, path, 0, -height*4/100, textPaint);

        path.reset();
        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight*3));
        path.lineTo(width-rightInset, (baselineY-unitSpacing+rowHeight*3));
        canvas.drawPath(path, linePaint);
        canvas.drawTextOnPath(dayThreeLabel, path, 0, -height*10/100, textPaint);
        canvas.drawTextOnPath(dayThreeRange, path, 0, -height*4/100, textPaint);

        // Ticks are stroked at dotRadius width: for each rule, a vertical bar 2*tickHalf long (30
        // px) on the connector and a stub unitSpacing long to its right.
        linePaint.setStrokeWidth(dotRadius);

        path.reset();
        path.moveTo(lineStartX, (baselineY-unitSpacing-tickHalf));
        path.lineTo(lineStartX, (baselineY-unitSpacing+tickHalf));

        path.moveTo(lineStartX, (baselineY - unitSpacing));
        path.lineTo((lineStartX+unitSpacing), baselineY-unitSpacing);

        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight-tickHalf));
        path.lineTo(lineStartX, (baselineY-unitSpacing+rowHeight+tickHalf));

        path.moveTo(lineStartX, (baselineY - unitSpacing+rowHeight));
        path.lineTo((lineStartX+unitSpacing), baselineY-unitSpacing+rowHeight);

        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight*2-tickHalf));
        path.lineTo(lineStartX, (baselineY-unitSpacing+rowHeight*2+tickHalf));

        path.moveTo(lineStartX, (baselineY - unitSpacing+rowHeight*2));
        path.lineTo((lineStartX+unitSpacing), baselineY-unitSpacing+rowHeight*2);

        path.moveTo(lineStartX, (baselineY-unitSpacing+rowHeight*3-tickHalf));
        path.lineTo(lineStartX, (baselineY-unitSpacing+rowHeight*3+tickHalf));

        path.moveTo(lineStartX, (baselineY - unitSpacing+rowHeight*3));
        path.lineTo((lineStartX+unitSpacing), baselineY-unitSpacing+rowHeight*3);

        canvas.drawPath(path, linePaint);

        linePaint.setStrokeWidth(strokeWidth);

        // The ring's centre circleCenterY+textSize and radius textSize span exactly the 90–170 gap
        // (130 ± 40 in the example).
        canvas.drawCircle(lineStartX, (circleCenterY+textSize), textSize, linePaint);

        linePaint.setStyle(Paint.Style.FILL);

        // The "4D" alpha byte makes the fill translucent. Color.parseColor takes only #RRGGBB or
        // #AARRGGBB, so colorHex must be six hex digits here or this throws
        // IllegalArgumentException.
        linePaint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawCircle(lineStartX, (circleCenterY+textSize), textSize, linePaint);

        // The white inner disc is painted after the tint, so the tint does not cover it.
        linePaint.setColor(Color.WHITE);
        canvas.drawCircle(lineStartX, (circleCenterY+textSize), unitSpacing, linePaint);

        linePaint.setColor(Color.parseColor("#"+colorHex));
        // Dots of radius strokeWidth+1 cap the connector at each gap: centres 26, 54, 206 and 234
        // in the example, each touching the segment end at 20, 60, 200 or 240.
        canvas.drawCircle(lineStartX, (unitSpacing+strokeWidth+1), strokeWidth+1, linePaint);
        canvas.drawCircle(lineStartX, (lineStartX-strokeWidth-1), strokeWidth+1, linePaint);
        canvas.drawCircle(lineStartX, (lowerLineY+strokeWidth+1), strokeWidth+1, linePaint);
        canvas.drawCircle(lineStartX, (lowerEndY-strokeWidth-1), strokeWidth+1, linePaint);

        // The dot's inner edge meets the rule end: 300-20-10 = 270 = width-rightInset. Integer
        // rounding may shift it by a pixel.
        canvas.drawCircle((width-unitSpacing), (baselineY-unitSpacing), dotRadius, linePaint);
        canvas.drawCircle((width-unitSpacing), baselineY-unitSpacing+rowHeight, dotRadius, linePaint);
        canvas.drawCircle((width-unitSpacing), baselineY-unitSpacing+rowHeight*2, dotRadius, linePaint);
        canvas.drawCircle((width-unitSpacing), baselineY-unitSpacing+rowHeight*3, dotRadius, linePaint);
    }

}
