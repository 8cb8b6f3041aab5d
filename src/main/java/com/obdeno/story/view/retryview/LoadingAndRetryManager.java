package com.obdeno.story.view.retryview;

import com.jalmerio.qbstory.view.widget.statelayout.StateLayoutManager;

/**
 * StateLayoutManager under the name the com.obdeno.story screens use: wraps an activity's content,
 * a fragment's view or a view, and shows its loading, retry, empty or content state. The BASE_*
 * layouts (set once by StoryApp, changed by some screens before they generate) serve every listener
 * that names no layout of its own.
 */
public class LoadingAndRetryManager extends StateLayoutManager {
    public static int BASE_LOADING_LAYOUT_ID;
    public static int BASE_RETRY_LAYOUT_ID;
    public static int BASE_EMPTY_LAYOUT_ID;
    public static int BASE_OTHER_LAYOUT_ID;

    public LoadingAndRetryManager(Object activityOrFragmentOrView, OnLoadingAndRetryListener listener) {
        super(activityOrFragmentOrView, listener);
    }

    public static LoadingAndRetryManager generate(Object activityOrFragmentOrView, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(activityOrFragmentOrView, listener);
    }
}
