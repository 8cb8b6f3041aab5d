/*
 * Wraps one TagInfo with the search text that produced it and a divider flag. It is both an
 * APIReturn and a MultiItemEntity, whose getItemType gives the row type.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class StoryResultTagData extends APIReturn implements MultiItemEntity {
    private int itemType;
    private TagInfo tag;
    private String searchContent;
    /**
     * Starts false. tag and searchContent start null, and their setters accept null.
     */
    private boolean isHideDivider = false;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public TagInfo getTag() {
        return tag;
    }

    public boolean isHideDivider() {
        return isHideDivider;
    }

    public void setHideDivider(boolean hideDivider) {
        isHideDivider = hideDivider;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }
}
