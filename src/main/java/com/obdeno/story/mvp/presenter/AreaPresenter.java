/*
 * Fetches every region through ApiReqModel, using the view itself as the HttpTask, and forwards
 * the callback's start, success, error and stop to the view's load hooks. The list is stored in
 * regions on success. getRegions returns an empty list before the first success and the last
 * stored list afterwards.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the whole region tree (provinces with their cities and areas) once; the view reads it
 * back with getRegions after onLoadSuccess.
 */
public class AreaPresenter {
    private final CategoryLoadCallback<List<GetAllRegionsReturn>> view;
    private final HttpTask task;
    private List<GetAllRegionsReturn> regions = new ArrayList<>();

    /**
     * The view must be both an HttpTask and a CategoryLoadCallback. The same object is stored
     * twice, once as the request's task and once as the listener. Assigning the raw
     * CategoryLoadCallback bound to the typed field is what needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public <V extends HttpTask & CategoryLoadCallback> AreaPresenter(V view) {
        this.view = view;
        this.task = view;
    }

    public void loadRegions() {
        ApiReqModel.geo_Geography_getAllRegions(task, new GetAllRegionsParam(), new ApiCallback<List<GetAllRegionsReturn>>() {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void success(List<GetAllRegionsReturn> result) {
                // A null reply is replaced by a new empty list before it is stored and passed on,
                // so neither the view nor getRegions ever sees null.
                regions = result != null ? result : new ArrayList<GetAllRegionsReturn>();
                view.onLoadSuccess(regions);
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

    public List<GetAllRegionsReturn> getRegions() {
        return regions;
    }
}
