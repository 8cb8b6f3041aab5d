package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The search screen's side of StoryResultPresenter: a page of results, an error with its message,
 * and the end of each request.
 */
public interface StoryResultView extends HttpTask {
    void showResult(StoryResultReturn data);

    void showError(String errCode, String errMsg);

    void onLoadFinished();
}
