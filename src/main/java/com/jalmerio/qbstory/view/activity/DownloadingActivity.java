package com.jalmerio.qbstory.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.IntentUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.TabBaseActivity;
import com.jalmerio.qbstory.view.fragment.DownloadingVideoFragment;
import com.jalmerio.qbstory.view.fragment.DownloadingVoiceFragment;
import com.jalmerio.qbstory.view.listener.MediaCountListener;

/**
 * Tab 0 holds voice downloads and tab 1 holds video downloads; updateCount and selectInitialTab
 * rely on these indices.
 */
public class DownloadingActivity extends TabBaseActivity implements MediaCountListener {

    public static void launch(Context context, Constant.MediaType type) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.KEY.value, "" + type.type);
        IntentUtil.startActivity(context, DownloadingActivity.class, false, bundle);
    }

    @Override
    public void updateCount(Constant.MediaType type, int count) {
        // Any type other than VOICE updates tab 1. Only the titles list changes here; this method
        // does not retitle tabLayout.
        if (Constant.MediaType.VOICE.type.equals(type.type)) {
            if (count > 0) {
                // A count of 3 gives "音频(3)". Zero or a negative count shows the bare title.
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
    public void initTabs() {
        setTitleText("正在下载");
        // Titles and fragments must be added in the same order so that index 0 is voice and index
        // 1 is video.
        titles.add("音频");
        titles.add("视频");
        fragments.add(new DownloadingVoiceFragment());
        fragments.add(new DownloadingVideoFragment());
    }

    @Override
    protected void selectInitialTab(){
        // A null selectedType, or any value other than VIDEO, opens the voice tab.
        if (selectedType != null && selectedType.equals(Constant.MediaType.VIDEO.type)){
            selectTab(1);
        }else {
            selectTab(0);
        }
    }

}
