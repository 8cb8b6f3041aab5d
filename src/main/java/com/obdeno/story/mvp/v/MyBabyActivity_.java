/*
 * Subclass of MyBabyActivity that inflates activity_base_pull_list, puts its header, pull layout
 * and recycler view into the activity's fields, and then calls bindViews to start the list.
 * onCreate installs this instance's OnViewChangedNotifier, registers the activity as its listener,
 * runs the parent onCreate, restores the previous notifier and then sets the layout, which fires
 * onViewChanged. The nested intent builder starts this class, with or without a result request
 * depending on the context it was given.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvazo.pulltorefresh.PullToRefreshLayout;
import com.syvazo.pulltorefresh.WrapRecyclerView;
import com.jalmerio.story.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyBabyActivity_ extends MyBabyActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier in place before is saved so it can be restored once the parent onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and so, through bindViews, the first data
        // request.
        setContentView(R.layout.activity_base_pull_list);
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
        // Before ECLAIR a first, non-repeated back key press is sent to onBackPressed by hand; the
        // parent still receives the event.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must all be set before bindViews copies them into the base class fields.
        headerLayout2 = ((LinearLayout) hasViews.findViewById(R.id.basePullHeader));
        pullLayout2 = ((PullToRefreshLayout) hasViews.findViewById(R.id.basePullSL));
        recyclerView2 = ((WrapRecyclerView) hasViews.findViewById(R.id.basePullRV));
        // bindViews runs again on each later setContentView call.
        bindViews();
    }

    /**
     * Returns a builder whose intent targets this class.
     */
    public static MyBabyActivityIntentBuilder createBuilder(Context context) {
        return new MyBabyActivityIntentBuilder(context);
    }

    public static class MyBabyActivityIntentBuilder extends ActivityIntentBuilder<MyBabyActivityIntentBuilder> {

        public MyBabyActivityIntentBuilder(Context context) {
            super(context, MyBabyActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // An Activity context gets startActivityForResult, so the result comes back to it; any
            // other context uses plain startActivity, so requestCode is ignored and no result is
            // returned.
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
