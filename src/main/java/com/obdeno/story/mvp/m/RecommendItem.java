/*
 * Holds one tag's recommended albums (a CateTagInfo) as a row of a multi-type list. setData,
 * setRecList and setTagInfo all write the same data field, so the last call wins and getData
 * returns it.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.CateTagInfo;

/**
 * A recommended-albums row of a tag.
 */
public class RecommendItem implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;
    private CateTagInfo data;
    private boolean flag;
    private boolean showMore;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setData(CateTagInfo data) {
        this.data = data;
    }

    public CateTagInfo getData() {
        return data;
    }

    public void setRecList(CateTagInfo data) {
        this.data = data;
    }

    public void setTagInfo(CateTagInfo data) {
        this.data = data;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
