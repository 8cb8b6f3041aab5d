package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.net.http.HttpTask;

/**
 * The recorded stories screen's side of LoveRecordPresenter: one page, or why it failed.
 */
public interface RecordListView<T> extends HttpTask {
    void onLoadSuccess(T result);

    void onLoadError(String code, String msg);
}
