/*
 * Holds one list entry for a multi-type adapter: a TagListData payload plus the item type the
 * adapter reads to pick the row layout.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LableData implements MultiItemEntity {

    /**
     * Null until setLableContentInfo is called, because no constructor or initializer sets it.
     */
    private TagListData tagListData;

    /**
     * Defaults to 0 until setItemType is called.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public TagListData getLableContentInfo() {
        return tagListData;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLableContentInfo(TagListData tagListData) {
        this.tagListData = tagListData;
    }

}
