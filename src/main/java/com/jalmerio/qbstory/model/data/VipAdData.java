/*
 * Wraps a list of VipAdBean entries with a type string and a view-type number, so the whole group
 * can appear as one row in a multi-item list.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.IndexAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VipAdData implements MultiItemEntity {
    /**
     * Taken from IndexAdapter2 when the object is built. set_ItemType can replace it, and
     * getItemType reports whatever is stored at that moment.
     */
    private int _ItemType = IndexAdapter2.Companion.getTypeVip();
    @NotNull
    private String Type = "";
    @NotNull
    private List<VipAdBean> Data = new ArrayList<>();

    public final int get_ItemType() {
        return this._ItemType;
    }

    public final void set_ItemType(int itemType) {
        this._ItemType = itemType;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setType(@NotNull String str) {
        this.Type = str;
    }

    /**
     * Returns the live list, which starts empty, so adding to it changes this object.
     */
    @NotNull
    public final List<VipAdBean> getData() {
        return this.Data;
    }

    public final void setData(@NotNull List<VipAdBean> list) {
        this.Data = list;
    }

    @Override
    public int getItemType() {
        return this._ItemType;
    }
}
