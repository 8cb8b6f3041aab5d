/*
 * Shows a titled, sideways-scrolling list of items: an optional icon, a label, an optional "more"
 * text and a RecyclerView backed by a HomeContentAdapter. onFinishInflate creates the adapter on
 * an empty list and gives the recycler a horizontal LinearLayoutManager. bindContent then fills
 * the header and pushes flags and items into that adapter, while setListData replaces only the
 * items. setAdapter, setLayoutManager and setItemDecoration let callers swap the recycler's parts
 * after inflation.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutContentLike extends LinearLayout {
    /**
     * Null until onFinishInflate; bindContent relies on it being set, while setListData checks for
     * null first.
     */
    private HomeContentAdapter adapter;
    private Context context;
    private HashMap viewCache;

    public LayoutContentLike(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutContentLike(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public LayoutContentLike(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    /**
     * The empty starting list lets the recycler attach an adapter before any data arrives.
     */
    private final void initRecyclerView() {
        List arrayList = new ArrayList();
        this.adapter = new HomeContentAdapter(arrayList);
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
        HomeContentAdapter homeContentAdapter = this.adapter;
        recyclerView.setAdapter(homeContentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // Horizontal orientation lays the items out in a single row that scrolls sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ((RecyclerView) findCachedView(AppIds.ViewIds.recyclerView)).setLayoutManager(linearLayoutManager);
    }

    // Looks up a child view by id and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result for a missing id is cached too, but because get returns null the lookup is
        // redone each time.
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    // Replaces the first item decoration, if any, with the given one.
    public final void setItemDecoration(@NotNull RecyclerView.ItemDecoration itemDecoration) {
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
        // Removing index 0 before adding keeps repeated calls from stacking decorations when this
        // method is their only source.
        if (recyclerView.getItemDecorationCount() > 0) {
            ((RecyclerView) findCachedView(AppIds.ViewIds.recyclerView)).removeItemDecorationAt(0);
        }
        ((RecyclerView) findCachedView(AppIds.ViewIds.recyclerView)).addItemDecoration(itemDecoration);
    }

    public final void bindContent(@NotNull String icon, @NotNull String lable, @NotNull String more, @NotNull String moreUrl, @NotNull List<MultiItemEntity> list, boolean statsEnabled, int index) {
        TextView textView = (TextView) findCachedView(AppIds.ViewIds.tvLable);
        textView.setText(lable);
        // The icon is loaded and shown only for a non-empty URL; otherwise the icon view is
        // hidden.
        if (StringUtil.isNotEmpty(icon)) {
            ((SimpleDraweeView) findCachedView(AppIds.ViewIds.iv_rvlf_icon)).setImageURI(icon);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findCachedView(AppIds.ViewIds.iv_rvlf_icon);
            simpleDraweeView.setVisibility(View.VISIBLE);
        } else {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findCachedView(AppIds.ViewIds.iv_rvlf_icon);
            simpleDraweeView.setVisibility(View.GONE);
        }
        // An empty more string hides the whole "more" row; otherwise the row is shown with that
        // text.
        if (more.length() == 0) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llMore);
            linearLayout.setVisibility(View.GONE);
        } else {
            LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llMore);
            linearLayout.setVisibility(View.VISIBLE);
            TextView tvMore = (TextView) findCachedView(AppIds.ViewIds.tvMore);
            tvMore.setText(more);
        }
        // The flags are set before setNewData, so the replaced items are bound with them.
        this.adapter.setStatsEnabled(statsEnabled);
        this.adapter.setIndex(index);
        this.adapter.setNewData(list);
    }

    public final void setListData(@NotNull List<MultiItemEntity> list) {
        HomeContentAdapter homeContentAdapter = this.adapter;
        // Before inflation the adapter is null and the call is ignored.
        if (homeContentAdapter != null) {
            this.adapter.setNewData(list);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
    }

    public final void setAdapter(@NotNull BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> itemAdapter) {
        // Nothing happens if the layout has no recyclerView child. The adapter field is not
        // changed, so bindContent and setListData still feed the HomeContentAdapter made at
        // inflation, not this adapter.
        if (((RecyclerView) findCachedView(AppIds.ViewIds.recyclerView)) != null) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
            recyclerView.setAdapter(itemAdapter);
        }
    }

    public final void setLayoutManager(@NotNull LinearLayoutManager linearLayoutManager) {
        // Skipped when no recyclerView child exists; the given manager replaces the horizontal one
        // set in initRecyclerView.
        if (((RecyclerView) findCachedView(AppIds.ViewIds.recyclerView)) != null) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
