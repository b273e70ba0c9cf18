/*
 * A test canvas that draws a view into a bitmap when it is constructed. Instead of drawing, it
 * records every text and the sweeps of the arcs that start at one angle. by passes NaN as that
 * start angle, and because NaN equals nothing, no sweeps are recorded in that case.
 */
package com.lw.ultramodernlauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What a view draws: its texts, and the sweep of each arc it draws from a given start angle.
 */
public class Drawn extends Canvas {
    public final List<String> texts = new ArrayList<>();
    public final List<Float> sweeps = new ArrayList<>();
    private final float sweepStart;

    private Drawn(View view, float sweepStart) {
        // At least 1 by 1, because createBitmap rejects zero sizes, such as those of a view not
        // yet laid out.
        super(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        this.sweepStart = sweepStart;
        // Drawing in the constructor fills both lists before the factory methods return the
        // canvas.
        view.draw(this);
    }

    public static Drawn by(View view) {
        return new Drawn(view, Float.NaN);
    }

    /**
     * Records the sweeps of the arcs that start at the given angle.
     */
    public static Drawn arcsFrom(View view, float start) {
        return new Drawn(view, start);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
    }

    @Override
    public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        texts.add(text);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // An exact float match, so only arcs whose start equals the requested angle count.
        if (startAngle == sweepStart) {
            sweeps.add(sweepAngle);
        }
    }
}
