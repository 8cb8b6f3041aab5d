/*
 * Holds no data. It is a placeholder row whose item type is always 7.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemEmptyData implements MultiItemEntity {


    @Override
    public int getItemType() {
        return 7;
    }
}
