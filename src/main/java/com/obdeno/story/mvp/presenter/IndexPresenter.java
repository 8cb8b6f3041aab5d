/*
 * One callback is built for each loadIndex call and handed to whichever of three ApiReqModel
 * requests the tab picks, so the view gets the same hooks for every tab. The view also serves as
 * the request's HttpTask. showError goes straight to ApiCallback's constructor.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.BabyTingParam;
import com.obdeno.story.mvp.m.apimodel.bean.IndexParam;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MotherTingParam;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Loads one home tab's index (banners, VIP albums, recommendations, tag rows): the recommend
 * index (Home/Index/getIndex2) unless the tab is named, the baby tab's or the mother tab's. A kept
 * copy goes to onCacheLoaded, an empty answer to onLoadEmpty.
 */
public class IndexPresenter {
    /**
     * Tab codes for index. Any value other than BABY or MOTHER loads the recommend index, not only
     * RECOMMEND.
     */
    public static final int RECOMMEND = 0;
    public static final int BABY = 1;
    public static final int MOTHER = 2;

    private final CategoryLoadCallback<IndexReturn> view;
    private final HttpTask task;
    private final int index;

    /**
     * Uses the RECOMMEND tab.
     */
    public <V extends HttpTask & CategoryLoadCallback<IndexReturn>> IndexPresenter(V view) {
        this(view, RECOMMEND);
    }

    public <V extends HttpTask & CategoryLoadCallback<IndexReturn>> IndexPresenter(V view, int index) {
        this.view = view;
        this.task = view;
        this.index = index;
    }

    public void loadIndex(boolean showError) {
        ApiCallback<IndexReturn> callback = new ApiCallback<IndexReturn>(showError) {
            @Override
            public void start() {
                view.onLoadStart();
            }

            @Override
            public void cache(IndexReturn result) {
                view.onCacheLoaded(result);
            }

            @Override
            public void success(IndexReturn result) {
                if (result == null) {
                    // A null reply is reported as empty, with empty code and message, rather than
                    // as an error. onLoadSuccess therefore only ever receives a non-null index.
                    view.onLoadEmpty("", "");
                } else {
                    view.onLoadSuccess(result);
                }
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
        };
        // Example: index 1 calls home_index_babyIndex, index 2 calls home_index_momIndex, and 0 or
        // 5 call home_index_getIndex.
        if (index == BABY) {
            ApiReqModel.home_index_babyIndex(task, new BabyTingParam(), callback);
        } else if (index == MOTHER) {
            ApiReqModel.home_index_momIndex(task, new MotherTingParam(), callback);
        } else {
            ApiReqModel.home_index_getIndex(task, new IndexParam(), callback);
        }
    }
}
