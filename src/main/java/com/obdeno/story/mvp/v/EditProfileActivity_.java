/*
 * Shows the profile-editing screen by extending EditProfileActivity, binding its views and click
 * handlers once a layout is set. During onCreate, viewHelper is swapped in as the current notifier
 * so that injectViews registers this activity with it; the previous notifier is then restored.
 * setContentView runs after that, and every setContentView overload tells viewHelper the views
 * changed. That calls onViewChanged, which looks up the fields, routes clicks to clickListener and
 * finally calls initProfileViews. The nested IntentBuilder_ builds the Intent that opens this
 * screen.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class EditProfileActivity_ extends EditProfileActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity and used for the rest of its life, because the setContentView
     * overloads notify it directly after the global notifier has been restored.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    private void injectViews(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        // Each lookup can give null if the current layout lacks the id, so the click wiring below
        // checks for null before attaching a listener.
        this.userNameLayout = ((RelativeLayout) finder.findViewById(R.id.rlUserName));
        this.passwordStatusText = ((TextView) finder.findViewById(R.id.tv_pwd_status));
        this.avatarView = ((FrescoPlusView) finder.findViewById(R.id.userImg));
        this.nameText = ((TextView) finder.findViewById(R.id.tvInputUserName));
        this.passwordLayout = ((RelativeLayout) finder.findViewById(R.id.addBabyRl));
        this.phoneText = ((TextView) finder.findViewById(R.id.tvInputAccountInfo));
        this.babyLayout = finder.findViewById(R.id.rl_pwd);

        // Both rows are only looked up here to attach listeners; they are not kept in fields.
        View view = finder.findViewById(R.id.rlUserImg);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    clickListener(view);
                }
            });
        }

        view = finder.findViewById(R.id.rlUserInfo);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    clickListener(view);
                }
            });
        }
        if (userNameLayout != null) {
            userNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener(view);
                }
            });
        }
        if (passwordLayout != null) {
            passwordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener(view);
                }
            });
        }
        if (babyLayout != null) {
            babyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener(view);
                }
            });
        }
        // Runs last, so that initProfileViews sees every field already bound.
        initProfileViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper current and returns the one it displaced, so the static
        // registration in injectViews reaches viewHelper; without this swap onViewChanged would
        // never fire.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the displaced notifier so later registrations elsewhere do not land in
        // viewHelper.
        OnViewChangedNotifier.replaceNotifier(previousHolder);
        // Setting the layout here, after the listener is registered, triggers onViewChanged and
        // binds the views.
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Devices below API level 5 do not call onBackPressed() on their own
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passing this as the finder makes onViewChanged search this activity's own views.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, EditProfileActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // An Activity context can receive the result under requestCode; any other context only
            // starts the screen, and no result comes back.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // Gives HasViews its lookup by delegating to the activity's own view search.
        return super.findViewById(id);
    }

}
