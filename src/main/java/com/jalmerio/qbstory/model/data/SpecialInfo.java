/*
 * Holds one album or story entry as a mutable bean that Java serialization can write. Each field
 * has a plain getter and setter with no checks or conversion. Counts, lengths, prices and the date
 * are kept as strings, so any arithmetic or formatting happens in callers.
 */
package com.jalmerio.qbstory.model.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization identity is computed from the class shape.
 * Adding, removing or retyping a field makes copies serialized earlier unreadable.
 */
public class SpecialInfo implements Serializable {

    /**
     * Field names start with a capital letter and each setter parameter repeats the field name,
     * which is why every setter assigns through this. Without it the assignment would only write
     * the parameter back to itself. Renaming a field also renames it for Java serialization and
     * for any mapping done by field name.
     */
    private int AlbumId;
    private int UserId;
    /**
     * The explicit 0 matches the int default, so getItemId returns 0 until setItemId runs.
     * StoryCounts behaves the same way.
     */
    private int ItemId=0;
    private String Title;
    private String NewStoryTitle;
    private String NewItemTitle;
    private String AlbumLen;
    private int Type;
    private int AlbumType;
    private String RecommendName;
    private String Recommend;
    private String RecommendDescription;
    /**
     * PlayCount, BuyUserCount, VipDiscounts and Price are strings, not numbers. They come back
     * exactly as set and may be null, so callers must parse them before comparing or adding.
     */
    private String PlayCount;
    private String BuyUserCount;
    private String UserNick;
    private String VipDiscounts;
    private String Price;
    private String Cover;
    /**
     * Date is the only String field given a starting value, so getDate returns an empty string
     * rather than null on a new object. The other String getters return null until set, and
     * setDate(null) makes getDate return null again.
     */
    private String Date="";
    private int Status;
    private String ItemLength;
    /**
     * StoryCounts is a separate int that no other field feeds, so it stays 0 unless setStoryCounts
     * is called.
     */
    private int StoryCounts=0;
    private int AlbumContentType;

    public int getAlbumContentType() {
        return AlbumContentType;
    }

    public void setAlbumContentType(int AlbumContentType) {
        this.AlbumContentType = AlbumContentType;
    }

    public int getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(int AlbumId) {
        this.AlbumId = AlbumId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getNewStoryTitle() {
        return NewStoryTitle;
    }

    public void setNewStoryTitle(String NewStoryTitle) {
        this.NewStoryTitle = NewStoryTitle;
    }

    public String getNewItemTitle() {
        return NewItemTitle;
    }

    public void setNewItemTitle(String NewItemTitle) {
        this.NewItemTitle = NewItemTitle;
    }

    public String getAlbumLen() {
        return AlbumLen;
    }

    public void setAlbumLen(String AlbumLen) {
        this.AlbumLen = AlbumLen;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getAlbumType() {
        return AlbumType;
    }

    public void setAlbumType(int AlbumType) {
        this.AlbumType = AlbumType;
    }

    public String getRecommendName() {
        return RecommendName;
    }

    public void setRecommendName(String RecommendName) {
        this.RecommendName = RecommendName;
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

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getBuyUserCount() {
        return BuyUserCount;
    }

    public void setBuyUserCount(String BuyUserCount) {
        this.BuyUserCount = BuyUserCount;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    public String getVipDiscounts() {
        return VipDiscounts;
    }

    public void setVipDiscounts(String VipDiscounts) {
        this.VipDiscounts = VipDiscounts;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getItemLength() {
        return ItemLength;
    }

    public void setItemLength(String ItemLength) {
        this.ItemLength = ItemLength;
    }

    public int getStoryCounts() {
        return StoryCounts;
    }

    public void setStoryCounts(int StoryCounts) {
        this.StoryCounts = StoryCounts;
    }

}
