package com.jalmerio.qbstory.model.data;

import com.b.a.a.a.b.b_2;

/**
 * Inherits every AlbumInfo field. The item type is stored per instance and reads 0 until
 * set_itemType is called.
 */
public final class AlbumInfoMulti extends AlbumInfo implements b_2 {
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
