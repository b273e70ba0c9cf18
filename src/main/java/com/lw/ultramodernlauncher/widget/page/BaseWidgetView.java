/*
 * An abstract relative layout whose single abstract method, refresh, subclasses implement to
 * redraw from the values they read.
 */
package com.lw.ultramodernlauncher.widget.page;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A widget of the launcher's pages that redraws itself from the current values when refreshed.
 */
public abstract class BaseWidgetView extends RelativeLayout {

    public BaseWidgetView(Context context) {
        super(context);
    }

    public abstract void refresh();
}
