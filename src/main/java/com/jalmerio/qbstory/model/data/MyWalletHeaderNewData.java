/*
 * Row model for a wallet header in a multi-type list, holding a coupon count and two balance
 * values as display strings. Its view type starts at 0 until setItemType assigns one, and
 * getItemType returns it to the adapter.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyWalletHeaderNewData implements MultiItemEntity {
    private String couponNum;
    private int itemType;
    private String QBean;
    private String QCoin;

    public String getCouponNum() {
        return this.couponNum;
    }

    public int getItemType() {
        return this.itemType;
    }

    public String getQBean() {
        return this.QBean;
    }

    public String getQCoin() {
        return this.QCoin;
    }

    public void setCouponNum(String str) {
        this.couponNum = str;
    }

    public void setItemType(int i) {
        this.itemType = i;
    }

    public void setQBean(String str) {
        this.QBean = str;
    }

    public void setQCoin(String str) {
        this.QCoin = str;
    }
}
