/*
 * List entry holding an int view type, read through getItemType, and a money string. itemType
 * starts at 0 and money starts null.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QinBiHeaderData implements MultiItemEntity {
    private int itemType;
    private String money;
    @Override
    public int getItemType() {
        return itemType;
    }


    public String getMoney() {
        return money;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
