/*
 * Holds an album name and a number string as a list row whose getItemType is always 5, so every
 * instance shares one view type. Both strings stay null until set.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemVideoListLabelData implements MultiItemEntity {
    private String AlbumName;
    private String NumberStr;

    public String getAlbumName() {
        return this.AlbumName;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    public String getNumberStr() {
        return this.NumberStr;
    }

    public void setAlbumName(String str) {
        this.AlbumName = str;
    }

    public void setNumberStr(String str) {
        this.NumberStr = str;
    }
}
