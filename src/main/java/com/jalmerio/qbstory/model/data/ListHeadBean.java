/*
 * Holds a list header entry for a multi-type adapter: an id, a name, a description and a list of
 * BannerBean entries. Name and Desc start as empty strings and Banner as an empty list, so reads
 * return non-null until a setter stores a null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ListHeadBean implements MultiItemEntity {

    private int Id;
    /**
     * setItemType and set_itemType both write this field, and getItemType reads it. It is 0 until
     * one of them is called.
     */
    private int _itemType;
    @NotNull
    private String Name = "";
    @NotNull
    private String Desc = "";
    @NotNull
    private List<BannerBean> Banner = new ArrayList<>();


    public final int getId() {
        return this.Id;
    }

    @NotNull
    public final String getName() {
        return this.Name;
    }

    @NotNull
    public final String getDesc() {
        return this.Desc;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }

    public final void setItemType(int itemType) {
        this._itemType = itemType;
    }

    @NotNull
    public final List<BannerBean> getBanner() {
        return this.Banner;
    }

    public final void setId(int id) {
        this.Id = id;
    }

    public final void setName(@NotNull String name) {
        this.Name = name;
    }

    public final void setDesc(@NotNull String desc) {
        this.Desc = desc;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * Stores the caller's list itself, so later edits to that list change this header's banners.
     */
    public final void setBanner(@NotNull List<BannerBean> banner) {
        this.Banner = banner;
    }
}
