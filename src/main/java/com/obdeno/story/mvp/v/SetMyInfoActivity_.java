/*
 * Subclass of SetMyInfoActivity that binds its views. onCreate installs this instance's
 * view-changed notifier for the length of super.onCreate and then sets the layout, and each
 * setContentView variant fires onViewChanged. That pass assigns the four view fields, routes
 * clicks on the submit button, avatar and clear button to clickFinish, and ends with initToolbar.
 * The nested builder makes intents aimed at this class.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdeno.common.frescolib.FrescoPlusView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetMyInfoActivity_
    extends SetMyInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Kept per instance so that setContentView notifies this activity whatever notifier is
     * globally current.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Builder entry point; the intents it builds target SetMyInfoActivity_.
     */
    public static SetMyInfoIntentBuilder newBuilder(Context context) {
        return new SetMyInfoIntentBuilder(context);
    }

    private void registerViewChangedListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These fields are set only here. A missing id leaves null, and the checks below skip its
        // listener.
        clearButton = ((ImageView) finder.findViewById(R.id.delete_img));
        nameInput = ((EditText) finder.findViewById(R.id.setMyInfoNameEt));
        submitButton = ((Button) finder.findViewById(R.id.setMyInfoSubmitBtn));
        avatarView = ((FrescoPlusView) finder.findViewById(R.id.setMyInfoIcon));
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetMyInfoActivity_.this.clickFinish(view);
                }

            }
            );
        }
        if (avatarView!= null) {
            avatarView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetMyInfoActivity_.this.clickFinish(view);
                }

            }
            );
        }
        if (clearButton!= null) {
            clearButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetMyInfoActivity_.this.clickFinish(view);
                }

            }
            );
        }
        // Must follow the assignments: initToolbar reads avatarView and nameInput and attaches
        // NicknameWatcher, which uses clearButton and submitButton.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registrations made during super.onCreate go to this instance's notifier; the earlier one
        // is put back right after, so the swap covers only that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        registerViewChangedListener(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the view fields are still unset while the superclass
        // creates.
        setContentView(R.layout.activity_set_myinfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the back key becomes onBackPressed here; on newer levels only the
        // superclass handles it.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(((HasViews) this));
    }

    public static class SetMyInfoIntentBuilder extends ActivityIntentBuilder<SetMyInfoIntentBuilder> {

        public SetMyInfoIntentBuilder(Context context) {
            super(context, SetMyInfoActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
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
