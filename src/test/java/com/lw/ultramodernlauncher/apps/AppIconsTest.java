/*
 * Checks which eight apps the home tab's icon panel shows and starts. With nothing saved, ten
 * installed apps are sorted by label and the first eight are kept. With rows written straight into
 * the home_apps table, the saved order wins and rows for packages that are not installed are
 * dropped. Each icon is identified by clicking it and reading the package of the activity it
 * starts, so the checks rest on clicks, not on drawn labels.
 */
package com.lw.ultramodernlauncher.apps;

import static com.lw.ultramodernlauncher.Host.app;
import static com.lw.ultramodernlauncher.Host.nextStartedActivity;
import static com.lw.ultramodernlauncher.Host.one;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.lw.ultramodernlauncher.Host;
import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.database.AppDatabase;
import com.lw.ultramodernlauncher.gauge.CircuitLinesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppIconsTest {
    /**
     * The list is out of alphabetical order, so a panel that kept install order would fail. Once
     * sorted, Lemon and Mango fall beyond the eighth slot.
     */
    private static final List<String> FRUITS = Arrays.asList("Kiwi", "Apple", "Mango", "Banana", "Cherry", "Lemon",
            "Date", "Fig", "Grape", "Honeydew");

    /**
     * The packages of the apps the home tab's eight icons start, in the order they were laid out.
     */
    private static List<String> iconPackages(Launcher launcher) {
        // The children are read in index order, which is taken to be their layout order.
        ViewGroup panel = one(launcher, CircuitLinesView.class);
        assertEquals(8, panel.getChildCount());
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).performClick();
            // The activity is read straight after each click, so the list pairs child i with the
            // activity that child started.
            packages.add(nextStartedActivity().getComponent().getPackageName());
        }
        return packages;
    }

    private static List<String> packagesOf(String... labels) {
        List<String> packages = new ArrayList<>();
        for (String label : labels) {
            // Builds the package names the installed apps receive: "Banana" gives
            // com.example.banana, as the component checked in the first test shows.
            packages.add("com.example." + label.toLowerCase());
        }
        return packages;
    }

    @Test
    public void withNothingSavedTheFirstEightInstalledAppsByLabelShowAndStart() {
        for (String fruit : FRUITS) {
            Host.installApp(fruit);
        }
        Launcher launcher = Host.startLauncher().get();
        // Sorting the ten labels gives Apple, Banana, Cherry, Date, Fig, Grape, Honeydew, Kiwi,
        // Lemon, Mango, and only the first eight get slots.
        assertEquals(packagesOf("Apple", "Banana", "Cherry", "Date", "Fig", "Grape", "Honeydew", "Kiwi"), iconPackages(launcher));

        // This is a real touch at the centre of the second icon, not performClick, so the panel's
        // touch path is covered too; it starts Banana's Main activity.
        Host.tapCentre(one(launcher, CircuitLinesView.class).getChildAt(1));
        assertEquals(new ComponentName("com.example.banana", "com.example.banana.Main"), nextStartedActivity().getComponent());
    }

    @Test
    public void savedAppsShowInSavedOrderWithoutTheRemovedOnes() {
        for (String fruit : FRUITS) {
            Host.installApp(fruit);
        }
        // Opening and closing through AppDatabase creates the schema, so the raw inserts below
        // find the home_apps table.
        AppDatabase schema = new AppDatabase(app());
        schema.open();
        schema.close();
        SQLiteDatabase database = app().openOrCreateDatabase(AppDatabase.DATABASE_NAME, 0, null);
        // There are nine rows for eight slots. "Removed" is never installed, so it is dropped, and
        // the eight installed apps keep their saved order.
        String[] saved = {"Mango", "Removed", "Apple", "Kiwi", "Fig", "Lemon", "Banana", "Grape", "Cherry"};
        for (int position = 0; position < saved.length; position++) {
            String packageName = "com.example." + saved[position].toLowerCase();
            // One row names its activity, the others leave it to the app's launch activity.
            database.execSQL("INSERT INTO home_apps (position, package_name, class_name) VALUES (?, ?, ?)",
                    new Object[]{position, packageName, position == 2 ? packageName + ".Main" : null});
        }
        // The connection is closed before the launcher opens the same database file.
        database.close();

        Launcher launcher = Host.startLauncher().get();
        assertEquals(packagesOf("Mango", "Apple", "Kiwi", "Fig", "Lemon", "Banana", "Grape", "Cherry"), iconPackages(launcher));
    }
}
