/*
 * Supplies and tracks the view for StoryHistoryFragment. If the parent creates no view, it
 * inflates find_fragment, and it keeps the root so findViewById can search it. onCreate installs
 * its own notifier only for the duration of init and super.onCreate, then restores the previous
 * one. onViewCreated tells registered listeners that the views are available.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmerio.story.R;

public final class StoryHistoryFragment_ extends StoryHistoryFragment
        implements org.androidannotations.api.view.HasViews {

    private View rootView;

    /**
     * Notifier that onViewCreated fires once views exist.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void init(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.find_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is put back after super.onCreate so
        // this helper is current only during creation.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the root view exists and again once onDestroyView() has cleared it.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onDestroyView() {
        // The root view is dropped before super.onDestroyView(), so findViewById returns null from then on.
        rootView = null;
        super.onDestroyView();
    }

}
