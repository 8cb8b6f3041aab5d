package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * listview和scrollview的冲突,主要是focus的问题.
 */
public class ListScrollView extends ScrollView {

    public ListScrollView(Context context) {
        super(context);
        initView(context);
    }

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns the vertical scroll needed to bring rect, in child coordinates, into view. Positive
     * means scroll down. A rect that overlaps the visible area at all yields 0, so focusing such a
     * rect does not move the scroll.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int dy = 0;
        if (getChildCount() == 0) {
            return 0;
        }

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0) {
            // The fading edge counts as off-screen unless rect starts at the very top of the
            // content.
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very
        // bottom
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        // Only a rect lying entirely below the visible area scrolls down.
        if ((rect.top > screenBottom) && (rect.bottom > screenBottom)
                && (rect.top > screenTop)) {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).

            if (rect.height() > height) {
                // just enough to get screen size chunk on
                dy += (rect.top - screenTop);
            } else {
                // get entire rect at bottom of screen
                dy += (rect.bottom - screenBottom);
            }

            // make sure we aren't scrolling beyond the end of our content
            int bottom = getChildAt(0).getBottom();
            // Clamp so the scroll never goes past the content end, e.g. child bottom 1000 and
            // screenBottom 900 allow at most 100.
            int distanceToBottom = bottom - screenBottom;
            dy = Math.min(dy, distanceToBottom);

        } else if ((rect.bottom < screenTop) && (rect.top < screenTop)
                && (rect.bottom < screenBottom)) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).

            if (rect.height() > height) {
                // screen size chunk
                dy -= (screenBottom - rect.bottom);
            } else {
                // entire rect at top
                dy -= (screenTop - rect.top);
            }

            // make sure we aren't scrolling any further than the top our
            // content
            dy = Math.max(dy, -getScrollY());
        }
        return dy;
    }

    private void initView(Context context) {
    }
}
