/*
 * Subclass of NetTestActivity wired through the AndroidAnnotations view API. onCreate registers
 * this object with its own OnViewChangedNotifier. setContentView then inflates the layout and
 * fires that notifier, whose onViewChanged callback looks up resultView and starts the test. Every
 * setContentView overload notifies, so the lookup and startNetTest run again each time the content
 * view is replaced.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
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

/**
 * Generated subclass that binds resultView from the layout and then calls startNetTest.
 */
public final class NetTestActivity_
    extends NetTestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this instance's notifier is swapped in first and the previous one is put back after
        // super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // This runs after the old notifier is restored, yet it still reaches onViewChanged because
        // the setContentView overrides call viewInjector directly.
        setContentView(R.layout.activity_net_test);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called by hand only below API level 5 (ECLAIR) and only on a first,
        // non-repeated back press; the event still goes on to super.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // resultView must be bound before startNetTest runs.
        resultView = ((TextView) hasViews.findViewById(R.id.text));
        startNetTest();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
