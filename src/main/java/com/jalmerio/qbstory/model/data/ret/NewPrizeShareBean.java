/*
 * Holds six share-related String values, all starting as "" and replaced only through setters that
 * reject null via Intrinsics.checkParameterIsNotNull. No method relates one field to another;
 * ShareTitle0 and ShareTitle1 are separate values that callers choose between themselves.
 */
package com.jalmerio.qbstory.model.data.ret;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NewPrizeShareBean {
    /**
     * Empty text rather than null is the starting state, so a caller can test isEmpty() to see
     * whether a value was ever set to non-empty text.
     */
    @NotNull
    private String ShareText = "";
    @NotNull
    private String ShareTitle0 = "";
    @NotNull
    private String ShareTitle1 = "";
    @NotNull
    private String ShareOutTitle = "";
    /**
     * Stored as plain text; nothing here checks that it forms a valid URL.
     */
    @NotNull
    private String ShareOutImgUrl = "";
    @NotNull
    private String ShareOutPages = "";

    @NotNull
    public final String getShareOutImgUrl() {
        return ShareOutImgUrl;
    }

    @NotNull
    public final String getShareOutPages() {
        return ShareOutPages;
    }

    @NotNull
    public final String getShareOutTitle() {
        return ShareOutTitle;
    }

    @NotNull
    public final String getShareText() {
        return ShareText;
    }

    @NotNull
    public final String getShareTitle0() {
        return ShareTitle0;
    }

    @NotNull
    public final String getShareTitle1() {
        return ShareTitle1;
    }

    /**
     * Throws before assigning when given null, so an earlier value survives the failed call.
     */
    public final void setShareOutImgUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareOutImgUrl = str;
    }

    public final void setShareOutPages(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareOutPages = str;
    }

    public final void setShareOutTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareOutTitle = str;
    }

    public final void setShareText(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareText = str;
    }

    public final void setShareTitle0(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareTitle0 = str;
    }

    public final void setShareTitle1(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ShareTitle1 = str;
    }
}
