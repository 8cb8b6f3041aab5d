/*
 * Wraps a nullable UserInfo as a list row with its own view type. getItemType returns the
 * wrapper's _itemType, 0 by default, not the type stored on the wrapped UserInfo, so the two can
 * differ.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.Nullable;

public final class UserInfoData implements MultiItemEntity {
    private int _itemType;
    @Nullable
    private UserInfo userInfo;

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @Nullable
    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
