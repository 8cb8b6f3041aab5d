package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.net.http.HttpTask;

/**
 * The new albums screen's side of NewAlbumListPresenter: the request's start and end, a cached
 * page (onLoadSuccess), the server's page (onDataLoaded), and a failure, onLoadError when the
 * server could not be reached, else onLoadFailed.
 */
public interface AlbumListView<T> extends HttpTask {
    void onRefreshStart();

    void onLoadSuccess(T result);

    void onDataLoaded(T data);

    void onLoadError(String code, String msg);

    void onLoadFailed(String code, String msg);

    void onRefreshEnd();
}
