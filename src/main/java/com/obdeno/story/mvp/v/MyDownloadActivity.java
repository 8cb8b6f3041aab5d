package com.obdeno.story.mvp.v;

import android.content.Context;
import android.os.Bundle;

import com.obdeno.common.util.ActivityUtil;
import com.jalmerio.qbstory.base.model.Constant;
import com.obdeno.story.mvp.v.base.BaseTabActivity;
import com.obdeno.story.mvp.v.listener.DownloadCountListener;
import com.obdeno.story.mvp.v.fragment.MyVideoDownloadListFragment;
import com.obdeno.story.mvp.v.fragment.MyVoiceDownloadListFragment;

/**
 * Two-tab screen: index 0 lists voice downloads and index 1 lists video downloads. The tab
 * fragments report their counts back through onCountChanged.
 */
public class MyDownloadActivity extends BaseTabActivity implements DownloadCountListener{
    public static void  start(Context context , Constant.MediaType contentType){
        Bundle b = new Bundle();
        b.putString(Constant.KeyStatus.KEY.value, contentType.type);
        ActivityUtil.startActivity(context,MyDownloadActivity.class,false,b);
    }


    @Override
    public void onCountChanged(Constant.MediaType type, int count) {
        // Only VOICE goes to tab 0. Every other type updates tab 1. A count of zero or less shows
        // the bare title without a number.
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
        setTitle("我的下载");
        // Titles and fragments must be added in the same order, because onCountChanged and
        // onTabsReady use the fixed indices 0 and 1.
        titles.add("音频");
        titles.add("视频");
        fragments.add(new MyVoiceDownloadListFragment());
        fragments.add(new MyVideoDownloadListFragment());
    }

    @Override
    protected void onTabsReady() {
        // When tabKey is null or anything other than VIDEO, the voice tab opens.
        if (tabKey!=null&&tabKey.equals(Constant.MediaType.VIDEO.type)){
            setCurrentTab(1);
        }else {
            setCurrentTab(0);
        }
        viewPager.setNoScroll(true);
    }
}
