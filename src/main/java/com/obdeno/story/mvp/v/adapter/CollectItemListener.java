package com.obdeno.story.mvp.v.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Taps in the favourites list: a story row (onItemClick) or an album row (onItemChildClick).
 */
public interface CollectItemListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);

    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
