/*
 * Tab screen for the user's collected items, with audio at index 0 and video at index 1 as added
 * in initTabData. Fragments report their counts through onCountChanged, which appends the count to
 * that tab's title. onTabsReady opens the tab named by the launch key.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.ActivityUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.v.base.BaseTabActivity;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.mvp.v.fragment.MyVideoCollectFragment;
import com.obdeno.story.mvp.v.fragment.MyVoiceCollectFragment;

public class MyCollectActivity extends BaseTabActivity implements DownloadCountListener {

    /**
     * The history type is passed as a string under Constant.KeyStatus.KEY and read back as tabKey.
     */
    public static void launch(Context context, Constant.MediaType historyType) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.KEY.value, historyType.type + "");
        ActivityUtil.startActivity(context, MyCollectActivity.class, false, bundle);
    }

    @Override
    public void initTabData() {
        setTitle("我的收藏");
        titles.add("音频");
        titles.add("视频");
        fragments.add(new MyVoiceCollectFragment());
        fragments.add(new MyVideoCollectFragment());
    }

    @Override
    public void onCountChanged(Constant.MediaType type, int count) {
        // Any type other than VOICE goes to the video tab. A voice count of 5 gives "音频(5)", and a
        // count of 0 or less restores the plain title.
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
    public void onTabsReady() {
        // Video opens tab 1; a missing key or any other value opens tab 0.
        if (tabKey != null && tabKey.equals(Constant.MediaType.VIDEO.type)) {
            setCurrentTab(1);
        } else {
            setCurrentTab(0);
        }
        // Set only after the starting tab has been chosen, so setCurrentTab runs first.
        viewPager.setNoScroll(true);
    }
}
