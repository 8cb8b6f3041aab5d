/*
 * List entry carrying an integer count and reporting fixed view type 5 through MultiItemEntity.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemCommentLabData implements MultiItemEntity {

    private  int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
