/*
 * Provides a ListView whose height can be capped. Once setListViewHeight stores a value of 0 or
 * more, each measure passes that value as an AT_MOST limit in place of the parent's height spec.
 * The default of -1 keeps normal measuring.
 */
package com.obdeno.common.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyMaxListView extends ListView {

    private int maxHeight = -1;

    public MyMaxListView(Context context) {
        super(context);
    }

    public MyMaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a cap of 600 px with ten 100 px rows measures 600 px high and scrolls,
        // while three rows measure 300 px.
        super.onMeasure(widthMeasureSpec, maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    public void setListViewHeight(int hight) {
        maxHeight = hight;
    }

}
