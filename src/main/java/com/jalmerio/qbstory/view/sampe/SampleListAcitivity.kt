package com.jalmerio.qbstory.view.sampe

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.contract.BaseListView
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.presenter.StoryListPresenter
import com.jalmerio.qbstory.view.adapter.SpeakListAdapter

class SampleListAcitivity() : BaseListActivity() {

    private var cateId: String = ""
    private var title: String = ""
    private lateinit var presenter: StoryListPresenter
    private lateinit var comListView: BaseListView
    private var adapter: SpeakListAdapter? = null

    override fun initView() {
        title = intent.getStringExtra("tit") ?: ""
        cateId = intent.getStringExtra("cateId")
        setToolbarTitle(title)

        // Forwards presenter callbacks to the base list: results go to showList, errors go to
        // reportError.
        comListView = object : BaseListView {
            override fun showStoryList(data: List<MultiItemEntity>, totalPage: Int) {
                setListData(data, totalPage)
            }

            override fun showMessage(code: String, msg: String) {
                reportError(code, msg)
            }
        }
        // The presenter needs comListView, so the view is built first; loadData then requests the
        // first page.
        presenter = StoryListPresenter(comListView)
        loadData()
    }

    override fun onRefresh() {
        loadData()
    }

    /**
     * Refresh and load-more send the same request; which page is fetched depends only on the
     * inherited page value.
     */
    override fun onLoadMore() {
        loadData()
    }

    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // Created lazily once, so every later call returns the same adapter instance.
        if (adapter == null) adapter = SpeakListAdapter(ArrayList())
        return adapter as SpeakListAdapter
    }

    private fun loadData() {
        presenter.loadHotStories(page, pageSize)
    }

    companion object {
    }
}
