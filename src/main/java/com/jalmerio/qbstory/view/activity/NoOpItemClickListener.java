/*
 * Item click listener whose click handler does nothing. MsgActivity attaches it so that tapping a
 * row has no effect. The constructor is package-private, so only classes in this package can
 * create one.
 */
package com.jalmerio.qbstory.view.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.jetbrains.annotations.Nullable;

public final class NoOpItemClickListener extends OnItemClickListener {
    NoOpItemClickListener() {}

    @Override
    public void onSimpleItemClick(@Nullable BaseQuickAdapter adapter,
                                  @Nullable View view,
                                  int position) {
    }

}
