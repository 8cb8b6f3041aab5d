package com.obdeno.common.widget.tab;

/**
 * One tab: its icon, its title and the fragment class it shows. The tag names the fragment in the
 * fragment manager, one per class.
 */
public class TabItem {

    private final int iconResId;
    private final int textResId;
    private final Class<?> fragmentClass;

    public TabItem(int iconResId, int textResId, Class<?> fragmentClass) {
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return fragmentClass.getName();
    }
}
