/*
 * Sets this activity's layout, binds the view fields once the content view is attached, and then
 * calls `initToolbar`. During `onCreate`, this instance's notifier is installed as the current
 * one, so `init_` registers the activity as its listener; the previous notifier is then restored.
 * Each `setContentView` variant then notifies that listener, and `onViewChanged` assigns the
 * fields before starting the page.
 */
package com.obdeno.story.mvp.v;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import android.os.Build;

public final class InViteFriendActiviy_ extends InViteFriendActiviy
    implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside `init_` goes to the current notifier, so this
        // instance's notifier is swapped in around it and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after `super.onCreate`, and the overridden `setContentView` runs
        // binding and `initToolbar` from here.
        setContentView(R.layout.activity_invite_friend);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call rebinds the fields and runs `initToolbar` again, which builds a new presenter
        // and starts another load.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is forwarded to `onBackPressed` by hand only below ECLAIR; newer versions
        // rely on the platform.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before `initToolbar` runs, because it uses `rootLayout` and the
        // invite views.
        myWallet = (TextView) hasViews.findViewById(R.id.my_wallet);
        gridView = (GridView) hasViews.findViewById(R.id.gridview_site);
        inviteStr2 = (TextView) hasViews.findViewById(R.id.invite_str2);
        inviteStr1 = (TextView) hasViews.findViewById(R.id.invite_str1);
        rootLayout = (LinearLayout) hasViews.findViewById(R.id.root_layout);
        initToolbar();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
