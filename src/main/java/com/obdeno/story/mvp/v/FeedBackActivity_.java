/*
 * Subclass of FeedBackActivity that binds its views and starts it through AndroidAnnotations'
 * runtime classes. During onCreate it swaps in its own OnViewChangedNotifier, registers itself,
 * and then restores the previous notifier. Each setContentView overload then notifies the
 * listeners, so onViewChanged looks up the input and calls initToolbar only once the layout
 * exists. IntentBuilder_ builds intents aimed at this class.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class FeedBackActivity_
        extends FeedBackActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during this activity's onCreate, kept apart from any other
     * activity's.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration in initInjection to this instance's notifier; the
        // previous notifier is restored straight after super.onCreate.
        OnViewChangedNotifier _originalOnViewChangedListener = OnViewChangedNotifier
                .replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_originalOnViewChangedListener);
        // Setting the layout triggers notifyViewChanged, then onViewChanged, then initToolbar, so
        // feedbackInput is bound before initToolbar uses it.
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The input is bound to etFeedBack before initToolbar, which reads it at once.
        feedbackInput = ((EditText) hasViews.findViewById(R.id.etFeedBack));
        initToolbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair is the first, non-repeated back press routed to onBackPressed; newer
        // versions rely on the default key handling.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, FeedBackActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // An Activity context starts the screen for a result with the request code; any other
            // context starts it plainly, so the request code is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
