/*
 * Loads tag groups for a screen that is both an HttpTask and a CategoryLoadCallback. The
 * constructor keeps the same object under both types: one is used as the request owner and the
 * other as the result target. Both load methods share one callback factory. It splits an answer
 * into empty or loaded and passes failures on after the base handling.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListByTypeParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;
import com.obdeno.story.mvp.v.fragment.CategoryLoadCallback;
import com.obdeno.story.net.http.HttpTask;

/**
 * Loads the tag groups of the label tabs: all of them (Common/Tags/getTagList) or those of one
 * category (getTagListByType). An answer without groups is empty.
 */
public class TagLoader {
    private final CategoryLoadCallback<GetTagListReturn> view;
    private final HttpTask task;

    /**
     * The intersection bound makes the compiler require both roles from one object, so a task
     * cannot be paired with an unrelated callback.
     */
    public <V extends HttpTask & CategoryLoadCallback<GetTagListReturn>> TagLoader(V view) {
        this.view = view;
        this.task = view;
    }

    public void loadTags(boolean showError) {
        ApiReqModel.common_tags_getTagList(task, new GetTagListParam(), callback(showError));
    }

    public void loadTagsById(boolean showError, int id) {
        GetTagListByTypeParam param = new GetTagListByTypeParam();
        param.setId(new IntParam(String.valueOf(id)));
        ApiReqModel.common_tags_getTagListByType(task, param, callback(showError));
    }

    private ApiCallback<GetTagListReturn> callback(boolean showError) {
        return new ApiCallback<GetTagListReturn>(showError) {
            @Override
            public void success(GetTagListReturn result) {
                // A null answer, null groups or an empty group list all mean empty. For example,
                // data of size 0 calls onLoadEmpty with a blank code and message.
                if (result == null || result.getData() == null || result.getData().isEmpty()) {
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
        };
    }
}
