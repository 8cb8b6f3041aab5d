/*
 * Two loaders build the same paged, sorted request, one for the invite-to-listen albums and one
 * for the limited-time free albums. They share one callback factory, so both lists report to the
 * same view methods. Each request gets its own callback instance.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteListenParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeInviteListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeListenParam;
import com.obdeno.story.mvp.v.TimeInviteListView;

/**
 * Pages the invite-to-listen albums (Common/Album/getInviteListen) or the limited-time free ones
 * (Common/Album/getTimeListen) in the sort the screen picked. A code starting with "2" is the
 * server saying there is nothing to show; any other failure is an error.
 */
public class TimeInvitePresenter {
    private final TimeInviteListView view;

    public TimeInvitePresenter(TimeInviteListView view) {
        this.view = view;
    }

    public void loadInviteList(int sort, int offset, int limit) {
        GetInviteListenParam param = new GetInviteListenParam();
        param.setSort(new IntParam(String.valueOf(sort)));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_album_getInviteListen(view, param, callback());
    }

    public void loadFreeList(int sort, int offset, int limit) {
        GetTimeListenParam param = new GetTimeListenParam();
        param.setSort(new IntParam(String.valueOf(sort)));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_album_getTimeListen(view, param, callback());
    }

    private ApiCallback<GetTimeInviteListReturn> callback() {
        return new ApiCallback<GetTimeInviteListReturn>(false) {
            @Override
            public void success(GetTimeInviteListReturn result) {
                // The result goes on unchecked, so the view has to handle a null answer.
                view.onTimeInviteListLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                // A null code counts as an error. For example, "201" reaches onEmpty while "400"
                // or "500" reach onError. Only the message is passed on, with a blank code in its
                // place.
                if (code != null && code.startsWith("2")) {
                    view.onEmpty("", msg);
                } else {
                    view.onError("", msg);
                }
            }
        };
    }
}
