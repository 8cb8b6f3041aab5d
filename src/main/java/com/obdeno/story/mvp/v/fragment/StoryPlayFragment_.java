/*
 * Binds StoryPlayFragment to its layout: onCreateView inflates story_play_guide when the
 * superclass returns no view. Once the view exists, onViewChanged looks up the dot container and
 * pager by id and calls initPager. Views are found only within rootView, which is cleared in
 * onDestroyView.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalmerio.story.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoryPlayFragment_
    extends StoryPlayFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while registerInjector runs, so this fragment
        // is registered on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.story_play_guide, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void registerInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dotContainer = (LinearLayout) hasViews.findViewById(R.id.ll);
        viewPager = (ViewPager) hasViews.findViewById(R.id.vp);
        // initPager runs each time the view is created, after both fields are set.
        initPager();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (rootView == null)?null:rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

}
