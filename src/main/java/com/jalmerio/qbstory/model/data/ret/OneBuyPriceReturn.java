/*
 * Holds one purchase-activity record on top of APIReturn: identifiers, prices, times, counts and
 * the users in GotUserList. Most fields are Strings starting as "", and every String or list
 * setter rejects null through Intrinsics.checkParameterIsNotNull, so those getters return non-null
 * values when set only through these setters. Only ExpireTime and IsBuy are numeric, and their
 * setters accept any value. No method computes one field from another, so callers do any price or
 * time arithmetic themselves.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OneBuyPriceReturn extends APIReturn {
    /**
     * A long defaulting to 0; its unit is not fixed here, and it is kept apart from StartTime and
     * EndTime, which are Strings.
     */
    private long ExpireTime;
    /**
     * An int flag that reads 0 until set; setIsBuy takes any int, so callers must not assume only
     * 0 or 1.
     */
    private int IsBuy;
    /**
     * Starts as an empty ArrayList, so getGotUserList can be iterated at once without a null
     * check.
     */
    @NotNull
    private List<UserInfo> GotUserList = (List) new ArrayList();
    @NotNull
    private String Id = "";
    @NotNull
    private String Status = "";
    @NotNull
    private String ActivityName = "";
    @NotNull
    private String Renew = "";
    @NotNull
    private String CoverId = "";
    @NotNull
    private String CoverType = "";
    @NotNull
    private String RecommendWords = "";
    @NotNull
    private String AlbumId = "";
    /**
     * ActivityPrice and OriginalPrice are text, so comparing them must follow parsing: as Strings
     * "9.9" sorts after "19.9" because '9' comes after '1'.
     */
    @NotNull
    private String ActivityPrice = "";
    @NotNull
    private String OriginalPrice = "";
    @NotNull
    private String StartTime = "";
    @NotNull
    private String EndTime = "";
    /**
     * BuyNumber and PlayCount are counts kept as text; an unset one is "", and
     * Integer.parseInt("") throws NumberFormatException, so empty values need handling before
     * parsing.
     */
    @NotNull
    private String BuyNumber = "";
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String UpdateTime = "";
    @NotNull
    private String RecommendCover = "";
    @NotNull
    private String PlayCount = "";

    @NotNull
    public final String getActivityName() {
        return this.ActivityName;
    }

    @NotNull
    public final String getActivityPrice() {
        return this.ActivityPrice;
    }

    @NotNull
    public final String getAlbumId() {
        return this.AlbumId;
    }

    @NotNull
    public final String getBuyNumber() {
        return this.BuyNumber;
    }

    @NotNull
    public final String getCoverId() {
        return this.CoverId;
    }

    @NotNull
    public final String getCoverType() {
        return this.CoverType;
    }

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    @NotNull
    public final String getEndTime() {
        return this.EndTime;
    }

    public final long getExpireTime() {
        return this.ExpireTime;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's state.
     */
    @NotNull
    public final List<UserInfo> getGotUserList() {
        return this.GotUserList;
    }

    @NotNull
    public final String getId() {
        return this.Id;
    }

    public final int getIsBuy() {
        return this.IsBuy;
    }

    @NotNull
    public final String getOriginalPrice() {
        return this.OriginalPrice;
    }

    @NotNull
    public final String getPlayCount() {
        return this.PlayCount;
    }

    @NotNull
    public final String getRecommendCover() {
        return this.RecommendCover;
    }

    @NotNull
    public final String getRecommendWords() {
        return this.RecommendWords;
    }

    @NotNull
    public final String getRenew() {
        return this.Renew;
    }

    @NotNull
    public final String getStartTime() {
        return this.StartTime;
    }

    @NotNull
    public final String getStatus() {
        return this.Status;
    }

    @NotNull
    public final String getUpdateTime() {
        return this.UpdateTime;
    }

    public final void setActivityName(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ActivityName = str;
    }

    public final void setActivityPrice(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ActivityPrice = str;
    }

    public final void setAlbumId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AlbumId = str;
    }

    public final void setBuyNumber(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.BuyNumber = str;
    }

    public final void setCoverId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.CoverId = str;
    }

    public final void setCoverType(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.CoverType = str;
    }

    public final void setCreateTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.CreateTime = str;
    }

    public final void setEndTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.EndTime = str;
    }

    /**
     * Stores any long, including negatives, without checking it against StartTime or EndTime.
     */
    public final void setExpireTime(long expireTime) {
        this.ExpireTime = expireTime;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show through getGotUserList.
     */
    public final void setGotUserList(@NotNull List<UserInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.GotUserList = list;
    }

    public final void setId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Id = str;
    }

    public final void setIsBuy(int i) {
        this.IsBuy = i;
    }

    public final void setOriginalPrice(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.OriginalPrice = str;
    }

    public final void setPlayCount(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.PlayCount = str;
    }

    public final void setRecommendCover(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.RecommendCover = str;
    }

    public final void setRecommendWords(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.RecommendWords = str;
    }

    public final void setRenew(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Renew = str;
    }

    public final void setStartTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.StartTime = str;
    }

    public final void setStatus(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Status = str;
    }

    /**
     * Like every String setter in this class, throws on null before assigning, so the old
     * UpdateTime remains when the check fails.
     */
    public final void setUpdateTime(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.UpdateTime = str;
    }
}
