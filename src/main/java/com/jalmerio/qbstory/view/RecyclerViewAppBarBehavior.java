/*
 * Lets an app bar take over a fling that a RecyclerView started but cannot finish. On a
 * RecyclerView's first fling it attaches a scroll listener to that list and keeps it in a weak
 * map. From then on, each fling stores its vertical velocity in the listener, and the fling is
 * reported as consumed while the list's running scroll total is above zero. When later scrolling
 * brings that total to zero or below and the user is not dragging, the listener calls
 * onNestedFling again with the stored velocity and consumed false. The listener reaches the
 * layouts and the behavior only through weak references.
 */
package com.jalmerio.qbstory.view;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior {

    /**
     * Weak keys let an entry go once its RecyclerView is collected. Each list gets at most one
     * listener here, created on its first fling.
     */
    private Map<RecyclerView, FlingScrollListener> scrollListeners = new WeakHashMap<>();

    public RecyclerViewAppBarBehavior() {
    }

    public RecyclerViewAppBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, float velocityX, float velocityY, boolean consumed) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // The null check keeps the registration to one per list; without it every fling would
            // add another listener, and each listener would re-fire the fling on its own.
            if (scrollListeners.get(recyclerView) == null) {
                FlingScrollListener flingScrollListener = new FlingScrollListener(coordinatorLayout, appBarLayout, this);
                scrollListeners.put(recyclerView, flingScrollListener);
                recyclerView.addOnScrollListener(flingScrollListener);
            }

            scrollListeners.get(recyclerView).setVelocity(velocityY);
            // The caller's consumed flag is replaced for RecyclerViews: a running total of 300
            // gives true, and a total of 0 gives false.
            consumed = scrollListeners.get(recyclerView).getTotalDy() > 0;
        }
        // Any target other than a RecyclerView passes through with the caller's own consumed
        // value.
        return super.onNestedFling(coordinatorLayout, appBarLayout, view, velocityX, velocityY, consumed);
    }


    // Once the list is scrolled back to the top without dragging, hands the last fling on to the app bar
    private static class FlingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Sum of every dy seen since the listener was attached, for example +500 then -500 brings
         * it back to 0, the list's starting offset.
         */
        private int totalDy;
        /**
         * Holds the velocityY of the latest fling, set by onNestedFling before the scroll
         * callbacks that follow.
         */
        private float velocity;
        /**
         * True only while the scroll state equals 1, the dragging state.
         */
        private boolean dragging;
        /**
         * Kept weak because the RecyclerView holds this listener, so strong references would tie
         * the layouts and the behavior to the list's lifetime.
         */
        private WeakReference<CoordinatorLayout> coordinatorLayoutRef;
        private WeakReference<AppBarLayout> appBarLayoutRef;
        private WeakReference<RecyclerViewAppBarBehavior> behaviorRef;

        public FlingScrollListener(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, RecyclerViewAppBarBehavior recyclerViewAppBarBehavior) {
            this.coordinatorLayoutRef = new WeakReference<>(coordinatorLayout);
            this.appBarLayoutRef = new WeakReference<>(appBarLayout);
            this.behaviorRef = new WeakReference<>(recyclerViewAppBarBehavior);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            this.totalDy += dy;
            // This check runs on every scroll step, so the fling is handed on again each time a
            // step leaves the total at or below zero while the user is not dragging. It is skipped
            // once any referent has been collected.
            if (this.totalDy <= 0 && !this.dragging && this.appBarLayoutRef.get() != null && this.coordinatorLayoutRef.get() != null && this.behaviorRef.get() != null) {
                // Horizontal velocity is passed as 0. Re-entering onNestedFling recomputes
                // consumed from totalDy, which is false here.
                this.behaviorRef.get().onNestedFling(this.coordinatorLayoutRef.get(), this.appBarLayoutRef.get(), recyclerView, 0.0f, this.velocity, false);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any state other than 1, such as idle or settling, clears the flag, so the settling
            // after a fling counts as not dragging.
            this.dragging = newState == 1;
        }

        public int getTotalDy() {
            return this.totalDy;
        }

        public void setVelocity(float velocity) {
            this.velocity = velocity;
        }
    }
}
