/*
 * Groups static helpers used across the launcher's views: text styling, date strings, starting
 * apps and system screens, reading and switching radios and the battery, building app icon cells,
 * gradients, temperature conversion and fetching the weather. Most take a Context, but
 * getCurrentTime relies on the application context kept by initialize, which Launcher.onCreate
 * calls first. Every start goes through one private startActivity, which adds NEW_TASK outside an
 * activity and turns a missing target into a toast. refreshWeather fetches on a worker thread and
 * hands the result to the main thread, where it is stored and the page's views are redrawn through
 * Launcher.refreshPageViews.
 */
package com.lw.ultramodernlauncher.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.R;
import com.lw.ultramodernlauncher.apps.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher's helpers: text style, dates, starting apps and settings, the device's states,
 * app icons, shapes and the weather.
 */
public class ViewUtils {
    private static Context appContext;

    /**
     * Keeps the application context for the helpers that take none.
     */
    public static void initialize(Context context) {
        // The application context lives as long as the process, so this static field keeps no
        // activity alive.
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        // A private file named after the package, so every caller gets the same store.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Size in the given TypedValue unit, colour as six hex digits without '#', style 1 bold and 0
     * normal.
     */
    public static void applyTextStyle(TextView textView, int size, int unit, String colorHex, Typeface typeface, int style) {
        textView.setTextSize(unit, size);
        // parseColor throws IllegalArgumentException on malformed hex, such as a wrong number of
        // digits.
        textView.setTextColor(Color.parseColor("#" + colorHex));
        // Any style other than 1 gives normal text.
        textView.setTypeface(typeface, style == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * The time now, in 24 hours or in 12 with am/pm as the device is set.
     */
    public static String getCurrentTime() {
        // Follows the device setting on each call, e.g. "19:05" in 24-hour mode.
        String format = DateFormat.is24HourFormat(appContext) ? "HH:mm" : "hh:mm aa";
        return DateFormat.format(format, System.currentTimeMillis()).toString();
    }

    public static String getDayOfMonth() {
        // The day without padding, e.g. "7".
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static String formatCurrentDate(String pattern) {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe; it
        // uses the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The short weekday name of the day the given number of days from today.
     */
    public static String getDayName(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over months and years, e.g. 1 on December 31 gives January
        // 1's name; negative values go back.
        day.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(day.getTime());
    }

    /**
     * Starts the app: the given activity of the package, or its launch activity when className is
     * null. The user is told when it isn't installed.
     */
    public static void launchApp(Context context, Activity activity, String packageName, String className, Bundle options) {
        Intent intent;
        if (className == null) {
            // Null when the package is missing or has no launch activity.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(packageName, className);
            // An explicit component that no activity matches is treated the same as an app that is
            // not installed.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Starting from an activity keeps the app in that activity's flow without NEW_TASK; a
        // plain context gets the flag added in startActivity.
        startActivity(activity != null ? activity : context, intent, options);
    }

    public static void openClock(Context context) {
        startActivity(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS), null);
    }

    public static void openCalendar(Context context, Activity activity) {
        Uri.Builder today = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        // Appending the current millis to the calendar's time path opens the calendar at now.
        ContentUris.appendId(today, System.currentTimeMillis());
        startActivity(activity != null ? activity : context, new Intent(Intent.ACTION_VIEW, today.build()), null);
    }

    public static void openBatterySettings(Context context) {
        startActivity(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), null);
    }

    /**
     * A tap on the home tab's clock dial opens the clock.
     */
    public static void handleWidgetTap(Context context) {
        openClock(context);
    }

    /**
     * The weather web page of the place the weather is fetched for.
     */
    public static void openWeatherDetails(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Latitude and longitude fill the two %s in that order.
        String address = String.format(AppConfig.WEATHER_DETAILS_URL,
                prefs.getString(AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE),
                prefs.getString(AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE));
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)), null);
    }

    private static void startActivity(Context context, Intent intent, Bundle options) {
        // Starting an activity from a non-activity context needs NEW_TASK, or the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static BluetoothAdapter bluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The manager is null on devices without Bluetooth, and then no adapter is asked for.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = wifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = bluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isFlightModeOn(Context context) {
        // A global setting that reads as 0, meaning off, when unset.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void toggleWifi(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager != null) {
            // Flips the current state; the returned result is not checked.
            manager.setWifiEnabled(!manager.isWifiEnabled());
        }
    }

