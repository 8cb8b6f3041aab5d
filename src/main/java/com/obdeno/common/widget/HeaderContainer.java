package com.obdeno.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The one child of a HeaderScrollView: the header on top and the content view below it. The content
 * is as tall as the scroll view's visible height less extraOffset, so once the header has scrolled
 * away the content fills the view down to that offset.
 */
class HeaderContainer extends LinearLayout {

    int extraOffset;

    HeaderContainer(Context context, int extraOffset) {
        super(context);
        this.extraOffset = extraOffset;
        setOrientation(VERTICAL);
    }

    /** The second child, or null before the factory has added it. */
    View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        if (content != null && getParent() instanceof View) {
            int visible = ((View) getParent()).getMeasuredHeight();
            if (visible == 0) {
                visible = getResources().getDisplayMetrics().heightPixels;
            }
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = Math.max(0, visible - extraOffset);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
