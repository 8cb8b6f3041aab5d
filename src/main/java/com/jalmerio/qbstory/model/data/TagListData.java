/*
 * Holds a category header (CateInfoData) and a list of TagInfo for one multi-item list row. The
 * row type is a nullable Integer that getItemType reads unboxed and getItemTypeOrNull returns as
 * it is.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagListData implements MultiItemEntity {
    /**
     * Starts at 0. After setItemType((Integer) null), getItemType throws NullPointerException
     * while unboxing, but getItemTypeOrNull returns null.
     */
    @Nullable
    private Integer itemType = 0;
    @Nullable
    private TagListData.CateInfoData CateInfo = new TagListData.CateInfoData();
    @Nullable
    private List<? extends TagInfo> List = new ArrayList<>();

    @Nullable
    public final CateInfoData getCateInfo() {
        return this.CateInfo;
    }

    @Override
    public int getItemType() {
        return this.itemType;

    }

    @Nullable
    public final Integer getItemTypeOrNull() {
        return this.itemType;
    }

    /**
     * Returns the stored list itself, not a copy, cast to List<TagInfo>. It is null after
     * setList(null).
     */
    @Nullable
    public final List<TagInfo> getList() {
        return (List)this.List;
    }

    public final void setCateInfo(@Nullable CateInfoData cateInfo) {
        this.CateInfo = cateInfo;
    }

    /**
     * setItemType(2) resolves to this int overload. setItemType(null) resolves to the Integer
     * overload, since null cannot be an int.
     */
    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final void setItemType(@Nullable Integer itemType) {
        this.itemType = itemType;
    }

    public final void setList(@Nullable List<? extends TagInfo> list) {
        this.List = list;
    }

    /**
     * A non-static inner class bound to a TagListData. Name and Icon start empty, and their
     * setters reject null.
     */
    public final class CateInfoData {

        @NotNull
        private String Name = "";
        @NotNull
        private String Icon= "";

        @NotNull
        public final String getIcon() {
            return this.Icon;
        }

        @NotNull
        public final String getName() {
            return this.Name;
        }

        public final void setIcon(@NotNull String icon) {
            Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
            this.Icon = icon;
        }

        public final void setName(@NotNull String name) {
            Intrinsics.checkParameterIsNotNull(name, "<set-?>");
            this.Name = name;
        }
    }
}
