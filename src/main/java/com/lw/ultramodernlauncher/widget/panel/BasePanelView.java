/*
 * Adds nothing to BaseWidgetView; subclasses still owe refresh, and construction needs just a
 * context.
 */
package com.lw.ultramodernlauncher.widget.panel;

import android.content.Context;

import com.lw.ultramodernlauncher.widget.page.BaseWidgetView;

/**
 * The home tab's right-hand panel.
 */
public abstract class BasePanelView extends BaseWidgetView {

    public BasePanelView(Context context) {
        super(context);
    }
}
