/*
 * List row holding one CommentItem with a caller-set item type. The type is 0 and the comment null
 * until their setters run.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem;

/**
 * A comment row.
 */
public class CommentItemData implements MultiItemEntity {
    private int itemType;
    private CommentItem comment;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public CommentItem getComment() {
        return comment;
    }

    /**
     * Stores the reference given, so later changes to that CommentItem show through getComment.
     */
    public void setComment(CommentItem comment) {
        this.comment = comment;
    }
}
