/*
 * Data model for one album as returned by the API, extending APIReturn with titles, media links,
 * notices, prices, commission and invite figures, timing values and the user's buy, favorite and
 * expiry flags. Every @NotNull String field starts as "" and its setter rejects null through
 * Kotlin's intrinsic check, so through the setters those getters do not return null. The list
 * fields NoticeList, NoticeRemark and Tags are nullable and need checks. All accessors are final,
 * so AlbumInfoMulti can extend the class without changing how any value is read or written.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Not final, unlike its accessors, so subclasses such as AlbumInfoMulti can add members while the
 * fields stay private.
 */
public class AlbumInfo extends APIReturn {
    @NotNull
    private String LinkUrl = "";
    @NotNull
    private String Title = "";
    @NotNull
    private String Brief = "";
    /**
     * Defaults to null rather than an empty list, so readers must null-check before iterating.
     */
    @Nullable
    private List<NoticeListBean> NoticeList;
    /**
     * GotNum, MyInviteUserCount and NeedInviteUserCount are plain ints, 0 by default; the class
     * keeps no relation between them, so any comparison between them is left to the caller.
     */
    private int GotNum;
    private int MyInviteUserCount;
    @NotNull
    private String NewItemTitle = "";

    /**
     * Reads and writes the field directly with no range check; negative counts pass through
     * unchanged.
     */
    public final int getGotNum() {
        return GotNum;
    }

    public final void setGotNum(int gotNum) {
        GotNum = gotNum;
    }

    public final int getMyInviteUserCount() {
        return MyInviteUserCount;
    }

    public final void setMyInviteUserCount(int myInviteUserCount) {
        MyInviteUserCount = myInviteUserCount;
    }

    public final int getNeedInviteUserCount() {
        return NeedInviteUserCount;
    }

    public final void setNeedInviteUserCount(int needInviteUserCount) {
        NeedInviteUserCount = needInviteUserCount;
    }

    public final int getEndCountdown() {
        return EndCountdown;
    }

    public final void setEndCountdown(int endCountdown) {
        EndCountdown = endCountdown;
    }


    private int NeedInviteUserCount;


    private int EndCountdown;

    @NotNull
    public final String getNewItemTitle() {
        return NewItemTitle;
    }

    public final void setNewItemTitle(@NotNull String newItemTitle) {
        // Throws at once when passed null, naming the argument "<set-?>" in the message; pass ""
        // to clear the value instead. Every @NotNull String setter in this class follows the same
        // pattern.
        Intrinsics.checkParameterIsNotNull(newItemTitle, "<set-?>");
        NewItemTitle = newItemTitle;
    }

    /**
     * NowTime, StartCountdown and EndCountdown are ints with no unit fixed by this class and no
     * relation kept among them; each defaults to 0.
     */
    private int NowTime;
    public final int getNowTime() {
        return NowTime;
    }

    public final void setNowTime(int nowTime) {
        NowTime = nowTime;
    }

    private int StartCountdown;
    public final int getStartCountdown() {
        return StartCountdown;
    }

    public final void setStartCountdown(int startCountdown) {
        StartCountdown = startCountdown;
    }

    public final int getAlbumContentType() {
        return AlbumContentType;
    }

    public final void setAlbumContentType(int albumContentType) {
        AlbumContentType = albumContentType;
    }

    /**
     * Separate from Type; the two ints are set and read independently.
     */
    private int AlbumContentType;
    @NotNull
    private String Notice = "";

    @NotNull
    public final String getLinkUrl() {
        return LinkUrl;
    }

    public final void setLinkUrl(@NotNull String linkUrl) {
        Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
        LinkUrl = linkUrl;
    }
    /**
     * LinkTitle and LinkUrl are two independent strings; setting one leaves the other as it was.
     */
    @NotNull
    private String LinkTitle = "";

    @NotNull
    public final String getLinkTitle() {
        return LinkTitle;
    }

    public final void setLinkTitle(@NotNull String linkTitle) {
        Intrinsics.checkParameterIsNotNull(linkTitle, "<set-?>");
        LinkTitle = linkTitle;
    }
    /**
     * Bg and Cover are separate strings, both defaulting to "" rather than null, so an unset value
     * reads as empty text.
     */
    @NotNull
    private String Bg = "";
    @NotNull
    private String Cover = "";
    private int AlbumItemTotal;
    private int AlbumId;
    /**
     * PlayCount is text here, while BuyUserCount and ItemLength are ints.
     */
    @NotNull
    private String PlayCount = "";

