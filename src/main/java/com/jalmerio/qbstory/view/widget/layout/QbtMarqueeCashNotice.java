/*
 * Marquee of cash notices. createItemView inflates a qbt_marquee_cash_notice row and shows only
 * the bean's title. An optional MarqueeScrollListener, held in one field and set through its
 * setter, is told of each bean as its row is created.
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
 * 主要功能:跑马灯
 */

public final class QbtMarqueeCashNotice extends MarqueeView {
    private MarqueeScrollListener marqueeViewScorllListener;
    private Context mContext;

    public QbtMarqueeCashNotice(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    public QbtMarqueeCashNotice(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    @NotNull
    @Override
    public View createItemView(@Nullable MarQueeBean bean) {
        // The listener fires before the view is inflated, so it hears of the bean even if building
        // the row then fails.
        if (marqueeViewScorllListener != null) {
            marqueeViewScorllListener.onScroll(bean);
        }
        // With a null root, the row is not attached here and its root layout attributes are not
        // turned into layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_cash_notice, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText(bean.getTitle());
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
     * This has the same callback shape as the other marquees' nested listeners but is a separate
     * type. A listener written for one marquee cannot be passed to another.
     */
    public interface MarqueeScrollListener {
        //跑马灯滚动监听
        void onScroll(@Nullable MarQueeBean bean);

    }

}
