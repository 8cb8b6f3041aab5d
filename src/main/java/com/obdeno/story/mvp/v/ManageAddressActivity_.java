/*
 * Subclass of ManageAddressActivity that inflates activity_manage_address and fills the parent's
 * detail, phone, text, area and name fields from it. onCreate installs this instance's
 * OnViewChangedNotifier, registers the activity as its listener, runs the parent onCreate,
 * restores the previous notifier, then sets the layout. Each setContentView overload fires
 * onViewChanged, which binds the fields, forwards clicks on the area view to clickListener and
 * then calls initToolbar. The fields are filled only once some setContentView overload has run.
 */
package com.obdeno.story.mvp.v;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageAddressActivity_ extends ManageAddressActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered by init_ attach to the notifier installed here, not to the one that
        // was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The layout is set after the previous notifier is restored; this setContentView call is
        // what triggers binding.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_manage_address);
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
        // Before ECLAIR a first, non-repeated back key press is sent to onBackPressed by hand, and
        // the event still reaches the parent.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        detailedEt = ((EditText) hasViews.findViewById(R.id.manageAddressDetailedEt));
        phoneEt = ((EditText) hasViews.findViewById(R.id.manageAddressPhoneEt));
        txtTv = ((TextView) hasViews.findViewById(R.id.manageAddressTxtTv));
        areaTv = ((TextView) hasViews.findViewById(R.id.manageAddressAreaTv));
        nameEt = ((EditText) hasViews.findViewById(R.id.manageAddressNameEt));
        // Only the area view gets a click handler, and only when the layout contains it.
        if (areaTv != null) {
            areaTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ManageAddressActivity_.this.clickListener(view);
                }
            }
            );
        }
        // initToolbar runs after every field has been bound.
        initToolbar();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