    public static void toggleBluetooth(Context context) {
        BluetoothAdapter adapter = bluetoothAdapter(context);
        if (adapter == null) {
            return;
        }
        // Switching Bluetooth needs permissions the app may lack, and the SecurityException
        // becomes a toast.
        try {
            if (adapter.isEnabled()) {
                adapter.disable();
            } else {
                adapter.enable();
            }
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An app can't switch flight mode: its settings open instead.
     */
    public static void toggleFlightMode(Context context) {
        startActivity(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), null);
    }

    private static Intent batteryStatus(Context context) {
        // With a null receiver this only returns the current sticky battery intent and registers
        // nothing, so there is nothing to unregister.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The charge in percent, 0 while the system has not told it.
     */
    public static float getBatteryLevel(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) {
            return 0;
        }
        // For example, level 45 with scale 50 gives 90.0; a missing scale is taken as 100.
        return status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static boolean isCharging(Context context) {
        Intent status = batteryStatus(context);
        int state = status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging; a missing status reads as 0, which matches neither
        // state.
        return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * One app icon cell, placed in its panel as the config says; a tap starts the app.
     */
    public static View createAppIcon(final Context context, final Activity activity, final AppInfo appInfo, IconConfig iconConfig) {
        int width = iconConfig.getWidth();
        int height = iconConfig.getHeight();
        RelativeLayout cell = new RelativeLayout(context);
        // The cell is exactly width by height px; the rules place it, then setX and setY move it.
        RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(width, height);
        for (int rule : iconConfig.getRules()) {
            cellParams.addRule(rule);
        }
        cell.setLayoutParams(cellParams);
        cell.setX(iconConfig.getPositionX());
        cell.setY(iconConfig.getPositionY());

        View frame = new View(context);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                width * iconConfig.getIconWidthPercent() / 100, height * iconConfig.getIconHeightPercent() / 100);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        GradientDrawable frameShape = new GradientDrawable();
        frameShape.setColor(Color.TRANSPARENT);
        // A transparent fill, so only the outline is drawn in the theme colour.
        frameShape.setStroke(iconConfig.getBorderWidth(), Color.parseColor("#" + iconConfig.getThemeColor()));
        frame.setBackground(frameShape);
        cell.addView(frame, frameParams);

        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                width * iconConfig.getImageWidthPercent() / 100, height * iconConfig.getImageHeightPercent() / 100);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the frame, so the picture draws on top of the outline.
        image.setImageDrawable(appInfo.getIcon());
        cell.addView(image, imageParams);

        if (iconConfig.isShowLabel()) {
            // The label fills the given percent of the strip under the frame.
            TextView label = new TextView(context);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            label.setText(appInfo.getLabel());
            label.setGravity(Gravity.CENTER);
            // One line, so a long label cannot grow the label's height.
            label.setMaxLines(1);
            // Half of the leftover height is the strip under the centred frame: height 200, icon
            // 80 percent and label 50 percent give 200*20/200 = 20, then 20*50/100 = 10 px; the
            // steps run left to right and truncate at each division.
            applyTextStyle(label, height * (100 - iconConfig.getIconHeightPercent()) / 200 * iconConfig.getLabelSizePercent() / 100,
                    TypedValue.COMPLEX_UNIT_PX, iconConfig.getTextColor(), iconConfig.getTypeface(), 0);
            cell.addView(label, labelParams);
        }

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored class name starts that exact activity; a null class name falls back
                // to the package's launch activity.
                launchApp(context, activity, appInfo.getPackageName(), appInfo.getClassName(), null);
            }
        });
        return cell;
    }

    /**
     * A gradient from the first colour to the second (eight hex digits, alpha first, no '#') as
     * the view's background; type is a GradientDrawable type such as LINEAR_GRADIENT.
     */
    public static void setGradientBackground(View view, String startColor, String endColor, int type) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#" + startColor), Color.parseColor("#" + endColor)});
        gradient.setGradientType(type);
        view.setBackground(gradient);
    }

    public static int toFahrenheit(int celsius) {
        // Multiplying first keeps the fraction: 21 gives 189 / 5f = 37.8, plus 32 is 69.8, which
        // rounds to 70.
        return Math.round(celsius * 9 / 5f + 32);
    }

    /**
     * The forecast range drawn around a temperature, in its own unit: a tenth of its size to
     * either side, at least 2 degrees.
     */
    public static int getLowTemperature(int temperature) {
        return temperature - forecastSpread(temperature);
    }

    public static int getHighTemperature(int temperature) {
        return temperature + forecastSpread(temperature);
    }

    private static int forecastSpread(int temperature) {
        // 35 gives 3, so the range is 32 to 38; 12 gives 1, raised to 2, so 10 to 14; -25 gives 2.
        return Math.max(2, Math.abs(temperature) / 10);
    }

    /**
     * Fetches the weather of the place off the main thread, stores it and redraws the page's
     * views; when that fails the stored values stay and the user is told.
     */
    public static void refreshWeather(final Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // The query asks for the current temperature, wind and weather code plus today's min and
        // max, in the place's own time zone.
        final String address = prefs.getString(AppConfig.KEY_WEATHER_URL, AppConfig.WEATHER_URL)
                + "?latitude=" + prefs.getString(AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE)
                + "&longitude=" + prefs.getString(AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE)
                + "&current=temperature_2m,wind_speed_10m,weather_code"
                + "&daily=temperature_2m_max,temperature_2m_min&timezone=auto&forecast_days=1";
        // Toasts and view refreshes must run on the main thread, so results are posted through
        // this handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread because Android forbids network access on the main
                    // thread.
                    JSONObject weather = new JSONObject(fetch(address));
                    JSONObject current = weather.getJSONObject("current");
                    JSONObject daily = weather.getJSONObject("daily");
                    // Built here but applied on the main thread; a missing field throws
                    // JSONException before any apply, so a failure stores nothing. Values are
                    // rounded, e.g. 21.6 becomes 22.
                    final SharedPreferences.Editor editor = prefs.edit()
                            .putInt(AppConfig.KEY_TEMPERATURE, (int) Math.round(current.getDouble("temperature_2m")))
                            .putInt(AppConfig.KEY_MIN_TEMPERATURE, (int) Math.round(daily.getJSONArray("temperature_2m_min").getDouble(0)))
                            .putInt(AppConfig.KEY_MAX_TEMPERATURE, (int) Math.round(daily.getJSONArray("temperature_2m_max").getDouble(0)))
                            .putString(AppConfig.KEY_WEATHER_CONDITION, weatherCondition(current.getInt("weather_code")))
                            .putString(AppConfig.KEY_WEATHER_SUMMARY, "Wind " + Math.round(current.getDouble("wind_speed_10m")) + " km/h");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // apply updates the in-memory values at once, so the refresh that
                            // follows reads them.
                            editor.apply();
                            Launcher.refreshPageViews();
                        }
                    });
                } catch (IOException | JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The earlier stored values stay in place.
                            Toast.makeText(context, R.string.weather_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Ten seconds each; a timeout throws SocketTimeoutException, an IOException that
        // refreshWeather catches.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 becomes an IOException, e.g. "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, which the JSON parser does not need.
                    body.append(line);
                }
            }
            return body.toString();
        } finally {
            // Runs even when reading throws, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * A word for a WMO weather code, as the service gives it.
     */
    private static String weatherCondition(int code) {
        // The bounds rise, so each branch takes the codes above the previous bound up to its own:
        // 61 gives "Rain", 80 gives "Showers", and 95 gives "Thunderstorm".
        if (code == 0) return "Clear";
        if (code <= 3) return "Cloudy";
        if (code <= 48) return "Fog";
        if (code <= 57) return "Drizzle";
        if (code <= 67) return "Rain";
        if (code <= 77) return "Snow";
        if (code <= 82) return "Showers";
        if (code <= 86) return "Snow showers";
        return "Thunderstorm";
    }
}
