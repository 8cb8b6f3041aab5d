/*
 * A scroll view whose one child is a HeaderContainer holding a header view and a content view made
 * by the HeaderViewFactory given to setFactory. A touch is intercepted only when ScrollView's own
 * test and a gesture detector both agree: the detector takes a mostly vertical downward finger
 * move unless a content-view descendant under the finger can still scroll up, and an upward move
 * while this view can still scroll down. The child is measured against this view's height, and
 * extraOffset is forwarded to the container.
 */
package com.obdeno.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdeno.common.activity.R;
import com.obdeno.common.util.ScrollUtil;

public class HeaderScrollView extends ScrollViewWithListener {

    /**
     * Created in init as the only direct child; factory views go into it, never into this view.
     */
    HeaderContainer headerContainer;

    // extra offset
    private int extraOffset;

    private GestureDetectorCompat gestureDetector;

    @SuppressLint("InlinedApi")
    private void init(Context context, AttributeSet attributeset) {
        if (attributeset != null) {
            // Read before the container is built because its constructor takes the offset; 0 when
            // the attribute is absent.
            final TypedArray a = context.obtainStyledAttributes(attributeset, R.styleable.HeaderScrollView);
            extraOffset = a.getDimensionPixelSize(R.styleable.HeaderScrollView_extraOffset, 0);
            a.recycle();
        }
        // With FOCUS_BEFORE_DESCENDANTS, focus in touch mode and the listener below, each touch
        // moves focus to this view instead of leaving it on a descendant; returning false keeps
        // normal touch handling.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionevent) {
                view.requestFocusFromTouch();
                return false;
            }

        });
        setVerticalScrollBarEnabled(false);
        ViewCompat.setOverScrollMode(this, View.OVER_SCROLL_NEVER);
        headerContainer = new HeaderContainer(context, extraOffset);
        // ScrollView allows one direct child, so this container takes that slot and other views
        // must arrive through setFactory.
        addView(headerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            // For a press the detector answers with this: yes only while this view can still
            // scroll down.
            public boolean onDown(MotionEvent motionevent) {
                return ScrollUtil.canScrollVertically(HeaderScrollView.this, 1);
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean intercept = false;
                // velocityY is positive when the finger moves down. Intercept only a
                // mostly vertical fling not over a content-view descendant that can still scroll
                // up. An upward fling is intercepted while this view can scroll down.
                if (velocityY > 0.0F) {
                    boolean flag;
                    // Direction -1 asks whether such a descendant can still scroll up; if so the
                    // gesture is left to it. Example: velocityY 800, velocityX 200 and no such
                    // descendant intercepts, as 200 < 800.
                    if (isTouchInChild(e2, headerContainer.getContentView(), -1))
                        flag = false;
                    else
                        flag = Math.abs(velocityX) < Math.abs(velocityY);
                    intercept = flag;
                } else if (velocityY < 0.0F)
                    intercept = ScrollUtil.canScrollVertically(HeaderScrollView.this, 1);
                return intercept;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean intercept = false;
                // Here distanceY has the opposite sign of velocity: negative means the
                // finger moves down. The rules match onFling.
                if (distanceY < 0.0F) {
                    boolean flag;
                    if (isTouchInChild(e2, headerContainer.getContentView(), -1))
                        flag = false;
                    else
                        flag = Math.abs(distanceX) < Math.abs(distanceY);
                    intercept = flag;
                } else if (distanceY > 0.0F)
                    intercept = ScrollUtil.canScrollVertically(HeaderScrollView.this, 1);
                return intercept;
            }
        });
    }

    public HeaderScrollView(Context context) {
        super(context, null);
        init(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(context, attributeset);
    }

    public HeaderScrollView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        init(context, attributeset);
    }

    /**
     * @param motionevent motion event
     * @param view        which view to test
     * @param direction   scroll direction to test
     */
    static boolean isTouchInChild(MotionEvent motionevent, View view, int direction) {
        // Compares raw screen coordinates with the view's on-screen rectangle and recurses into
        // children. It is true if the touched view or a touched descendant can scroll in direction
        // direction. Null and hidden views count as false.
        if (view != null && view.isShown()) {
            float rawX = motionevent.getRawX();
            float rawY = motionevent.getRawY();
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            RectF rectf = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            // A containing view that can scroll answers at once; otherwise its children are
            // searched in order and the first hit wins.
            if (rectf.contains(rawX, rawY))
                if (ScrollUtil.canScrollVertically(view, direction))
                    return true;
                else if (view instanceof ViewGroup) {
                    ViewGroup viewgroup = (ViewGroup) view;
                    int childCount = viewgroup.getChildCount();
                    for (int j = 0; j < childCount; j++)
                        if (isTouchInChild(motionevent, viewgroup.getChildAt(j), direction))
                            return true;
                }
        }
        return false;
    }

    /**
     * Only a rectangle lying wholly below or wholly above the visible band moves the scroll; one
     * that overlaps it returns 0.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0)
            return 0;
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = getVerticalFadingEdgeLength();
        // The fading edge shrinks the band except at the child's very top or bottom, so a
        // rectangle under the fade counts as hidden.
        if (rect.top > 0)
            screenTop += fadingEdge;
        if (rect.bottom < getChildAt(0).getHeight())
            screenBottom -= fadingEdge;
        // Example: height 1000, scrollY 0, no fade, rect 1200 to 1300 gives 1300 - 1000 = 300,
        // capped by how far the child's bottom lies past the band; a rect taller than the view
        // aligns its top instead.
        if (rect.top > screenBottom && rect.bottom > screenBottom && rect.top > screenTop) {
            int scrollYDelta;
            if (rect.height() > height)
                scrollYDelta = rect.top - screenTop;
            else
                scrollYDelta = rect.bottom - screenBottom;
            int childBottom = getChildAt(0).getBottom();
            return Math.min(scrollYDelta, childBottom - screenBottom);
        }
        // Example: scrollY 500, height 1000, rect 100 to 200 gives -(500 - 100) = -400; the max
        // with -scrollY stops it going above 0.
        if (rect.bottom < screenTop && rect.top < screenTop && rect.bottom < screenBottom) {
            int scrollYDelta;
            if (rect.height() > height)
                scrollYDelta = -(screenBottom - rect.bottom);
            else
                scrollYDelta = -(screenTop - rect.top);
            return Math.max(scrollYDelta, -getScrollY());
        } else {
            return 0;
        }


    }

    /**
     * The parent's height spec goes through getChildMeasureSpec rather than being left unbounded,
     * so a MATCH_PARENT child under an exact 1920-pixel height with no padding gets exactly 1920.
     */
    protected void measureChild(View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) view.getLayoutParams();
        view.measure(android.widget.FrameLayout.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutparams.width), android.widget.FrameLayout.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutparams.height));
    }

    /**
     * Same rule, with margins and used space subtracted in both directions.
     */
    protected void measureChildWithMargins(View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.measure(android.widget.FrameLayout.getChildMeasureSpec(parentWidthMeasureSpec, (getPaddingLeft() + getPaddingRight() + marginlayoutparams.leftMargin + marginlayoutparams.rightMargin) + widthUsed, marginlayoutparams.width), android.widget.FrameLayout.getChildMeasureSpec(parentHeightMeasureSpec, (getPaddingTop() + getPaddingBottom() + marginlayoutparams.topMargin + marginlayoutparams.bottomMargin) + heightUsed, marginlayoutparams.height));
    }

    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        boolean intercept = super.onInterceptTouchEvent(motionevent);
        if (headerContainer.getChildCount() != 0) {
            // &= always evaluates its right side, so the detector sees every event, the press
            // included, even after the superclass says no; the result is true only if both agree.
            intercept &= gestureDetector.onTouchEvent(motionevent);
        }
        return intercept;
    }

    public void setFactory(HeaderViewFactory headerviewfactory) {
        // Clearing first makes a second call replace both views; a null factory leaves the
        // container empty, which also turns the detector off in onInterceptTouchEvent.
        headerContainer.removeAllViews();
        if (headerviewfactory != null) {
            LayoutInflater layoutinflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View headerView = headerviewfactory.createHeaderView(layoutinflater, this);
            headerContainer.addView(headerView);
            View contentView = headerviewfactory.createContentView(layoutinflater, this);
            headerContainer.addView(contentView);
        }
    }

    public void setmExtraOffset(int offset) {
        extraOffset = offset;
        // Writes the container's field directly, then requests layout so the offset applies on the
        // next pass.
        headerContainer.extraOffset = extraOffset;
        requestLayout();
    }
}
