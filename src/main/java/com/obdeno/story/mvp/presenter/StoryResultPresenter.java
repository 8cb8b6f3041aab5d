/*
 * Sends one page of a keyword search with the view as the request owner. It routes the callback's
 * result, error and stop stages to the view. The keyword travels in an IntParam like the numeric
 * fields.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultParam;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;
import com.obdeno.story.mvp.v.fragment.StoryResultView;

/**
 * Pages the search for stories, albums and tags matching a keyword (Center/Story/search).
 */
public class StoryResultPresenter {
    private final StoryResultView view;

    public StoryResultPresenter(StoryResultView view) {
        this.view = view;
    }

    public void loadSearchResult(int offset, int limit, String keyword) {
        StoryResultParam param = new StoryResultParam();
        param.setStr(new IntParam(keyword));
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // stop forwards to onLoadFinished, giving the view a hook separate from showResult and
        // showError. Which outcomes reach stop is up to ApiCallback.
        ApiReqModel.center_story_search(view, param, new ApiCallback<StoryResultReturn>(false) {
            @Override
            public void success(StoryResultReturn result) {
                view.showResult(result);
            }

            @Override
            public void error(String code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void stop() {
                view.onLoadFinished();
            }
        });
    }
}
