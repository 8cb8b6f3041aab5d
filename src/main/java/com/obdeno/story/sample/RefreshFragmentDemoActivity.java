/*
 * Hosts a DemoListFragment in the fragmentDemoContent container, adding it under a fixed tag.
 */
package com.obdeno.story.sample;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.obdeno.story.mvp.v.base.BaseActivity;
import com.jalmerio.story.R;

public class RefreshFragmentDemoActivity extends BaseActivity {
    private String fragmentTag = "DemoListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_demo);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            DemoListFragment fragment = new DemoListFragment();
            fragmentManager.add(R.id.fragmentDemoContent, fragment, fragmentTag);
            fragmentManager.show(fragment);
            // The commit goes ahead even if state was already saved.
            fragmentManager.commitAllowingStateLoss();
        }
    }
}
