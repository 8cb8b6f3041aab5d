/*
 * A mutable row that pairs an album with an optional search keyword and anchor id. Three getter
 * names and three setter names all reach the single special field, and setViewType writes the same
 * itemType as setItemType. Callers written against any of these names therefore see the same data.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

/**
 * An album row of a list; the special, specialInfo and info names all mean its album.
 */
public class AlbumListItem implements MultiItemEntity {
    private int itemType;
    /**
     * Null until one of the three setters runs; after that, each of the three getters returns that
     * same object.
     */
    private SpecialInfo special;
    private String keyword;
    private String anchorId;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SpecialInfo getSpecial() {
        return special;
    }

    public SpecialInfo getSpecialInfo() {
        return special;
    }

    public SpecialInfo getInfo() {
        return special;
    }

    public void setSpecial(SpecialInfo special) {
        this.special = special;
    }

    public void setSpecialInfo(SpecialInfo special) {
        this.special = special;
    }

    public void setInfo(SpecialInfo special) {
        this.special = special;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Null unless set, so a reader of getKeyword must allow for no keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /** The view type is the item type. */
    public void setViewType(int viewType) {
        this.itemType = viewType;
    }
}
