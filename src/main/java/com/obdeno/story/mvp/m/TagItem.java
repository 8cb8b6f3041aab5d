/*
 * A list row that holds either one TagInfo, set through setTag, or a list of tags given to the
 * constructor. itemType tells the multi-type adapter which layout to use.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.TagInfo;

import java.util.List;

/**
 * A tag row.
 */
public class TagItem implements MultiItemEntity {
    private int itemType;
    private TagInfo tag;
    private List<TagInfo> tags;

    public TagItem() {
    }

    /** A row of several tags. */
    public TagItem(List<TagInfo> tags) {
        // The list is stored as given, not copied, so later changes to it show in the row.
        this.tags = tags;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public TagInfo getTag() {
        return tag;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }
}
