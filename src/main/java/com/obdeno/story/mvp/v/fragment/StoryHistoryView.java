package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.net.http.HttpTask;

/**
 * The search history list: it keeps its entries itself (preferences), so it only names its
 * requests' key.
 */
public interface StoryHistoryView extends HttpTask {
}
