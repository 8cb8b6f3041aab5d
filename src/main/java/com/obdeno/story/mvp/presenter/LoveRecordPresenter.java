/*
 * Builds one offset/limit request for the record ranking and passes its single outcome to the
 * RecordListView: the page on success, or the code and message on error. The presenter keeps no
 * paging state, so the caller supplies every offset.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;
import com.obdeno.story.mvp.v.fragment.RecordListView;

/**
 * Pages the most recorded stories (Common/Rank/getRecordList). The screen tells the first page
 * from the next by its offset, so isRefresh only names the caller's intent.
 */
public class LoveRecordPresenter {
    private final RecordListView<GetRecordListReturn> view;

    public LoveRecordPresenter(RecordListView<GetRecordListReturn> view) {
        this.view = view;
    }

    public void loadRecords(int offset, int limit, boolean isRefresh) {
        GetRecordListParam param = new GetRecordListParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_rank_getRecordList(view, param, new ApiCallback<GetRecordListReturn>() {
            @Override
            public void success(GetRecordListReturn result) {
                view.onLoadSuccess(result);
            }

            @Override
            public void error(String code, String msg) {
                // super.error runs the callback's default error handling first, and only after
                // that does the view's onLoadError run.
                super.error(code, msg);
                view.onLoadError(code, msg);
            }
        });
    }
}
