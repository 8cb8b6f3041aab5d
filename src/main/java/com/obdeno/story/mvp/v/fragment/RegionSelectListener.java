package com.obdeno.story.mvp.v.fragment;

/**
 * The host of an AreaFragment: told which region row was picked.
 */
public interface RegionSelectListener {
    void onRegionSelected(RegionItem item);
}
