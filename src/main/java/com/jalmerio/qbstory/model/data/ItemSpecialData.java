/*
 * Wraps a SpecialInfo as a row for a multi-type list adapter, with a settable item type, a search
 * string, a hide-divider flag and a VIP flag. getItemType returns whatever setItemType stored,
 * which is 0 by default. Both flags start false.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemSpecialData implements MultiItemEntity {
    private int itemType;
    /**
     * Starts empty rather than null, so the getter gives text until a caller stores null.
     */
    private String searchContent = "";
    /**
     * Package-private, so classes in this package can read or replace it without the accessors. It
     * is null until set.
     */
    SpecialInfo specialInfo;
    private boolean isHideDivider = false;
    private boolean isVip = false;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public SpecialInfo getSpecialInfo() {
        return this.specialInfo;
    }

    public boolean isHideDivider() {
        return this.isHideDivider;
    }

    public boolean isVip() {
        return this.isVip;
    }

    public void setHideDivider(boolean hideDivider) {
        this.isHideDivider = hideDivider;
    }

    public void setItemType(int i) {
        this.itemType = i;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setSpecialInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }
}
