/*
 * Holds one selectable amount for a multi-item list: two strings for the amount, lock and
 * selection flags, and a row type number.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class WithdrawMoneyData implements MultiItemEntity {
    private boolean isLock;
    private boolean isSelect;
    @NotNull
    private String moneyStr = "";
    @NotNull
    private String money = "";
    /**
     * The row type starts at 0 until set_itemType is called, and getItemType returns this same
     * stored field.
     */
    private int _itemType;

    public final int get_itemType() {
        return this._itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    @NotNull
    public final String getMoneyStr() {
        return this.moneyStr;
    }

    public final void setMoneyStr(@NotNull String str) {
        this.moneyStr = str;
    }

    @NotNull
    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(@NotNull String str) {
        this.money = str;
    }

    /**
     * The flag accessors are named isSelect/setSelect and isLock/setLock, so bean-style tools see
     * properties select and lock while the fields are isSelect and isLock. Both flags start false.
     */
    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final boolean isLock() {
        return this.isLock;
    }

    public final void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    @Override
    public int getItemType() {
        return this._itemType;
    }
}
