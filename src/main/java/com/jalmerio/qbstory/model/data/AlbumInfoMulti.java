/*
 * Adds a settable adapter view type to AlbumInfo; _itemType is 0 until set_itemType is called, and
 * getItemType returns whatever was set.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class AlbumInfoMulti extends AlbumInfo implements MultiItemEntity {
    private int _itemType;

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int itemType) {
        _itemType = itemType;
    }
}
