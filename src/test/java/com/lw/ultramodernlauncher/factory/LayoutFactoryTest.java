/*
 * Draws the layouts that LayoutFactory.createLayout returns for ids 1 to 4 and for other ids, then
 * probes single pixels for the theme colour and its alpha. create checks the layout params the
 * factory set. draw measures and lays a view out at an exact size and renders it into an ARGB
 * bitmap. assertAlpha compares one pixel against the opaque theme colour. Native graphics mode is
 * needed so the canvas really rasterises the shapes into the bitmap's pixels.
 */
package com.lw.ultramodernlauncher.factory;

import static com.lw.ultramodernlauncher.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.ultramodernlauncher.ornament.OrnamentFrameView;
import com.lw.ultramodernlauncher.shape.CornerBracketView;
import com.lw.ultramodernlauncher.shape.ShapeBadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutFactoryTest {
    private static final String COLOR = "01FDD7";
    /**
     * Parsed from the same hex string the factory is given, so the pixel checks compare against
     * exactly the colour the views received.
     */
    private static final int OPAQUE = Color.parseColor("#" + COLOR);

    private static RelativeLayout create(int id, int w, int h) {
        RelativeLayout layout = LayoutFactory.createLayout(app(), id, w, h, 12, COLOR, "000000");
        assertEquals(w, layout.getLayoutParams().width);
        // Ids 1 to 4 keep the requested height; every other id is made square on its width, so
        // create(7, 120, 80) expects 120 x 120.
        assertEquals(id >= 1 && id <= 4 ? h : w, layout.getLayoutParams().height);
        return layout;
    }

    private static Bitmap draw(View view, int w, int h) {
        // Measure and layout at an exact size, because these views are never attached to a window
        // and would otherwise stay 0 x 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The theme colour at that alpha; the fainter it is, the less exact its stored colour.
     */
    private static void assertAlpha(int expected, int pixel) {
        String seen = Integer.toHexString(pixel);
        assertTrue(seen, Math.abs(Color.alpha(pixel) - expected) <= 3);
        if (expected > 0) {
            // The channel tolerance grows as alpha falls: 255 gives 4 + 1 = 5, 0x26 (38) gives 4 +
            // 6 = 10, and 19 gives 4 + 13 = 17. At zero alpha the colour is not checked, which
            // also keeps the division away from zero.
            int tolerance = 4 + 255 / expected;
            assertTrue(seen, Math.abs(Color.red(pixel) - Color.red(OPAQUE)) <= tolerance
                    && Math.abs(Color.green(pixel) - Color.green(OPAQUE)) <= tolerance
                    && Math.abs(Color.blue(pixel) - Color.blue(OPAQUE)) <= tolerance);
        }
    }

    @Test
    public void bracketAndBadgeDrawTheirShapes() {
        RelativeLayout bracket = create(1, 300, 200);
        assertTrue(bracket instanceof CornerBracketView);
        Bitmap drawn = draw(bracket, 300, 200);
        // The outline runs 8 px inside the edges; the inside stays empty.
        assertAlpha(255, drawn.getPixel(150, 8));
        // The left edge, at the same 8 px inset, halfway down.
        assertAlpha(255, drawn.getPixel(8, 100));
        assertAlpha(0, drawn.getPixel(150, 100));

        // Laid out 200 x 100 but built 200 x 200: a hexagon of radius 96 around (100, 100).
        RelativeLayout badge = create(2, 200, 100);
        assertTrue(badge instanceof ShapeBadgeView);
        drawn = draw(badge, 200, 200);
        // The hexagon's centre is filled faintly at 0x26 alpha rather than left empty.
        assertAlpha(0x26, drawn.getPixel(100, 100));
        assertAlpha(0, drawn.getPixel(100, 1));
        assertAlpha(0, drawn.getPixel(199, 100));
        assertAlpha(0, drawn.getPixel(3, 3));
    }

    @Test
    public void halfSurroundsFadeAndAnyOtherIdIsAnEmptySquare() {
        // The starting alphas of ids 3 and 4, indexed by id - 3.
        int[] startAlpha = {0x26, 0x1D};
        for (int id = 3; id <= 4; id++) {
            Bitmap drawn = draw(create(id, 100, 200), 100, 200);
            // The top row carries the full starting alpha of that id.
            assertAlpha(startAlpha[id - 3], drawn.getPixel(50, 0));
            // Halfway down the alpha has halved, and on the last row it is zero, so the fade runs
            // from top to bottom. For id 4 the middle is 0x1D / 2 = 14 by integer division.
            assertAlpha(startAlpha[id - 3] / 2, drawn.getPixel(50, 100));
            assertAlpha(0, drawn.getPixel(50, 199));
        }
        RelativeLayout square = create(7, 120, 80);
        // assertSame on the class proves a plain RelativeLayout rather than one of its subclasses.
        assertSame(RelativeLayout.class, square.getClass());
        assertEquals(0, square.getChildCount());
    }

    @Test
    public void ornamentFrameShowsItsEdgesAndRings() {
        // Width 400: rings of radius 10 at 70 px from the top and bottom ends of both edges, 15 px in.
        // Placed in a layout as on a screen, with no background of its own.
        RelativeLayout screen = new RelativeLayout(app());
        // Added with explicit 400 x 600 layout params, so the frame fills the parent drawn at that
        // size.
        screen.addView(new OrnamentFrameView(app(), 400, 600, COLOR), 400, 600);
        Bitmap drawn = draw(screen, 400, 600);
        // The top and bottom edges lie 2 px from either end; the left and right edges lie 15 px
        // in, the same x as the ring centres.
        assertAlpha(255, drawn.getPixel(200, 2));
        assertAlpha(255, drawn.getPixel(200, 598));
        assertAlpha(255, drawn.getPixel(15, 300));
        assertAlpha(255, drawn.getPixel(385, 300));
        for (int[] ring : new int[][]{{15, 70}, {385, 70}, {15, 530}, {385, 530}}) {
            // 10 px above a ring's centre lies on its outline, which is drawn opaque.
            assertAlpha(255, drawn.getPixel(ring[0], ring[1] - 10));
            // 5 px right of a ring's centre is inside its radius of 10, where the ring is filled
            // at 0x4D alpha.
            assertAlpha(0x4D, drawn.getPixel(ring[0] + 5, ring[1]));
        }
        // The gaps in the edges and the middle stay empty.
        assertAlpha(0, drawn.getPixel(15, 30));
        // The centre of the frame.
        assertAlpha(0, drawn.getPixel(200, 300));
    }
}
