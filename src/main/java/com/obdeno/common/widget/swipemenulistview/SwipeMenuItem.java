/*
 * Immutable value for one swipe menu cell: all six fields are final and set once in the
 * constructor, then read back through the getters unchanged.
 */
package com.obdeno.common.widget.swipemenulistview;

import android.graphics.drawable.Drawable;

/**
 * One cell of a SwipeMenu: its width in pixels, background, and an icon and/or a title.
 */
public class SwipeMenuItem {

    /**
     * Width in pixels that this cell takes when revealed.
     */
    private final int width;
    private final Drawable background;
    private final Drawable icon;
    private final String title;
    private final int titleSize;
    private final int titleColor;

    public SwipeMenuItem(int width, Drawable background, Drawable icon, String title, int titleSize, int titleColor) {
        this.width = width;
        this.background = background;
        this.icon = icon;
        this.title = title;
        this.titleSize = titleSize;
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
