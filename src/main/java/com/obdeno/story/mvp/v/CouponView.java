package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The screen side of the coupon list (QbaoVoucherActivity): CouponPresenter reports a page loading
 * and loaded, a coupon deleted, a failure, and a redeemed code (after which the list reloads).
 */
public interface CouponView extends HttpTask {
    void onLoading();

    void onDataLoaded(GetMyCouponReturn data);

    void onItemDeleted(int position);

    void onLoadFailed(String code, String msg);

    void onReload();
}
