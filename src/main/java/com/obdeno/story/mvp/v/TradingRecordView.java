package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The coin trading records screen: a page is requested, arrives, or fails.
 */
public interface TradingRecordView extends HttpTask {
    void onStartLoading();

    void onOrdersLoaded(GetOrderReturn returnData);

    void onLoadFailed(String code, String message);
}
