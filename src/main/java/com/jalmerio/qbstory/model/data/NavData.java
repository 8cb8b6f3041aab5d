/*
 * Groups navigation entries into one block for a multi-type list: two NavBean lists, a type
 * string, a total and a per-line count. Its view type comes from IndexAdapter2 at construction and
 * is stored as a nullable Integer. getItemType unboxes it for the adapter, while getItemType_2
 * returns the raw nullable value.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.IndexAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NavData implements MultiItemEntity {
    /**
     * Defaults to 0; this class does not use it to split Data or List itself.
     */
    private int CountPerLine;
    /**
     * Data and List start as separate empty ArrayLists, so callers can add to them without null
     * checks; the setters replace the list object entirely.
     */
    @NotNull
    private List<NavBean> Data = new ArrayList<>();
    @NotNull
    private List<NavBean> List = new ArrayList<>();
    @NotNull
    private String Type = "";
    private int Total;
    @Nullable
    private Integer itemType = IndexAdapter2.Companion.getTypeTags();

    public final int getCountPerLine() {
        return this.CountPerLine;
    }

    @NotNull
    public final List<NavBean> getData() {
        return this.Data;
    }

    @Override // MultiItemEntity
    public int getItemType() {
        // Copies the field into a local, then unboxes it; if setItemType(null) was called, this
        // throws NullPointerException instead of returning a type.
        Integer num = this.itemType;
        if (num != null) {
            return num.intValue();
        }
        throw new NullPointerException();
    }

    /**
     * Returns the nullable value unchanged, so callers can check for null before calling
     * getItemType.
     */
    @Nullable
    public final Integer getItemType_2() {
        return this.itemType;
    }

    @NotNull
    public final List<NavBean> getList() {
        return this.List;
    }

    public final int getTotal() {
        return this.Total;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setCountPerLine(int i) {
        this.CountPerLine = i;
    }

    public final void setData(@NotNull List<NavBean> list) {
        this.Data = list;
    }

    public final void setItemType(@Nullable Integer num) {
        this.itemType = num;
    }

    public final void setList(@NotNull List<NavBean> list) {
        this.List = list;
    }

    public final void setTotal(int i) {
        this.Total = i;
    }

    public final void setType(@NotNull String str) {
        this.Type = str;
    }
}
