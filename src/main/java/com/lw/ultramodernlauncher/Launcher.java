/*
 * Runs the home screen activity: it builds a HomePage with its MusicView and ScreenMetrics, sets
 * the page's layout as the content view, and passes system broadcasts, the back and Home keys and
 * permission results to the page and its widgets. A static reference to the running instance lets
 * widgets and the weather helper call back into it without holding a context. onCreate must build
 * the page before the metrics, because ScreenMetrics reads the page's colour, type and font, and
 * it must set the metrics before the layout is built. Options picked after a widget long press are
 * written to preferences, and then every tab fragment is detached and attached again so that it
 * redraws with them.
 */
package com.lw.ultramodernlauncher;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lw.ultramodernlauncher.theme.HomePage;
import com.lw.ultramodernlauncher.utils.AppConfig;
import com.lw.ultramodernlauncher.utils.BasePage;
import com.lw.ultramodernlauncher.utils.ScreenMetrics;
import com.lw.ultramodernlauncher.utils.ViewUtils;
import com.lw.ultramodernlauncher.widget.bottom.BottomBar;
import com.lw.ultramodernlauncher.widget.music.MusicView;
import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;

import java.util.List;

/**
 * The home screen: shows the page and hands it the keys and the system's events.
 */
public class Launcher extends FragmentActivity {
    /**
     * Identifies the audio request in onRequestPermissionsResult; results carrying any other code
     * are ignored there.
     */
    private static final int AUDIO_PERMISSION_REQUEST = 1;
    /**
     * From API 33 on, audio files need READ_MEDIA_AUDIO; below that, the broader storage
     * permission covers them.
     */
    private static final String AUDIO_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

    /** The launcher while it runs, for the widgets' static calls. */
    private static Launcher running;
    /**
     * Set in onCreate before the receiver is registered, so onReceive never finds it null.
     */
    private BasePage page;
    private MusicView musicView;

    /**
     * Each broadcast goes to the widget that shows it, and the page's getters may return null when
     * it lacks that widget, so each result is checked. Battery and time actions return early, and
     * every remaining action needs the bottom bar.
     */
    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (page.getRightPanelView() != null) {
                    page.getRightPanelView().refresh();
                }
                return;
            }
            if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                if (page.getHeaderView() != null) {
                    page.getHeaderView().refresh();
                }
                if (page.getTitleView() != null) {
                    page.getTitleView().refresh();
                }
                return;
            }
            BottomBar bottomBar = page.getBottomBar();
            if (bottomBar == null) {
                return;
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra gives 0, which is not WIFI_STATE_ENABLED, so it reads as off;
                // the enabling and disabling states also count as off.
                bottomBar.updateWifi(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // STATE_TURNING_ON counts as off until STATE_ON arrives.
                bottomBar.updateBluetooth(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON);
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // The "state" extra carries the new flight mode; when it is absent, the mode
                // counts as off.
                bottomBar.updateFlightMode(intent.getBooleanExtra("state", false));
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // EXTRA_NO_CONNECTIVITY is true when no network is left, so it is negated to mean
                // "connected"; a missing extra counts as connected.
                bottomBar.onConnectionChanged(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page builds its fragments anew in a new pager; restored ones would have no place.
        super.onCreate(null);
        running = this;
        // Runs first so that ViewUtils helpers taking no context, such as getCurrentTime, work
        // once views start calling them.
        ViewUtils.initialize(this);
        page = new HomePage(this, this);
        musicView = new MusicView(this);
        // Needs the page already built, because its constructor reads the page's accent colour,
        // type and font path.
        ScreenMetrics screenMetrics = new ScreenMetrics(this, page, musicView);
        // Stored globally and handed to the page before buildLayout runs, so code building views
        // can reach it either way.
        AppConfig.screenMetrics = screenMetrics;
        page.setScreenMetrics(screenMetrics);
        // Null because there is no current layout to reuse.
        setContentView(page.buildLayout(null));

        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives once a minute and only reaches receivers registered in code, as this
        // one is.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The battery broadcast is sticky, so registering delivers the current one at once and the
        // right panel refreshes just after start.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(systemReceiver, filter);

        // Asks only when the permission is not yet granted; the answer comes back in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, AUDIO_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{AUDIO_PERMISSION}, AUDIO_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, hence the length check; a denial
        // leaves the songs unloaded.
        if (requestCode == AUDIO_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            musicView.loadSongs();
        }
    }

    @Override
    public void onBackPressed() {
        // The page decides first, for example to close something it has open; otherwise the
        // default back handling runs.
        if (page.handlesBack()) {
            page.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Home pressed while the launcher shows brings the page back to its first tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a Home intent resets the page; any other intent delivered here leaves it as it is.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            page.resetToFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(systemReceiver);
        musicView.release();
        // When the activity is recreated, the new instance can set running before the old one's
        // onDestroy, so the field is cleared only if it still points here.
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    /**
     * A long press on a widget: the launcher's options, the rotate animation and the temperature
     * unit. A change is stored and shows at once.
     */
    public static void onWidgetLongClick() {
        // Does nothing when no launcher is running.
        if (running != null) {
            running.showOptions();
        }
    }

    /**
     * Redraws the page's weather views from the stored values.
     */
    public static void refreshPageViews() {
        if (running != null) {
            // Reached from refreshWeather's main-thread post after the new values are applied, so
            // each view reads fresh values.
            for (BaseWidgetView view : running.page.getPageViews()) {
                view.refresh();
            }
        }
    }

    private void showOptions() {
        final SharedPreferences prefs = ViewUtils.getPreferences(this);
        // Defaults are on for rotation and "C" for the unit.
        final boolean rotate = prefs.getBoolean(AppConfig.KEY_ROTATE_ANIMATION, true);
        // The comparison ignores case, so a stored "f" counts as Fahrenheit; anything other than F
        // is shown and treated as Celsius.
        final boolean fahrenheit = "F".equalsIgnoreCase(
                prefs.getString(AppConfig.KEY_TEMPERATURE_UNIT, AppConfig.DEFAULT_TEMPERATURE_UNIT));
        String[] options = {
                getString(R.string.rotate_animation) + ": " + getString(rotate ? R.string.on : R.string.off),
                getString(R.string.temperature_unit) + ": " + (fahrenheit ? "F" : "C")};
        new AlertDialog.Builder(this)
                .setTitle(R.string.options)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is rotation and any other item is the unit; the values were
                        // captured when the dialog opened, so the opposite of what it showed is
                        // written, e.g. shown "F" writes "C".
                        if (which == 0) {
                            prefs.edit().putBoolean(AppConfig.KEY_ROTATE_ANIMATION, !rotate).apply();
                        } else {
                            prefs.edit().putString(AppConfig.KEY_TEMPERATURE_UNIT, fahrenheit ? "C" : "F").apply();
                        }
                        // apply updates the in-memory preferences at once, so the rebuilt views
                        // already read the new value.
                        rebuildPages();
                    }
                })
                .show();
    }

    /**
     * Builds every tab's view again in place, so that it reads the settings anew.
     */
    private void rebuildPages() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Detaching destroys each fragment's view and attaching creates it again through
        // onCreateView; two transactions committed now tear down every view before any is rebuilt,
        // and both finish before this returns.
        FragmentTransaction detach = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            detach.detach(fragment);
        }
        detach.commitNow();
        FragmentTransaction attach = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            attach.attach(fragment);
        }
        attach.commitNow();
    }
}
