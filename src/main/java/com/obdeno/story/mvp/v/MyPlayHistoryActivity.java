/*
 * Two-tab screen for recent plays: tab 0 lists voice history and tab 1 lists video history. The
 * tab fragments report their item counts through onCountChanged, which rewrites the matching tab
 * title and refreshes the tabs. onTabsReady picks the opening tab from tabKey once the tabs exist.
 */
package com.obdeno.story.mvp.v;

import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.v.base.BaseTabActivity;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.mvp.v.fragment.MyVideoPlayHistoryFragment;
import com.obdeno.story.mvp.v.fragment.MyVoicePlayHistoryFragment;

public class MyPlayHistoryActivity extends BaseTabActivity implements DownloadCountListener{
    @Override
    public void onCountChanged(Constant.MediaType type, int count) {
        // Only the voice type updates tab 0; every other type updates tab 1. For example, a voice
        // count of 3 gives "音频(3)", and a count of 0 restores "音频".
        if (Constant.MediaType.VOICE.type.equals(type.type)){
            if (count>0){
                titles.set(0,"音频("+count+")");
            }else {
                titles.set(0,"音频");
            }
        }else {
            if (count>0){
                titles.set(1,"视频("+count+")");
            }else {
                titles.set(1,"视频");
            }
        }
        notifyTabsChanged();
    }

    @Override
    public void initTabData() {
        setTitle("最近播放");
        // Titles and fragments must be added in the same order, because onCountChanged and
        // onTabsReady use the fixed indices 0 and 1.
        titles.add("音频");
        titles.add("视频");
        fragments.add(new MyVoicePlayHistoryFragment());
        fragments.add(new MyVideoPlayHistoryFragment());
    }

    @Override
    public void onTabsReady() {
        // The key is compared with Constant.MediaType.VIDEO, not Constant.MediaType. A null or unmatched key
        // opens tab 0.
        if (tabKey!=null&&tabKey.equals(Constant.MediaType.VIDEO.type)){
            setCurrentTab(1);
        }else {
            setCurrentTab(0);
        }
        viewPager.setNoScroll(true);
    }
}
