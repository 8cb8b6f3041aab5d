/*
 * Reports every scroll position change to a single optional listener before the ScrollView's own
 * handling runs. Passing null to the setter stops the reports.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithListener extends ScrollView {

    private ScrollListener scrollListener;
    public ScrollViewWithListener(Context context) {
        super(context);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(scrollListener!=null){
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
    public void setmOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets, in pixels.
     */
    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
