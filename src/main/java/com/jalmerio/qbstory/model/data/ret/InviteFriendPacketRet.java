/*
 * One invite record row: create time, money, type and type name as text, plus an item type that a
 * multi-type list adapter reads through getItemType. It extends APIReturn and implements
 * MultiItemEntity, so the same object serves both as response data and as a list row.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter;

import org.jetbrains.annotations.NotNull;

public final class InviteFriendPacketRet extends APIReturn implements MultiItemEntity {
    @NotNull
    private String CreateTime = "";
    @NotNull
    private String Money = "";
    @NotNull
    private String Type = "";
    @NotNull
    private String TypeName = "";
    /**
     * Set at construction from WalletRecordAdapter's companion, so every new instance reports the
     * invite-detail type unless set_itemType changes it.
     */
    private int _itemType = WalletRecordAdapter.Companion.getInviteDetailType();

    @Override
    public int getItemType() {
        return this._itemType;
    }

    @NotNull
    public final String getCreateTime() {
        return this.CreateTime;
    }

    public final void setCreateTime(@NotNull String createTime) {
        this.CreateTime = createTime;
    }

    @NotNull
    public final String getMoney() {
        return this.Money;
    }

    public final void setMoney(@NotNull String money) {
        this.Money = money;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setType(@NotNull String type) {
        this.Type = type;
    }

    @NotNull
    public final String getTypeName() {
        return this.TypeName;
    }

    public final void setTypeName(@NotNull String typeName) {
        this.TypeName = typeName;
    }

    public final int get_itemType() {
        return this._itemType;
    }

    /**
     * Overrides the adapter type; getItemType and get_itemType both return this value afterwards.
     */
    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }
}
