/*
 * Changes how an AppBarLayout handles flings coming from nested scrolling content.
 * onNestedPreScroll records whether the latest pre-scroll had a positive dy. onNestedFling later
 * uses that flag to give the fling velocity the same sign before passing it on. When the target is
 * a RecyclerView and the fling velocity is negative, the fling is reported as consumed only if the
 * first visible item sits past adapter position 3.
 */
package com.obdeno.story.view;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * A negative fling counts as consumed only when the first visible item's adapter position is
     * above this value.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // align the fling direction with the last scroll direction
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            // For example, a velocityY of 1200 after a pre-scroll with dy of -8 becomes -1200.
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For example, a first visible position of 5 gives true and a position of 2 gives
            // false; other targets keep the caller's consumed value.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // The flag is set after the superclass has handled the scroll, and a dy of 0 counts as not
        // positive.
        isPositive = dy > 0;
    }
}
