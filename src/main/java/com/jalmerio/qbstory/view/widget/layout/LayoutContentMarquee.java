/*
 * Shows a scrolling marquee of offer items, with cover images and a price that follow the item
 * currently in view. onFinishInflate registers a scroll listener that copies the current item's
 * cover into two image views and its price into a text view. setData loads the items into the
 * marquee and installs a click listener. That listener records an analytics event and opens
 * PreferentialPriceActivity for the tapped item's album.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.obdeno.common.widget.marquee.MarqueeView;
import com.umeng.analytics.MobclickAgent;
import com.jalmerio.qbstory.AppIds;
import com.jalmerio.qbstory.model.UMPoint;
import com.jalmerio.qbstory.view.activity.PreferentialPriceActivity;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutContentMarquee extends RelativeLayout {
    private Context context;
    private HashMap viewCache;

    public LayoutContentMarquee(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    public LayoutContentMarquee(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public LayoutContentMarquee(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    @NotNull
    public static final Context getHostContext(LayoutContentMarquee layoutContentMarquee) {
        return layoutContentMarquee.context;
    }

    // Looks up a child view by id and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Missing ids are stored as null and looked up again on every call.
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
        // Shows the cover and price of the item currently scrolled into view.
        ((QbtMarquee) findCachedView(AppIds.ViewIds.qbt_marquee)).setMarqueeViewScorllListener(new QbtMarquee.ScrollListener() {
            @Override
            public void onScroll(@Nullable MarQueeBean bean) {
                // The same cover URL goes to both the background image view and the foreground
                // one.
                SimpleDraweeView view = (SimpleDraweeView) LayoutContentMarquee.this.findCachedView(AppIds.ViewIds.sdv_marquee_cover_bg);
                view.setImageURI(bean.getCover());
                ((SimpleDraweeView) LayoutContentMarquee.this.findCachedView(AppIds.ViewIds.sdv_marquee_cover))
                        .setImageURI(bean.getCover());
                TextView priceView = (TextView) LayoutContentMarquee.this.findCachedView(AppIds.ViewIds.tv_marquee_price_mpt);
                // The text is a fixed prefix followed by the price as given, with no formatting.
                priceView.setText("\u7279\u60e0\uffe5" + bean.getPrice());
            }
        });
    }

    public final void setData(@NotNull List<MarQueeBean> list) {
        ((QbtMarquee) findCachedView(AppIds.ViewIds.qbt_marquee)).setItems(list);
        ((QbtMarquee) findCachedView(AppIds.ViewIds.qbt_marquee)).setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, @Nullable View view) {
                // The listener captures list, so the position it receives must be a valid index
                // into that same list.
                LogUtil.debug("position=" + i);
                HashMap map = new HashMap<>();
                map.put("position", "" + i);
                // Example: a tap on position 2 sends the map {position: "2"} to Umeng and opens
                // the activity with the album id of list.get(2) as a string.
                MobclickAgent.onEvent(view.getContext(), UMPoint.Index_Listen_Preferential.value(), map);
                PreferentialPriceActivity.Companion.launch(LayoutContentMarquee.getHostContext(LayoutContentMarquee.this),
                        "" + list.get(i).getAlbumId());
            }
        });
    }
}
