/*
 * getEvents sends a LimitOffsetOnlyParam for the notice list and routes the reply by the offset it
 * was called with. clearEvents sends an empty NoneParam to the clear service and tells the view
 * only on success. The view is the task for both requests.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LimitOffsetOnlyParam;
import com.obdeno.story.mvp.m.apimodel.bean.NoneParam;
import com.obdeno.story.mvp.v.EventsView;

/**
 * Pages the user's messages (Center/Notice/getNoticeList) and clears them
 * (Center/Notice/ClearNotice). An offset of 0 is the first page, any other a further page.
 */
public class EventsPresenter {
    private final EventsView view;

    public EventsPresenter(EventsView view) {
        this.view = view;
    }

    /**
     * offset is final so the callback can read it. Example: offset 0 goes to onDataLoaded and
     * offset 20 to onMoreDataLoaded. A failure on either page reaches the same onLoadFailed.
     */
    public void getEvents(final int offset, int limit, boolean isRefresh) {
        LimitOffsetOnlyParam param = new LimitOffsetOnlyParam();
        param.setApiService("Center/Notice/getNoticeList");
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.center_Notice_getNoticeList(view, param, new ApiCallback<GetEventsReturn>() {
            @Override
            public void start() {
                view.onRequestStart();
            }

            @Override
            public void success(GetEventsReturn result) {
                if (offset == 0) {
                    view.onDataLoaded(result);
                } else {
                    view.onMoreDataLoaded(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadFailed(code, msg);
            }
        });
    }

    public void clearEvents() {
        NoneParam param = new NoneParam();
        param.setApiService("Center/Notice/ClearNotice");
        // The reply's content is not read. Any success calls onDataCleared, and a failure gets
        // only ApiCallback's default handling.
        ApiReqModel.center_Notice_ClearNotice(view, param, new ApiCallback<Object>() {
            @Override
            public void success(Object result) {
                view.onDataCleared();
            }
        });
    }
}
