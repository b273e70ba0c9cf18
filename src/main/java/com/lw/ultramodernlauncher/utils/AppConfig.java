/*
 * Keeps static state and constants shared across the launcher. Launcher.onCreate sets
 * screenMetrics before the page builds its layout. The preference keys are read and written
 * through ViewUtils.getPreferences, where refreshWeather stores the fetched weather and the
 * options dialog toggles rotation and unit.
 */
package com.lw.ultramodernlauncher.utils;

import com.lw.ultramodernlauncher.apps.AppInfo;

import java.util.List;

/**
 * The launcher's shared state, its preference keys with their defaults, and its delays.
 */
public class AppConfig {
    /**
     * Null until Launcher.onCreate runs; each new Launcher instance replaces it.
     */
    public static ScreenMetrics screenMetrics;
    /** The home apps, once loaded. */
    public static List<AppInfo> appList;

    /** Delays in ms before a widget reads its values again. */
    public static final int REFRESH_DELAY = 100;
    public static final int UPDATE_DELAY = 100;
    public static final int STATE_REFRESH_DELAY = 200;

    /**
     * Read with a default of true and toggled from the options dialog.
     */
    public static final String KEY_ROTATE_ANIMATION = "rotate_animation";

    /** "C" or "F"; the stored temperatures are whole degrees Celsius. */
    public static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    public static final String DEFAULT_TEMPERATURE_UNIT = "C";
    /**
     * refreshWeather stores the value rounded to whole degrees, e.g. 21.6 becomes 22; the min and
     * max keys below are stored the same way.
     */
    public static final String KEY_TEMPERATURE = "temperature";
    public static final int DEFAULT_TEMPERATURE = 0;
    public static final String KEY_MIN_TEMPERATURE = "min_temperature";
    public static final int DEFAULT_MIN_TEMPERATURE = 0;
    public static final String KEY_MAX_TEMPERATURE = "max_temperature";
    public static final int DEFAULT_MAX_TEMPERATURE = 0;
    /**
     * Holds a word from weatherCondition, such as "Rain".
     */
    public static final String KEY_WEATHER_CONDITION = "weather_condition";
    public static final String DEFAULT_WEATHER_CONDITION = "";
    /**
     * Holds text of the form "Wind 13 km/h".
     */
    public static final String KEY_WEATHER_SUMMARY = "weather_summary";
    public static final String DEFAULT_WEATHER_SUMMARY = "";

    /** The weather service (Open-Meteo's forecast API); the preference points it elsewhere. */
    public static final String KEY_WEATHER_URL = "weather_url";
    /**
     * refreshWeather appends the query with the place and the fields it wants to this base.
     */
    public static final String WEATHER_URL = "https://api.open-meteo.com/v1/forecast";
    /** The web page with the weather of a place, given its latitude and longitude. */
    public static final String WEATHER_DETAILS_URL = "https://www.yr.no/en/forecast/daily-table/%s,%s";
    /** The place the weather is for. */
    public static final String KEY_LATITUDE = "latitude";
    /**
     * Stored as strings and pasted as they stand into the weather query and the details page, so
     * they must already be decimal text.
     */
    public static final String DEFAULT_LATITUDE = "52.52";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String DEFAULT_LONGITUDE = "13.41";
}
