package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The bean trading records screen: a page is requested, arrives, or fails (message first).
 */
public interface OrderCallback extends HttpTask {
    void onOrderLoadStart();

    void onOrdersLoaded(GetOrderBeanReturn result);

    void onOrderLoadFailed(String message, String code);
}