    public final int getStoryCount() {
        return StoryCount;
    }

    public final void setStoryCount(int storyCount) {
        StoryCount = storyCount;
    }

    public final int getStoryLen() {
        return StoryLen;
    }

    public final void setStoryLen(int storyLen) {
        StoryLen = storyLen;
    }
    /**
     * Default 0 until set; as with the other int codes in this class, the allowed values are not
     * checked.
     */
    private int Type;

    @NotNull
    private String FreeStartDateTime = "";
    /**
     * StoryCount and StoryLen are independent of AlbumItemTotal; setting one never updates the
     * others.
     */
    private int StoryCount;
    private int StoryLen;
    @NotNull
    private String CourseIntroduction = "";
    @NotNull
    private String FreeEndDateTime = "";
    /**
     * Price, VipBuyPrice, OriginalPrice, NonePrice and DeductionPrice are all strings, so convert
     * them, for example with BigDecimal, before comparing or subtracting; the empty default does
     * not parse as a number.
     */
    @NotNull
    private String Price = "";
    @NotNull
    private String VipBuyPrice = "";
    @NotNull
    private String OriginalPrice = "";
    @NotNull
    private String Recommend = "";
    @NotNull
    private String ShortVideo = "";
    /**
     * CommissionRate is an int, MaxCommissionRate a string and Commission a double, so each needs
     * its own conversion before they can be combined.
     */
    private int CommissionRate;
    @NotNull
    private String MaxCommissionRate = "0";
    @NotNull
    private String MiniAppShare = "";
    @NotNull
    private String NonePrice = "";
    @NotNull
    private String VipDiscounts = "";
    @NotNull
    private String DeductionPrice = "";
    @NotNull
    private String ValidityTime = "";
    @NotNull
    private String CreateTime = "";
    /**
     * Starts at 1, while every other int field in the class starts at 0.
     */
    private int Status = 1;
    @NotNull
    private String EndTime = "";
    @NotNull
    private String StartTime = "";
    @NotNull
    private String TuiJianYu = "";
    @NotNull
    private String TeHuiTitle = "";
    private double Commission;
    /**
     * IsBuy, IsFavorite and IsExpired are ints, not booleans, and default to 0; the class accepts
     * any int value for them.
     */
    private int IsBuy;
    private int IsFavorite;
    private int IsExpired;
    private int BuyUserCount;
    private int ItemLength;

    @NotNull
    public final String getTitle() {
        return Title;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        Title = title;
    }

    @NotNull
    public final String getBrief() {
        return Brief;
    }

    public final void setBrief(@NotNull String brief) {
        Intrinsics.checkParameterIsNotNull(brief, "<set-?>");
        Brief = brief;
    }

    @Nullable
    public final List<NoticeListBean> getNoticeList() {
        return NoticeList;
    }

    public final void setNoticeList(@Nullable List<NoticeListBean> noticeList) {
        // Stores the given list reference, or null, as is; later changes to that list show through
        // getNoticeList.
        NoticeList = noticeList;
    }

    /**
     * Nullable with no initializer, so it stays null until setNoticeRemark is called.
     */
    @Nullable
    private List<String> NoticeRemark;

    @Nullable
    public final List<String> getNoticeRemark() {
        return NoticeRemark;
    }

    public final void setNoticeRemark(@Nullable List<String> noticeRemark) {
        NoticeRemark = noticeRemark;
    }

    @NotNull
    public final String getSuitableCrowd() {
        return SuitableCrowd;
    }

    public final void setSuitableCrowd(@NotNull String suitableCrowd) {
        Intrinsics.checkParameterIsNotNull(suitableCrowd, "<set-?>");
        SuitableCrowd = suitableCrowd;
    }

    /**
     * Declared after its accessors; field order in the class body has no effect, and it still
     * holds "" before any method can run.
     */
    @NotNull
    private String SuitableCrowd = "";

    @NotNull
    public final String getNotice() {
        return Notice;
    }

    public final void setNotice(@NotNull String notice) {
        Intrinsics.checkParameterIsNotNull(notice, "<set-?>");
        Notice = notice;
    }

    @NotNull
    public final String getBg() {
        return Bg;
    }

    public final void setBg(@NotNull String bg) {
        Intrinsics.checkParameterIsNotNull(bg, "<set-?>");
        Bg = bg;
    }

