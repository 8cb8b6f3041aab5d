/*
 * Declines any nested scroll whose target is a DisInterceptNestedScrollView, so the app bar stays
 * put while that view scrolls, and gives every other case to the default AppBarLayout behavior.
 * onStartNestedScroll logs the parent, target and child each time a nested scroll starts, then
 * makes that choice. Flings go from onNestedPreFling through dispatchPreFling to the default
 * handling. The other overrides only check their arguments for null before calling super.
 */
package com.jalmerio.qbstory.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LyricScorllBehavior extends AppBarLayout.Behavior {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "LyricScorllBehavior";
    private Context context;

    /**
     * Has no members. The private constructor and the marker constructor mean only the static
     * field above creates an instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Goes through dispatchPreFling so its null checks run first. The result is whatever the
        // default behavior reports for this fling.
        return dispatchPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in layout
     * XML. The checks throw if either argument is null.
     */
    public LyricScorllBehavior(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.context = context;
    }

    /**
     * Leaves context null.
     */
    public LyricScorllBehavior() {
    }

    /**
     * Public, so other code can send a pre-fling through the same checks and default handling that
     * onNestedPreFling uses.
     */
    public boolean dispatchPreFling(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout child, @NotNull View target, float velocityX, float velocityY) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(@NotNull CoordinatorLayout parent, @NotNull AppBarLayout abl, int layoutDirection) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(abl, "abl");
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    /**
     * Adds nothing to scroll handling. The consumed array is filled by super as usual.
     */
    @Override
    public void onNestedPreScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout child, @NotNull View target, int dx, int dy, @NotNull int[] consumed, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(consumed, "consumed");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NotNull CoordinatorLayout parent, @NotNull AppBarLayout child, @NotNull View directTargetChild, @NotNull View target, int nestedScrollAxes, int type) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(child, "child");
        Intrinsics.checkParameterIsNotNull(directTargetChild, "directTargetChild");
        Intrinsics.checkParameterIsNotNull(target, "target");
        LogUtil.debug("parent=" + parent);
        LogUtil.debug("target=" + target);
        LogUtil.debug("child=" + child);
        // Returning false keeps this AppBarLayout out of the whole nested scroll, so it gets no
        // pre-scroll, scroll or fling calls for that gesture. The logs above still run for every
        // start.
        if (target instanceof DisInterceptNestedScrollView) {
            return false;
        }
        // Every other target gets the default AppBarLayout decision for these axes and this type.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull AppBarLayout abl, @NotNull View target, int type) {
        Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkParameterIsNotNull(abl, "abl");
        Intrinsics.checkParameterIsNotNull(target, "target");
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
}
