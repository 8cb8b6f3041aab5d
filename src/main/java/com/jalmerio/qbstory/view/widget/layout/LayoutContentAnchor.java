/*
 * Shows one anchor section: a title block in one of two styles above a RecyclerView of items fed
 * through a HomeContentAdapter. After inflation, onFinishInflate builds the adapter and a
 * five-column grid. setTitleType then picks which title layout is visible, and setData fills that
 * layout's label, description and "more" row from the data's label and hands the data's items to
 * the adapter. The title type starts at TITLE_V and setData reads it, so it must be set before
 * setData to change which views get filled.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.data.AnchorListData;
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutContentAnchor extends LinearLayout {
    /**
     * Null until onFinishInflate runs initRecyclerView, so setData must not be called before
     * inflation finishes.
     */
    private HomeContentAdapter adapter;
    /**
     * Chooses which title views setData fills; every constructor starts it at TITLE_V.
     */
    private TitleType titleType;
    private Context context;
    /**
     * Maps view ids to the views findCachedView found; created on the first lookup.
     */
    private HashMap viewCache;

    public LayoutContentAnchor(@NotNull Context context) {
        super(context);
        this.titleType = TitleType.TITLE_V;
        this.context = context;
    }

    public LayoutContentAnchor(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.titleType = TitleType.TITLE_V;
        this.context = context;
    }

    public LayoutContentAnchor(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleType = TitleType.TITLE_V;
        this.context = context;
    }

    /**
     * Starting the adapter on an empty list lets the RecyclerView have an adapter before any data
     * arrives; setData later replaces the items.
     */
    private final void initRecyclerView() {
        List arrayList = new ArrayList();
        this.adapter = new HomeContentAdapter(arrayList);
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
        HomeContentAdapter homeContentAdapter = this.adapter;
        recyclerView.setAdapter(homeContentAdapter);
        // A mask of 1 makes the helper ignore the null argument and build the default grid.
        defaultLayoutManager$default(this, null, 1, null);
    }

    // Applies a five-column grid when bit 1 of the mask asks for the default layout manager.
    public static void defaultLayoutManager$default(LayoutContentAnchor layoutContentAnchor, RecyclerView.LayoutManager layoutManager, int i, Object obj) {
        // Example: a mask of 1 gives 1 & 1 = 1, so a GridLayoutManager with 5 spans replaces the
        // passed manager; with a mask of 0 the passed manager is used as given.
        if ((i & 1) != 0) {
            layoutManager = new GridLayoutManager(layoutContentAnchor.context, 5);
        }
        layoutContentAnchor.setLayoutManager(layoutManager);
    }

    // Looks up a child view by id and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missing id is stored as null, so get returns null again and findViewById is repeated
        // on every call for that id.
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views only exist once inflation has finished, so the RecyclerView lookup has to
        // wait until this point.
        initRecyclerView();
    }

    public final void setData(@NotNull AnchorListData anchorListData) {
        // Holds the label for the "more" click listeners.
        Ref.ObjectRef<AnchorListData.LableBean> objectRef = new Ref.ObjectRef<>();
        // Both title styles read this one label object, and each listener keeps the holder itself
        // rather than a copy of the label.
        objectRef.element = anchorListData.getLabel();
        if (this.titleType == TitleType.TITLE_V) {
            TextView textView = (TextView) findCachedView(AppIds.ViewIds.tvLable);
            textView.setText(objectRef.element.getName());
            TextView tvDesc = (TextView) findCachedView(AppIds.ViewIds.tvDesc);
            tvDesc.setText(objectRef.element.getDesc());
            // The "more" row is shown and made clickable only when the more text is non-empty; an
            // empty string hides the row instead.
            if (objectRef.element.getMore().length() > 0) {
                LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llMore);
                linearLayout.setVisibility(View.VISIBLE);
                TextView tvMore = (TextView) findCachedView(AppIds.ViewIds.tvMore);
                tvMore.setText(objectRef.element.getMore());
                ((LinearLayout) findCachedView(AppIds.ViewIds.llMore)).setOnClickListener(new MoreClickListener(objectRef));
            } else {
                LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llMore);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            // TITLE_H fills only the name and the more row, with no description.
            TextView tvHLable = (TextView) findCachedView(AppIds.ViewIds.tvHLable);
            tvHLable.setText(objectRef.element.getName());
            if (objectRef.element.getMore().length() > 0) {
                LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llHMore);
                linearLayout.setVisibility(View.VISIBLE);
                TextView tvHMore = (TextView) findCachedView(AppIds.ViewIds.tvHMore);
                tvHMore.setText(objectRef.element.getMore());
                ((LinearLayout) findCachedView(AppIds.ViewIds.llHMore)).setOnClickListener(new HMoreClickListener(objectRef));
            } else {
                LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.llHMore);
                linearLayout.setVisibility(View.GONE);
            }
        }
        HomeContentAdapter homeContentAdapter = this.adapter;
        // The item list is cast through a raw List because the adapter takes MultiItemEntity
        // elements; the cast is unchecked.
        homeContentAdapter.setNewData((List<MultiItemEntity>) (List) anchorListData.getData());
    }

    public final void setLayoutManager(@NotNull RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppIds.ViewIds.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void setTitleType(@NotNull TitleType titleType) {
        this.titleType = titleType;
        // Only the chosen title layout's visibility is set here; the other layout is left as it
        // was.
        if (this.titleType == TitleType.TITLE_V) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(AppIds.ViewIds.layoutTitleV);
            linearLayout.setVisibility(View.VISIBLE);
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(AppIds.ViewIds.layoutTitleH);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    public enum TitleType {
        TITLE_V,
        TITLE_H
    }
}
