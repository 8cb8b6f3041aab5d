/*
 * Pairs a VideoInfo with a search text and a view type for a multi-type list. videoInfo starts as
 * a new VideoInfo and searchContent as "", so a fresh row needs no null checks unless a setter
 * passes null. itemType starts at 0.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description : 视频列表话数据
 */

public class VideoData implements MultiItemEntity{
    private VideoInfo videoInfo = new VideoInfo();
    private String searchContent = "";
    private int itemType;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
