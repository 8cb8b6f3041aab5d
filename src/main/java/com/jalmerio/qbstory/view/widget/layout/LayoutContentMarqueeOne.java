/*
 * Shows a single one-price offer: a marquee limited to the first item, that item's cover images,
 * and a LayoutOneBuyTime view given its expire time. onFinishInflate registers a scroll listener
 * that copies the shown item's cover into two image views. setData checks the list and passes only
 * its first element to the marquee. It then installs a click listener that opens
 * OnePriceBuyActivity for that item's id and hands the item's expire time to the timer layout.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.obdeno.common.widget.marquee.MarqueeView;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.view.activity.OnePriceBuyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutContentMarqueeOne extends RelativeLayout {
    private Context context;
    private HashMap viewCache;

    public LayoutContentMarqueeOne(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutContentMarqueeOne(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public LayoutContentMarqueeOne(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    @NotNull
    public static final Context getHostContext(LayoutContentMarqueeOne layoutContentMarqueeOne) {
        return layoutContentMarqueeOne.context;
    }

    // Looks up a child view by id and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Null results for missing ids are cached but not reused, so those ids are looked up again
        // each time.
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
        // Shows the cover of the item currently scrolled into view.
        ((QbtMarqueeOne) findCachedView(AppIds.ViewIds.qbt_marquee_one)).setMarqueeViewScorllListener(new QbtMarqueeOne.MarqueeScrollListener() {
            @Override
            public void onScroll(@Nullable MarQueeBean bean) {
                // Both image views receive the same cover URL.
                SimpleDraweeView view = (SimpleDraweeView) LayoutContentMarqueeOne.this.findCachedView(AppIds.ViewIds.sdv_marquee_cover_bg);
                view.setImageURI(bean.getCover());
                ((SimpleDraweeView) LayoutContentMarqueeOne.this.findCachedView(AppIds.ViewIds.sdv_marquee_cover))
                        .setImageURI(bean.getCover());
            }
        });
    }

    public final void setData(@NotNull List<MarQueeBean> list) {
        // When hasItems reports no items, an error is logged and nothing else changes, so any
        // earlier data stays shown.
        if (!StringUtil.hasItems(list)) {
            LogUtil.error("MutableList<MarQueeBean> is null");
            return;
        }
        // Only the first item is shown.
        ArrayList arrayList = new ArrayList();
        arrayList.add(list.get(0));
        ((QbtMarqueeOne) findCachedView(AppIds.ViewIds.qbt_marquee_one)).setData((List<MarQueeBean>) arrayList);
        ((QbtMarqueeOne) findCachedView(AppIds.ViewIds.qbt_marquee_one)).setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, @Nullable View view) {
                // With one item in the marquee the position is 0, which indexes the first element
                // of the original list, the same item that is shown.
                LogUtil.debug("position=" + i);
                new HashMap<>().put("position", "" + i);
                // The item's id, not an album id, is passed as a string.
                OnePriceBuyActivity.Launcher.start(LayoutContentMarqueeOne.getHostContext(LayoutContentMarqueeOne.this),
                        "" + list.get(i).getId());
            }
        });
        // The expire time of that same first item is what LayoutOneBuyTime receives.
        LogUtil.debug("list[0].ExpireTime=" + list.get(0).getExpireTime());
        ((LayoutOneBuyTime) findCachedView(AppIds.ViewIds.mLayoutOneBuyTime)).setData(list.get(0).getExpireTime());
    }
}
