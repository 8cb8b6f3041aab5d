package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.StoryHistoryData;

/**
 * The activity hosting StoryHistoryFragment, told which past search was tapped.
 */
public interface StoryHistoryListener {
    void onHistoryItemClick(StoryHistoryData data);
}
