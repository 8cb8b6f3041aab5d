/*
 * List row carrying a comment count and a caller-set item type, both 0 until set.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The comment count row.
 */
public class CommentCountItemData implements MultiItemEntity {
    private int itemType;
    private int count;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Writes the same field as setCount, so either one sets what getCount returns.
     */
    public void setCommentCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
