/*
 * A mutable video row that wraps one video entry along with a keyword; setViewType and setItemType
 * both write the same itemType.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;

/**
 * A video row (history, favourites, search).
 */
public class HistoryItem implements MultiItemEntity {
    private int itemType;
    private VideoInfoReturn.Video video;
    /**
     * Can be set, but no getter here reads it; it stays null until set.
     */
    private String keyword;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VideoInfoReturn.Video getVideo() {
        return video;
    }

    public void setVideo(VideoInfoReturn.Video video) {
        this.video = video;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The view type is the item type. */
    public void setViewType(int viewType) {
        this.itemType = viewType;
    }
}
