/*
 * Two-tab screen of finished downloads, with voice on tab 0 and video on tab 1. launch logs an
 * analytics event and passes the media type, initTabData builds titles and fragments in matching
 * order, and initFragments opens the tab that matches status and then sets the pager to no-scroll.
 * updateCount rewrites the tab strip text with each tab's count.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.view.fragment.MyDownloadVideoFragment;
import com.jalmerio.qbstory.view.fragment.MyDownloadVoiceFragment;
import com.jalmerio.qbstory.view.listener.MediaCountListener;

/**
 * 我的下载
 */
public class MyDownloadActivity extends BaseTabActivity implements MediaCountListener {

    public static void launch(Context context, Constant.MediaType type){
        // The analytics event fires on every launch call, before the activity starts.
        com.umeng.analytics.MobclickAgent.onEvent(App.getAppContext(), UMPoint.Mine_Download_Click.value());
        Bundle bundle = new Bundle();
        // Stored as the raw type string; initFragments compares it with VIDEO.type.
        bundle.putString(Constant.KeyStatus.KEY.value, type.type);
        IntentUtil.startActivity(context, MyDownloadActivity.class, false, bundle);
    }

    @Override
    public void updateCount(Constant.MediaType type, int count) {
        // Any type other than VOICE retitles tab 1. Unlike DownloadingActivity, this writes
        // straight to tabStrip.
        if (Constant.MediaType.VOICE.type.equals(type.type)) {
            if (count > 0) {
                // A count of 2 gives "音频(2)"; a count of 0 or less restores the plain title.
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

    @Override
    public void initTabData() {
        setToolbarTitle("我下载的");
        titles.add("音频");
        titles.add("视频");
        fragments.add(new MyDownloadVoiceFragment());
        fragments.add(new MyDownloadVideoFragment());
    }

    @Override
    protected void initFragments(){
        if (status != null && status.equals(Constant.MediaType.VIDEO.type)){
            selectPage(1);
        }else {
            selectPage(0);
        }
        // Set only after the start page has been chosen.
        viewPager.setNoScroll(true);
    }
}
