package com.obdeno.story.mvp.m;

/**
 * A tab: its icon, its title and the fragment it shows. Title and fragment class make the fragment's tag,
 * so two tabs of one title (the search screen's history and results) stay apart.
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
        return title + ":" + fragment.getName();
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
