/*
 * Robolectric helpers that stand in for the device around the launcher. The install methods
 * register fake packages with MAIN/LAUNCHER filters in the shadow package manager. startLauncher
 * resolves and builds the launcher activity and keeps it in a static field that settle draws
 * later. waitUntil and settle advance the main looper's clock, press, swipe and tap dispatch touch
 * events through the root view, and find and one search the view tree.
 */
package com.lw.ultramodernlauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lw.ultramodernlauncher.gauge.CircuitLinesView;
import com.lw.ultramodernlauncher.utils.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests' Android host does: installs apps, starts the launcher as Android does, lets time
 * pass, and touches the screen.
 */
public final class Host {

    /**
     * Set by startLauncherAsIs. settle draws this activity's window, so a launcher must be started
     * before settle or any touch helper runs.
     */
    private static Launcher launcher;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Installs a launchable app: package com.example.<label>, activity .Main.
     */
    public static ComponentName installApp(String label) {
        // For example, the label "My App" gives the package com.example.my_app; only spaces are
        // replaced.
        return installApp("com.example." + label.toLowerCase().replace(' ', '_'), label);
    }

    public static ComponentName installApp(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.name = component.getClassName();
        activityInfo.packageName = packageName;
        activityInfo.nonLocalizedLabel = label;
        // Exported and given a MAIN/LAUNCHER filter below, so queries for launchable activities
        // return it like any installed app.
        activityInfo.exported = true;
        activityInfo.applicationInfo = packageInfo.applicationInfo;
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(packageInfo);
        packageManager.addOrUpdateActivity(activityInfo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * Starts the launcher on a device where the user has let it read the songs.
     */
    public static ActivityController<Launcher> startLauncher() {
        // Granted before the start, so the launcher runs with the audio permission already held.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        return startLauncherAsIs();
    }

    /**
     * Starts the activity that answers MAIN/LAUNCHER in the launcher's package, as Android does,
     * and waits until the home tab shows its app icons.
     */
    public static ActivityController<Launcher> startLauncherAsIs() {
        AppConfig.appList = null;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo resolved = app().getPackageManager().resolveActivity(intent, 0);
        // Fails the test unless MAIN/LAUNCHER in this package resolves to Launcher.
        assertEquals(Launcher.class.getName(), resolved.activityInfo.name);
        intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup drives the activity through create, start, resume and becoming visible.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, intent).setup();
        launcher = controller.get();
        final View root = launcher.getWindow().getDecorView();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Done once at least one CircuitLinesView sits in the window.
                return !find(root, CircuitLinesView.class).isEmpty();
            }
        });
        settle();
        return controller;
    }

    /**
     * Runs the main thread until the condition holds, letting its clock and other threads move on.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is twenty seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the main looper's clock 50 ms per turn so that delayed posts fall due. The
            // short real sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets a second pass with the screen drawn at each frame, as Android draws it: the widgets'
     * delayed refreshes run and scrolling views, which move on as they are drawn, come to rest.
     */
    public static void settle() {
        View screen = launcher.getWindow().getDecorView();
        // 60 frames of 17 ms each, about one second of looper time, with the whole window drawn
        // after each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            // Uses a fresh bitmap each frame; the decor view must already have a non-zero size,
            // since createBitmap rejects zero.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Depth-first with each parent before its children, and root itself included if it matches.
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The one view of that type on the screen.
     */
    public static <T extends View> T one(Launcher launcher, Class<T> type) {
        List<T> found = find(launcher.getWindow().getDecorView(), type);
        // Fails, naming the type, unless exactly one view matches.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /**
     * A finger down and up on the screen at (x, y) inside the view, the press held for holdMillis.
     */
    public static void press(View view, float x, float y, long holdMillis) {
        int[] at = new int[2];
        // x and y are relative to the view; adding its window location turns them into root
        // coordinates for dispatch.
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long downTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // Advancing the clock by holdMillis lets the framework's long-press timeout fire when the
        // hold is long enough; tap's 50 ms stays below it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        settle();
    }

    /**
     * A finger drawn across the view from one share of its width to another, at half its height.
     */
    public static void swipe(View view, float fromShare, float toShare) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float y = at[1] + view.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * fromShare, y, 0));
        // For example, 0.9 to 0.1 on a 1000-pixel view at x 0 moves from 900 to 100 in ten
        // 80-pixel steps, and the last step is the lift.
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            float x = at[0] + view.getWidth() * (fromShare + (toShare - fromShare) * step / 10);
            // Every event shares the same down time, so the framework sees one gesture.
            root.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                    step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    public static void tap(View view, float x, float y) {
        press(view, x, y, 50);
    }

    public static void tapCentre(View view) {
        // Taps the middle of the view, held for 50 ms.
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public static Intent nextStartedActivity() {
        // Removes and returns the oldest activity start the app recorded, or null if none is left.
        return shadowOf(app()).getNextStartedActivity();
    }
}
