package com.jalmerio.qbstory.model.data;

import com.b.a.a.a.b.b_2;

public class MyWalletHeaderData implements b_2 {
    private int itemType;
    /**
     * Money is an int here, while MyWalletHeaderNewData keeps its balances as strings.
     */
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
