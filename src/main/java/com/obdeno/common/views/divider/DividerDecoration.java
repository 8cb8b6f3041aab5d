package com.obdeno.common.views.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A thin gap under every row of an adapter's list (the story grids' divider). Also holds the
 * visibility callback under the name these adapters implement; it is FlexibleDividerDecoration's,
 * so the adapters can be handed to visibilityProvider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final BaseQuickAdapter adapter;
    private final int space;

    public DividerDecoration(Context context, BaseQuickAdapter adapter) {
        this.adapter = adapter;
        this.space = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount()) {
            outRect.set(0, 0, 0, space);
        }
    }

    public interface VisibilityProvider extends FlexibleDividerDecoration.VisibilityProvider {
    }
}
