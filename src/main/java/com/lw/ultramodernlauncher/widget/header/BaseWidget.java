/*
 * An abstract relative layout that leaves only refresh for subclasses to implement and needs just
 * a context to construct.
 */
package com.lw.ultramodernlauncher.widget.header;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The home tab's header widget, refreshed when the clock moves on.
 */
public abstract class BaseWidget extends RelativeLayout {

    public BaseWidget(Context context) {
        super(context);
    }

    public abstract void refresh();
}
