/*
 * Marquee of priced items. Each MarQueeBean becomes a row from the qbt_marquee_content layout
 * showing its title and original price. createItemView inflates a new row, bindItemView fills a
 * row passed in, and both set the same two texts. Each then tells the optional
 * MarqueeScrollListener which bean was shown. The listener lives in one field that its setter can
 * replace or clear at any time.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdeno.common.widget.marquee.MarQueeBean;
import com.obdeno.common.widget.marquee.MarqueeView;
import com.jalmerio.story.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 主要功能: 跑马灯控件
 */

public final class QbtMarquee extends MarqueeView {

    /**
     * Null until setMarqueeViewScorllListener is called. While it is null, rows are built and
     * bound without any callback.
     */
    private MarqueeScrollListener marqueeViewScorllListener;
    private Context mContext;

    public QbtMarquee(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    public QbtMarquee(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    @Override
    public void bindItemView(@NotNull View view, @Nullable MarQueeBean bean) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView tv_title = (TextView) view.findViewById(R.id.tv_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText(bean.getTitle());
        TextView tv_price = (TextView) view.findViewById(R.id.tv_marquee_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_price, "tv_price");
        // The original price is prefixed with "原价￥", so 99 shows as "原价￥99".
        tv_price.setText("原价￥" + bean.getOriginalPrice());
        // The listener fires once per bound row, after both texts are in place.
        if (marqueeViewScorllListener != null) {
            marqueeViewScorllListener.onScroll(bean);
        }

    }

    @NotNull
    @Override
    public View createItemView(@Nullable MarQueeBean bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_content, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText(bean.getTitle());
        TextView tv_price = (TextView) view.findViewById(R.id.tv_marquee_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_price, "tv_price");
        tv_price.setText("原价￥" + bean.getOriginalPrice());
        if (marqueeViewScorllListener != null) {
            marqueeViewScorllListener.onScroll(bean);
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Nullable
    public final MarqueeScrollListener getMarqueeViewScorllListener() {
        return marqueeViewScorllListener;
    }

    public final void setMarqueeViewScorllListener(@Nullable MarqueeScrollListener marqueeScorll) {
        marqueeViewScorllListener = marqueeScorll;
    }

    /**
     * Callback told of each bean as its row is created or bound. The bean is passed through as
     * received, so it may be null.
     */
    public interface MarqueeScrollListener {
        //跑马灯滚动监听
        void onScroll(@Nullable MarQueeBean bean);

    }

}
