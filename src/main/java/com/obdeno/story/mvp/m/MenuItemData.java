package com.obdeno.story.mvp.m;


/**
 * An entry of the home menu that opens target.
 */
public class MenuItemData {
    private int icon;
    private String title;
    private String subtitle;
    private int badge;
    private Class<?> target;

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
