/*
 * Serializable data holder for sixteen fields covering album type, item id, type and length,
 * cover, date, title, NewStoryTitle, play count, BuyUserCount, three recommendation strings, user
 * id and nickname, and a version id. All accessors read and write the fields directly, with no
 * conversion or checks. Several numeric-looking values, such as PlayCount, BuyUserCount and
 * ItemLength, are Strings, so callers must parse them before doing arithmetic, and a null or
 * non-numeric value will fail that parse.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.common.util.DataBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the field set. Changing the
 * fields makes copies serialized before the change unreadable.
 */
public class TagAlbStoryInfo implements DataBean, Serializable {

    private int AlbumType;
    private String BuyUserCount;
    private String Cover;
    /**
     * Date is a String, not java.util.Date, which is not imported here, so the date is held as
     * text and never parsed by this class.
     */
    private String Date;
    private int ItemId;
    private String ItemLength;
    private int ItemType;
    private String NewStoryTitle;
    private String PlayCount;
    private String Recommend;
    private String RecommendDescription;
    private String RecommendName;
    private String Title;
    private int UserId;
    private String UserNick;
    private int VersionId;

    public int getAlbumType() {
        return AlbumType;
    }

    public void setAlbumType(int AlbumType) {
        this.AlbumType = AlbumType;
    }

    public String getBuyUserCount() {
        return BuyUserCount;
    }

    public void setBuyUserCount(String BuyUserCount) {
        this.BuyUserCount = BuyUserCount;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemLength() {
        return ItemLength;
    }

    public void setItemLength(String ItemLength) {
        this.ItemLength = ItemLength;
    }

    /**
     * A plain getter for the ItemType field that overrides nothing, since this class does not
     * implement MultiItemEntity. In RankInfo and AnchorInfo, by contrast, getItemType serves that
     * interface.
     */
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public String getNewStoryTitle() {
        return NewStoryTitle;
    }

    public void setNewStoryTitle(String NewStoryTitle) {
        this.NewStoryTitle = NewStoryTitle;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String Recommend) {
        this.Recommend = Recommend;
    }

    public String getRecommendDescription() {
        return RecommendDescription;
    }

    public void setRecommendDescription(String RecommendDescription) {
        this.RecommendDescription = RecommendDescription;
    }

    public String getRecommendName() {
        return RecommendName;
    }

    public void setRecommendName(String RecommendName) {
        this.RecommendName = RecommendName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    public int getVersionId() {
        return VersionId;
    }

    public void setVersionId(int VersionId) {
        this.VersionId = VersionId;
    }
}
