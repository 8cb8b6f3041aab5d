/*
 * Tab screen listing downloads in progress, with an audio tab at index 0 and a video tab at index
 * 1 as set up in initTabData. Fragments report their counts through onCountChanged, which rewrites
 * the matching tab title.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.ActivityUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.v.base.BaseTabActivity;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.mvp.v.fragment.VideoDownloadingListFragment;
import com.obdeno.story.mvp.v.fragment.VoiceDownloadingListFragment;

// 下载中的页面
public class DownloadingActivity extends BaseTabActivity implements DownloadCountListener {
    public static void launch(Context context, Constant.MediaType type) {
        Bundle bundle = new Bundle();
        // Stored as a string so onTabsReady can compare tabKey with the VIDEO type string.
        bundle.putString(Constant.KeyStatus.KEY.value, type.type + "");
        ActivityUtil.startActivity(context, DownloadingActivity.class, false, bundle);
    }
    @Override
    public void onCountChanged(Constant.MediaType type, int count) {
        // Any type other than VOICE updates the video tab. A count of 3 gives "音频(3)" for voice or
        // "视频(3)" for anything else, and a count of 0 or less drops the suffix.
        if (Constant.MediaType.VOICE.type.equals(type.type)) {
            if (count > 0) {
                titles.set(0, "音频" + "(" + count + ")");
            } else {
                titles.set(0, "音频");
            }

        } else {
            if (count > 0) {
                titles.set(1, "视频" + "(" + count + ")");
            } else {
                titles.set(1, "视频");
            }
        }
        notifyTabsChanged();
    }

    @Override
    public void initTabData() {
        setTitle("正在下载");
        titles.add("音频");
        titles.add("视频");
        fragments.add(new VoiceDownloadingListFragment());
        fragments.add(new VideoDownloadingListFragment());
    }
    @Override
    protected void onTabsReady() {
        // A missing key, or any type other than video, opens the audio tab.
        if (tabKey != null && tabKey.equals(Constant.MediaType.VIDEO.type)) {
            setCurrentTab(1);
        } else {
            setCurrentTab(0);
        }
    }
}
