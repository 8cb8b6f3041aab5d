/*
 * Opens the recent-plays screen with two tabs and starts on the one matching the share type passed
 * to launch. Unlike the favorites screen, launch checks no login state. It logs an analytics event
 * and starts the activity with the type as a string in its extras. initTabData adds titles and
 * fragments in matching positions, and onCouponSelected relabels tab 0 for voice counts and tab 1
 * for all other media types.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.ActivityUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.view.fragment.PlayHistoryFragment;
import com.jalmerio.qbstory.view.fragment.PlayHistoryFragment2;
import com.jalmerio.qbstory.view.callback.CouponSelectionListener;
import com.umeng.analytics.MobclickAgent;

/**
 *  最近播放
 */
public class MyPlayHistoryActivity extends BaseTabActivity implements CouponSelectionListener {

    public static void launch(Context mContext, Constant.ShareType type) {

        MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Played_Click.value());


        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.KEY.value, type.type + "");

        ActivityUtils.startActivity(mContext, MyPlayHistoryActivity.class, false, bundle);
    }

    @Override
    public void initTabData() {
        setToolbarTitle("最近播放");

        titles.add("故事");
       titles.add("视频");

        // PlayHistoryFragment2 sits at position 0 under the first title and PlayHistoryFragment at
        // position 1.
        fragments.add(new PlayHistoryFragment2());
        fragments.add(new PlayHistoryFragment());

    }

    @Override
    public void initFragments() {
        // A null status falls through to the first tab rather than failing.
        if (status != null && status.equals(Constant.ShareType.VIDEO.type)) {
            selectPage(1);
        } else {
            selectPage(0);
        }
        viewPager.setNoScroll(true);
    }

    @Override
    public void onCouponSelected(Constant.MediaType mediaType, int count) {
        if (Constant.MediaType.VOICE.type.equals(mediaType.type)) {
            if (count > 0) {
                tabStrip.setTabText(0, "音频(" + count + ")");
            } else {
                tabStrip.setTabText(0, "音频");
            }
        } else {
            if (count > 0) {
                tabStrip.setTabText(1, "视频(" + count + ")");
            } else {
                tabStrip.setTabText(1, "视频");
            }
        }

    }
}
