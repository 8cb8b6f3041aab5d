package com.obdeno.story.mvp.v.fragment;

/**
 * The activity that hosts a list fragment, told when the fragment's page changes and when its
 * data has loaded.
 */
public interface FragmentEventListener {
    void onPageChanged(int page);

    void onDataLoaded();
}
