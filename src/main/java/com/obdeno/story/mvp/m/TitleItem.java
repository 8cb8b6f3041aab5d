/*
 * Section title row of a multi-type list, holding its title text along with a SpecialInfo, a
 * keyword and a total count. setItemType and setViewType both write itemType, so either one sets
 * the layout the adapter picks.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

/**
 * A section title row.
 */
public class TitleItem implements MultiItemEntity {
    /**
     * Stays 0 until one of the two type setters runs.
     */
    private int itemType;
    private String title;
    private SpecialInfo special;
    private String keyword;
    private int total;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpecial(SpecialInfo special) {
        this.special = special;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The view type is the item type. */
    public void setViewType(int viewType) {
        this.itemType = viewType;
    }
}
