/*
 * Binds `AddBabyActivity`'s view fields and click handlers through the AndroidAnnotations
 * view-change notifier, and provides an intent builder to start the screen. `onCreate` installs
 * its own notifier and registers itself as a listener. It runs the parent `onCreate` and restores
 * the previous notifier, then sets the layout. Each `setContentView` overload then notifies
 * listeners, which runs `onViewChanged`. That method looks up the views, attaches the avatar and
 * birthday click handlers and finally calls `initToolbar`, so the form logic starts only after its
 * views exist.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class AddBabyActivity_
        extends AddBabyActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owns the listeners registered during `onCreate`, and every `setContentView` overload
     * notifies it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    public static AddBabyActivity_.IntentBuilder_ builder(Context context) {
        return new AddBabyActivity_.IntentBuilder_(context);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Each lookup may return null when the layout lacks that id, so listeners are attached
        // only to the views that were found.
        avatarView = ((FrescoPlusView) hasViews.findViewById(R.id.ivBabyImg));
        motherText = ((TextView) hasViews.findViewById(R.id.monther_cb));
        parentText = ((TextView) hasViews.findViewById(R.id.parent_cb));
        birthText = ((TextView) hasViews.findViewById(R.id.addBabyBirthTv));
        boyText = ((TextView) hasViews.findViewById(R.id.boy_cb));
        girlText = ((TextView) hasViews.findViewById(R.id.girl_cb));
        nameEdit = ((EditText) hasViews.findViewById(R.id.tvBabyName));
        if (avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBabyActivity_.this.onClickView(view);
                }
            });
        }
        if (birthText != null) {
            birthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBabyActivity_.this.onClickView(view);
                }
            });
        }
        // Runs last because `initToolbar` uses every field bound above.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity registers itself against this notifier only while it is installed, and the
        // previous one is restored right after the parent `onCreate`.
        OnViewChangedNotifier previousPostConstruct = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousPostConstruct);
        // The layout is set after the notifier swap, and the overridden `setContentView` then
        // triggers view binding.
        setContentView(R.layout.add_baby_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platform versions below `ECLAIR` does a first back press call `onBackPressed`
        // directly. The event is then still passed to the parent handler.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    /**
     * Starts AddBabyActivity_; no intent extras are exposed.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Kept so `startForResult` can check whether the caller is an `Activity`.
         */
        private Context context_;

        public IntentBuilder_(Context context) {
            super(context, AddBabyActivity_.class);
            context_ = context;
        }

        @Override
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // A non-`Activity` context falls back to a plain start, so the request code is
                // dropped and no result comes back.
                context_.startActivity(intent, lastOptions);
            }
        }

    }

    @Override
    public View findViewById(int id) {
        // `onViewChanged` looks views up through this method via the `HasViews` interface, and it
        // returns the activity's normal view lookup.
        return super.findViewById(id);
    }

}
