/*
 * Subclass of RadioPlayActivity that uses the AndroidAnnotations helpers to fill fields from
 * intent extras and bind views. onCreate installs this instance's notifier, registers the activity
 * and reads extras, runs super.onCreate, restores the previous notifier and then sets the layout.
 * Each setContentView override notifies the notifier, which calls onViewChanged to assign the view
 * fields and run initPage. setIntent reads the extras again. RadioPlayIntentBuilder builds the
 * launching intent with the rid and radioJson extras.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.PullableRecyclerView;
import com.jalmerio.qbstory.view.widget.MarqueeText;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class RadioPlayActivity_
    extends RadioPlayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This is the notifier this activity registers with, and every setContentView override
     * notifies it.
     */
    private final OnViewChangedNotifier androidAnnotationsEnhancedForgetHelper_ = new OnViewChangedNotifier();

    public static RadioPlayIntentBuilder intent(Context context) {
        return new RadioPlayIntentBuilder(context);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        // Registration goes to the notifier installed at that moment, which during onCreate is
        // this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initItems();
    }

    /**
     * A field is overwritten only when its key is present; missing keys keep the current value.
     * Several keys differ from the field names: "changePlayList" fills visibleFlag, "verId" fills
     * sourceTag, "rid" fills radioIdText, "tit" fills radioTag.
     */
    private void initItems() {
        // With no extras at all, every field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("storyId")) {
                this.storyId = extras_.getString("storyId");
            }
            if (extras_.containsKey("changePlayList")) {
                this.visibleFlag = extras_.getBoolean("changePlayList");
            }
            if (extras_.containsKey("radioJson")) {
                this.radioInfoJson = extras_.getString("radioJson");
            }
            if (extras_.containsKey("tit")) {
                this.radioTag = extras_.getString("tit");
            }
            if (extras_.containsKey("verId")) {
                this.sourceTag = extras_.getString("verId");
            }
            if (extras_.containsKey("rid")) {
                this.radioIdText = extras_.getString("rid");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several view ids differ from their field names, for example etCommentButtomExt comes
        // from R.id.etComment, layoutBottomBar from R.id.llTopLoading and ivCommentButton from
        // R.id.ivCollect.
        etCommentButtomExt = ((EditText) hasViews.findViewById(R.id.etComment));
        tvLikeCount = ((TextView) hasViews.findViewById(R.id.tvLikeCount));
        rightIcon = ((ImageView) hasViews.findViewById(R.id.rightIcon));
        llDownloadButton = ((LinearLayout) hasViews.findViewById(R.id.llDownloadButtom));
        llEmptyButton = ((LinearLayout) hasViews.findViewById(R.id.llFavButtom));
        ivCommentButton = ((ImageView) hasViews.findViewById(R.id.ivCollect));
        pullToRefreshLayout = ((PullToRefreshLayout) hasViews.findViewById(R.id.pullToRefreshLayout));
        likeIcon = ((ImageView) hasViews.findViewById(R.id.ivLike));
        llTimer = ((LinearLayout) hasViews.findViewById(R.id.llTimer));
        tvSendComment = ((TextView) hasViews.findViewById(R.id.tvSendComment));
        ivDownloadButton = ((ImageView) hasViews.findViewById(R.id.ivLoad));
        etCommentButtom = ((EditText) hasViews.findViewById(R.id.etCommentButtom));
        layoutInputBar = ((LinearLayout) hasViews.findViewById(R.id.llToolButtom));
        tvTitle = ((MarqueeText) hasViews.findViewById(R.id.tvTitle));
        layoutBottomBar = ((LinearLayout) hasViews.findViewById(R.id.llTopLoading));
        llCommentButton = ((LinearLayout) hasViews.findViewById(R.id.llCommentButton));
        rlTitleBar = ((RelativeLayout) hasViews.findViewById(R.id.rltoolbar));
        backIcon = ((ImageView) hasViews.findViewById(R.id.ivBack));
        rlButtom = ((RelativeLayout) hasViews.findViewById(R.id.llCommentEditButtom));
        llLikeCount = ((LinearLayout) hasViews.findViewById(R.id.llLikeCount));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pbLoading));
        recyclerview = ((PullableRecyclerView) hasViews.findViewById(R.id.recyclerView));
        tvCommentCount = ((TextView) hasViews.findViewById(R.id.tvCommentCount));
        // initPage runs only after every view field is assigned, and it runs again on each
        // setContentView call because each one notifies.
        initPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both registration and super.onCreate. Restoring the previous notifier
        // afterwards leaves later registrations elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(androidAnnotationsEnhancedForgetHelper_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged and initPage run only after super.onCreate has
        // finished.
        setContentView(R.layout.story_play_activity_new_1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5, the back key's first press, with repeat count 0,
        // calls onBackPressed explicitly. Both branches still pass the event to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        androidAnnotationsEnhancedForgetHelper_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        androidAnnotationsEnhancedForgetHelper_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        androidAnnotationsEnhancedForgetHelper_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keys present in the new intent overwrite their fields; absent keys keep the earlier
        // values.
        initItems();
    }

    public static class RadioPlayIntentBuilder extends ActivityIntentBuilder<RadioPlayIntentBuilder> {

        public RadioPlayIntentBuilder(Context context) {
            super(context, RadioPlayActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With an Activity context the result returns to that activity. Any other context gets
            // a plain start, and no result is delivered.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public RadioPlayIntentBuilder radioIdText(String radioIdText) {
            // initItems reads "rid" into radioIdText and "radioJson" into radioInfoJson. The other
            // keys it reads have no setter on this builder.
            return super.extra("rid", radioIdText);
        }

        public RadioPlayIntentBuilder radioInfoJson(String radioInfoJson) {
            return super.extra("radioJson", radioInfoJson);
        }
    }

    @Override
    public View findViewById(int id) {
        // onViewChanged reaches the views through this method by way of HasViews.
        return super.findViewById(id);
    }

}
