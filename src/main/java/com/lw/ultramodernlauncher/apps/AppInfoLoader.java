/*
 * Asks the package manager for every activity that can be started from a launcher and turns each
 * into an AppInfo. Each call builds a fresh list, so a caller sees apps installed or removed since
 * its last call.
 */
package com.lw.ultramodernlauncher.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the device's launchable activities.
 */
public class AppInfoLoader {

    /**
     * Every activity that answers MAIN with the LAUNCHER category, sorted by label.
     */
    public List<AppInfo> loadApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        // No flags means no extra filtering, so an app with two launcher activities gives two
        // entries.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcherIntent, 0)) {
            apps.add(AppInfo.of(packageManager, resolveInfo.activityInfo));
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo first, AppInfo second) {
                // Case is ignored, so "camera" sorts before "Clock"; equal labels keep their query
                // order because Collections.sort is stable.
                return first.getLabel().compareToIgnoreCase(second.getLabel());
            }
        });
        return apps;
    }
}
