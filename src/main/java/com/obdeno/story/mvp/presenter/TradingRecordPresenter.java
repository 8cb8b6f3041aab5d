/*
 * Sends one page of the order history per call. On success it both stores the answer and hands it
 * to the view, and getOrderReturn then returns the last successful page.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn;
import com.obdeno.story.mvp.v.TradingRecordView;

/**
 * Pages the user's coin trading records (Center/ShopGoods/getOrder) and keeps the latest page for
 * the screen to read back.
 */
public class TradingRecordPresenter {
    private final TradingRecordView view;
    /**
     * Replaced only on success, so after a failure it still holds the previous page. It is null
     * until the first success.
     */
    private GetOrderReturn orderReturn;

    public TradingRecordPresenter(TradingRecordView view) {
        this.view = view;
    }

    public GetOrderReturn getOrderReturn() {
        return orderReturn;
    }

    public void loadRecords(int offset, int limit) {
        GetOrderParam param = new GetOrderParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_shopGoods_getOrder(view, param, new ApiCallback<GetOrderReturn>() {
            @Override
            public void start() {
                view.onStartLoading();
            }

            @Override
            public void success(GetOrderReturn result) {
                orderReturn = result;
                view.onOrdersLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadFailed(code, msg);
            }
        });
    }
}
