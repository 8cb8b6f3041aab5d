/*
 * Wraps one comment as a list row whose item type is always 0, so a multi-type adapter renders it
 * with that layout.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.data.CommentItem;

public class ItemCommentData implements MultiItemEntity {

    private CommentItem commentItem;

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
