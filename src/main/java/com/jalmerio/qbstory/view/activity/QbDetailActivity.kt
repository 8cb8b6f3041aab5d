/*
 * Lists Qb deal records page by page through a QbDealPresenter, whose results go to setListData
 * and showError. initEvent creates the presenter and sends the first request. loadMore and onRetry
 * send the same request again with the inherited offset and pageSize. Pull-to-refresh is disabled
 * and refresh is empty.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.QbDealPresenter
import com.jalmerio.qbstory.view.adapter.QbDetailAdapter

class QbDetailActivity : BaseRefreshListActivity() {
    private var presenter: QbDealPresenter? = null
    fun requestData() {
        // presenter is null until initEvent runs, so this call throws through the !! if it comes
        // earlier.
        presenter!!.loadQbDeals(offset, pageSize)
    }

    override fun loadMore() {
        requestData()
    }


    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = QbDetailAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as QbDetailAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {

        return super.createItemDecoration()
    }

    override fun onRetry() {
        requestData()
    }

    override fun initEvent() {
        setToolbarTitle("亲币明细")
        enableRefresh(false)
        // setEmptyPrompt sets the text shown when the presenter returns an empty list.
        setEmptyPrompt("暂无记录")
        presenter = QbDealPresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@QbDetailActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        })
        requestData()
    }

    override fun refresh() {

    }

    companion object Navigator {
        fun open(activity: Activity) {
            // Started with a plain Intent and no extras, since this screen reads no input.
            // QbConversionDetailActivity's toolbar title uses this to open it.
            activity.startActivity(Intent(activity, QbDetailActivity::class.java))
        }
    }
}
