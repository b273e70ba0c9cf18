/*
 * Abstract subclass of BaseWidget that adds no state or behaviour of its own.
 */
package com.lw.ultramodernlauncher.widget.title;

import android.content.Context;

import com.lw.ultramodernlauncher.widget.header.BaseWidget;

/**
 * The home tab's title widget.
 */
public abstract class BaseTitleWidget extends BaseWidget {

    /**
     * Passes the context unchanged to BaseWidget's constructor.
     */
    public BaseTitleWidget(Context context) {
        super(context);
    }
}
