/*
 * Changes how nested flings reach the app bar, based on the direction of the last pre-scroll.
 * handlePreScroll lets the base class consume the scroll, then records whether dy was positive.
 * handleFling flips the fling's sign when it disagrees with that direction. For a negative fling
 * on a RecyclerView, it also sets consumed to whether the first visible child's adapter position
 * is above 3, and then passes everything to the base class.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.LogUtil;

public final class FlingBehavior extends AppBarLayout.Behavior {
    private boolean isScrollingDown;

    public boolean handleFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        boolean ret = consumed;
        float velocity = velocityY;
        // flip the fling direction when it disagrees with the last scroll direction
        if(velocityY > 0.0F && !this.isScrollingDown || velocityY < 0.0F && this.isScrollingDown) {
            velocity = velocityY * -1.0F;
        }

        LogUtil.log("target=" + target);
        if(target instanceof RecyclerView && velocity < 0.0F) {
            RecyclerView recyclerView = (RecyclerView)target;
            View firstVisibleItem = recyclerView.getChildAt(0);
            // Example: the first visible child at adapter position 7 gives consumed true, while
            // position 2 gives false. The incoming consumed value is discarded in this branch.
            ret = recyclerView.getChildAdapterPosition(firstVisibleItem) > 3;
        }

        return super.onNestedFling(parent, child, target, velocityX, velocity, ret);
    }

    public void handlePreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Updated after the base class has handled the scroll, and read by the next fling.
        this.isScrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return this.handleFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        this.handlePreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
