/*
 * Receives loaded data of type T, or the error code and message when the first page or a later
 * page fails.
 */
package com.jalmerio.qbstory.view.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public interface StoryListView<T extends APIReturn> {
    void onDataLoaded(T data);

    void onLoadStarted(String errorCode, String errorMsg);

    void onLoadMoreStarted(String errorCode, String errorMsg);
}
