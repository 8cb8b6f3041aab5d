package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The footer row of the radio screen; type tells which footer.
 */
public class PlayFooterItem implements MultiItemEntity {
    private int itemType;
    private int type;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
