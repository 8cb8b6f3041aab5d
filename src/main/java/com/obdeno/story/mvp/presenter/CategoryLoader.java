/*
 * Builds a GetCateListParam from four ints, each sent as a decimal string in an IntParam, and
 * sends it with the view as the HttpTask. start and stop go to onLoadStart and onLoadFinish in
 * either mode. The isRefresh captured at call time routes both the result and the error to the
 * first-page hooks or the more-page hooks.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Pages one category's stories (Center/Story/getCateList) in the given sort. isRefresh picks
 * onLoadSuccess/onLoadError or onLoadMoreSuccess/onLoadMoreError.
 */
public class CategoryLoader {
    private final CategoryLoadCallback<GetCateListReturn> view;
    private final HttpTask task;

    /**
     * The view is kept both as the request's task and as the listener, so it must implement both
     * types.
     */
    public <V extends HttpTask & CategoryLoadCallback<GetCateListReturn>> CategoryLoader(V view) {
        this.view = view;
        this.task = view;
    }

    /**
     * Example: loadCategory(false, 3, 1, 20, 10) asks for category 3 in sort 1, ten items from
     * item 20, and the reply goes to onLoadMoreSuccess.
     */
    public void loadCategory(final boolean isRefresh, int cateId, int sort, int offset, int limit) {
        GetCateListParam param = new GetCateListParam();
        param.setCate(new IntParam(String.valueOf(cateId)));
        param.setSort(new IntParam(String.valueOf(sort)));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_story_getCateList(task, param, new ApiCallback<GetCateListReturn>() {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void success(GetCateListReturn result) {
                if (isRefresh) {
                    view.onLoadSuccess(result);
                } else {
                    view.onLoadMoreSuccess(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                // super.error runs ApiCallback's own error handling ahead of the view's hook in
                // both modes.
                super.error(code, msg);
                if (isRefresh) {
                    view.onLoadError(code, msg);
                } else {
                    view.onLoadMoreError(code, msg);
                }
            }

            @Override
            public void stop() {
                view.onLoadFinish();
            }
        });
    }
}
