/*
 * Runs the launcher's weather tab against a local weather server process that is started once for
 * the class. Each test writes the server's address into the preferences and installs eight apps,
 * then starts the launcher and switches to the third tab. reload taps the tab's refresh buttons,
 * the fetch completes asynchronously, and Host.waitUntil polls the preferences or the toast count
 * until it is done. The texts of the range view and progress panel and the gauge's arcs are then
 * read back to check the stored values, unit conversion and the fallback to stored weather.
 */
package com.lw.ultramodernlauncher.gauge;

import static com.lw.ultramodernlauncher.Host.app;
import static com.lw.ultramodernlauncher.Host.find;
import static com.lw.ultramodernlauncher.Host.nextStartedActivity;
import static com.lw.ultramodernlauncher.Host.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.lw.ultramodernlauncher.Drawn;
import com.lw.ultramodernlauncher.Host;
import com.lw.ultramodernlauncher.Launcher;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.ViewUtils;
import com.lw.ultramodernlauncher.widget.progress.ProgressPanel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The process and its address are shared by every test in the class and are set before any
     * test runs.
     */
    private static Process stub;
    private static String stubAddress;

    private SharedPreferences prefs;
    private Launcher launcher;

    /**
     * The weather service's stand-in, started as the README starts it, on a free port.
     */
    @BeforeClass
    public static void startStub() throws IOException {
        // A separate JVM runs the server's source file directly; port 0 asks it to take any free
        // port.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/weather/WeatherStub.java", "0")
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line. Every digit in that line is taken as the
        // port, so the line must carry the port as its only digits.
        String started = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        stubAddress = "http://127.0.0.1:" + started.replaceAll("\\D", "") + "/v1/forecast";
    }

    @AfterClass
    public static void stopStub() {
        // Kills the server process so it does not outlive the test run.
        stub.destroy();
    }

    @Before
    public void pointTheLauncherAtTheStub() {
        prefs = ViewUtils.getPreferences(app());
        // commit writes synchronously, so the address is in place before any launcher in the test
        // reads it.
        prefs.edit().putString(AppConfig.KEY_WEATHER_URL, stubAddress).commit();
        for (int i = 1; i <= 8; i++) {
            Host.installApp("App " + i);
        }
    }

    /**
     * Starting the launcher is left to each test, so a test can write preferences first, as the
     * failure test does. Tab index 2 is the weather tab.
     */
    private void startOnTheWeatherTab() {
        launcher = Host.startLauncher().get();
        Host.tapCentre(one(launcher, TabLayout.class).getTabAt(2).view);
    }

    private void reload() {
        // Every clickable ImageView beside the range view is tapped; the refresh buttons are found
        // by their click listeners, not by id.
        for (ImageView image : find((ViewGroup) one(launcher, TemperatureRangeView.class).getParent(), ImageView.class)) {
            if (image.hasOnClickListeners()) {
                Host.tapCentre(image);
            }
        }
    }

    private List<String> range() {
        return Drawn.by(one(launcher, TemperatureRangeView.class)).texts;
    }

    private List<String> progress() {
        return Drawn.by(one(launcher, ProgressPanel.class)).texts;
    }

    private List<Float> needle() {
        return Drawn.arcsFrom(one(launcher, TemperatureGaugeView.class), -90).sweeps;
    }

    @Test
    public void reloadStoresAndShowsTheWeatherInCelsiusAndFahrenheit() {
        startOnTheWeatherTab();
        reload();
        // Waits on the stored temperature because the fetch runs asynchronously; settle then lets
        // the views redraw with the new value.
        Host.waitUntil(() -> prefs.getInt(AppConfig.KEY_TEMPERATURE, 0) == 3);
        Host.settle();
        assertEquals(-1, prefs.getInt(AppConfig.KEY_MIN_TEMPERATURE, 0));
        assertEquals(5, prefs.getInt(AppConfig.KEY_MAX_TEMPERATURE, 0));
        assertEquals(Arrays.asList("Min: -1°C", "Max: 5°C", "3°C", "Wind 14 km/h", "Cloudy"), range());
        // The needle's sweep is proportional to the shown temperature: 3 gives 3 × 2.25 = 6.75.
        assertEquals(Collections.singletonList(6.75f), needle());
        assertEquals(Arrays.asList("3°C", "-1°C", "5°C"), progress());

        // The stored temperature is reset to 0, so waiting for 3 again proves that a second fetch
        // completed.
        prefs.edit().putString(AppConfig.KEY_TEMPERATURE_UNIT, "F").putInt(AppConfig.KEY_TEMPERATURE, 0).commit();
        reload();
        // Still 3, because values are stored in Celsius and converted only for display.
        Host.waitUntil(() -> prefs.getInt(AppConfig.KEY_TEMPERATURE, 0) == 3);
        Host.settle();
        // Converted and rounded: -1°C is 30.2°F, 5°C is 41°F and 3°C is 37.4°F.
        assertEquals(Arrays.asList("Min: 30°F", "Max: 41°F", "37°F", "Wind 14 km/h", "Cloudy"), range());
        // In Fahrenheit the factor is 0.5625 per degree, a quarter of the Celsius factor, so 37°F
        // sweeps 20.8125.
        assertEquals(Collections.singletonList(37 * 0.5625f), needle());
        assertEquals(Arrays.asList("37°F", "30°F", "41°F"), progress());
    }

    @Test
    public void failedReloadKeepsTheStoredWeatherAndTellsTheUser() throws IOException {
        // This weather is stored before the launcher starts and must still be shown after both
        // failures.
        prefs.edit().putInt(AppConfig.KEY_TEMPERATURE, 12).putInt(AppConfig.KEY_MIN_TEMPERATURE, 8)
                .putInt(AppConfig.KEY_MAX_TEMPERATURE, 15).commit();
        // A place in the middle of the Atlantic, far from every place the service knows.
        prefs.edit().putString(AppConfig.KEY_LATITUDE, "0").putString(AppConfig.KEY_LONGITUDE, "-30").commit();
        startOnTheWeatherTab();
        reload();
        // Waits for the first failure's toast.
        Host.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The weather could not be fetched", ShadowToast.getTextOfLatestToast());

        // The socket is opened only to get a free port and is closed at the end of the try, so
        // nothing listens there and the second fetch cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            prefs.edit().putString(AppConfig.KEY_WEATHER_URL, "http://127.0.0.1:" + closed.getLocalPort() + "/v1/forecast").commit();
        }
        reload();
        Host.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        Host.settle();
        // Both failures leave the stored 12 in place, and the range view still shows it.
        assertEquals(12, prefs.getInt(AppConfig.KEY_TEMPERATURE, 0));
        assertTrue(range().containsAll(Arrays.asList("Min: 8°C", "Max: 15°C", "12°C")));
    }

    @Test
    public void tappingTheRangeTopOrTheProgressPanelOpensTheWeatherPage() {
        startOnTheWeatherTab();
        View rangeView = one(launcher, TemperatureRangeView.class);
        // A tap in the top tenth of the range view opens the forecast web page with a VIEW intent.
        Host.tap(rangeView, rangeView.getWidth() / 2f, rangeView.getHeight() / 10f);
        Intent details = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals("https://www.yr.no/en/forecast/daily-table/52.52,13.41", details.getDataString());

        Host.tapCentre(one(launcher, ProgressPanel.class));
        // The progress panel opens the very same address.
        assertEquals(details.getDataString(), nextStartedActivity().getDataString());
    }
}
