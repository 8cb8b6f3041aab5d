/*
 * A ScrollView that never scrolls by itself to bring a focused child or requested rectangle into
 * view.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixedScrollView extends ScrollView {
    public FixedScrollView(Context context) {
        super(context);
        init(context);
    }

    public FixedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * ScrollView scrolls by this delta on focus changes and rectangle requests; 0 keeps the
     * position where the user left it.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

}
