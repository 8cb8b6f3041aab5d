/*
 * Sets item offsets according to the layout manager: a grid splits the spacing evenly across
 * columns, and a linear list puts spacing after each item and edge before the first. onDraw then
 * paints the right and bottom offset areas of each visible child in the given colour.
 */
package com.obdeno.common.widget.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacing px between the cells of a grid, or after each item of a linear list, with
 * edge px before the first row (or item), painted in the given colour.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int edge;
    private final Paint paint = new Paint();

    public GridSpacingItemDecoration(int spacing, int edge, int color) {
        this.spacing = spacing;
        this.edge = edge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int span = ((GridLayoutManager) lm).getSpanCount();
            int column = position % span;
            // Example with 3 spans and spacing 30: column 0 gets left 0 and right 20, column 1
            // gets 10 and 10, and column 2 gets 20 and 0, so each inner gap is 30 and the outer
            // sides are 0. Only the first row gets edge on top.
            outRect.set(column * spacing / span, position < span ? edge : 0,
                    spacing - (column + 1) * spacing / span, spacing);
        } else if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            // Horizontal list: the gap goes to the right of each item, and edge sits left of
            // position 0.
            outRect.set(position == 0 ? edge : 0, 0, spacing, 0);
        } else {
            // Vertical lists and other managers: the gap goes below each item, and edge sits above
            // position 0.
            outRect.set(0, position == 0 ? edge : 0, 0, spacing);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // One Rect is reused for every child, and the offsets are recomputed the same way the
        // layout got them.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The right strip runs down to the bottom gap, so it also fills the bottom-right
            // corner; left and top offsets, including edge, are not painted.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }
}
