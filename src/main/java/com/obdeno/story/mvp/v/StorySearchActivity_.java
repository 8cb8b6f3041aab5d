/*
 * Subclass that binds the search screen's views and wires them before StorySearchActivity's setup
 * runs. onCreate installs its own OnViewChangedNotifier while super.onCreate runs, registers
 * itself as a listener on it, and then restores the previous notifier. Each setContentView
 * overload then notifies that helper. onViewChanged looks up searchView and cancelTv, sends
 * cancelTv clicks to clickListener and calls initToolbar, so that setup needs a content view to be
 * set.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
import androidx.appcompat.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class StorySearchActivity_ extends StorySearchActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance. The registration made during onCreate stays on it after the
     * global notifier is restored.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchView = (SearchView) hasViews.findViewById(R.id.searchView);
        cancelTv = (TextView) hasViews.findViewById(R.id.storySearchCancelTv);
        // Without a view with this id in the layout, no click handler is attached and the action
        // text does nothing.
        if (cancelTv != null) {
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StorySearchActivity_.this.clickListener(view);
                }
            });
        }
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before initInjection makes the registration land on this
        // instance's helper and not on one shared with other screens.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_story_search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed by hand only below ECLAIR. On newer versions the key
        // goes straight to the superclass.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends here, so a later call binds the views and runs
        // initToolbar again.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
