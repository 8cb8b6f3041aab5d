/*
 * A mutable anchor row in which itemType picks the layout and anchor holds the anchor's data. The
 * anchor is reachable through three getters and two setters, and setViewType writes the same
 * itemType as setItemType.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;

/**
 * An anchor row; the anchor, info and anchorInfo names all mean its anchor.
 */
public class AnchorItem implements MultiItemEntity {
    private int itemType;
    /**
     * Null until setAnchor or setInfo runs; the last of them to run decides the value.
     */
    private AnchorInfo anchor;
    private String searchContent;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public AnchorInfo getInfo() {
        return anchor;
    }

    public AnchorInfo getAnchorInfo() {
        return anchor;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    public void setInfo(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    public String getSearchContent() {
        return searchContent;
    }

    /** The view type is the item type. */
    public void setViewType(int viewType) {
        this.itemType = viewType;
    }
}
