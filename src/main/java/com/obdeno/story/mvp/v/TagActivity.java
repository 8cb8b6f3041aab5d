/*
 * Hosts one TagFragment built from three intent extras: tag id (default -1), VIP flag (default
 * false) and title. The title also becomes the screen title. The three start methods differ only
 * in which of these extras they set. onNewIntent rebuilds the fragment from a newly delivered
 * intent, so a reused instance shows the new tag.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.story.AppConstants2;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.TagFragment;
import com.jalmerio.story.R;

public class TagActivity extends BaseActivity {

    /**
     * @param tagID     不存在，将设置为-1
     */
    public static void startWithTagId(Context mActivity, int tagID) {
        // Sets no title extra, so the fragment and setTitle receive a null title.
        mActivity.startActivity(new Intent(mActivity, TagActivity.class).putExtra
                (AppConstants2.ARG_PARAM_TAGID.value, tagID));
    }

    /**
     * @param tagID     不存在，将设置为-1
     */
    public static void startWithTitle(Context mActivity, String tagName, int tagID) {
        mActivity.startActivity(new Intent(mActivity, TagActivity.class).putExtra
                (AppConstants2.ARG_PARAM_TAGID.value, tagID)
                .putExtra("tag_title", tagName));
    }

    /**
     * @param isVip 是否有有vip标签
     */
    public static void startWithVip(Context mActivity, String tagName, int tagID, boolean isVip) {
        // Only this start method sets the VIP flag; the others leave it to default to false in
        // onCreate.
        mActivity.startActivity(new Intent(mActivity, TagActivity.class).putExtra
                (AppConstants2.ARG_PARAM_TAGID.value, tagID)
                .putExtra("tag_title", tagName)
                .putExtra(AppConstants2.IS_VIP.value, isVip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // A missing id reads as -1 and a missing VIP flag as false. Both are passed to the
        // fragment unchanged.
        int tagID = getIntent().getIntExtra(AppConstants2.ARG_PARAM_TAGID.value, -1);
        boolean hasVip = getIntent().getBooleanExtra(AppConstants2.IS_VIP.value, false);
        String tagTitle = getIntent().getStringExtra("tag_title");
        // replace leaves only one TagFragment in layout_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, TagFragment.newInstance
                (tagTitle, tagID, hasVip)).commit();
        setTitle(tagTitle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes the getIntent calls below read it and not the one that
        // first started the screen.
        setIntent(intent);
        // An intent without extras leaves the current fragment and title as they are.
        if (intent != null && intent.getExtras() != null) {
            int tagID = getIntent().getIntExtra(AppConstants2.ARG_PARAM_TAGID.value, -1);
            boolean hasVip = getIntent().getBooleanExtra(AppConstants2.IS_VIP.value, false);
            String tagTitle = getIntent().getStringExtra("tag_title");
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, TagFragment.newInstance
                    (tagTitle, tagID, hasVip)).commit();
            setTitle(tagTitle);
        }
    }
}
