package com.obdeno.story.mvp.m;

/**
 * A tab: its icon, its title and the fragment it shows. The title text is the fragment's tag.
 */
public class TabInfo {
    private final int icon;
    private final int title;
    private final Class<?> fragment;

    public TabInfo(int icon, int title, Class<?> fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return String.valueOf(title);
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
