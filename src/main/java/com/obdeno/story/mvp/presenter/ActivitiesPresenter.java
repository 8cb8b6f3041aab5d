/*
 * Loads one page of activities for a view that is both the HttpTask and the load callback, and
 * maps each request event to view methods.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Pages the app's activities (Common/Action/getActionList). A page without activities is empty.
 */
public class ActivitiesPresenter {
    private final CategoryLoadCallback<GetActionListReturn> view;
    private final HttpTask task;

    /**
     * The bound on V forces one object to be both types. It is stored twice so that each field has
     * the type its use needs.
     */
    public <V extends HttpTask & CategoryLoadCallback<GetActionListReturn>> ActivitiesPresenter(V view) {
        this.view = view;
        this.task = view;
    }

    public void getActionList(int offset, int limit) {
        GetActionListParam param = new GetActionListParam();
        // Offset and limit travel as strings; for example, offset 20 and limit 10 become
        // IntParam("20") and IntParam("10").
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        ApiReqModel.common_action_getActionList(task, param, new ApiCallback<GetActionListReturn>() {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void cache(GetActionListReturn result) {
                view.onCacheLoaded(result);
            }

            @Override
            public void success(GetActionListReturn result) {
                // Only a null result or a null list counts as empty. A non-null empty list still
                // goes to onLoadSuccess.
                if (result == null || result.getList() == null) {
                    view.onLoadEmpty("", "");
                } else {
                    view.onLoadSuccess(result);
                }
            }

            @Override
            public void error(String code, String msg) {
                // The base error handling runs first, and only then is the view told about the
                // error.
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
