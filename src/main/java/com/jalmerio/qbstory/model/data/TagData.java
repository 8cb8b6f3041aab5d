/*
 * Wraps a TagInfo with a width and a row type for a multi-item list. tagWidth starts at 0 and
 * tagInfo starts null, and no setter checks its value.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TagData  implements MultiItemEntity{
    private int itemType;
    private TagInfo tagInfo;
    private int tagWidth = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public int getTagWidth() {
        return tagWidth;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }
}
