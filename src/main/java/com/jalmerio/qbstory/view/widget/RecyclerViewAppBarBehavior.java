/*
 * An AppBarLayout behavior that tracks how far each RecyclerView child has scrolled, so that a
 * fling starting inside the list can reach the app bar. On each nested fling from a RecyclerView,
 * it attaches a listener once per list that sums the vertical scroll and stores the fling
 * velocity, and the fling is reported as consumed while that sum is positive. When the list
 * scrolls back to zero or above its start with no finger on it, the listener re-enters
 * handleNestedFling with the stored velocity and consumed false.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 记录RecyclerView的滚动距离，滚回顶部时把惯性滑动继续交给AppBarLayout
 */
public final class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior {

    public RecyclerViewAppBarBehavior() {
    }

    public RecyclerViewAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * Public so that the listener can call it again once the list has scrolled back to its top.
     */
    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            // The listener is attached on the first fling, so scrollOffset counts only the
            // scrolling from then on.
            if (scrollListeners.get(recyclerView) == null) {
                ScrollOffsetListener listener = new ScrollOffsetListener(coordinatorLayout, appBarLayout, this);
                scrollListeners.put(recyclerView, listener);
                recyclerView.addOnScrollListener(listener);
            }
            scrollListeners.get(recyclerView).setVelocity(velocityY);
            // Example: a list 300 px down that is flung upward at -2000 reports consumed true;
            // once its dy values bring the sum to 0 during the settling scroll, the listener calls
            // this again with -2000 and consumed false.
            consumed = scrollListeners.get(recyclerView).getScrollOffset() > 0;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    /**
     * Keys are held weakly, so a RecyclerView that is gone drops out of the map with its listener.
     */
    private Map<RecyclerView, ScrollOffsetListener> scrollListeners = new WeakHashMap<>();

    private static class ScrollOffsetListener extends RecyclerView.OnScrollListener {
        /**
         * Weak references keep the listener, which the RecyclerView holds, from keeping the
         * parent, app bar or behavior alive.
         */
        private WeakReference<CoordinatorLayout> parentRef;
        private WeakReference<AppBarLayout> appBarRef;
        private WeakReference<RecyclerViewAppBarBehavior> behaviorRef;
        private int scrollOffset;
        private float velocity;
        private boolean dragging;

        public ScrollOffsetListener(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, RecyclerViewAppBarBehavior behavior) {
            this.parentRef = new WeakReference<>(coordinatorLayout);
            this.appBarRef = new WeakReference<>(appBarLayout);
            this.behaviorRef = new WeakReference<>(behavior);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollOffset += dy;
            // Fires on every scroll step while the sum stays at or below 0 and the user isn't
            // dragging, and only while all three references are still live.
            if (scrollOffset <= 0 && !dragging && appBarRef.get() != null && parentRef.get() != null && behaviorRef.get() != null) {
                behaviorRef.get().handleNestedFling(parentRef.get(), appBarRef.get(), recyclerView, 0, velocity, false);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // Any state other than dragging, including settling during a fling, counts as not
            // dragging.
            dragging = (state == RecyclerView.SCROLL_STATE_DRAGGING);
        }

        public void setVelocity(float velocity) {
            this.velocity = velocity;
        }

        public int getScrollOffset() {
            return scrollOffset;
        }
    }
}
