package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.view.base.CommonListView;

import java.util.List;

/**
 * Relays presenter results to the fragment through its static forwarders.
 */
public final class SpeakStoryListFragment$CommonListCallback implements CommonListView {
    final SpeakStoryListFragment fragment;

    SpeakStoryListFragment$CommonListCallback(SpeakStoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showError(String code, String msg) {
        SpeakStoryListFragment.forwardError(fragment, code, msg);
    }

    @Override
    public void showList(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int totalCount) {
        SpeakStoryListFragment.forwardList(fragment, list, totalCount);
    }

    @Override
    public void showData(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int totalCount, boolean isRefresh) {
        SpeakStoryListFragment.forwardItems(fragment, list, totalCount, isRefresh);
    }
}
