/*
 * Mutable holder for one page entry: an int type plus image URL, title, description, pages and
 * link strings, each with a getter and setter. Every string starts empty rather than null and
 * every string setter rejects null, so the getters can be used without null checks.
 */
package com.jalmerio.qbstory.model.data.ret;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewPagerGiftPackageBean {
    /**
     * Defaults to 0 until setType is called; any int is stored with no range check.
     */
    private int Type;
    @NotNull
    private String ImageUrl = "";
    @NotNull
    private String Title = "";
    @NotNull
    private String Desc = "";
    @NotNull
    private String Pages = "";
    @NotNull
    private String Url = "";

    @NotNull
    public final String getDesc() {
        return this.Desc;
    }

    @NotNull
    public final String getImageUrl() {
        return this.ImageUrl;
    }

    @NotNull
    public final String getPages() {
        return this.Pages;
    }

    @NotNull
    public final String getTitle() {
        return this.Title;
    }

    public final int getType() {
        return this.Type;
    }

    @NotNull
    public final String getUrl() {
        return this.Url;
    }

    /**
     * Like every string setter here, fails at once on a null argument, which keeps the non-null
     * contract of the getters.
     */
    public final void setDesc(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Desc = str;
    }

    public final void setImageUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.ImageUrl = str;
    }

    public final void setPages(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Pages = str;
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Title = str;
    }

    public final void setType(int i) {
        this.Type = i;
    }

    public final void setUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.Url = str;
    }
}
