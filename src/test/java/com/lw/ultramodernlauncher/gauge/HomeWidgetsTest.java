/*
 * Drives the home tab's widgets in a started launcher: the search bar, date, clock dial, quick
 * settings and battery. Each test reads what a widget drew through Drawn.by, taps or long-presses
 * it at computed points through Host, and checks the activity started, the toast shown or the
 * preference written. Time ticks, radio states and battery changes are sent as broadcasts through
 * the application, followed by Host.settle so the widgets have redrawn before their texts are
 * read.
 */
package com.lw.ultramodernlauncher.gauge;

import static com.lw.ultramodernlauncher.Host.app;
import static com.lw.ultramodernlauncher.Host.nextStartedActivity;
import static com.lw.ultramodernlauncher.Host.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.AlarmClock;
import android.provider.Settings;

import com.lw.ultramodernlauncher.Drawn;
import com.lw.ultramodernlauncher.Host;
import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.decor.RingDialView;
import com.lw.ultramodernlauncher.decor.TriangleGlowView;
import com.lw.ultramodernlauncher.theme.HomePage;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    private Launcher launcher;

    /**
     * Times are matched by shape only, since the test cannot fix the clock's minute.
     */
    private static final String TWELVE_HOURS = "\\d\\d:\\d\\d [AP]M";
    private static final String TWENTY_FOUR_HOURS = "\\d\\d:\\d\\d";

    @Before
    public void startLauncher() {
        // The US locale makes AM/PM and the month and weekday names come out in English, matching
        // the patterns and now().
        Locale.setDefault(Locale.US);
        // The setting is written before the launcher starts, so the widgets use 12-hour format
        // from their first draw.
        setHours("12");
        for (int i = 1; i <= 8; i++) {
            Host.installApp("App " + i);
        }
        launcher = Host.startLauncher().get();
    }

    /**
     * Formats the current moment in the US locale, for comparison with the date widget's texts.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static void setHours(String hours) {
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, hours);
    }

    @Test
    public void searchBarShowsTheTimeStartsGoogleOrTellsAndOpensTheClock() {
        SearchWidget search = one(launcher, SearchWidget.class);
        List<String> texts = Drawn.by(search).texts;
        // The first text is the time and the second the search label; the whole list goes into the
        // failure message.
        assertTrue(texts.toString(), texts.get(0).matches(TWELVE_HOURS) && texts.get(1).equals("Google"));

        // A quarter of the width falls in the search part of the bar. With the search app not
        // installed, nothing starts and a toast says why.
        Host.tap(search, search.width / 4f, search.height / 2f);
        assertNull(nextStartedActivity());
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());

        // The package is installed without restarting the launcher, which shows the bar looks the
        // app up at tap time.
        Host.installApp("com.google.android.googlequicksearchbox", "Google");
        Host.tap(search, search.width / 4f, search.height / 2f);
        assertEquals("com.google.android.googlequicksearchbox", nextStartedActivity().getComponent().getPackageName());

        // Seven eighths of the width falls in the clock part of the bar, which opens the alarms.
        Host.tap(search, search.width * 7 / 8f, search.height / 2f);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedActivity().getAction());
    }

    @Test
    public void dateWidgetShowsTodayAndOpensTheCalendar() {
        DateWidget date = one(launcher, DateWidget.class);
        List<String> texts = Drawn.by(date).texts;
        // Texts 0, 2 and 3 are the day of the month, the month name and the weekday; text 1 is the
        // time.
        assertEquals(Arrays.asList(now("d"), now("MMMM"), now("EEEE")), Arrays.asList(texts.get(0), texts.get(2), texts.get(3)));
        assertTrue(texts.get(1).matches(TWELVE_HOURS));

        // The widget starts at the middle of the screen; its panels fill the half that shows.
        Host.tap(date, date.getWidth() * 3 / 8f, date.getHeight() / 2f);
        // The calendar is opened by a VIEW intent on a calendar time content URI.
        Intent calendar = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertTrue(calendar.getDataString().startsWith("content://com.android.calendar/time/"));
    }

    @Test
    public void minuteTickShowsTheClockAnew() {
        // Switching to 24 hours changes nothing drawn until the next minute tick; the first
        // assertion proves the 12-hour text is still shown.
        setHours("24");
        SearchWidget search = one(launcher, SearchWidget.class);
        DateWidget date = one(launcher, DateWidget.class);
        assertTrue(Drawn.by(search).texts.get(0).matches(TWELVE_HOURS));

        // The tick reaches both widgets, and each re-reads the hour format when it redraws.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.settle();
        assertTrue(Drawn.by(search).texts.get(0).matches(TWENTY_FOUR_HOURS));
        assertTrue(Drawn.by(date).texts.get(1).matches(TWENTY_FOUR_HOURS));
    }

    @Test
    public void clockDialTapOpensTheClock() {
        RingDialView dial = one(launcher, RingDialView.class);
        Host.tapCentre(dial);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedActivity().getAction());
        // With rotate animation at its default, the triangle glow is running after the tap.
        assertNotNull(one(launcher, TriangleGlowView.class).getAnimation());
    }

    @Test
    public void quickSettingsShowTogglesAndFollowTheDevice() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The radio states are set before refreshStates, so the first texts show Wi-Fi on and
        // Bluetooth off.
        wifi.setWifiEnabled(true);
        bluetooth.disable();
        QuickSettingsView settings = one(launcher, QuickSettingsView.class);
        settings.refreshStates();
        Host.settle();
        assertTrue(Drawn.by(settings).texts.containsAll(Arrays.asList("Bluetooth: Off", "Wi-Fi: On", "Flight mode: Off")));

        // Each tap point is x at six units and the row base plus one track's offset. The middle
        // track toggles Wi-Fi, the top track Bluetooth, and the bottom track flight mode.
        float rowX = settings.unit * 6, rowY = settings.iconY + settings.unit * 7 / 2f;
        Host.tap(settings, rowX, rowY + settings.midTrackY);
        assertFalse(wifi.isWifiEnabled());
        Host.tap(settings, rowX, rowY + settings.topTrackY);
        assertTrue(bluetooth.isEnabled());
        // The flight mode track opens the system settings screen rather than switching anything
        // itself.
        Host.tap(settings, rowX, rowY + settings.bottomTrackY);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedActivity().getAction());

        // The views update from these broadcasts' extras. Flight mode turns on only through its
        // broadcast, since nothing above changed it.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        Host.settle();
        assertTrue(Drawn.by(settings).texts.containsAll(Arrays.asList("Bluetooth: On", "Wi-Fi: Off", "Flight mode: On")));
    }

    @Test
    public void batteryShowsTheLevelFollowsItAndOpensItsSettings() {
        BatteryWidget battery = one(launcher, BatteryWidget.class);
        // Sent as a sticky broadcast, as the system sends battery changes, so a receiver
        // registered later still gets the last value; 57 of 100 shows as 57%.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Host.settle();
        assertEquals("[Charging, Battery, 57%]", Drawn.by(battery).texts.toString());

        // The percentage is level over scale, so 90 of 200 gives 45%.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Host.settle();
        assertEquals("[Discharging, Battery, 45%]", Drawn.by(battery).texts.toString());

        Host.tapCentre(battery);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStartedActivity().getAction());
    }

    @Test
    public void longPressShowsTheOptionsAndIsNoTap() {
        BatteryWidget battery = one(launcher, BatteryWidget.class);
        // The press is held for 1000 ms, long enough to count as a long press. Its release must
        // not also count as a tap, so no activity starts.
        Host.press(battery, battery.getWidth() / 2f, battery.getHeight() / 2f, 1000);
        assertNull(nextStartedActivity());
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(options.isShowing());
        // The option items show the current values: rotation on and Celsius.
        assertEquals("Rotate animation: On", options.getListView().getAdapter().getItem(0));
        assertEquals("Temperature unit: C", options.getListView().getAdapter().getItem(1));

        // Item 0 toggles rotate animation, so false is stored and the triangle glow's animation is
        // cleared.
        shadowOf(options).clickOnItem(0);
        Host.settle();
        assertFalse(ViewUtils.getPreferences(app()).getBoolean(AppConfig.KEY_ROTATE_ANIMATION, true));
        assertNull(one(launcher, TriangleGlowView.class).getAnimation());

        // The dial's long press at (20, 20) offers the same options as the battery widget's.
        Host.press(one(launcher, RingDialView.class), 20, 20, 1000);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Host.settle();
        assertEquals("F", ViewUtils.getPreferences(app()).getString(AppConfig.KEY_TEMPERATURE_UNIT, "C"));
        // Advancing the main looper by a second lets the work delayed after the option change run
        // before the range view is read; 32°F is 0°C converted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Drawn.by(one(launcher, TemperatureRangeView.class)).texts.contains("32°F"));
        // The weather views kept current are the four of the rebuilt tab, none of earlier builds.
        List<BaseWidgetView> pageViews = new HomePage(launcher, launcher).getPageViews();
        // Each of the four must be attached to the window, so each belongs to the tab now on
        // screen.
        assertEquals(4, pageViews.size());
        for (BaseWidgetView view : pageViews) {
            assertTrue(view.isAttachedToWindow());
        }
    }
}
