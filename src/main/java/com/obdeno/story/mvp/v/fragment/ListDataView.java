package com.obdeno.story.mvp.v.fragment;

/**
 * A screen that shows one page of a list loaded by AlbumListPresenter: the page's reply, or the
 * empty or retry state with the server's code and message.
 */
public interface ListDataView<T> {
    void onDataLoaded(T data);

    void showEmptyState(String code, String msg);

    void showRetryState(String code, String msg);
}
