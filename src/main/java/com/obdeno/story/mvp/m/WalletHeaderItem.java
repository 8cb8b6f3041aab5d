/*
 * Header row of the wallet list holding the values the header displays. The coin balance is stored
 * as text, the bean balance as the caller's string and the coupon count as an int.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The head row of the wallet: coin balance, bean balance and coupon count.
 */
public class WalletHeaderItem implements MultiItemEntity {
    private int itemType;
    /**
     * Null until setBalance is called, so getBalance returns null for a fresh row.
     */
    private String balance;
    private String beanBalance;
    private int couponNum;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setBeanBalance(String beanBalance) {
        this.beanBalance = beanBalance;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    /**
     * Takes an int but stores its text form, so 150 becomes "150". The bean balance, by contrast,
     * is stored exactly as the caller's string.
     */
    public void setBalance(int balance) {
        this.balance = String.valueOf(balance);
    }

    public String getBalance() {
        return balance;
    }

    public String getBeanBalance() {
        return beanBalance;
    }

    public int getCouponNum() {
        return couponNum;
    }
}
