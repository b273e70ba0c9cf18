/*
 * An abstract relative layout that declares four update callbacks for a concrete bar to implement.
 * Each callback receives only the new boolean state, so a subclass must keep whatever it needs to
 * redraw itself.
 */
package com.lw.ultramodernlauncher.widget.bottom;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The home tab's bottom bar: the launcher hands it the device's connection states as they change.
 */
public abstract class BottomBar extends RelativeLayout {

    public BottomBar(Context context) {
        super(context);
    }

    public abstract void onConnectionChanged(boolean connected);

    public abstract void updateWifi(boolean enabled);

    public abstract void updateBluetooth(boolean enabled);

    public abstract void updateFlightMode(boolean on);
}