    @NotNull
    public final String getCover() {
        return Cover;
    }

    public final void setCover(@NotNull String cover) {
        Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
        Cover = cover;
    }

    public final int getAlbumItemTotal() {
        return AlbumItemTotal;
    }

    public final void setAlbumItemTotal(int albumItemTotal) {
        AlbumItemTotal = albumItemTotal;
    }

    public final int getAlbumId() {
        return AlbumId;
    }

    public final void setAlbumId(int albumId) {
        AlbumId = albumId;
    }

    @NotNull
    public final String getPlayCount() {
        return PlayCount;
    }

    public final void setPlayCount(@NotNull String playCount) {
        Intrinsics.checkParameterIsNotNull(playCount, "<set-?>");
        PlayCount = playCount;
    }

    public final int getType() {
        return Type;
    }

    public final void setType(int type) {
        Type = type;
    }

    @NotNull
    public final String getFreeStartDateTime() {
        return FreeStartDateTime;
    }

    public final void setFreeStartDateTime(@NotNull String freeStartDateTime) {
        Intrinsics.checkParameterIsNotNull(freeStartDateTime, "<set-?>");
        FreeStartDateTime = freeStartDateTime;
    }

    @NotNull
    public final String getCourseIntroduction() {
        return CourseIntroduction;
    }

    public final void setCourseIntroduction(@NotNull String courseIntroduction) {
        Intrinsics.checkParameterIsNotNull(courseIntroduction, "<set-?>");
        CourseIntroduction = courseIntroduction;
    }

    @NotNull
    public final String getFreeEndDateTime() {
        return FreeEndDateTime;
    }

    public final void setFreeEndDateTime(@NotNull String freeEndDateTime) {
        Intrinsics.checkParameterIsNotNull(freeEndDateTime, "<set-?>");
        FreeEndDateTime = freeEndDateTime;
    }

    @NotNull
    public final String getPrice() {
        return Price;
    }

    public final void setPrice(@NotNull String price) {
        Intrinsics.checkParameterIsNotNull(price, "<set-?>");
        Price = price;
    }

    @NotNull
    public final String getVipBuyPrice() {
        return VipBuyPrice;
    }

    public final void setVipBuyPrice(@NotNull String vipBuyPrice) {
        Intrinsics.checkParameterIsNotNull(vipBuyPrice, "<set-?>");
        VipBuyPrice = vipBuyPrice;
    }

    @NotNull
    public final String getOriginalPrice() {
        return OriginalPrice;
    }

    public final void setOriginalPrice(@NotNull String originalPrice) {
        Intrinsics.checkParameterIsNotNull(originalPrice, "<set-?>");
        OriginalPrice = originalPrice;
    }

    @NotNull
    public final String getRecommend() {
        return Recommend;
    }

    public final void setRecommend(@NotNull String recommend) {
        Intrinsics.checkParameterIsNotNull(recommend, "<set-?>");
        Recommend = recommend;
    }

    @NotNull
    public final String getShortVideo() {
        return ShortVideo;
    }

    public final void setShortVideo(@NotNull String shortVideo) {
        Intrinsics.checkParameterIsNotNull(shortVideo, "<set-?>");
        ShortVideo = shortVideo;
    }

    public final int getCommissionRate() {
        return CommissionRate;
    }

    public final void setCommissionRate(int commissionRate) {
        CommissionRate = commissionRate;
    }

    @NotNull
    public final String getMaxCommissionRate() {
        return MaxCommissionRate;
    }

    public final void setMaxCommissionRate(@NotNull String maxCommissionRate) {
        Intrinsics.checkParameterIsNotNull(maxCommissionRate, "<set-?>");
        MaxCommissionRate = maxCommissionRate;
    }

    @NotNull
    public final String getMiniAppShare() {
        return MiniAppShare;
    }

    public final void setMiniAppShare(@NotNull String miniAppShare) {
        Intrinsics.checkParameterIsNotNull(miniAppShare, "<set-?>");
        MiniAppShare = miniAppShare;
    }

    @NotNull
    public final String getNonePrice() {
        return NonePrice;
    }

    public final void setNonePrice(@NotNull String nonePrice) {
        Intrinsics.checkParameterIsNotNull(nonePrice, "<set-?>");
        NonePrice = nonePrice;
    }

    @NotNull
    public final String getVipDiscounts() {
        return VipDiscounts;
    }

