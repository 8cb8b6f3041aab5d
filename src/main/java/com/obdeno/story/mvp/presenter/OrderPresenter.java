/*
 * Requests one page of bean orders, stores a successful result in orderResult and passes it to
 * OrderCallback; start and error also go to the callback. getOrderResult reads the stored page,
 * which stays null until the first success.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;
import com.obdeno.story.mvp.v.OrderCallback;

/**
 * Pages the user's bean trading records (Center/ShopGoods/getOrderBean) and keeps the latest page
 * for the screen to read back.
 */
public class OrderPresenter {
    private final OrderCallback callback;
    /**
     * Each successful page replaces this field outright, and a failure leaves it unchanged, so
     * after a failed load it still holds the previous page.
     */
    private GetOrderBeanReturn orderResult;

    public OrderPresenter(OrderCallback callback) {
        this.callback = callback;
    }

    public GetOrderBeanReturn getOrderResult() {
        return orderResult;
    }

    public void requestOrders(int offset, int limit) {
        GetOrderBeanParam param = new GetOrderBeanParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_shopGoods_getOrderBean(callback, param, new ApiCallback<GetOrderBeanReturn>() {
            @Override
            public void start() {
                callback.onOrderLoadStart();
            }

            @Override
            public void success(GetOrderBeanReturn result) {
                orderResult = result;
                callback.onOrdersLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                // The arguments here are message first, then code, which is the reverse of the
                // code-then-message order that error receives.
                callback.onOrderLoadFailed(msg, code);
            }
        });
    }
}
