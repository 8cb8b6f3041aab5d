/*
 * Adds spacing around RecyclerView items laid out in grids. getItemOffsets reads the span count
 * and the adapter's item count, then runs column tests on the item's adapter position to choose
 * the left and right insets. The top inset is always 0 and the bottom is always space. The helpers
 * check the layout manager type on each call and act only for a GridLayoutManager or a
 * StaggeredGridLayoutManager.
 */
package com.obdeno.story.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * Returns -1 for any other layout manager. The column tests then return false before they ever
     * divide by it, so such items get the middle-column insets.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否是第一行
     * 只针对固定列 的grid
     */
    private boolean isFirstRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if ((pos) < (childCount - childCount % spanCount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是第一列
     * 只针对固定列 的grid
     */
    private boolean isFirstColum(RecyclerView parent, int pos, int spanCount, int childCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if ((pos) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a horizontal StaggeredGridLayoutManager, the test compares the position against the item
     * count rounded down to a multiple of spanCount: 10 items in 3 spans gives 9, so only position
     * 9 qualifies.
     */
    private boolean isLastColum(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                if (pos >= (childCount - childCount % spanCount)) {
                    return true;
                }
            }

        }
        return false;
    }

    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos >= (childCount - childCount % spanCount)) {
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= (childCount - childCount % spanCount)) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int spanCount = getSpanCount(parent);
        // Requires an attached adapter; the count covers all adapter items, not only the children
        // currently laid out.
        final int childCount = parent.getAdapter().getItemCount();


        // The last-column test runs first, so with spanCount 1 every grid item matches it and gets
        // the last-column insets. With a GridLayoutManager, a view at NO_POSITION (-1) also
        // matches, since 0 % spanCount is 0.
        if (isLastColum(parent, parent.getChildAdapterPosition(view), spanCount, childCount)) {
            //如果是最后一列，则不需要绘制右边
            outRect.set(space, 0, 1, space);
        } else if (isFirstColum(parent, parent.getChildAdapterPosition(view), spanCount, childCount)) {
            //如果是第一列
            outRect.set(1, 0, space, space);
        } else {
            // Worked example with space 10 in 3 columns: position 0 gets left 1 and right 10,
            // position 1 gets 6 and 6, and position 2 gets 10 and 1; each gets a bottom of 10.
            outRect.set(space / 2 + 1, 0, space / 2 + 1, space);
        }
    }
}
