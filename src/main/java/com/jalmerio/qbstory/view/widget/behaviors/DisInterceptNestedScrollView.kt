package com.jalmerio.qbstory.view.widget.behaviors

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * A scroll view whose drags stay its own: on each touch it asks its parents not to intercept, and
 * the app bar behaviors (ChoutiBehavior, LyricScorllBehavior) do not move the app bar for scrolls
 * that start in it.
 */
class DisInterceptNestedScrollView : NestedScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
