/*
 * Reports itself as always focused so a TextView marquee keeps scrolling without real focus.
 */
package com.obdeno.common.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 一直滚动的textview
 */

public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    /**
     * TextView starts its marquee only while focused or selected, so returning true meets that
     * permanently.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
