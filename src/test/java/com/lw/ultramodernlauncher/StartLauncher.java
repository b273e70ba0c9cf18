/*
 * Installs ten apps, starts the launcher and draws its whole window into a bitmap, which it writes
 * out as a PNG for a person to look at; it asserts nothing. The screen size comes from the
 * qualifiers: 360 x 640 dp at xxhdpi's factor of three gives 1080 x 1920 px.
 */
package com.lw.ultramodernlauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the launcher in Robolectric as Android starts it, on a 1080 x 1920 phone with ten apps
 * installed, and saves its screen over a black wallpaper to target/launcher-home.png. Run with
 * mvn test -Dtest=StartLauncher; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws IOException {
        // The apps are installed before the launcher starts, so its first layout already lists
        // them.
        for (String app : new String[]{"Calculator", "Calendar", "Camera", "Clock", "Contacts", "Files", "Gallery",
                "Maps", "Messages", "Phone"}) {
            Host.installApp(app);
        }
        Launcher launcher = Host.startLauncher().get();
        View screen = launcher.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so the launcher must be laid out by the time get() returns.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Black goes down first, so any pixel the window leaves transparent comes out black in the
        // PNG instead of transparent.
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        File file = new File("target/launcher-home.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The launcher's screen: " + file.getAbsolutePath());
    }
}
