package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.net.http.HttpTask;

/**
 * The tag screen's side of TagPresenter.getStoryByTag: a page of the tag's stories and albums;
 * onLoadFailed when the server could not be reached (retry), showLoadError when it answered with
 * an error (its message).
 */
public interface TagListView<T> extends HttpTask {
    void onDataLoaded(T result);

    void onLoadFailed(String code, String msg);

    void showLoadError(String code, String msg);
}
