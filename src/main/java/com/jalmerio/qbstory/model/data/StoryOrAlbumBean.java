/*
 * Holds one story or album record as a mutable bean built on APIReturn, with int fields for types,
 * ids, counts and flags and String fields for titles, covers, prices and display text. Every
 * String field starts non-null and its setter refuses null, while every int field starts at 0 and
 * its setter takes any value. Each getter and setter only reads or writes its own field. Nothing
 * here converts, validates or links one field to another, so callers that fill the bean must keep
 * related values consistent, such as the two play flags or the several play-count strings.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoryOrAlbumBean extends APIReturn {
    /**
     * Numeric fields start at 0 and their setters accept any int without a range check, so a value
     * that was never set also reads as 0.
     */
    private int ContentType;
    private int ItemType;
    private int ItemLength;
    private int AlbumType;
    private int AlbumId;
    private int ItemId;
    private int ItemTotal;
    private int AuditionLen;
    /**
     * Id is the only reference field here that may be null. It starts null and setId stores null
     * without a check, so code reading getId must test for null before unboxing, because assigning
     * a null Integer to an int throws NullPointerException.
     */
    @Nullable
    private Integer Id;
    private int VersionId;
    /**
     * IsPlay is a different field from the boolean isPlay declared further down. Writing one never
     * changes the other.
     */
    private int IsPlay;
    private int IsFavorite;
    private int IsDown;
    /**
     * Each String field starts as an empty string and its setter throws before assigning when
     * given null. Through this class's methods, getTitle and the other String getters therefore
     * never return null.
     */
    @NotNull
    private String Title = "";
    @NotNull
    private String Cover = "";
    @NotNull
    private String IndexCover = "";//首页封面
    @NotNull
    private String Recommend = "";//推荐词
    /**
     * PlayCount, PlayCountTxt and PlayCountNum are three separate strings. The bean does no
     * formatting or parsing between them, so updating one leaves the others unchanged.
     */
    @NotNull
    private String PlayCount = "";//总播放数
    @NotNull
    private String PlayCountTxt = "";
    @NotNull
    private String BuyUserCount = "";
    /**
     * Prices are kept as text and default to empty. A caller that parses Price, OriginalPrice or
     * DeductionPrice on a bean never given a value gets "", which Integer.parseInt and
     * Double.parseDouble reject with NumberFormatException.
     */
    @NotNull
    private String Price = "";
    @NotNull
    private String InviteCount = "";
    @NotNull
    private String Url = "";
    @NotNull
    private String Bg = "";
    @NotNull
    private String UpdateInfo = "";
    @NotNull
    private String NewItemTitle = "";
    @NotNull
    private String Introduction = "";
    @NotNull
    private String StoryLen = "";
    @NotNull
    private String PlayCountNum = "";//播放数
    @NotNull
    private String OfficialUrl = "";//官方Url
    @NotNull
    private String CustomCover = "";
    @NotNull
    private String VipDiscounts = "";
    @NotNull
    private String Commission = "";//推广佣金
    /**
     * AlbumItemTotal is the only String field with a non-empty default. On a fresh bean
     * Integer.parseInt("0") gives 0, where the empty default of the other fields would throw. It
     * is text and independent of the int ItemTotal.
     */
    @NotNull
    private String AlbumItemTotal = "0";
    @NotNull
    private String UserNick = "";
    @NotNull
    private String OriginalPrice = "";//原价
    @NotNull
    private String DeductionPrice = "";//抵扣价
    @NotNull
    private String Date = "";

    /**
     * This boolean play flag is read by isPlay() and written by setPlay. getIsPlay and setIsPlay
     * use the int IsPlay instead. Java keeps the two fields apart because their names differ in
     * case.
     */
    private boolean isPlay;

    @NotNull
    private String tagName =  "";

    public final int getAlbumId() {
        return AlbumId;
    }

    @NotNull
    public final String getAlbumItemTotal() {
        return AlbumItemTotal;
    }

    public final int getAlbumType() {
        return AlbumType;
    }

    public final int getAuditionLen() {
        return AuditionLen;
    }

    @NotNull
    public final String getBg() {
        return Bg;
    }

    @NotNull
    public final String getBuyUserCount() {
        return BuyUserCount;
    }

    @NotNull
    public final String getCommission() {
        return Commission;
    }

    public final int getContentType() {
        return ContentType;
    }

    @NotNull
    public final String getCover() {
        return Cover;
    }

    @NotNull
    public final String getCustomCover() {
        return CustomCover;
    }

    @NotNull
    public final String getDate() {
        return Date;
    }

    @NotNull
    public final String getDeductionPrice() {
        return DeductionPrice;
    }

    /**
     * Returns null until setId stores a value, and again after setId(null).
     */
    @Nullable
    public final Integer getId() {
        return Id;
    }

    @NotNull
    public final String getIndexCover() {
        return IndexCover;
    }

    @NotNull
    public final String getIntroduction() {
        return Introduction;
    }

    @NotNull
    public final String getInviteCount() {
        return InviteCount;
    }

    public final int getIsDown() {
        return IsDown;
    }

    public final int getIsFavorite() {
        return IsFavorite;
    }

    public final int getIsPlay() {
        return IsPlay;
    }

    public final int getItemId() {
        return ItemId;
    }

    public final int getItemLength() {
        return ItemLength;
    }

    public final int getItemTotal() {
        return ItemTotal;
    }

    public final int getItemType() {
        return ItemType;
    }

    @NotNull
    public final String getNewItemTitle() {
        return NewItemTitle;
    }

    @NotNull
    public final String getOfficialUrl() {
        return OfficialUrl;
    }

    @NotNull
    public final String getOriginalPrice() {
        return OriginalPrice;
    }

    @NotNull
    public final String getPlayCount() {
        return PlayCount;
    }

    @NotNull
    public final String getPlayCountNum() {
        return PlayCountNum;
    }

    @NotNull
    public final String getPlayCountTxt() {
        return PlayCountTxt;
    }

    @NotNull
    public final String getPrice() {
        return Price;
    }

    @NotNull
    public final String getRecommend() {
        return Recommend;
    }

    @NotNull
    public final String getStoryLen() {
        return StoryLen;
    }

    @NotNull
    public final String getTagName() {
        return tagName;
    }

    @NotNull
    public final String getTitle() {
        return Title;
    }

    @NotNull
    public final String getUpdateInfo() {
        return UpdateInfo;
    }

    @NotNull
    public final String getUrl() {
        return Url;
    }

    @NotNull
    public final String getUserNick() {
        return UserNick;
    }

    public final int getVersionId() {
        return VersionId;
    }

    @NotNull
    public final String getVipDiscounts() {
        return VipDiscounts;
    }

    public final boolean isPlay() {
        return isPlay;
    }

    public final void setAlbumId(int value) {
        AlbumId = value;
    }

    public final void setAlbumItemTotal(@NotNull String value) {
        // Throws before the assignment when value is null, so the previous AlbumItemTotal is kept.
        // The second argument only names the parameter in the exception message.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        AlbumItemTotal = value;
    }

    public final void setAlbumType(int value) {
        AlbumType = value;
    }

    public final void setAuditionLen(int value) {
        AuditionLen = value;
    }

    public final void setBg(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Bg = value;
    }

    public final void setBuyUserCount(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        BuyUserCount = value;
    }

    public final void setCommission(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Commission = value;
    }

    public final void setContentType(int value) {
        ContentType = value;
    }

    public final void setCover(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Cover = value;
    }

    public final void setCustomCover(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        CustomCover = value;
    }

    public final void setDate(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Date = value;
    }

    public final void setDeductionPrice(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        DeductionPrice = value;
    }

    /**
     * The one setter here without a null check, so it can clear Id back to null.
     */
    public final void setId(@Nullable Integer id) {
        Id = id;
    }

    public final void setIndexCover(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        IndexCover = value;
    }

    public final void setIntroduction(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Introduction = value;
    }

    public final void setInviteCount(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        InviteCount = value;
    }

    public final void setIsDown(int value) {
        IsDown = value;
    }

    public final void setIsFavorite(int value) {
        IsFavorite = value;
    }

    /**
     * Writes only the int IsPlay. setPlay further down writes the separate boolean.
     */
    public final void setIsPlay(int value) {
        IsPlay = value;
    }

    public final void setItemId(int value) {
        ItemId = value;
    }

    public final void setItemLength(int value) {
        ItemLength = value;
    }

    public final void setItemTotal(int value) {
        ItemTotal = value;
    }

    public final void setItemType(int value) {
        ItemType = value;
    }

    public final void setNewItemTitle(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        NewItemTitle = value;
    }

    public final void setOfficialUrl(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        OfficialUrl = value;
    }

    public final void setOriginalPrice(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        OriginalPrice = value;
    }

    public final void setPlay(boolean play) {
        isPlay = play;
    }

    public final void setPlayCount(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        PlayCount = value;
    }

    public final void setPlayCountNum(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        PlayCountNum = value;
    }

    public final void setPlayCountTxt(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        PlayCountTxt = value;
    }

    public final void setPrice(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Price = value;
    }

    public final void setRecommend(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Recommend = value;
    }

    public final void setStoryLen(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        StoryLen = value;
    }

    public final void setTagName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.tagName = str;
    }

    public final void setTitle(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Title = value;
    }

    public final void setUpdateInfo(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        UpdateInfo = value;
    }

    public final void setUrl(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        Url = value;
    }

    public final void setUserNick(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        UserNick = value;
    }

    public final void setVersionId(int value) {
        VersionId = value;
    }

    public final void setVipDiscounts(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        VipDiscounts = value;
    }
}
