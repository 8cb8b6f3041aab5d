/*
 * Describes one banner with a background image URL and a link URL, usable as a row of a multi-type
 * list. Both URLs start empty, and their setters refuse null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BannerBean implements MultiItemEntity {

    /**
     * Has no initializer, so getItemType and get_itemType both return 0 until set_itemType is
     * called.
     */
    private int _itemType;

    @NotNull
    private String BgUrl = "";

    @NotNull
    private String LinkUrl = "";

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getBgUrl() {
        return this.BgUrl;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.LinkUrl;
    }

    public final void setBgUrl(@NotNull String bgUrl) {
        Intrinsics.checkParameterIsNotNull(bgUrl, "<set-?>");
        this.BgUrl = bgUrl;
    }

    public final void setLinkUrl(@NotNull String linkUrl) {
        Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
        this.LinkUrl = linkUrl;
    }

    public final int get_itemType() {
        return this._itemType;
    }


    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }
}
