/*
 * Declares everything the launcher asks of a page: its layout, key handling, the widgets the
 * launcher refreshes, and its look. Launcher calls setScreenMetrics and then buildLayout(null) in
 * onCreate, handlesBack before handleBackPress, and resetToFirstPage on Home. ScreenMetrics reads
 * getAccentColorHex, getType and getFontPath in its constructor, before setScreenMetrics is
 * called, so these three must answer without metrics.
 */
package com.lw.ultramodernlauncher.utils;

import android.widget.RelativeLayout;

import com.lw.ultramodernlauncher.widget.background.BackgroundView;
import com.lw.ultramodernlauncher.widget.bottom.BottomBar;
import com.lw.ultramodernlauncher.widget.custom.CustomView;
import com.lw.ultramodernlauncher.widget.header.BaseWidget;
import com.lw.ultramodernlauncher.widget.menu.MenuView;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;
import com.lw.ultramodernlauncher.widget.panel.BasePanelView;
import com.lw.ultramodernlauncher.widget.title.BaseTitleWidget;

import java.util.List;

/**
 * A page the launcher shows: it builds its layout from the screen metrics, takes the back and home
 * keys, and hands out the widgets that the launcher keeps current.
 */
public abstract class BasePage {

    /**
     * True when the page takes the back press itself; Launcher then calls handleBackPress and
     * skips the default handling.
     */
    public abstract boolean handlesBack();

    public abstract void handleBackPress();

    /**
     * Called when Home is pressed while the launcher shows.
     */
    public abstract void resetToFirstPage();

    public abstract void setScreenMetrics(ScreenMetrics screenMetrics);

    public abstract RelativeLayout createTopLayout(RelativeLayout parent);

    public abstract RelativeLayout createBottomLayout(RelativeLayout parent);

    public abstract RelativeLayout createOverlayLayout(RelativeLayout parent);

    public abstract boolean isSwipeEnabled();

    /**
     * Launcher passes null; the returned layout becomes the activity's content view.
     */
    public abstract RelativeLayout buildLayout(RelativeLayout currentLayout);

    /**
     * May return null; Launcher checks before refreshing on a battery broadcast.
     */
    public abstract BasePanelView getRightPanelView();

    /**
     * Refreshed on every time broadcast; null is allowed, as it is for the title below.
     */
    public abstract BaseWidget getHeaderView();

    public abstract BaseTitleWidget getTitleView();

    /**
     * Returning null makes the launcher ignore Wi-Fi, Bluetooth, flight-mode and connectivity
     * broadcasts.
     */
    public abstract BottomBar getBottomBar();

    /**
     * refreshPageViews loops over the result directly, so it must not be null.
     */
    public abstract List<BaseWidgetView> getPageViews();

    public abstract String getSubtitle();

    public abstract boolean isTitleVisible();

    public abstract boolean isEnabled();

    public abstract int getLayoutMode();

    public abstract int getColumnCount();

    public abstract int getStartPage();

    public abstract boolean isTabbed();

    public abstract boolean isWallpaperVisible();

    public abstract boolean hasToolbar();

    public abstract void onSelectionChanged(int selectedCount);

    public abstract int getIconTint();

    public abstract boolean hasBottomBar();

    public abstract boolean isFullScreen();

    /**
     * A path inside the app's assets, loaded with Typeface.createFromAsset.
     */
    public abstract String getFontPath();

    public abstract String getIconStyle();

    public abstract String getTextColor();

    public abstract String getAccentColor();

    /**
     * Six hex digits without '#', as ScreenMetrics.getThemeColor hands it on.
     */
    public abstract String getAccentColorHex();

    public abstract int getTitleSize();

    public abstract int getTextSize();

    public abstract int getItemSize();

    public abstract int getItemWidth();

    public abstract int getIconSize();

    public abstract int getMarginTop();

    public abstract int getMarginBottom();

    public abstract int getPaddingStart();

    public abstract int getWidthPercent();

    public abstract CustomView getCustomView();

    public abstract String getAppPackage();

    public abstract String getAppListType();

    public abstract MenuView getMenuView();

    public abstract int getTabPosition();

    /**
     * Kept by ScreenMetrics as its theme id.
     */
    public abstract int getType();

    public abstract BackgroundView getBackgroundView();

    public abstract boolean isAnimated();
}
