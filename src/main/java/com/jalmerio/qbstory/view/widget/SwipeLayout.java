/*
 * A horizontal row whose first child can be dragged left, through ViewDragHelper, by at most the
 * second child's width plus its left margin. The second child is hidden once inflation finishes.
 * Touches only have an effect when canSwipe is set. Moves of more than 10dp across post a swiped
 * SwipeEvent on the default EventBus, and lifting or cancelling the touch posts an unswiped one.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.obdeno.common.util.ScreenUtil;

public class SwipeLayout extends LinearLayout {

    private ViewDragHelper dragHelper;

    private View topView, bottomView;

    private int bottomViewWidth;

    private boolean open, canSwipe;

    private float moveX, moveY, downX, downY;

    protected SwipeLayout() {
        super(null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child can be grabbed. Touches on other children do not start a
                // drag.
                return child == topView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The range is -bottomViewWidth to 0. With a width of 200, a left of -250 becomes
                // -200 and a left of 30 becomes 0.
                return Math.max(-bottomViewWidth, Math.min(left, 0));
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps frames coming while the drag helper is still settling a view into place.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Requires at least two children. With fewer, getChildAt(1) is null and setVisibility
        // throws.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
        bottomView.setVisibility(GONE);
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams childParams = (LayoutParams) bottomView.getLayoutParams();
        // The left margin is counted in, so a drag reveals the gap as well as the view.
        bottomViewWidth = bottomView.getMeasuredWidth() + childParams.leftMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // canSwipe starts false. Until it is set, every touch is consumed but nothing is dragged
        // and no event is posted.
        if (!canSwipe) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Only horizontal distance from the down point counts. Every move past 10dp posts
                // its own event, so a single drag can post many.
                if (Math.abs(moveX - downX) > ScreenUtil.getInstance(getContext()).dpToPx(10)) {
                    SwipeEvent se = new SwipeEvent();
                    se.setSwiped(true);
                    de.greenrobot.event.EventBus.getDefault().post(se);
                }
                break;
            // ACTION_UP and ACTION_CANCEL send swiped false.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SwipeEvent se = new SwipeEvent();
                se.setSwiped(false);
                de.greenrobot.event.EventBus.getDefault().post(se);
                break;
        }
        // Each event, including the down, is also passed to the drag helper, so it can track and
        // move the first child.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The event posted on EventBus to tell listeners whether a swipe is in progress.
     */
    public class SwipeEvent {

        public void setSwiped(boolean swiped) {
            this.swiped = swiped;
        }

        public boolean isSwiped() {
            return swiped;
        }

        private boolean swiped;
    }
}
