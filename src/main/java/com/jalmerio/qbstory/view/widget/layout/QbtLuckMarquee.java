/*
 * Marquee of prize-winner entries. Each MarQueeBean becomes a row from the qbt_marquee_luck
 * layout, with a congratulation line built from its title and prize and an avatar loaded from its
 * cover URI. createItemView builds a new row, and bindItemView writes the same content into a row
 * passed in. Both must change together whenever the row text or layout changes.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.widget.marquee.MarQueeBean;
import com.obdeno.common.widget.marquee.MarqueeView;
import com.jalmerio.story.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 主要功能: 跑马灯控件
 */

public final class QbtLuckMarquee extends MarqueeView {
    private Context mContext;

    public QbtLuckMarquee(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    public QbtLuckMarquee(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    @Override
    public void bindItemView(@NotNull View view, @Nullable MarQueeBean bean) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView tv_title = view.findViewById(R.id.tv_luck_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        // The line is "恭喜 " + title + two spaces + "获得" + prize. For example, title "A" and prize
        // "B" give "恭喜 A  获得B".
        tv_title.setText("恭喜 " + (bean != null ? bean.getTitle() : null) + "  获得" + bean.getPrize());
        SimpleDraweeView sdv_luck_marquee_avatar = view.findViewById(R.id.sdv_luck_marquee_avatar);
        sdv_luck_marquee_avatar.setImageURI(bean != null ? bean.getCover() : null);
    }

    @NotNull
    @Override
    public View createItemView(@Nullable MarQueeBean bean) {
        // The layout is inflated with a null root, so nothing is attached here and the root
        // element's layout attributes are not turned into layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_luck, null);
        TextView tv_title = view.findViewById(R.id.tv_luck_marquee_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("恭喜 " + (bean != null ? bean.getTitle() : null) + "  获得" + bean.getPrize());
        SimpleDraweeView sdv_luck_marquee_avatar = view.findViewById(R.id.sdv_luck_marquee_avatar);
        sdv_luck_marquee_avatar.setImageURI(bean != null ? bean.getCover() : null);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }
}
