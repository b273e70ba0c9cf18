/*
 * Captures the display size, a border width scaled to it, and the page's accent colour, type and
 * font once in its constructor, then hands them to views through getters; nothing changes
 * afterwards. It also carries the MusicView, so that anything holding the metrics can reach the
 * launcher's single instance. The page must be able to answer getAccentColorHex, getType and
 * getFontPath before its own setScreenMetrics is called.
 */
package com.lw.ultramodernlauncher.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lw.ultramodernlauncher.widget.music.MusicView;

/**
 * The screen's size and the page's look, read once when the launcher starts and shared by every
 * view it builds.
 */
public class ScreenMetrics {
    private final int screenWidth;
    private final int screenHeight;
    private final int borderWidth;
    private final int themeId;
    private final String themeColor;
    private final Typeface typeface;
    private final MusicView musicView;

    public ScreenMetrics(Context context, BasePage page, MusicView musicView) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels for the orientation at construction time.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 8 px on a 1080 px wide screen.
        borderWidth = screenWidth * 8 / 1080;
        themeColor = page.getAccentColorHex();
        themeId = page.getType();
        // Loads the font from the app's assets at the path the page gives.
        typeface = Typeface.createFromAsset(context.getAssets(), page.getFontPath());
        this.musicView = musicView;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Six hex digits without '#'.
     */
    public String getThemeColor() {
        return themeColor;
    }

    public int getThemeId() {
        return themeId;
    }

    /**
     * The unit of the text sizes the pages give, for TextView.setTextSize(unit, size).
     */
    public int getTextSizeUnit() {
        // SP sizes scale with the user's font-size setting.
        return TypedValue.COMPLEX_UNIT_SP;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public MusicView getMusicView() {
        return musicView;
    }
}
