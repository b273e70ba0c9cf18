/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.lw.ultramodernlauncher.widget.custom;

public interface CustomView {
}
