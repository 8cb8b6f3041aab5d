/*
 * Wraps one story from a search result, with its search text, as a row for a multi-type list
 * adapter. The caller picks the row type, so the same class can back more than one layout.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

public class StoryResultData extends APIReturn implements MultiItemEntity {
    /**
     * Defaults to 0 until setItemType runs; rows created without it all share type 0.
     */
    private int itemType;
    private String searchContent;
    private Story story;

    /**
     * Returns whatever setItemType stored, unlike the fixed codes in the album and tag row
     * classes.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public Story getStory() {
        return this.story;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setStory(Story story) {
        this.story = story;
    }
}
