/*
 * Adapts StateViewProvider to the screens' hooks. Each layout-id query asks the matching generate
 * method first and falls back to LoadingAndRetryManager's static BASE id when it gets 0. Each bind
 * call forwards the inflated view to the matching set*Event hook. The defaults do nothing and
 * return 0, so subclasses override only what differs.
 */
package com.obdeno.story.view.retryview;

import android.view.View;

import com.jalmerio.qbstory.view.widget.statelayout.StateViewProvider;

/**
 * The views of a LoadingAndRetryManager and their events, under the names the com.obdeno.story
 * screens use. A generate method that returns 0 leaves that state to LoadingAndRetryManager's
 * BASE_*_LAYOUT_ID.
 */
public abstract class OnLoadingAndRetryListener extends StateViewProvider {

    /**
     * Reached through bindRetryView with the inflated retry view; this is where listeners on that
     * view are attached.
     */
    public void setRetryEvent(View retryView) {
    }

    public void setLoadingEvent(View loadingView) {
    }

    public void setEmptyEvent(View emptyView) {
    }

    public int generateLoadingLayoutId() {
        return 0;
    }

    public int generateRetryLayoutId() {
        return 0;
    }

    public int generateEmptyLayoutId() {
        return 0;
    }

    @Override
    public int loadingLayoutId() {
        // The BASE value is read on each call, so a screen that changes BASE_LOADING_LAYOUT_ID
        // before generating gets the new layout.
        int id = generateLoadingLayoutId();
        return id != 0 ? id : LoadingAndRetryManager.BASE_LOADING_LAYOUT_ID;
    }

    @Override
    public int retryLayoutId() {
        int id = generateRetryLayoutId();
        return id != 0 ? id : LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID;
    }

    @Override
    public int emptyLayoutId() {
        int id = generateEmptyLayoutId();
        return id != 0 ? id : LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID;
    }

    /**
     * The other state has no generate hook, so it always uses the shared BASE id.
     */
    @Override
    public int otherLayoutId() {
        return LoadingAndRetryManager.BASE_OTHER_LAYOUT_ID;
    }

    @Override
    public void bindRetryView(View retryView) {
        setRetryEvent(retryView);
    }

    @Override
    public void bindLoadingView(View loadingView) {
        setLoadingEvent(loadingView);
    }

    @Override
    public void bindEmptyView(View emptyView) {
        setEmptyEvent(emptyView);
    }
}
