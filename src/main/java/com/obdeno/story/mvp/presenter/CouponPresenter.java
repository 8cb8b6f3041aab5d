/*
 * Each method builds its own param and sends it with the view as the task. Only the list load
 * reports start and failure to the view. Delete and exchange forward success only, and their
 * failures get ApiCallback's default error handling. After an exchange the presenter calls
 * onReload and starts no request of its own.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.DelMyCouponParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelMyCouponReturn;
import com.obdeno.story.mvp.m.apimodel.bean.ExchangeParam;
import com.obdeno.story.mvp.m.apimodel.bean.ExchangeReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;
import com.obdeno.story.mvp.v.CouponView;

/**
 * The user's coupons: pages them (Common/Coupon/getMyCoupon), deletes one
 * (Common/Coupon/delMyCoupon) and redeems an exchange code (Common/CDKey/exchange), after which the
 * list is reloaded.
 */
public class CouponPresenter {
    private final CouponView view;

    public CouponPresenter(CouponView view) {
        this.view = view;
    }

    public void loadCoupons(int offset, int limit) {
        GetMyCouponParam param = new GetMyCouponParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_coupon_getMyCoupon(view, param, new ApiCallback<GetMyCouponReturn>() {
            @Override
            public void start() {
                view.onLoading();
            }

            @Override
            public void success(GetMyCouponReturn result) {
                view.onDataLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadFailed(code, msg);
            }
        });
    }

    /**
     * position goes only back to onItemDeleted, which tells the view which row was removed. The
     * server gets just the coupon id, wrapped in an IntParam as the string was given.
     */
    public void deleteCoupon(String couponId, final int position) {
        DelMyCouponParam param = new DelMyCouponParam();
        param.setCid(new IntParam(couponId));
        ApiReqModel.common_coupon_delMyCoupon(view, param, new ApiCallback<DelMyCouponReturn>() {
            @Override
            public void success(DelMyCouponReturn result) {
                view.onItemDeleted(position);
            }
        });
    }

    public void exchangeCoupon(String code) {
        ExchangeParam param = new ExchangeParam();
        param.setCdkey(new StringParam(code));
        // The code is wrapped in a StringParam as given; this method does not check it before
        // sending.
        ApiReqModel.common_cdkey_exchange(view, param, new ApiCallback<ExchangeReturn>() {
            @Override
            public void success(ExchangeReturn result) {
                view.onReload();
            }
        });
    }
}
