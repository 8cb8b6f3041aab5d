package com.obdeno.story.mvp.v.fragment;

/**
 * The screen side of one paged load: a presenter reports start, the first page or a further page,
 * an error or an empty answer, and the end. Only the first page and the error must be handled.
 */
public interface CategoryLoadCallback<T> {
    default void onLoadStart() {
    }

    void onLoadSuccess(T result);

    /** A page kept from an earlier answer, handed on before the server's. */
    default void onCacheLoaded(T result) {
    }

    default void onLoadMoreSuccess(T result) {
        onLoadSuccess(result);
    }

    void onLoadError(String code, String msg);

    default void onLoadMoreError(String code, String msg) {
        onLoadError(code, msg);
    }

    default void onLoadEmpty(String code, String msg) {
        onLoadError(code, msg);
    }

    default void onLoadFinish() {
    }
}
