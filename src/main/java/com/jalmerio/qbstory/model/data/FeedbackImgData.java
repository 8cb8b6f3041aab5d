package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.FeedbackImageAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Image cell for the feedback image list. imgUrl starts as "" and _itemType as the adapter's add
 * tile type (a cell with no type set is the add tile), and both can be reset.
 */
public final class FeedbackImgData implements MultiItemEntity {
    @NotNull private String imgUrl = "";

    @NotNull
    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(@NotNull String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private int _itemType = FeedbackImageAdapter.Companion.getTypeAdd();

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }

}