    public final void setVipDiscounts(@NotNull String vipDiscounts) {
        Intrinsics.checkParameterIsNotNull(vipDiscounts, "<set-?>");
        VipDiscounts = vipDiscounts;
    }

    @NotNull
    public final String getDeductionPrice() {
        return DeductionPrice;
    }

    public final void setDeductionPrice(@NotNull String deductionPrice) {
        Intrinsics.checkParameterIsNotNull(deductionPrice, "<set-?>");
        DeductionPrice = deductionPrice;
    }

    @NotNull
    public final String getValidityTime() {
        return ValidityTime;
    }

    public final void setValidityTime(@NotNull String validityTime) {
        Intrinsics.checkParameterIsNotNull(validityTime, "<set-?>");
        ValidityTime = validityTime;
    }

    @NotNull
    public final String getCreateTime() {
        return CreateTime;
    }

    public final void setCreateTime(@NotNull String createTime) {
        Intrinsics.checkParameterIsNotNull(createTime, "<set-?>");
        CreateTime = createTime;
    }

    /**
     * Starts as an empty list, unlike NoticeList and NoticeRemark, but setTags accepts null, so
     * getTags can still return null.
     */
    @Nullable
    private List<? extends TagInfo> Tags = new ArrayList<>();

    @Nullable
    public final List<TagInfo> getTags() {
        // The cast is unchecked and hands back the stored list itself, so anything added through
        // it must fit the element type the list was created with.
        return (List<TagInfo>) Tags;
    }

    public final void setTags(@Nullable List<? extends TagInfo> tags) {
        // Stores the caller's list by reference, so later changes the caller makes to it show
        // through getTags.
        Tags = tags;
    }

    public final int getStatus() {
        return Status;
    }

    public final void setStatus(int status) {
        Status = status;
    }

    @NotNull
    public final String getEndTime() {
        return EndTime;
    }

    public final void setEndTime(@NotNull String endTime) {
        Intrinsics.checkParameterIsNotNull(endTime, "<set-?>");
        EndTime = endTime;
    }

    @NotNull
    public final String getStartTime() {
        return StartTime;
    }

    public final void setStartTime(@NotNull String startTime) {
        Intrinsics.checkParameterIsNotNull(startTime, "<set-?>");
        StartTime = startTime;
    }

    @NotNull
    public final String getTuiJianYu() {
        return TuiJianYu;
    }

    public final void setTuiJianYu(@NotNull String tuiJianYu) {
        Intrinsics.checkParameterIsNotNull(tuiJianYu, "<set-?>");
        TuiJianYu = tuiJianYu;
    }

    @NotNull
    public final String getTeHuiTitle() {
        return TeHuiTitle;
    }

    public final void setTeHuiTitle(@NotNull String teHuiTitle) {
        Intrinsics.checkParameterIsNotNull(teHuiTitle, "<set-?>");
        TeHuiTitle = teHuiTitle;
    }

    public final double getCommission() {
        return Commission;
    }

    public final void setCommission(double commission) {
        Commission = commission;
    }

    public final int getIsBuy() {
        return IsBuy;
    }

    public final void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public final int getIsFavorite() {
        return IsFavorite;
    }

    public final void setIsFavorite(int isFavorite) {
        IsFavorite = isFavorite;
    }

    public final int getIsExpired() {
        return IsExpired;
    }

    public final void setIsExpired(int isExpired) {
        IsExpired = isExpired;
    }

    public final int getBuyUserCount() {
        return BuyUserCount;
    }

    public final void setBuyUserCount(int buyUserCount) {
        BuyUserCount = buyUserCount;
    }

    public final int getItemLength() {
        return ItemLength;
    }

    public final void setItemLength(int itemLength) {
        ItemLength = itemLength;
    }

    /**
     * One notice entry with a title and body text; both start as "" and their setters reject null
     * in the same way as the outer class.
     */
    public static final class NoticeListBean {
        @NotNull
        public final String getContent() {
            return Content;
        }

        public final void setContent(@NotNull String content) {
            Intrinsics.checkParameterIsNotNull(content, "<set-?>");
            Content = content;
        }

        @NotNull
        private String Content = "";

        @NotNull
        public final String getTitle() {
            return Title;
        }

        public final void setTitle(@NotNull String title) {
            Intrinsics.checkParameterIsNotNull(title, "<set-?>");
            Title = title;
        }

        @NotNull
        private String Title = "";
    }
}
