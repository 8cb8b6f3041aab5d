/*
 * A list row that holds a nested list of other MultiItemEntity rows plus its own view type. The
 * list is null until set. The getter returns the stored reference, so edits to that list change
 * this row's content.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class VhListData implements MultiItemEntity {
    private int _itemType;
    @Nullable
    private List<MultiItemEntity> multiItemEntitys ;

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @Nullable
    public final List<MultiItemEntity> getMultiItemEntitys() {
        return this.multiItemEntitys;
    }

    public final void setMultiItemEntitys(@Nullable List<MultiItemEntity> multiItemEntitys) {
        this.multiItemEntitys = multiItemEntitys;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
