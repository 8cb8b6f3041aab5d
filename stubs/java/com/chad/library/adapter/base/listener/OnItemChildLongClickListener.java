// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not serve:
// reports long presses on a row's registered child views through onSimpleItemChildLongClick.
// Written from this project's callers.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildLongClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildLongClick(adapter, view, position);
    }

    public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
