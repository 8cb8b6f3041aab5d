/*
 * Serializable record of one story entry inside an album, holding cover, titles, recommendation
 * text, author id and nick, and several counters. It only stores values: every getter returns its
 * field and every setter overwrites it with no checks, so each field stays null or 0 until set.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized instances then fail to deserialize.
 */
public class AlbStoryInfo implements JsonInterface, Serializable {

    private int AlbumType;
    /**
     * BuyUserCount, PlayCount, ItemLength and Date are kept as text, not numbers, so parse them
     * before any arithmetic or comparison; AlbumInfo keeps BuyUserCount and ItemLength as int.
     */
    private String BuyUserCount;
    private String Cover;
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

    public String getBuyUserCount() {
        return BuyUserCount;
    }

    public String getCover() {
        return Cover;
    }

    public String getDate() {
        return Date;
    }

    public int getItemId() {
        return ItemId;
    }

    public String getItemLength() {
        return ItemLength;
    }

    /**
     * An ordinary getter: this class does not implement MultiItemEntity, so this value is plain
     * data rather than an adapter view type.
     */
    public int getItemType() {
        return ItemType;
    }

    public String getNewStoryTitle() {
        return NewStoryTitle;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public String getRecommend() {
        return Recommend;
    }

    public String getRecommendDescription() {
        return RecommendDescription;
    }

    public String getRecommendName() {
        return RecommendName;
    }

    public String getTitle() {
        return Title;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public int getVersionId() {
        return VersionId;
    }

    public void setAlbumType(int albumType) {
        this.AlbumType = albumType;
    }

    public void setBuyUserCount(String buyUserCount) {
        this.BuyUserCount = buyUserCount;
    }

    public void setCover(String cover) {
        this.Cover = cover;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public void setItemId(int itemId) {
        this.ItemId = itemId;
    }

    public void setItemLength(String itemLength) {
        this.ItemLength = itemLength;
    }

    public void setItemType(int itemType) {
        this.ItemType = itemType;
    }

    public void setNewStoryTitle(String newStoryTitle) {
        this.NewStoryTitle = newStoryTitle;
    }

    public void setPlayCount(String playCount) {
        this.PlayCount = playCount;
    }

    public void setRecommend(String recommend) {
        this.Recommend = recommend;
    }

    public void setRecommendDescription(String recommendDescription) {
        this.RecommendDescription = recommendDescription;
    }

    public void setRecommendName(String recommendName) {
        this.RecommendName = recommendName;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public void setUserNick(String userNick) {
        this.UserNick = userNick;
    }

    public void setVersionId(int versionId) {
        this.VersionId = versionId;
    }
}
