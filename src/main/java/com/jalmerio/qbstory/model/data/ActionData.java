/*
 * List item that pairs a type label with a list of BannerBean entries; its view type defaults to
 * IndexAdapter2's rv type and can be replaced through set_ItemType.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.IndexAdapter2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ActionData implements MultiItemEntity {
    private int _ItemType = IndexAdapter2.Companion.getTypeRv();
    @NotNull
    private String Type = "";
    @NotNull
    private List<BannerBean> Data = new ArrayList<>();
    @Override
    public int getItemType() {
        return _ItemType;
    }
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

    public final void setType(@NotNull String type) {
        // The Kotlin intrinsic throws at once on null, so a null label fails here rather than
        // later; "<set-?>" only names the argument in that message.
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.Type = type;
    }

    @NotNull
    public final List<BannerBean> getData() {
        return this.Data;
    }

    public final void setData(@NotNull List<BannerBean> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        // The list is stored by reference and getData returns it as is, so changes made through
        // either side show in this object.
        this.Data = data;
    }
}
