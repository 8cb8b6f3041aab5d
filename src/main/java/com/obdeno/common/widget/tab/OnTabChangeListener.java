package com.obdeno.common.widget.tab;

/**
 * Told of a tap on a tab: a newly selected index, or the current one tapped again.
 */
public interface OnTabChangeListener {

    void onTabSelected(int index);

    void onTabReselected(int index);
}
