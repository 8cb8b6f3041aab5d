/*
 * Wires BindPhoneActivity to its layout in the AndroidAnnotations style. onCreate installs its own
 * OnViewChangedNotifier, registers this activity as listener, runs the parent onCreate, restores
 * the previous notifier and then sets the layout. Each setContentView variant notifies listeners,
 * which leads to onViewChanged: it looks up the four views, attaches click listeners that route to
 * initOnClick and finally calls initViews, so initViews runs only after the fields are assigned.
 */
package com.obdeno.story.mvp.v;

import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.story.view.QbbValidatorEt;
import com.obdeno.story.view.TimeButton;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindPhoneActivity_
    extends BindPhoneActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ so the registration lands on this activity's notifier
        // rather than on whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view binding and initViews follow the
        // parent's setup.
        setContentView(R.layout.bind_phone_activity);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR does a first back press call onBackPressed here; in both cases the key
        // is still passed on to super.
        if (SdkVersionHelper.getSdkInt() < VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        codeButton = ((TimeButton) hasViews.findViewById(R.id.loginTimeBtn));
        submitButton = ((TextView) hasViews.findViewById(R.id.btn_login));
        phoneInput = ((QbbValidatorEt) hasViews.findViewById(R.id.loginQbbVEt));
        codeEdit = ((EditText) hasViews.findViewById(R.id.edit_auth));
        {
            // Each listener is attached only if its view exists, while the field lookups above are
            // assigned even when they return null.
            View view = hasViews.findViewById(R.id.btn_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        initOnClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.loginTimeBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        initOnClick(view);
                    }

                }
                );
            }
        }
        // Called last because initViews reads the view fields and attaches the TextWatcher to
        // them.
        initViews();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
