package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.DensityUtil

/**
 * Spacing of ShareListActivity's two-a-row covers: 15dp at the screen edges and 13dp between the
 * two, the 43dp that ShareListAdapter takes out of the width when it sizes a cover.
 */
class ShareItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val edge = DensityUtil.dp2px(context, 15F)
    private val half = DensityUtil.dp2px(context, 6.5F)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (params.spanSize != 1) {
            return
        }
        outRect.top = half
        if (params.spanIndex == 0) {
            outRect.left = edge
            outRect.right = half
        } else {
            outRect.left = half
            outRect.right = edge
        }
    }
}
