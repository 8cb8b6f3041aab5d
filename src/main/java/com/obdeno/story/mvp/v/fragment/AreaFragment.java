/*
 * A region list built on the base pull-list fragment with both pull directions turned off, so its
 * refreshData and loadMoreData hooks do nothing. Items live in one list shared with RegionAdapter;
 * callers add entries with addItems and read them with getItems. The host context is cast to
 * RegionSelectListener on attach, so the host must implement it.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AreaFragment extends BasePullListFragment {
    RegionSelectListener listener;

    private List<RegionItem> items = new ArrayList<>();

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new RegionAdapter(this, items);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement RegionSelectListener.
        listener = (RegionSelectListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Replaces the BOTH mode the base class applied in onViewCreated.
        refreshLayout.setPullUpEnable(false);
        refreshLayout.setPullDownEnable(false);
    }

    public void addItems(List<RegionItem> items) {
        // Appends to the same list object the adapter was given; duplicates are kept.
        this.items.addAll(items);
    }

    public List<RegionItem> getItems() {
        // Returns the live list, not a copy.
        return items;
    }
}
