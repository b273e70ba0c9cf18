/*
 * Stores the home tab's app list in a SQLite table, one row per position, and turns the rows back
 * into AppInfo objects. open() must run before getApps, because the database handle stays null
 * until then; close() shuts the helper's connection. Rows keep only a package name and an optional
 * class name, so each read resolves them again through the package manager, which drops apps
 * removed since they were saved.
 */
package com.lw.ultramodernlauncher.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lw.ultramodernlauncher.apps.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved home apps, in the launcher's SQLite database.
 */
public class AppDatabase {
    public static final String DATABASE_NAME = "launcher.db";
    /** One row a home app, in the order the home tab shows them; no class name means its launch activity. */
    private static final String CREATE_HOME_APPS = "CREATE TABLE home_apps ("
            + "position INTEGER PRIMARY KEY, package_name TEXT NOT NULL, class_name TEXT)";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        // Version 1: onCreate runs only when the database file does not exist yet and creates the
        // table; the helper opens the file lazily on getWritableDatabase.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_HOME_APPS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * The saved apps in saved order; an entry whose app is no longer installed is left out.
     */
    public List<AppInfo> getApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        // try-with-resources closes the cursor even when resolving an app throws; ORDER BY
        // position yields home-tab order whatever the insertion order was.
        try (Cursor cursor = database.rawQuery("SELECT package_name, class_name FROM home_apps ORDER BY position", null)) {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                // A row such as (0, package, null) resolves to the package's launch activity; a
                // row with a class name resolves to that exact activity.
                ComponentName component = cursor.isNull(1) ? null : new ComponentName(packageName, cursor.getString(1));
                if (component == null) {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // A package with no launch activity gives a null intent, and its row is then
                    // skipped.
                    component = launchIntent == null ? null : launchIntent.getComponent();
                }
                try {
                    if (component != null) {
                        apps.add(AppInfo.of(packageManager, packageManager.getActivityInfo(component, 0)));
                    }
                } catch (PackageManager.NameNotFoundException gone) {
                    // The app was removed since it was saved.
                }
            }
        }
        return apps;
    }
}
