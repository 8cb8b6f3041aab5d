/*
 * Issues one paged request for the newest stories and forwards each callback stage to a
 * CategoryLoadCallback: start, the cached page, the server's page, error and stop. A single object
 * serves both as the request's HttpTask and as the receiver of the results.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Pages the newest stories (Common/Rank/getNewList). A cached page goes to onCacheLoaded, the
 * server's page to onLoadSuccess; showError false leaves the messages to the screen.
 */
public class NewListPresenter {
    private final CategoryLoadCallback<GetNewListReturn> view;
    private final HttpTask task;

    /**
     * The intersection bound makes the caller pass one object that is both an HttpTask and a
     * CategoryLoadCallback. It is stored twice, once under each type, so neither use needs a cast.
     */
    public <V extends HttpTask & CategoryLoadCallback<GetNewListReturn>> NewListPresenter(V view) {
        this.view = view;
        this.task = view;
    }

    public void loadNewList(boolean showError, int offset, int limit) {
        GetNewListParam param = new GetNewListParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // Offset and limit are sent as decimal strings; for example, 0 and 20 become "0" and "20".
        // The HttpTask-typed reference is the one passed to ApiReqModel.
        ApiReqModel.common_rank_getNewList(task, param, new ApiCallback<GetNewListReturn>(showError) {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void cache(GetNewListReturn result) {
                view.onCacheLoaded(result);
            }

            @Override
            public void success(GetNewListReturn result) {
                view.onLoadSuccess(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadError(code, msg);
            }

            @Override
            public void stop() {
                view.onLoadFinish();
            }
        });
    }
}
