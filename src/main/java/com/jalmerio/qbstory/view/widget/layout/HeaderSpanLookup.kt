package com.jalmerio.qbstory.view.widget.layout

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The first item spans both grid columns, all others take one.
 */
class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
    /**
     * Returns 2 for position 0 and 1 otherwise. The 2 must match the span count given to
     * GridLayoutManager.
     */
    override fun getSpanSize(position: Int): Int {
        return when (position) {
            0 -> {
                2
            }
            1 -> {
                1
            }
            else -> 1
        }
    }

}
