/*
 * Sends a LimitOffsetOnlyParam with the favourites service path through ApiReqModel, with the view
 * as the task. The callback may deliver a kept page through cache before the server's answer
 * arrives through success. force decides only whether that cached delivery reaches the view;
 * success and error always pass on.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCollectReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LimitOffsetOnlyParam;
import com.obdeno.story.mvp.v.CollectListener;

/**
 * Pages the user's favourites (Center/Story/getMyFavoriteStory). The request keeps its answer for a
 * day; force leaves that kept page out, so only the server's answer reaches the view.
 */
public class CollectPresenter {
    private final CollectListener view;

    public CollectPresenter(CollectListener view) {
        this.view = view;
    }

    public void loadCollects(int offset, int limit, final boolean force) {
        LimitOffsetOnlyParam param = new LimitOffsetOnlyParam();
        // LimitOffsetOnlyParam is also used for notices by EventsPresenter, so each instance needs
        // its service path set.
        param.setApiService("Center/Story/getMyFavoriteStory");
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_Story_getMyFavoriteStory(view, param, new ApiCallback<GetMyCollectReturn>() {
            @Override
            public void start() {
                view.onStart();
            }

            @Override
            public void cache(GetMyCollectReturn result) {
                // force is final so the anonymous callback can read it. With force true the cached
                // page is dropped and the view waits for onSuccess.
                if (!force) {
                    view.onCacheLoaded(result);
                }
            }

            @Override
            public void success(GetMyCollectReturn result) {
                view.onSuccess(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onError(code, msg);
            }
        });
    }
}
