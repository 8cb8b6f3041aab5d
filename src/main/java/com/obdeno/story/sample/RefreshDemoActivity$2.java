package com.obdeno.story.sample;

/**
 * Built in loadMoreData and run 3 seconds later to end the load-more state.
 */
class RefreshDemoActivity$2 implements Runnable {
    final RefreshDemoActivity activity;

    RefreshDemoActivity$2(RefreshDemoActivity refreshdemoactivity) {
        activity = refreshdemoactivity;
    }

    @Override
    public void run() {
        activity.pullLayout.finishLoadMore(0);
    }
}
