package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.base.model.Constant;

/**
 * Tab "视频" of DownloadingActivity: the same list as DownloadingVoiceFragment for video downloads.
 */
public class DownloadingVideoFragment extends DownloadingVoiceFragment {
    @Override
    protected Constant.MediaType getMediaType() {
        return Constant.MediaType.VIDEO;
    }
}
