/*
 * Extends APIReturn with eight string values, each starting empty and read or written through a
 * plain getter and setter pair. No method parses, checks or combines them, and each setter stores
 * its argument as given.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import org.jetbrains.annotations.NotNull;

public final class QueryReturn extends APIReturn {
    @NotNull private String InviteKey = "";
    @NotNull private String GoodsInfo = "";
    /**
     * TotalFee, GiftValue and RedPackageCount hold figures as text. Arithmetic needs the caller to
     * parse them and to handle text that is not a number.
     */
    @NotNull private String TotalFee = "";
    @NotNull private String GiftId ="";
    @NotNull private String GiftValue ="";
    @NotNull private String GiftValueText ="";
    @NotNull private String MinAppPath = "";

    @NotNull
    public final String getGiftId() {
        return GiftId;
    }

    @NotNull
    public final String getGiftValue() {
        return GiftValue;
    }

    @NotNull
    public final String getGiftValueText() {
        return GiftValueText;
    }

    @NotNull
    public final String getGoodsInfo() {
        return GoodsInfo;
    }

    @NotNull
    public final String getInviteKey() {
        return InviteKey;
    }

    @NotNull
    public final String getMinAppPath() {
        return MinAppPath;
    }

    @NotNull
    public final String getRedPackageCount() {
        return RedPackageCount;
    }

    /**
     * Declared after its getter, which Java allows: every instance field initializer runs during
     * construction wherever it appears, so getRedPackageCount returns an empty string, not null,
     * on a fresh instance.
     */
    @NotNull private String RedPackageCount = "";

    @NotNull
    public final String getTotalFee() {
        return TotalFee;
    }

    public final void setGiftId(@NotNull String string) {
        GiftId = string;
    }

    public final void setGiftValue(@NotNull String string) {
        GiftValue = string;
    }

    public final void setGiftValueText(@NotNull String string) {
        GiftValueText = string;
    }

    public final void setGoodsInfo(@NotNull String string) {
        GoodsInfo = string;
    }

    public final void setInviteKey(@NotNull String string) {
        InviteKey = string;
    }

    public final void setMinAppPath(@NotNull String string) {
        MinAppPath = string;
    }

    /**
     * The method body does no null check, so a null passed here is what getRedPackageCount
     * returns.
     */
    public final void setRedPackageCount(@NotNull String string) {
        RedPackageCount = string;
    }

    public final void setTotalFee(@NotNull String string) {
        TotalFee = string;
    }
}
