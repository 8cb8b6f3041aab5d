package com.obdeno.story.mvp.view.callback;

import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.QueryReturn;

/**
 * What PayPresenter reports to a screen that buys an album: the order query, the WeChat order,
 * the pre-pay info (bean balance and coupon) and the purchase with beans.
 */
public interface PayCallback {
    void onQueryResult(QueryReturn queryReturn);

    void onQueryFailed();

    void onOrderCreated(CreateReturn createReturn);

    void onOrderFailed(String code, String msg);

    void onPrePayInfo(float bean, boolean hasCoupon, String couponId, String couponName, String couponValue, boolean flag);

    void onPrePayFailed(String code, String msg);

    void onBuySuccess();

    void onBuyFailed(String code, String msg);
}
