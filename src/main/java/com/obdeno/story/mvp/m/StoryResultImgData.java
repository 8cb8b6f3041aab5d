/*
 * Wraps a Tag from a story search result, with its search text, as a list row whose type the
 * caller sets. It holds the same data as StoryResultTagData, but leaves the type open, so a Tag
 * can use another layout.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn.Tag;

public class StoryResultImgData extends APIReturn implements MultiItemEntity {
    /**
     * Defaults to 0 until setItemType is called; the adapter receives it unchanged from
     * getItemType.
     */
    private int itemType;
    private String searchContent;
    private Tag tag;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public Tag getTag() {
        return this.tag;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
