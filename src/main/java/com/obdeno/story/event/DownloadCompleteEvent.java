package com.obdeno.story.event;

import com.obdeno.story.mvp.m.apimodel.bean.DownloadStoryData;

/**
 * Posted when a download finished, with its download record.
 */
public class DownloadCompleteEvent {
    private DownloadStoryData data;

    public void setData(DownloadStoryData data) {
        this.data = data;
    }

    /** The story (or video) id of the finished download. */
    public String getVideoId() {
        return data == null ? null : data.getStoryId();
    }

    public String getVersionId() {
        return data == null ? null : data.getStoryVersion();
    }
}
