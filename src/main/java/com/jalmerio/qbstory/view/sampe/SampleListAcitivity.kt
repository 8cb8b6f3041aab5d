/*
 * Shows a paged story list: initView reads the "tit" and "cateId" extras from the launching intent
 * and sets the toolbar title. It then wires a CommonListView that feeds presenter results back
 * into the base list, builds the presenter on it, and triggers the first load. Refresh and
 * load-more both go through the same loadHot call, passing the base class's current page and page
 * size as strings.
 */
package com.jalmerio.qbstory.view.sampe

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.presenter.StoryListPresenter
import com.jalmerio.qbstory.view.adapter.SpeakAdapter

class SampleListAcitivity() : BaseListActivity() {

    private var cateId: String = ""
    private var title: String = ""
    /**
     * Assigned in initView; a call to onRefresh or onLoadMore before that would throw on this
     * lateinit access.
     */
    private lateinit var presenter: StoryListPresenter
    private lateinit var comListView: CommonListView
    private var adapter: SpeakAdapter? = null

    override fun initView() {
        title = intent.getStringExtra("tit") ?: ""
        cateId = intent.getStringExtra("cateId") ?: ""
        setToolbarTitle(title)

        // Forwards presenter callbacks to the base list: results go to setListData, errors go to
        // the base showError.
        comListView = object : CommonListView {
            override fun showList(data: List<MultiItemEntity>, totalPage: Int) {
                setListData(data, totalPage)
            }

            override fun showError(code: String, msg: String) {
                this@SampleListAcitivity.showError(code, msg)
            }
        }
        presenter = StoryListPresenter(comListView)
        loadData()
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }

    /**
     * Builds the adapter once with an empty list, then returns that same instance on every later
     * call.
     */
    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) adapter = SpeakAdapter(ArrayList())
        return adapter as SpeakAdapter
    }

    private fun loadData() {
        presenter.loadHot(page.toString(), pageSize.toString())
    }

    companion object {
    }
}
