/*
 * A mutable label row that wraps one label content entry; itemType chooses the layout and is 0
 * until set.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.LableContentInfo;

/**
 * A label row.
 */
public class LableItem implements MultiItemEntity {
    private int itemType;
    /**
     * Stored by reference and null until setLableContent is called.
     */
    private LableContentInfo lableContent;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public LableContentInfo getLableContent() {
        return lableContent;
    }

    public void setLableContent(LableContentInfo lableContent) {
        this.lableContent = lableContent;
    }
}
