/*
 * Extends ChangeNameActivity to bind its views and to provide a launch builder. onCreate registers
 * the activity with its own OnViewChangedNotifier, then loads the layout. Every setContentView
 * overload notifies that notifier, so onViewChanged finds the input and delete views, attaches the
 * click handler and calls initNameEditor. builder returns an Intent builder aimed at this class.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class ChangeNameActivity_ extends ChangeNameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectExtras_ registers with whichever notifier is current, so this activity's own
        // notifier is swapped in first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. Notification goes through the field
        // directly, so onViewChanged still fires.
        setContentView(R.layout.activity_change_name);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key to onBackPressed only on platforms older than Eclair.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameInput = ((EditText) hasViews.findViewById(R.id.etInputName));
        deleteButton = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        // The click handler is attached only when the layout contains ivDelete.
        if (deleteButton!= null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickListener(view);
                }

            }
            );
        }
        // Runs once per notification, that is, on every setContentView call.
        initNameEditor();
    }

    public static ChangeNameActivityBuilder builder(Context context) {
        return new ChangeNameActivityBuilder(context);
    }

    public static class ChangeNameActivityBuilder extends ActivityIntentBuilder<ChangeNameActivityBuilder> {

        public ChangeNameActivityBuilder(Context context) {
            super(context, ChangeNameActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // With an Activity context the result returns to that activity. Any other context
            // cannot receive a result, so a plain start is made and requestCode goes unused.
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
