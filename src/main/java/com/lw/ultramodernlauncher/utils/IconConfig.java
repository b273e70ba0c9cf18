/*
 * Carries every setting createAppIcon needs to build one app cell, as a mutable object filled
 * through setters before the call. Width and height size the cell in px; the icon and image
 * percents size the bordered frame and the picture as shares of the cell; and the label size comes
 * from the space left under the frame. Colours are hex strings without '#', because createAppIcon
 * adds '#' before parsing them.
 */
package com.lw.ultramodernlauncher.utils;

import android.graphics.Typeface;

/**
 * How one app icon cell looks and where it sits in its panel: sizes in px, percents of the cell.
 */
public class IconConfig {
    /**
     * The cell's size in px; every percent below applies to these.
     */
    private int width;
    private int height;
    private String iconStyle;
    /**
     * Stroke width in px of the frame's outline, e.g. from ScreenMetrics.getBorderWidth.
     */
    private int borderWidth;
    /**
     * The frame's share of the cell width, e.g. width 160 at 75 gives a 120 px frame.
     */
    private int iconWidthPercent;
    /**
     * Also fixes the label's room: the leftover 100 minus this percent is split above and below
     * the centred frame.
     */
    private int iconHeightPercent;
    /**
     * The picture is centred too, so it sits inside the frame when its percents are smaller.
     */
    private int imageWidthPercent;
    private int imageHeightPercent;
    private int textSize;
    /**
     * The label colour, six hex digits.
     */
    private String textColor;
    private Typeface typeface;
    private int columnCount;
    /**
     * Parsed as the frame's stroke colour, six hex digits.
     */
    private String themeColor;
    private int themeId;
    private boolean showLabel;
    /**
     * Applied with setX and setY after the layout rules place the cell.
     */
    private int positionX;
    private int positionY;
    /**
     * The share of the strip under the frame used as the text size in px: height 200, icon 80 and
     * label 50 give 10 px.
     */
    private int labelSizePercent;
    /**
     * Empty by default, so a cell gets no rules unless some are set; each entry is a
     * RelativeLayout verb added without an anchor, such as ALIGN_PARENT_TOP.
     */
    private int[] rules = {};

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconStyle(String iconStyle) {
        this.iconStyle = iconStyle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getIconWidthPercent() {
        return iconWidthPercent;
    }

    public void setIconWidthPercent(int iconWidthPercent) {
        this.iconWidthPercent = iconWidthPercent;
    }

    public int getIconHeightPercent() {
        return iconHeightPercent;
    }

    public void setIconHeightPercent(int iconHeightPercent) {
        this.iconHeightPercent = iconHeightPercent;
    }

    public int getImageWidthPercent() {
        return imageWidthPercent;
    }

    public void setImageWidthPercent(int imageWidthPercent) {
        this.imageWidthPercent = imageWidthPercent;
    }

    public int getImageHeightPercent() {
        return imageHeightPercent;
    }

    public void setImageHeightPercent(int imageHeightPercent) {
        this.imageHeightPercent = imageHeightPercent;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getLabelSizePercent() {
        return labelSizePercent;
    }

    public void setLabelSizePercent(int labelSizePercent) {
        this.labelSizePercent = labelSizePercent;
    }

    public int[] getRules() {
        return rules;
    }

    /**
     * Keeps the array it is given, so later changes to that array show up in the next
     * createAppIcon call.
     */
    public void setRules(int[] rules) {
        this.rules = rules;
    }
}
