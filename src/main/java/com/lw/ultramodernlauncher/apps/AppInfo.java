/*
 * Holds one launchable app as an immutable value: its label, package, fully qualified activity
 * class name and icon, filled once by of() from an ActivityInfo. AppInfoLoader and AppDatabase
 * build these, and createAppIcon reads them to draw a cell and start the app.
 */
package com.lw.ultramodernlauncher.apps;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One launchable app: its label, package, activity class and icon.
 */
public class AppInfo {
    private final String label;
    private final String packageName;
    private final String className;
    private final Drawable icon;

    public AppInfo(String label, String packageName, String className, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.icon = icon;
    }

    /**
     * The app of a launchable activity, with the label and icon the package manager gives it.
     */
    public static AppInfo of(PackageManager packageManager, ActivityInfo activityInfo) {
        // loadLabel gives a CharSequence, which is turned into a String; the icon is loaded here,
        // once, not on each getIcon call.
        return new AppInfo(activityInfo.loadLabel(packageManager).toString(), activityInfo.packageName,
                activityInfo.name, activityInfo.loadIcon(packageManager));
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public Drawable getIcon() {
        return icon;
    }
}
