/*
 * Full-screen screen that shows a NewArrivalFragment in the shared content layout and sets its
 * title from a string resource. Other code opens it through the static start method.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.FragmentEventListener;
import com.obdeno.story.mvp.v.fragment.NewArrivalFragment;
import com.jalmerio.story.R;

public class NewArrivalActivity extends BaseActivity implements FragmentEventListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewArrivalActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_content);
        // Runs on every creation, including recreation with a saved bundle, so the container
        // always receives a new fragment built with an empty string and -1.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, NewArrivalFragment.newInstance("", -1)).commit();
        setTitle(getString(R.string.index_xxsj));
    }

    /**
     * Both listener callbacks are empty, so page changes and data-loaded events from the fragment
     * have no effect on this activity.
     */
    @Override
    public void onPageChanged(int i) {
    }

    @Override
    public void onDataLoaded() {
    }
}
