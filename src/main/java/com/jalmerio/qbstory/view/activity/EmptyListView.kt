package com.jalmerio.qbstory.view.activity

import com.obdeno.story.mvp.view.base.CommonListView

// List view that ignores all results; the question detail screen shows no list.
class EmptyListView:CommonListView {
    override fun showItems(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, page: Int) {

    }

    /**
     * Errors are dropped too, so a failed call leaves the screen unchanged.
     */
    override fun showError(code: String, msg: String) {
    }
}
