/*
 * Groups the banners of one section into a single multi-type list row, along with a type string
 * and a start flag. getItemType reports the banner type from IndexAdapter2, read at construction,
 * unless set_itemType replaces it.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.IndexAdapter2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BannerData implements MultiItemEntity {

    /**
     * setData keeps the given list itself, so changes to that list show through getData.
     */
    @NotNull
    private List<BannerBean> Data = new ArrayList();

    /**
     * Starts true, and this class has no setter for it, so through this class isStartBanner always
     * reports true.
     */
    private boolean isStartBanner = true;

    private int _itemType = IndexAdapter2.Companion.getTypeBanner();

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    @NotNull
    public final List<BannerBean> getData() {
        return this.Data;
    }

    public final boolean isStartBanner() {
        return this.isStartBanner;
    }

    public final int get_itemType() {
        return this._itemType;
    }


    public final void setType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.Type = type;
    }

    public final void setData(@NotNull List<BannerBean> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.Data = data;
    }



    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }


    /**
     * Declared last but still set to empty at construction, so getType returns "" rather than null
     * on a new instance.
     */
    @NotNull
    private String Type = "";

}
