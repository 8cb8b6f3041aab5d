/*
 * A ViewPager that lets horizontally scrollable children under the touch point take a drag before
 * the pager starts paging, deciding scrollability through ViewScrollUtil. It also catches
 * IllegalArgumentException from the base touch handling and reports the event as neither
 * intercepted nor handled.
 */
package com.obdeno.story.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdeno.common.util.view.ViewScrollUtil;

public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Checks whether the view, or a child under the touch point, can scroll horizontally by dx
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Children are tested from last to first, so the one drawn on top is checked first.
            // The touch point is moved into each child's coordinates by adding the parent's scroll
            // and subtracting the child's left edge: x 50, scrollX 100 and child left 120 give 30.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);

                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX
                                - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // ViewPager makes its first call with checkV false, so the pager itself is never tested,
        // only the views inside it.
        return checkV && ViewScrollUtil.canScroll(v, -dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base class ends here and returns false instead of
        // leaving the method.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
