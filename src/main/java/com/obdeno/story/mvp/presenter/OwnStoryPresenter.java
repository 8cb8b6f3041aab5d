/*
 * Loads one page of bought albums and routes the outcome by offset. Offset 0 counts as a fresh
 * load, and any other offset counts as a load-more, each with its own success and error method on
 * the view. One object serves as both the HttpTask and the view.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Pages the albums the user has bought (Center/Story/getOwnStory). Offset 0 is the first page.
 */
public class OwnStoryPresenter {
    private final CategoryLoadCallback<GetOwnStoryReturn> view;
    private final HttpTask task;

    public <V extends HttpTask & CategoryLoadCallback<GetOwnStoryReturn>> OwnStoryPresenter(V view) {
        this.view = view;
        this.task = view;
    }

    /**
     * offset is final so the anonymous callback can read it when the request returns and use it to
     * choose which view method to call.
     */
    public void loadOwnStories(final int offset, int limit) {
        GetOwnStoryParam param = new GetOwnStoryParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_story_getOwnStory(task, param, new ApiCallback<GetOwnStoryReturn>() {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void success(GetOwnStoryReturn result) {
                // For example, offset 0 calls onLoadSuccess and offset 20 calls onLoadMoreSuccess.
                // A negative offset also takes the load-more path, because only exactly 0 counts
                // as the first page.
                if (offset == 0) {
                    view.onLoadSuccess(result);
                } else {
                    view.onLoadMoreSuccess(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                if (offset == 0) {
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
