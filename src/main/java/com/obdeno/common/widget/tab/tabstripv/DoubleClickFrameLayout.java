/*
 * A FrameLayout that tells a single tap from a double tap and reports each one to an optional
 * listener. Every touch event goes first to a GestureDetector and then to normal FrameLayout
 * handling. The inner GestureListener passes the detector's double-tap and confirmed-single-tap
 * calls to whichever listener setDoubleSingleClickListener last stored.
 */
package com.obdeno.common.widget.tab.tabstripv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DoubleClickFrameLayout extends FrameLayout {
    private GestureDetector gestureDetector;
    private OnDoubleSingleClickListener listener;

    public DoubleClickFrameLayout(Context context) {
        this(context, null);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // A clickable view makes super.onTouchEvent return true for ACTION_DOWN, so the rest of
        // the gesture keeps reaching this view and the detector sees the up and second-tap events
        // it needs.
        setClickable(true);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored; FrameLayout decides whether the event is
        // consumed, so normal click handling still runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap2(e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after the double-tap timeout passes with no second tap, so a double
            // tap never also reports a single tap.
            if (listener != null) {
                listener.onSingleTapConfirmed2(e);
            }
            return super.onSingleTapConfirmed(e);

        }


    }

    public void setDoubleSingleClickListener(OnDoubleSingleClickListener listener) {
        this.listener = listener;
    }

    public interface OnDoubleSingleClickListener {
        void onDoubleTap2(MotionEvent e);

        void onSingleTapConfirmed2(MotionEvent e);
    }
}
