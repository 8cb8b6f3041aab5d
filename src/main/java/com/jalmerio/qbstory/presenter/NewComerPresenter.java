package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.ret.NewComerCouponReturn;

/**
 * Loads the new-comer page (cover, coupon count and one tab per coupon) and hands the answer to
 * the screen's callback.
 */
public final class NewComerPresenter {

    private final ApiCallback<NewComerCouponReturn> callback;

    public NewComerPresenter(ApiCallback<NewComerCouponReturn> callback) {
        this.callback = callback;
    }

    public void load() {
        RestApi api = ApiHelper.getApi();
        if (api == null) {
            return;
        }
        api.getNewComerCoupon(callback);
    }
}
