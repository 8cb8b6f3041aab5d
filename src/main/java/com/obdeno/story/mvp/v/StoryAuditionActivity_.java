/*
 * Binds the activity: onCreate copies intent extras into the parent's fields, and setting the
 * story_audition_activity layout triggers onViewChanged. That method finds each view and then
 * calls initToolbar. A nested builder writes the same extra keys into an Intent aimed at this
 * class, so the keys written by the builder and read by injectExtras must match. A later setIntent
 * re-reads the extras but does not run initToolbar again.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.story.view.MySeekBar;
import com.obdeno.story.view.story.StoryContentView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoryAuditionActivity_
    extends StoryAuditionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; notifying it after each setContentView is
     * what binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings("unused")
    public static StoryAuditionIntentBuilder builder(Context context) {
        return new StoryAuditionIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the registration in
        // injectDependencies is stored on it, then restores the previous notifier. Extras are read
        // before super.onCreate, so the fields are already set when the parent runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies the listener, which binds the views and runs initToolbar, so
        // all of that happens at the end of onCreate.
        setContentView(R.layout.story_audition_activity);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    /**
     * Re-reads the extras into the fields without rebuilding the views or the player, so new
     * values only affect later reads such as musicPath in loadMusic or onPause's currentVolume.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * A field is overwritten only when its key is present, so a missing extra keeps the declared
     * default, such as FromRecord for sourceType. A null bundle changes nothing.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("storyId")) {
                this.storyId = extras_.getInt("storyId");
            }
            if (extras_.containsKey("currentVolume")) {
                this.currentVolume = extras_.getInt("currentVolume");
            }
            if (extras_.containsKey("storyName")) {
                this.storyName = extras_.getString("storyName");
            }
            if (extras_.containsKey("bgShape")) {
                this.bgShape = extras_.getInt("bgShape");
            }
            if (extras_.containsKey("type")) {
                this.sourceType = ((PlaySource) extras_.getSerializable("type"));
            }
            if (extras_.containsKey("musicPath")) {
                this.musicPath = extras_.getString("musicPath");
            }
            if (extras_.containsKey("bgUrl")) {
                this.bgUrl = extras_.getString("bgUrl");
            }
            if (extras_.containsKey("actMode")) {
                this.actMode = extras_.getInt("actMode");
            }
            if (extras_.containsKey("content")) {
                this.content = extras_.getString("content");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each view in the inflated layout. initToolbar must come after all the lookups
        // because it uses these views.
        bgImage = ((ImageView) hasViews.findViewById(R.id.ivPlayBg));
        recordSelectLayout = ((LinearLayout) hasViews.findViewById(R.id.llRecordSelect));
        totalTimeView = ((TextView) hasViews.findViewById(R.id.tvTotalTime));
        backButton = ((ImageView) hasViews.findViewById(R.id.ivBack));
        titleView2 = ((TextView) hasViews.findViewById(R.id.tvTitle));
        saveButton = ((TextView) hasViews.findViewById(R.id.tvPlay));
        recordingLayout = ((LinearLayout) hasViews.findViewById(R.id.llRecording));
        anchorView = ((TextView) hasViews.findViewById(R.id.tvName));
        seekBar = ((MySeekBar) hasViews.findViewById(R.id.pbSeek));
        playButton = ((ImageView) hasViews.findViewById(R.id.ivPlay));
        contentView = ((StoryContentView) hasViews.findViewById(R.id.scvContent));
        leftActionLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlLeftAction));
        currentTimeView = ((TextView) hasViews.findViewById(R.id.tvCurrentTime));
        initToolbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Calls onBackPressed directly only on SDKs older than Eclair and only for the
                // first, non-repeated press. On newer SDKs, back reaches onBackPressed through the
                // super handlers.
                if ((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each setter stores its argument under the key injectExtras reads; type is stored as a
     * Serializable PlaySource.
     */
    public static class StoryAuditionIntentBuilder extends ActivityIntentBuilder<StoryAuditionIntentBuilder> {

        public StoryAuditionIntentBuilder(Context context) {
            super(context, StoryAuditionActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context falls back to a
            // plain start, and the request code is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public StoryAuditionIntentBuilder storyId(int storyId) {
            return super.extra("storyId", storyId);
        }

        public StoryAuditionIntentBuilder storyName(String storyName) {
            return super.extra("storyName", storyName);
        }

        public StoryAuditionIntentBuilder content(String content) {
            return super.extra("content", content);
        }

        public StoryAuditionIntentBuilder musicPath(String musicPath) {
            return super.extra("musicPath", musicPath);
        }

        public StoryAuditionIntentBuilder type(PlaySource type) {
            return super.extra("type", type);
        }

        public StoryAuditionIntentBuilder actMode(int actMode) {
            return super.extra("actMode", actMode);
        }

        public StoryAuditionIntentBuilder bgUrl(String bgUrl) {
            return super.extra("bgUrl", bgUrl);
        }

        public StoryAuditionIntentBuilder bgShape(int bgShape) {
            return super.extra("bgShape", bgShape);
        }

        public StoryAuditionIntentBuilder currentVolume(int currentVolume) {
            return super.extra("currentVolume", currentVolume);
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
