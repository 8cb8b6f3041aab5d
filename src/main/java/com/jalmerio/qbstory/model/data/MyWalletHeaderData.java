/*
 * Header entry of a wallet list that holds a whole-number money amount and an item type, which the
 * caller sets to choose its layout.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyWalletHeaderData implements MultiItemEntity {
    private int itemType;
    private int Money;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
