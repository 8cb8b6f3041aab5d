/*
 * Marquee of activity offers. Each MarQueeBean becomes a row from the qbt_marquee_one_content
 * layout showing the activity name, the activity price and the original price struck through.
 * createItemView first tells the optional MarqueeScrollListener about the bean, then inflates and
 * fills the row. The listener sits in one field that its setter can replace or clear at any time.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.graphics.Paint;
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

public final class QbtMarqueeOne extends MarqueeView {

    /**
     * Null unless set. While it is null, rows are built with no callback.
     */
    private MarqueeScrollListener marqueeViewScorllListener;
    private Context mContext;

    public QbtMarqueeOne(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    public QbtMarqueeOne(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @NotNull
    @Override
    public View createItemView(@Nullable MarQueeBean bean) {
        // The listener is called before inflation, so it is told of the bean even if filling the
        // row later throws.
        if (marqueeViewScorllListener != null) {
            marqueeViewScorllListener.onScroll(bean);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_one_content, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_marquee_title");
        tv_title.setText(bean.getActivityName());
        TextView tv_price = (TextView) view.findViewById(R.id.tv_marquee_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_price, "tv_marquee_price");
        // Both prices get a "￥" prefix with no space. Activity price 9.9 and original price 19.9
        // show as "￥9.9" and "￥19.9".
        tv_price.setText("￥" + bean.getActivityPrice());
        TextView tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_original_price, "tv_original_price");
        tv_original_price.setText("￥" + bean.getOriginalPrice());
        // Strike-through is added to the existing paint flags, so the other flags are kept.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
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
     * Callback for each bean as its row is created. The bean is passed through unchanged, so it
     * may be null.
     */
    public interface MarqueeScrollListener {
        //跑马灯滚动监听
        void onScroll(@Nullable MarQueeBean bean);

    }

}
