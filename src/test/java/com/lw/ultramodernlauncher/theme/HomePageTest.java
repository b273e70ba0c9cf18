/*
 * Robolectric tests of the launcher's three home tabs: the tab labels, which tab is selected,
 * whether the Home widgets are laid out, and how taps, a swipe, the back key and the home intent
 * change the selection. startLauncher runs before every test: it installs eight apps, starts a
 * fresh launcher and keeps its TabLayout and ViewPager. A tab counts as selected only when the
 * pager shows it and its custom view is restyled.
 */
package com.lw.ultramodernlauncher.theme;

import static com.lw.ultramodernlauncher.Host.find;
import static com.lw.ultramodernlauncher.Host.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lw.ultramodernlauncher.Host;
import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.decor.RingDialView;
import com.lw.ultramodernlauncher.gauge.BatteryWidget;
import com.lw.ultramodernlauncher.gauge.CircuitLinesView;
import com.lw.ultramodernlauncher.gauge.DateWidget;
import com.lw.ultramodernlauncher.gauge.PanelBorderLayout;
import com.lw.ultramodernlauncher.gauge.QuickSettingsView;
import com.lw.ultramodernlauncher.gauge.SearchWidget;
import com.lw.ultramodernlauncher.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private static final int THEME = Color.parseColor("#01FDD7");

    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private TabLayout tabs;
    private ViewPager pager;

    @Before
    public void startLauncher() {
        // The apps are installed before the launcher starts, so anything it reads at start-up
        // already includes them.
        for (int i = 1; i <= 8; i++) {
            Host.installApp("App " + i);
        }
        controller = Host.startLauncher();
        launcher = controller.get();
        tabs = one(launcher, TabLayout.class);
        pager = one(launcher, ViewPager.class);
    }

    /**
     * Takes the first TextView inside the tab's custom view; getTabAt gives null past the last
     * tab, so an index of 3 or more fails here.
     */
    private TextView label(int tab) {
        return find(tabs.getTabAt(tab).getCustomView(), TextView.class).get(0);
    }

    /**
     * The strip is the first child of the tab's PanelBorderLayout, and its background must be a
     * ColorDrawable, otherwise the cast throws.
     */
    private int strip(int tab) {
        PanelBorderLayout panel = find(tabs.getTabAt(tab).getCustomView(), PanelBorderLayout.class).get(0);
        return ((ColorDrawable) panel.getChildAt(0).getBackground()).getColor();
    }

    private void assertSelected(int selected) {
        assertEquals(selected, pager.getCurrentItem());
        // Three tabs are checked, matching the count asserted in opensOnTheHomeTabWithItsWidgets;
        // for assertSelected(1), tabs 0 and 2 must have white, normal labels with a white strip,
        // and tab 1 must have a bold THEME label with a black strip.
        for (int tab = 0; tab < 3; tab++) {
            boolean isSelected = tab == selected;
            assertEquals(isSelected ? THEME : Color.WHITE, label(tab).getCurrentTextColor());
            assertEquals(isSelected ? Typeface.BOLD : Typeface.NORMAL, label(tab).getTypeface().getStyle());
            assertEquals(isSelected ? Color.BLACK : Color.WHITE, strip(tab));
        }
    }

    /**
     * Both down and up are sent because an Activity acts on the back key when it is released after
     * being pressed.
     */
    private void pressBack() {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.settle();
    }

    @Test
    public void opensOnTheHomeTabWithItsWidgets() {
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", label(0).getText().toString());
        assertEquals("Music", label(1).getText().toString());
        assertEquals("Weather", label(2).getText().toString());
        assertSelected(0);
        for (Class<? extends View> widget : new Class[]{SearchWidget.class, DateWidget.class, RingDialView.class,
                QuickSettingsView.class, BatteryWidget.class, CircuitLinesView.class}) {
            View view = one(launcher, widget);
            // Being shown with a nonzero width and height means the widget was laid out; the
            // simple class name in the message names the one that failed.
            assertTrue(widget.getSimpleName(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    @Test
    public void tappingOrSwipingRestylesTheTabs() {
        Host.tapCentre(tabs.getTabAt(2).view);
        assertSelected(2);
        Host.tapCentre(tabs.getTabAt(1).view);
        assertSelected(1);

        // Starting from tab 1, this drag across the pager must land one page further, on tab 2.
        Host.swipe(pager, 0.8f, 0.2f);
        assertSelected(2);
    }

    @Test
    public void backHidesTheSongListElseReturnsHome() {
        pager.setCurrentItem(1);
        Host.settle();
        View songList = AppConfig.screenMetrics.getMusicView().getMusicSongListBackView();
        Host.tapCentre(AppConfig.screenMetrics.getMusicView().getSongsListButtonView());
        assertEquals(View.VISIBLE, songList.getVisibility());

        // The first back only hides the open song list and keeps Music selected; the second
        // returns to Home and must not close the launcher.
        pressBack();
        assertEquals(View.GONE, songList.getVisibility());
        assertSelected(1);

        pressBack();
        assertSelected(0);
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void homeKeyReturnsToTheFirstTab() {
        pager.setCurrentItem(2);
        Host.settle();
        // A MAIN intent with the HOME category delivered to the running launcher stands for the
        // home key; from tab 2 it must select tab 0.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Host.settle();
        assertSelected(0);
    }
}
