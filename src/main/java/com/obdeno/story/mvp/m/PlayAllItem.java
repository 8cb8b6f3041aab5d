package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "play all" row with the story count.
 */
public class PlayAllItem implements MultiItemEntity {
    private int itemType;
    private int totalCount;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** The view type is the item type. */
    public void setViewType(int viewType) {
        this.itemType = viewType;
    }
}
