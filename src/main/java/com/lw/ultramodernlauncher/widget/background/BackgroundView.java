/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.lw.ultramodernlauncher.widget.background;

public interface BackgroundView {
}
