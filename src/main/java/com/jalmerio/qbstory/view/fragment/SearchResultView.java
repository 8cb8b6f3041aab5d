/*
 * Callbacks through which a search presenter delivers results, errors and load completion to the
 * screen.
 */
package com.jalmerio.qbstory.view.fragment;

import com.jalmerio.qbstory.model.data.StoryResultReturn;

public interface SearchResultView {
    void showResult(StoryResultReturn data);

    void showMessage(String type, String msg);

    void onLoadComplete();
}
