/*
 * Draws two music-tab views off screen through Drawn and checks what they recorded. A spinner with
 * zero size must produce no arcs. The weather icon must rebuild the same ray path on every frame
 * instead of adding to it.
 */
package com.lw.ultramodernlauncher.gauge;

import static com.lw.ultramodernlauncher.Host.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lw.ultramodernlauncher.Drawn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawings of the music tab's spinner and weather icon.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTabDrawingTest {

    @Test
    public void spinnerWithNoSizeDrawsNothing() {
        assertTrue(Drawn.arcsFrom(new SpinnerView(app(), "01FDD7", 0, 0), -115).sweeps.isEmpty());
    }

    @Test
    public void weatherIconDrawsTheSameRaysEveryFrame() {
        WeatherIconView icon = new WeatherIconView(app(), "01FDD7", 150, 300);
        Drawn.by(icon);
        // approximate(1) turns the path into points within 1 px of error, giving an array that can
        // be compared across frames.
        float[] firstFrame = icon.rayPath.approximate(1);
        Drawn.by(icon);
        // Zero tolerance: a second draw that appended or moved rays would change the array.
        assertArrayEquals(firstFrame, icon.rayPath.approximate(1), 0);
    }
}
