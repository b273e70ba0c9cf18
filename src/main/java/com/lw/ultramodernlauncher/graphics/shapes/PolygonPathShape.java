/*
 * Builds and holds one reusable Path for a regular polygon; each buildPolygon call resets the Path
 * and replaces its outline, so getPath returns the latest one.
 */
package com.lw.ultramodernlauncher.graphics.shapes;

import android.graphics.Path;

/**
 * The closed outline of a regular polygon.
 */
public class PolygonPathShape {
    private final Path path = new Path();

    /**
     * The polygon with the given number of corners on the circle around the centre, its first
     * corner straight above the centre.
     */
    public void buildPolygon(float centerX, float centerY, float radius, int sides) {
        path.reset();
        // With zero or fewer sides the loop never runs and the path stays empty.
        for (int i = 0; i < sides; i++) {
            // Steps of 2π/sides, shifted by -π/2; screen y grows downward, so 4 sides, radius 10
            // and centre (50,50) give (50,40), (60,50), (50,60), (40,50).
            double angle = 2 * Math.PI * i / sides - Math.PI / 2;
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    public Path getPath() {
        return path;
    }
}
