/*
 * Holds an image path, a total and an album type for one row of a multi-item list, with
 * getItemType supplying the row type. Every field starts at 0 or null, and the setters store any
 * value.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StorySpecialListenData implements MultiItemEntity{
    private int itemType;
    private String imgPath;
    private int total;
    private int albumType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getTotal() {
        return total;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }
}
