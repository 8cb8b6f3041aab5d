/*
 * Holds one list item's view type for a multi-type adapter, plus a sort flag that starts at 2
 * unless set.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能说明：首页头部标签
 */
public class CategoryData implements MultiItemEntity {
    private int itemType;
    private int sort =2;//1为组合，2为独立

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The adapter calls this to pick the item's layout; it returns 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
