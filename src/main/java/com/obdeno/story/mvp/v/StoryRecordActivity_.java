/*
 * Subclass of StoryRecordActivity that copies intent extras into its fields and binds its views
 * once content is set. onCreate makes this activity's notifier current, registers the activity and
 * reads extras before the parent's onCreate, then restores the previous notifier. setContentView
 * fires onViewChanged, which looks up the views, hooks three of them to the shared onClick and
 * ends by calling initData. StoryRecordIntentBuilder writes the same keys that readExtras reads.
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

import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.obdeno.story.view.story.StoryContentView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class StoryRecordActivity_
extends StoryRecordActivity
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static StoryRecordIntentBuilder intent(Context context) {
        return new StoryRecordIntentBuilder(context);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readExtras();
    }
    /**
     * Each field changes only when its key is present. Keys and fields differ in name: "bgUrl"
     * fills coverPath, "actMode" fills sourceType and "bgShape" fills contentLength. storyId,
     * sourceType and contentLength are read with getInt, so they must be stored as ints, since
     * getInt returns its default for a value of another type.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                storyTitle = extras_.getString("title");
            }
            if (extras_.containsKey("bgUrl")) {
                coverPath = extras_.getString("bgUrl");
            }
            if (extras_.containsKey("actMode")) {
                sourceType = extras_.getInt("actMode");
            }
            if (extras_.containsKey("storyId")) {
                storyId = extras_.getInt("storyId");
            }
            if (extras_.containsKey("bgShape")) {
                contentLength = extras_.getInt("bgShape");
            }
            if (extras_.containsKey("content")) {
                storyContent = extras_.getString("content");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups happen on every content change, and an id not found leaves its field null.
        noMusicText = ((TextView) hasViews.findViewById(R.id.tvNoMusic));
        marqueeTitle = ((MarqueeText) hasViews.findViewById(R.id.tvTitle));
        ownerText = ((TextView) hasViews.findViewById(R.id.tvName));
        backImage = ((ImageView) hasViews.findViewById(R.id.ivBack));
        bgImage = ((ImageView) hasViews.findViewById(R.id.ivPlayBg));
        recordLayout = ((RelativeLayout) hasViews.findViewById(R.id.llRecording));
        countDownImage = ((ImageView) hasViews.findViewById(R.id.ivCountDown));
        recordButton = ((TextView) hasViews.findViewById(R.id.tvRecord));
        contentView = ((StoryContentView) hasViews.findViewById(R.id.scvContent));
        idleLayout = ((LinearLayout) hasViews.findViewById(R.id.llRecordSelect));
        shadowImage = ((ImageView) hasViews.findViewById(R.id.ivRecordRed));
        panelLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlLeftAction));
        tipView = ((TextView) hasViews.findViewById(R.id.tvRecordDesc));
        recordStatusText = ((TextView) hasViews.findViewById(R.id.tvRecordTime));
        // Views missing from the layout stay null and get no listener. All three clickable views
        // share onClick, which receives the clicked view.
        if (recordButton!= null) {
            recordButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoryRecordActivity_.this.onClick(view);
                }

            }
            );
        }
        if (noMusicText!= null) {
            noMusicText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoryRecordActivity_.this.onClick(view);
                }

            }
            );
        }
        if (panelLayout!= null) {
            panelLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StoryRecordActivity_.this.onClick(view);
                }

            }
            );
        }
        // initData runs last, after every view field is assigned and the click listeners are set.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after super.onCreate. This keeps
        // this activity's notifier current only during setup.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        // Extras are already read at this point, so the parent's onCreate sees storyId, storyTitle
        // and the other fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Called after the notifier is restored. The overridden setContentView still notifies
        // viewHelper, and that is what triggers onViewChanged.
        setContentView(R.layout.story_record_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first back press with no repeat calls onBackPressed directly. super
        // still receives the key in every case.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting content again rebinds the views,
        // re-adds the listeners and runs initData again.
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent is read again. Fields whose keys are absent from it keep their values.
        readExtras();
    }

    public static class StoryRecordIntentBuilder extends ActivityIntentBuilder<StoryRecordIntentBuilder> {

        public StoryRecordIntentBuilder(Context context) {
            super(context, StoryRecordActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can deliver a result. For any other Context, the activity
            // is just started and requestCode is dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public StoryRecordIntentBuilder storyId(int storyId) {
            return super.extra("storyId", storyId);
        }

        public StoryRecordIntentBuilder storyTitle(String storyTitle) {
            return super.extra("title", storyTitle);
        }

        public StoryRecordIntentBuilder storyContent(String storyContent) {
            return super.extra("content", storyContent);
        }

        public StoryRecordIntentBuilder coverPath(String coverPath) {
            return super.extra("bgUrl", coverPath);
        }

        public StoryRecordIntentBuilder sourceType(int sourceType) {
            return super.extra("actMode", sourceType);
        }

        public StoryRecordIntentBuilder contentLength(int contentLength) {
            // Written under "bgShape", which readExtras reads back into contentLength as an int.
            return super.extra("bgShape", contentLength);
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
