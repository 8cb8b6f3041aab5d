/*
 * List row with no data besides its item type, which stays 0 until setItemType is called.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The "no comments yet" row.
 */
public class NoCommentItemData implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
