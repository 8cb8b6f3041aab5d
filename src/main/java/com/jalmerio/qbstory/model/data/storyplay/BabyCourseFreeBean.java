/*
 * Mutable record for one row of a multi-type list: plain getters and setters over header fields
 * and item fields, with no validation or derived values. Unlike the fixed-type row classes, its
 * item type is a settable field, so the caller decides which layout a multi-type adapter uses for
 * it.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BabyCourseFreeBean implements MultiItemEntity {

    private int headNum;
    /*头标题*/
    private String headCover;
    private String headDate;
    /**
     * getItemType returns this field unchanged, so the caller's setItemType call picks the row
     * layout. If it is never set, it stays 0.
     */
    private int ItemType;
    private int ItemId;
    private String Title;
    private String Cover;
    /**
     * Play count and item length are stored as strings and never parsed or formatted here.
     */
    private String PlayCount;
    private String ItemLength;
    private int ContentType;

    /**
     * Like ContentType, this is a plain int that the class never interprets.
     */
    private int AlbumType;




    public int getHeadNum() {
        return headNum;
    }

    public void setHeadNum(int headNum) {
        this.headNum = headNum;
    }

    public String getHeadCover() {
        return headCover;
    }

    public void setHeadCover(String headCover) {
        this.headCover = headCover;
    }

    public String getHeadDate() {
        return headDate;
    }

    public void setHeadDate(String headDate) {
        this.headDate = headDate;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String playCount) {
        PlayCount = playCount;
    }

    public String getItemLength() {
        return ItemLength;
    }

    public void setItemLength(String itemLength) {
        ItemLength = itemLength;
    }


    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getAlbumType() {
        return AlbumType;
    }

    public void setAlbumType(int albumType) {
        AlbumType = albumType;
    }
}
