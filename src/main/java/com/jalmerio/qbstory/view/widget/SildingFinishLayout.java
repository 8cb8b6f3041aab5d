package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Swipe right to finish: dragging the touch view to the right moves the whole layout with the
 * finger; let go past half the width and the layout slides out and the listener is told, else it
 * slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnSildingFinishListener listener;
    private int downX;
    private int lastX;
    private boolean sliding;
    private boolean finishing;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    /** The view whose horizontal drags move this layout. */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                if (!sliding && moveX - downX > touchSlop) {
                    sliding = true;
                }
                // Only rightward positions are followed; the layout never moves left of its place.
                if (sliding && moveX - downX >= 0) {
                    scrollBy(lastX - moveX, 0);
                }
                lastX = moveX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    if (-getScrollX() >= getWidth() / 2) {
                        slideOut();
                    } else {
                        slideBack();
                    }
                    sliding = false;
                    return true;
                }
                break;
        }
        // A tap that never became a drag goes on to the view's own click handling.
        return sliding;
    }

    private void slideOut() {
        finishing = true;
        int delta = getWidth() + getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void slideBack() {
        int delta = getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && finishing) {
                finishing = false;
                if (listener != null) {
                    listener.onSildingFinish();
                }
            }
        }
    }
}
