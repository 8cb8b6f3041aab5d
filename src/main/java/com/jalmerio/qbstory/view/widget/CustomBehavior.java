/*
 * Lets a running app bar fling be cut short when a new nested scroll begins. The two-argument
 * constructor creates an OverScroller and, through reflection, writes it into the base behavior's
 * field named mScroller, so the fling the base class runs uses this same object. onNestedPreScroll
 * then stops that scroller if it is still animating, and for a non-touch scroll with a zero offset
 * it also stops the target's nested scroll. The no-argument constructor leaves scroller null, so
 * no abort happens.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public final class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    /**
     * Runs its body only once; later calls return early once a scroller exists.
     */
    private final void initScroller(Context context) {
        if(this.scroller != null) {
            return;
        }

        this.scroller = new OverScroller(context);

        // replace the parent's scroller so a running fling can be aborted
        try {
            Class clazz = this.getClass();
            Class superClazz = clazz.getSuperclass();
            // The field is looked up two levels above this class, on the superclass of
            // AppBarLayout.Behavior. If the lookup or set fails, the error is ignored and the new
            // scroller is never started, so computeScrollOffset reports it as finished.
            Class clazzSuperClass = superClazz.getSuperclass();
            Field field = clazzSuperClass.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, this.scroller);
        } catch (Exception e) {
        }

    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return this.handleTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if(this.scroller != null && this.scroller.computeScrollOffset()) {
            this.scroller.abortAnimation();
        }

        // Type 1 is the non-touch (fling) scroll type. When the top and bottom offset is 0, the
        // target's nested scroll is ended before the base class handles the scroll.
        if(type == 1 && this.getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller(context);
    }
}
