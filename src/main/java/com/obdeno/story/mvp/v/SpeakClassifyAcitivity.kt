/*
 * Shows the full category list as a refreshable list: initView wires a ClassifyListener into the
 * presenter and asks for the first page, and the presenter's results come back through that
 * listener into the base activity's showData or showError. Refresh and load-more both issue the
 * same loadTagPage call, so the page fetched depends only on the pageSize and offset the base
 * class holds at that moment.
 */
package com.obdeno.story.mvp.v

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.story.mvp.presenter.TagPresenter as SpeakClassifyPresenter
import com.jalmerio.qbstory.view.adapter.TagAdapter as SpeakCategoryParAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.v.base.BaseRefreshListActivity

class SpeakClassifyAcitivity : BaseRefreshListActivity() {
    private var classifyAdapter: SpeakCategoryParAdapter? = null
    lateinit var comListView: CommonListView
    lateinit var presenter: SpeakClassifyPresenter
    override fun initView() {
        title = "全部分类"
        showBaseSuspensionPV()
        setPullUpEnable(false)
        comListView = ClassifyListener(this)
        presenter = SpeakClassifyPresenter(comListView)
        presenter.loadTagPage(pageSize, offset)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Created on first call and reused, so every later call returns the same adapter instance.
        if (classifyAdapter == null) {
            classifyAdapter = SpeakCategoryParAdapter(this, ArrayList())
        }
        return classifyAdapter as SpeakCategoryParAdapter
    }

    override fun requestData() {
        presenter.loadTagPage(pageSize, offset)
    }

    override fun loadMoreData() {
        presenter.loadTagPage(pageSize, offset)
    }

    private class ClassifyListener constructor(private val activity: SpeakClassifyAcitivity) : CommonListView {
        override fun showError(code: String, msg: String) {
            activity.showError(code, msg)
        }

        override fun showList(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
            // The third argument is true only while offset is still 0.
            activity.showData(list, total, activity.offset == 0)
        }
    }
}
