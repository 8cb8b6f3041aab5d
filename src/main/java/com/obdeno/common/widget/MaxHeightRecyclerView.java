/*
 * Caps a RecyclerView's height. When a positive maximum is set, onMeasure replaces the parent's
 * height spec with AT_MOST that maximum, so the list wraps its content up to the cap.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

	private int maxHeight = 0;

	public MaxHeightRecyclerView(Context context) {
		super(context);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Zero or a negative maximum passes the parent's height spec through unchanged.
		super.onMeasure(widthMeasureSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

	public void setmMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		invalidate();
	}
}
