/*
 * A mutable coupon row that wraps one entry of the coupon response; itemType selects the layout
 * and is 0 until set.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;

/**
 * A coupon row.
 */
public class CouponItem implements MultiItemEntity {
    private int itemType;
    /**
     * Stored by reference and null until setCoupon is called.
     */
    private GetMyCouponReturn.CouponEntity coupon;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public GetMyCouponReturn.CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(GetMyCouponReturn.CouponEntity coupon) {
        this.coupon = coupon;
    }
}
