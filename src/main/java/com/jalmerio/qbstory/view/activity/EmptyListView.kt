package com.jalmerio.qbstory.view.activity

import com.obdeno.story.mvp.v.common.CommonListView

// List view that ignores all results; the question detail screen shows no list.
class EmptyListView:CommonListView {
    override fun showItems(list: List<com.b.a.a.a.b.b_2>, page: Int) {

    }

    /**
     * Errors are dropped too, so a failed call leaves the screen unchanged.
     */
    override fun showError(code: String, msg: String) {
    }
}
