/*
 * Two-tab screen for downloads in progress, with voice on tab 0 and video on tab 1. launch passes
 * the requested media type as a string, initTabData builds titles and fragments in matching order,
 * and initFragments opens the tab that matches status. updateCount rewrites the titles list with
 * each tab's count.
 */
package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseTabActivity;
import com.jalmerio.qbstory.view.fragment.DownloadingVideoFragment;
import com.jalmerio.qbstory.view.fragment.DownloadingVoiceFragment;
import com.jalmerio.qbstory.view.listener.MediaCountListener;

public class DownloadingActivity extends BaseTabActivity implements MediaCountListener {

    public static void launch(Context context, Constant.MediaType type) {
        Bundle bundle = new Bundle();
        // Prefixing with "" makes the bundle value a string, which initFragments compares as text
        // against VIDEO.type.
        bundle.putString(Constant.KeyStatus.KEY.value, "" + type.type);
        IntentUtil.startActivity(context, DownloadingActivity.class, false, bundle);
    }

    @Override
    public void updateCount(Constant.MediaType type, int count) {
        // Any type other than VOICE updates tab 1. Only the titles list changes here; this method
        // does not retitle tabStrip.
        if (Constant.MediaType.VOICE.type.equals(type.type)) {
            if (count > 0) {
                // A count of 3 gives "音频(3)"; a count of 0 or less restores the plain title.
                titles.set(0, "音频(" + count + ")");
            } else {
                titles.set(0, "音频");
            }
        } else {
            if (count > 0) {
                titles.set(1, "视频(" + count + ")");
            } else {
                titles.set(1, "视频");
            }
        }
    }

    @Override
    public void initTabData() {
        setToolbarTitle("正在下载");
        // Index 0 is voice and index 1 is video in both lists; updateCount and selectPage depend
        // on this order.
        titles.add("音频");
        titles.add("视频");
        fragments.add(new DownloadingVoiceFragment());
        fragments.add(new DownloadingVideoFragment());
    }

    @Override
    protected void initFragments(){
        // A null status, or any value other than VIDEO, opens the voice tab.
        if (status != null && status.equals(Constant.MediaType.VIDEO.type)){
            selectPage(1);
        }else {
            selectPage(0);
        }
    }

}
