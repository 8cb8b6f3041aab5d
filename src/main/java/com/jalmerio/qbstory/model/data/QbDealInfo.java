/*
 * Holds one list row with five text values and an int view type for a multi-item list adapter.
 * Such an adapter calls getItemType to pick the layout registered for that number. getItemType and
 * get_itemType both read the same _itemType field, so the two always agree. All text fields start
 * empty, and the setters store values as given without checks.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;

import org.jetbrains.annotations.NotNull;

public final class QbDealInfo implements MultiItemEntity, JsonInterface {

    @NotNull private String CreateTime = "";
    /**
     * Points is text, so any arithmetic needs the caller to parse it first.
     */
    @NotNull private String Points = "";
    @NotNull private String Remark = "";
    @NotNull private String Tag = "";
    /**
     * Type is text and separate from _itemType; setting it does not change what getItemType
     * returns.
     */
    @NotNull private String Type = "";
    /**
     * Starts at 513 on every instance, so all rows share one view type until set_itemType changes
     * this field, the only thing getItemType reads.
     */
    private int _itemType = 513;

    @NotNull
    public final String getCreateTime() {
        return CreateTime;
    }

    @Override
    public int getItemType() {
        return _itemType;
    }

    @NotNull
    public final String getPoints() {
        return Points;
    }

    @NotNull
    public final String getRemark() {
        return Remark;
    }

    @NotNull
    public final String getTag() {
        return Tag;
    }

    @NotNull
    public final String getType() {
        return Type;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void setCreateTime(@NotNull String string) {
        CreateTime = string;
    }

    public final void setPoints(@NotNull String string) {
        Points = string;
    }

    public final void setRemark(@NotNull String string) {
        Remark = string;
    }

    public final void setTag(@NotNull String string) {
        Tag = string;
    }

    public final void setType(@NotNull String string) {
        Type = string;
    }

    public final void set_itemType(int n) {
        _itemType = n;
    }
}
