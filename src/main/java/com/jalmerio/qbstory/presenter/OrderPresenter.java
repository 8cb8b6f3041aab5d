package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.GetOrderBeanReturn;
import com.jalmerio.qbstory.view.activity.OrderCallback;

/**
 * Loads the coin (宝豆) trading records page by page and keeps the last page that arrived.
 */
public final class OrderPresenter {

    private final OrderCallback callback;
    private GetOrderBeanReturn order;

    public OrderPresenter(OrderCallback callback) {
        this.callback = callback;
    }

    /** The last page that arrived; null before the first one. */
    public GetOrderBeanReturn getOrder() {
        return order;
    }

    /** offset is the first record of the page, limit the page size. */
    public void loadOrder(int offset, int limit) {
        RestApi api = ApiHelper.getApi();
        if (api == null) {
            return;
        }
        api.getOrder(String.valueOf(offset), String.valueOf(limit), new ApiCallback<GetOrderBeanReturn>() {
            @Override
            public void start() {
                callback.onOrderStart();
            }

            @Override
            public void success(GetOrderBeanReturn result) {
                order = result;
                callback.onOrderSuccess(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                callback.onOrderFailure(code, msg);
            }
        });
    }
}
