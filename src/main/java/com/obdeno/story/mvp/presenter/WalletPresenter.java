/*
 * Drives the wallet screen through one PayCallback, which is also the HttpTask of every request.
 * loadWallet reports the start, the result and any failure. createOrder hands the new order to the
 * view. queryOrder, called with that order's sn, turns a successful query into onRechargeSuccess
 * and a failed one into hidePayProgress.
 */
package com.obdeno.story.mvp.presenter;

import com.jalmerio.qbstory.model.data.CreateReturn;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.CreateParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;
import com.obdeno.story.mvp.m.apimodel.bean.QueryParam;
import com.obdeno.story.mvp.m.apimodel.bean.QueryReturn;
import com.obdeno.story.mvp.v.PayCallback;

/**
 * The wallet: loads balances and recharge offers, creates a WeChat order for an offer and, once
 * WeChat reports the payment, asks the server whether the order was paid.
 */
public class WalletPresenter {
    private final PayCallback view;

    public WalletPresenter(PayCallback view) {
        this.view = view;
    }

    public void loadWallet(int offset, int limit) {
        MyWalletParam param = new MyWalletParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // The view is passed as the request's HttpTask. start fires onStartLoad before the answer,
        // and the result reaches onWalletLoaded as received, including null.
        ApiReqModel.home_index_myWallet(view, param, new ApiCallback<MyWalletReturn>() {
            @Override
            public void start() {
                view.onStartLoad();
            }

            @Override
            public void success(MyWalletReturn result) {
                view.onWalletLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadFailed(code, msg);
            }
        });
    }

    public void createOrder(String productId) {
        CreateParam param = new CreateParam();
        param.setProductId(new StringParam(productId));
        // Only success is overridden, so this presenter tells the view about a created order but
        // not about a failed create.
        ApiReqModel.pay_weixin_create(view, param, new ApiCallback<CreateReturn>() {
            @Override
            public void success(CreateReturn result) {
                view.onOrderCreated(result);
            }
        });
    }

    public void queryOrder(String orderSn) {
        QueryParam param = new QueryParam();
        param.setSn(new StringParam(orderSn));
        ApiReqModel.pay_weixin_query(view, param, new ApiCallback<QueryReturn>() {
            @Override
            public void success(QueryReturn result) {
                // Any successful answer counts as paid; the contents of the QueryReturn are not
                // read.
                view.onRechargeSuccess();
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.hidePayProgress();
            }
        });
    }
}
