package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Taps in the recent-play list: the header's play-all and clear, a story row, and a row's record
 * button.
 */
public interface PlayHistoryItemListener {
    void onHeaderClick(BaseQuickAdapter adapter, View view, int position);

    void onClearClick(BaseQuickAdapter adapter, View view, int position);

    void onItemClick(BaseQuickAdapter adapter, View view, int position);

    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
