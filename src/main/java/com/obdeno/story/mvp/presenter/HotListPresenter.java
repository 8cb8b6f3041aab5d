/*
 * Sends offset and limit as decimal strings in a GetHotListParam, with the view as the task. The
 * reply, or the error code and message, goes straight to the view. First and later pages both come
 * back through onLoadSuccess.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;
import com.obdeno.story.mvp.v.fragment.HotListView;

/**
 * Pages the hottest stories (Common/Rank/getHotList). The screen tells the first page from the
 * next by its offset, so isRefresh only names the caller's intent.
 */
public class HotListPresenter {
    private final HotListView<GetHotListReturn> view;

    public HotListPresenter(HotListView<GetHotListReturn> view) {
        this.view = view;
    }

    public void loadHotList(boolean isRefresh, int offset, int limit) {
        GetHotListParam param = new GetHotListParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_rank_getHotList(view, param, new ApiCallback<GetHotListReturn>() {
            @Override
            public void success(GetHotListReturn result) {
                view.onLoadSuccess(result);
            }

            // super.error runs before onLoadError, so ApiCallback's own error handling happens as
            // well as the view's.
            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadError(code, msg);
            }
        });
    }
}
