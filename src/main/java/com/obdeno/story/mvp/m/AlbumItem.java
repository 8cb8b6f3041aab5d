/*
 * A mutable album row for multi-type lists. The item type picks the layout and specialInfo carries
 * the album; itemType is 0 until set, and the vip and grid flags start false.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.SpecialInfo;

/**
 * An album row; setInfo and setSpecialInfo set the same album.
 */
public class AlbumItem implements MultiItemEntity {
    private int itemType;
    private SpecialInfo specialInfo;
    private boolean vip;
    private boolean gridStyle;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SpecialInfo getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    /**
     * Since both setters write the one field, whichever runs last decides the album.
     */
    public void setInfo(SpecialInfo specialInfo) {
        this.specialInfo = specialInfo;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setGridStyle(boolean gridStyle) {
        this.gridStyle = gridStyle;
    }
}
