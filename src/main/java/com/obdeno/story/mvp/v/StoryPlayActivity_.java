/*
 * Subclass of StoryPlayActivity that fills its fields from the launching intent and binds its
 * views by id. onCreate makes this activity's notifier current so that initAnnotations can
 * register the activity and read extras before the parent's onCreate runs. setContentView then
 * fires notifyViewChanged, which calls onViewChanged to look up every view and finally
 * initToolbar. StoryPlayIntentBuilder writes extras under the same string keys that readExtras
 * reads, so the two must change together.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.obdeno.story.view.MySeekBar;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class StoryPlayActivity_
extends StoryPlayActivity
implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity. onCreate makes it the current one while initAnnotations registers
     * this activity as its listener.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static StoryPlayIntentBuilder intent(Context context) {
        return new StoryPlayIntentBuilder(context);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readExtras();
    }
    /**
     * Each extra is copied only if its key is present, so an absent key leaves the inherited field
     * at its previous value. Key names differ from field names: "changePlayList" feeds
     * useFirstPlay, "tit" feeds storyTitle and "verId" feeds versionId.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("storyJson")) {
                storyJson = extras_.getString("storyJson");
            }
            if (extras_.containsKey("changePlayList")) {
                useFirstPlay = extras_.getBoolean("changePlayList");
            }
            if (extras_.containsKey("storyId")) {
                storyId = extras_.getString("storyId");
            }
            if (extras_.containsKey("tit")) {
                storyTitle = extras_.getString("tit");
            }
            if (extras_.containsKey("verId")) {
                versionId = extras_.getString("verId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timerButton = ((ImageView) hasViews.findViewById(R.id.ivTimer));
        tipText = ((TextView) hasViews.findViewById(R.id.tvFloat));
        anchorText = ((TextView) hasViews.findViewById(R.id.tvName));
        collectButton = ((ImageView) hasViews.findViewById(R.id.ivCollect));
        totalTimeText = ((TextView) hasViews.findViewById(R.id.tvTotalTime));
        playlistButton = ((ImageView) hasViews.findViewById(R.id.ivPlayList));
        shareButton = ((ImageView) hasViews.findViewById(R.id.ivShare));
        seekBar = ((MySeekBar) hasViews.findViewById(R.id.pbSeek));
        downloadTipText = ((TextView) hasViews.findViewById(R.id.topToast));
        touchLayout = ((RelativeLayout) hasViews.findViewById(R.id.test));
        cornerLayout = ((RelativeLayout) hasViews.findViewById(R.id.llContent));
        backView = ((RelativeLayout) hasViews.findViewById(R.id.rlLeftAction));
        feedbackButton = ((ImageView) hasViews.findViewById(R.id.ivFeedback));
        titleView3 = ((MarqueeText) hasViews.findViewById(R.id.tvTitle));
        coverImage = ((ImageView) hasViews.findViewById(R.id.btRight));
        currentTimeText = ((TextView) hasViews.findViewById(R.id.tvCurrentTime));
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.ivPlayBg));
        replayButton = ((ImageView) hasViews.findViewById(R.id.ivPlayNext));
        controlLayout = ((LinearLayout) hasViews.findViewById(R.id.llControl));
        tipLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlFloat));
        downloadButton = ((ImageView) hasViews.findViewById(R.id.ivLoad));
        prevButton = ((ImageView) hasViews.findViewById(R.id.ivPlayPrev));
        recordLayout = ((RelativeLayout) hasViews.findViewById(R.id.rlRightAction));
        playModeButton = ((ImageView) hasViews.findViewById(R.id.ivPlayType));
        playPauseButton = ((ImageView) hasViews.findViewById(R.id.ivPlay));
        loadingBar = ((ProgressBar) hasViews.findViewById(R.id.pbLoading));
        downloadTipLayout = ((LinearLayout) hasViews.findViewById(R.id.llTopLoading));
        
        // initToolbar runs only after every view field above has been assigned, so it can rely on
        // them.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was in effect before. It is restored once
        // super.onCreate returns, so this activity's notifier is current only during setup.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        // Extras are read before super.onCreate, so the parent's onCreate already sees storyId,
        // storyJson and the other fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Runs after the previous notifier is restored. The overridden setContentView still
        // notifies viewHelper, which still holds this activity as listener, and that triggers
        // onViewChanged.
        setContentView(R.layout.story_play_activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, and only for a first back press with no repeat, does it call
        // onBackPressed itself. The key event is still passed to super in every case.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify viewHelper, so replacing the content rebinds
        // every view field and runs initToolbar again.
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
        // A replaced intent is read again. Only the fields whose keys the new extras contain are
        // updated.
        readExtras();
    }

    public static class StoryPlayIntentBuilder extends ActivityIntentBuilder<StoryPlayIntentBuilder> {

        public StoryPlayIntentBuilder(Context context) {
            super(context, StoryPlayActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity, the request code reaches startActivityForResult. From any other
            // Context, the activity is started plainly and requestCode is ignored, so no result
            // comes back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public StoryPlayIntentBuilder storyId(String storyId) {
            return super.extra("storyId", storyId);
        }

        public StoryPlayIntentBuilder versionId(String versionId) {
            return super.extra("verId", versionId);
        }

        public StoryPlayIntentBuilder storyTitle(String storyTitle) {
            return super.extra("tit", storyTitle);
        }

        public StoryPlayIntentBuilder storyJson(String storyJson) {
            return super.extra("storyJson", storyJson);
        }

        /**
         * Stored under "changePlayList", the key that readExtras maps back to useFirstPlay.
         */
        public StoryPlayIntentBuilder useFirstPlay(boolean useFirstPlay) {
            return super.extra("changePlayList", useFirstPlay);
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
