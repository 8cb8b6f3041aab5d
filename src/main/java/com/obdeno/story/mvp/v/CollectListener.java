package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.GetMyCollectReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The favourites list: a request starts, a page kept from earlier arrives first (unless the
 * request was forced), then the server's page or the failure.
 */
public interface CollectListener extends HttpTask {
    void onStart();

    void onCacheLoaded(GetMyCollectReturn collect);

    void onSuccess(GetMyCollectReturn collect);

    void onError(String code, String msg);
}
