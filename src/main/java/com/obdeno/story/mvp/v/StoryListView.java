package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.StoryItem2;

import java.util.List;

/**
 * What StoryListPresenter reports to the likes lists (LikeListActivity, SampleListActivity): one
 * page of rows with the list's total, or an error.
 */
public interface StoryListView {
    void onListLoaded(int total, List<StoryItem2> list);

    void onError(String code, String msg);
}
