/*
 * Holds share texts and share settings on APIReturn: four nullable nested beans, an int ShareSW
 * and ten Strings. The String fields start as "" and their setters reject null through
 * Intrinsics.checkParameterIsNotNull, while the bean fields start null and their setters take
 * null, so only the beans need null checks. No method relates one field to another.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.ShareInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareTxtReturn extends APIReturn {
    /**
     * AlbumShare, Img, NewPrizeShare and Share stay null until their setters run, and a setter
     * given null returns them to that state.
     */
    @Nullable
    private AlbumShareBean AlbumShare;
    @Nullable
    private ImgBean Img;
    /**
     * Holds a NewPrizeShareBean, whose own six Strings start as "" and reject null, so once this
     * is non-null its texts can be read without further null checks.
     */
    @Nullable
    private NewPrizeShareBean NewPrizeShare;
    @Nullable
    private ShareInfo Share;
    /**
     * An int that reads 0 until setShareSW runs; the setter stores any int, so callers must not
     * assume a fixed set of values.
     */
    private int ShareSW;
    @NotNull
    private String Details = "";
    @NotNull
    private String AlbumDetails = "";
    /**
     * Each text field is independent; an empty value means nothing was set, and callers decide
     * what to show in that case.
     */
    @NotNull
    private String Payment2 = "";
    @NotNull
    private String AppFreeAlbum = "";
    @NotNull
    private String AppInviteAlbum = "";
    @NotNull
    private String AppPaymentAlbum = "";
    @NotNull
    private String ShareGain = "";
    @NotNull
    private String ShareListen = "";
    @NotNull
    private String VipCard = "";
    @NotNull
    private String MyCash = "";

    @NotNull
    public final String getAlbumDetails() {
        return this.AlbumDetails;
    }

    @Nullable
    public final AlbumShareBean getAlbumShare() {
        return this.AlbumShare;
    }

    @NotNull
    public final String getAppFreeAlbum() {
        return this.AppFreeAlbum;
    }

    @NotNull
    public final String getAppInviteAlbum() {
        return this.AppInviteAlbum;
    }

    @NotNull
    public final String getAppPaymentAlbum() {
        return this.AppPaymentAlbum;
    }

    @NotNull
    public final String getDetails() {
        return this.Details;
    }

    @Nullable
    public final ImgBean getImg() {
        return this.Img;
    }

    @NotNull
    public final String getMyCash() {
        return this.MyCash;
    }

    /**
     * Returns null until setNewPrizeShare is given a bean, so check it before calling the bean's
     * getters.
     */
    @Nullable
    public final NewPrizeShareBean getNewPrizeShare() {
        return this.NewPrizeShare;
    }

    @NotNull
    public final String getPayment2() {
        return this.Payment2;
    }

    @Nullable
    public final ShareInfo getShare() {
        return this.Share;
    }

    @NotNull
    public final String getShareGain() {
        return this.ShareGain;
    }

    @NotNull
    public final String getShareListen() {
        return this.ShareListen;
    }

    public final int getShareSW() {
        return this.ShareSW;
    }

    @NotNull
    public final String getVipCard() {
        return this.VipCard;
    }

    public final void setAlbumDetails(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AlbumDetails = str;
    }

    /**
     * Stores the bean reference directly with no null check, so passing null clears it.
     */
    public final void setAlbumShare(@Nullable AlbumShareBean albumShareBean) {
        this.AlbumShare = albumShareBean;
    }

    public final void setAppFreeAlbum(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AppFreeAlbum = str;
    }

    public final void setAppInviteAlbum(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AppInviteAlbum = str;
    }

    public final void setAppPaymentAlbum(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.AppPaymentAlbum = str;
    }

    public final void setDetails(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Details = str;
    }

    public final void setImg(@Nullable ImgBean imgBean) {
        this.Img = imgBean;
    }

    public final void setMyCash(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.MyCash = str;
    }

    public final void setNewPrizeShare(@Nullable NewPrizeShareBean newPrizeShareBean) {
        this.NewPrizeShare = newPrizeShareBean;
    }

    public final void setPayment2(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Payment2 = str;
    }

    /**
     * Stores the given ShareInfo reference itself, so later changes to that object show through
     * getShare.
     */
    public final void setShare(@Nullable ShareInfo shareInfo) {
        this.Share = shareInfo;
    }

    public final void setShareGain(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareGain = str;
    }

    public final void setShareListen(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareListen = str;
    }

    public final void setShareSW(int i) {
        this.ShareSW = i;
    }

    /**
     * Throws on null before assigning, so a failed call leaves the previous VipCard value.
     */
    public final void setVipCard(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.VipCard = str;
    }
}
