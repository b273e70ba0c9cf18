/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.lw.ultramodernlauncher.widget.menu;

public interface MenuView {
}
