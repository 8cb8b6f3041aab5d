/*
 * Holds a bean amount and a coupon list; it has no base type, unlike the responses beside it, and
 * both fields start non-null.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.jalmerio.qbstory.model.data.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GetPrePayReturn {
    @NotNull
    private String Bean = "0";
    @NotNull
    private List<CouponBean> CouponList = new ArrayList<>();

    @NotNull
    public final String getBean() {
        return this.Bean;
    }

    public final void setBean(@NotNull String bean) {
        this.Bean = bean;
    }

    @NotNull
    public final List<CouponBean> getCouponList() {
        return this.CouponList;
    }

    public final void setCouponList(@NotNull List<CouponBean> couponList) {
        this.CouponList = couponList;
    }
}
