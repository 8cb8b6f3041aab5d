package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.data.DownloadStoryData;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;
import com.jalmerio.qbstory.view.activity.VideoDetailActivity;

import java.util.List;

/**
 * Tab "视频" of MyDownloadActivity: the same list as MyDownloadVoiceFragment for downloaded
 * videos; a tap plays the downloaded file in the video screen (the story id is the video id,
 * StoryDownloadManager.startVideoDownload).
 */
public class MyDownloadVideoFragment extends MyDownloadVoiceFragment {
    @Override
    protected Constant.MediaType getMediaType() {
        return Constant.MediaType.VIDEO;
    }

    @Override
    protected void play(List<?> rows, DownloadStoryData tapped) {
        VideoDetailActivity.Launcher.launchWithPlayInfo(getActivity(), tapped.getStoryId(), "", tapped.getStoryBgUrl(), tapped.getItemLen(),
                tapped.getStoryName(), tapped.getHostName(), StoryDownloadManager.getSuccessPlayPath(getActivity(), tapped.getStoryUrl()));
    }
}
