/*
 * A mutable section-title row. category holds the server's category entry, while moreText and
 * subTitle hold the texts shown with it. Each getter returns exactly what its setter stored, or
 * null until then.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;

/**
 * A category title row with its subtitle and "more" text.
 */
public class CategoryItem implements MultiItemEntity {
    private int itemType;
    /**
     * The row keeps the nested category entry of the index response as a whole, rather than
     * copying its fields.
     */
    private IndexReturn.Category category;
    private String moreText;
    private String subTitle;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public IndexReturn.Category getCategory() {
        return category;
    }

    public void setCategory(IndexReturn.Category category) {
        this.category = category;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
