/*
 * Makes a text view always report itself as focused and ignore focus changes, so a marquee can
 * keep scrolling without the view actually having focus.
 */
package com.jalmerio.qbstory.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeSimpeText extends AppCompatTextView {
    public MarqueeSimpeText(Context context) {
        super(context);
    }

    public MarqueeSimpeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeSimpeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // always report focus so the marquee keeps running
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Leaving out the super call means focus changes do not reach the base TextView or any
     * OnFocusChangeListener.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
