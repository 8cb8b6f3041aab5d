package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Clicks in the download lists (StoryDownloadAdapter, DownloadListAdapter). Each list reports only
 * the clicks its rows have, so every method does nothing unless the screen overrides it. position
 * is the index in the adapter's data.
 */
public interface DownloadItemListener {
    /** "全部开始"/"全部暂停" in the header row. */
    default void onToggleAllClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** The header row's play-all button (StoryDownloadAdapter). */
    default void onHeaderClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** A story row (its state decides: play, pause or start). */
    default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** A story row's "more" button (delete menu). */
    default void onItemMoreClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onDeleteAllClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onCompletedItemDelete(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onDownloadingItemDelete(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onClearAllClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onDeleteCompletedClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onDeleteItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    default void onItemStateClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
