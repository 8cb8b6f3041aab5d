/*
 * Opens and runs the favorites screen as three tabs, albums, stories and videos, each backed by a
 * MyFavoriteFragment for one media type. launch records an analytics event and sends users who are
 * not logged in to the login screen. Otherwise it starts this activity with the requested type in
 * its extras. initTabData fills the tab titles and fragments in matching order, initFragments
 * picks the starting tab from status, and onCouponSelected relabels a tab with a count, relying on
 * that same order.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.ActivityUtils;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.qbstory.view.activity.login.LoginActivity;
import com.jalmerio.qbstory.view.fragment.MyFavoriteFragment;
import com.jalmerio.qbstory.view.callback.CouponSelectionListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收藏页
 */
public class MyFavoriteActivity extends BaseTabActivity implements CouponSelectionListener {


    public static void launch(Context mContext, Constant.MediaType type) {

        // The click is counted before the login check, so it is recorded even when the user is
        // sent to log in instead.
        MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Like_Click.value());

        if (!AppUtil.isLogin()) {
            LoginActivity.Companion.launch(mContext);
            return;
        }

        Bundle bundle = new Bundle();
        // Appending an empty string stores the type's value as a string under the shared status
        // key.
        bundle.putString(Constant.KeyStatus.KEY.value, type.type + "");

        ActivityUtils.startActivity(mContext, MyFavoriteActivity.class, false, bundle);

    }

    @Override
    public void initTabData() {
        setToolbarTitle("我的收藏");

        titles.add("专辑");
        titles.add("故事");
        titles.add("视频");

        // Fragment positions must match the titles above and the indices 0 to 2 used in
        // onCouponSelected.
        fragments.add(new MyFavoriteFragment(Constant.MediaType.ALBUM));
        fragments.add(new MyFavoriteFragment(Constant.MediaType.VOICE));
        fragments.add(new MyFavoriteFragment(Constant.MediaType.VIDEO));
    }

    @Override
    public void initFragments() {
        if (status.equals(Constant.MediaType.ALBUM.type)) {
            selectPage(0);
        } else if (status.equals(Constant.MediaType.VOICE.type)) {
            selectPage(1);
        } else {
            selectPage(2);
        }

        viewPager.setNoScroll(true);

    }

    @Override
    public void onCouponSelected(Constant.MediaType mediaType, int count) {
        if (Constant.MediaType.ALBUM.type.equals(mediaType.type)) {
            if (count > 0) {
                tabStrip.setTabText(0, "专辑(" + count + ")");
            } else {
                tabStrip.setTabText(0, "专辑");
            }
        } else if (Constant.MediaType.VOICE.type.equals(mediaType.type)) {
            if (count > 0) {
                tabStrip.setTabText(1, "故事(" + count + ")");
            } else {
                tabStrip.setTabText(1, "故事");
            }
        } else {
            if (count > 0) {
                tabStrip.setTabText(2, "视频(" + count + ")");
            } else {
                tabStrip.setTabText(2, "视频");
            }
        }

    }



}
