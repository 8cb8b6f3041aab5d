/*
 * A mutable home-menu entry that holds an icon, a title, a subtitle, a badge value and the class
 * to open. Unlike the other rows, it returns a fixed item type instead of storing one.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the home menu that opens target (list type 1).
 */
public class MenuItemData implements MultiItemEntity {
    private int icon;
    private String title;
    private String subtitle;
    /**
     * An int that is 0 until setBadge is called.
     */
    private int badge;
    private Class<?> target;

    @Override
    public int getItemType() {
        // A constant, so every instance reports type 1, and a multi-type adapter can give this
        // class only the layout it maps to 1.
        return 1;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getBadge() {
        return badge;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public Class<?> getTarget() {
        return target;
    }

    public void setTarget(Class<?> target) {
        this.target = target;
    }
}
