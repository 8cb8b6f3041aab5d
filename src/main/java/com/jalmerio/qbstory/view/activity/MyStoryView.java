/*
 * Callbacks for a story list screen: loading, the story data, paging, play history with a clean
 * flag, and coin or action results tied to a list position. An item's boolean state is also set by
 * position, and errors and failures arrive as title and message.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.GetMyStoryReturn;
import com.jalmerio.qbstory.model.data.StoryPlayHistoryData;
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn;

public interface MyStoryView {
    void showLoading();

    void showMyStory(GetMyStoryReturn data);

    void showError(String title, String msg);

    void showPage(int page);

    void showCoinResult(int position, GetCoinReturn data);

    void showPlayHistory(StoryPlayHistoryData data, boolean clean);

    void showActionResult(int position, String action, String msg);

    void setItemState(int position, boolean state);

    void showFailure(String title, String msg);
}
