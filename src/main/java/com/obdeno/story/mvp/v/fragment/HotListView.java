package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.net.http.HttpTask;

/**
 * The hot list screen's side of HotListPresenter: one page, or why it failed.
 */
public interface HotListView<T> extends HttpTask {
    void onLoadSuccess(T result);

    void onLoadError(String code, String msg);
}
