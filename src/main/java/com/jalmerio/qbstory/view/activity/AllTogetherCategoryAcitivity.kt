/*
 * Shows one category list with no paging. initEvent builds a CommonListView whose two callbacks
 * pass results and errors on to the base list activity. It then gives that view to a TagPresenter
 * and asks the presenter for the tag index. Pull-to-refresh and load-more are switched off, so the
 * single loadData call at the end of initEvent is the only fetch this screen makes.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.story.mvp.presenter.TagPresenter
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.view.adapter.TagAdapter as SpeakCategoryParAdapter

/**
 *  @describe: 分类列表0
 */
class AllTogetherCategoryAcitivity : BaseRefreshListActivity() {

    private var categoryAdapter: SpeakCategoryParAdapter? = null
    lateinit var comListView: CommonListView
    lateinit var presenter: TagPresenter

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }

    override fun initEvent() {
        showPlayerExpandMenu()
        setToolbarTitle("分类")
        enableRefresh(false)
        enableLoadMore(false)
        // The presenter reports back only through this listener, so it has to be built before the
        // presenter is created below.
        comListView = object : CommonListView {
            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                this@AllTogetherCategoryAcitivity.setListData(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@AllTogetherCategoryAcitivity.showError(code, msg)
            }
        }
        presenter = TagPresenter(comListView)
        showLoading3()
        loadData()
    }

    /**
     * Left empty because load-more and refresh are both disabled in initEvent.
     */
    override fun loadMore() {
    }

    override fun refresh() {
    }

    fun loadData() {
        presenter.loadTagIndex()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is created once with an empty list, and every later call returns that same
        // instance.
        if (categoryAdapter == null) {
            categoryAdapter = SpeakCategoryParAdapter(this, arrayListOf())
        }
        return categoryAdapter as SpeakCategoryParAdapter
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(
                    Intent(context, AllTogetherCategoryAcitivity::class.java)
            )
        }
    }
}
