/*
 * Subclass that binds EditIntroActivity's views and provides an intent builder to start it.
 * onCreate registers this object with its own OnViewChangedNotifier and then sets the layout. Each
 * setContentView override fires that notifier, which calls onViewChanged to look up the edit field
 * and the delete icon and then run initView.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdeno.common.views.ContainsEmojiEditText;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class EditIntroActivity_ extends EditIntroActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that each setContentView override fires after the layout changes.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public static EditIntroActivityBuilder builder(Context context) {
        return new EditIntroActivityBuilder(context);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in only while registration and super.onCreate run,
        // then the previous one is restored, so this activity registers with its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so view binding and initView happen only once the base
        // class has finished its own creation.
        setContentView(R.layout.activity_edit_intro);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, so the click listener is attached
        // only when the delete icon is found.
        this.introEditText = ((ContainsEmojiEditText) hasViews.findViewById(R.id.etInputInfo));
        this.avatarImage =  (ImageView) hasViews.findViewById(R.id.ivDelete);
        if (this.avatarImage != null) {
            this.avatarImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EditIntroActivity_.this.clickListener(view);
                }
            });
        }
        // Runs last so that initView sees the bound fields.
        this.initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK ECLAIR does the first back press call onBackPressed here, and the event
        // still goes on to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    public static class EditIntroActivityBuilder extends ActivityIntentBuilder<EditIntroActivityBuilder> {

        public EditIntroActivityBuilder(Context context) {
            super(context, EditIntroActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With a non-Activity context the request code is dropped and a plain startActivity is
            // used, so no result comes back.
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
