/*
 * Adapter item holding an int Money and its own item type; unlike MyStoryData it does not extend
 * APIReturn.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyWalletHeaderData implements MultiItemEntity {
    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    private int Money;


    /**
     * Has no initializer, so the item type is 0 until setItemType runs.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
