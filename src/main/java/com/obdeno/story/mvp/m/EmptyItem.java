/*
 * A row with no data of its own; only itemType, which is 0 unless set, tells a multi-type adapter
 * which layout to use.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An empty-state row.
 */
public class EmptyItem implements MultiItemEntity {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
