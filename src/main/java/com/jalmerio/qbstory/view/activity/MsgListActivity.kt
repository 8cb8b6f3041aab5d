/*
 * Shows system notices as a paged list with pull-to-refresh turned off, using
 * CommentNoticePresenter.loadSysNotices. initEvent sets the title and attaches a click listener
 * whose simple-click handler does nothing. It then wires the presenter's error and list callbacks
 * to the activity and loads the first page. loadMore and onRetry send the same request again with
 * the current offset and pageSize.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.CommentNoticePresenter
import com.jalmerio.qbstory.view.adapter.MsgAdapter

class MsgListActivity : BaseRefreshListActivity() {

    /**
     * Assigned in initEvent. loadData uses !!, so a load before initEvent throws.
     */
    private var presenter: CommentNoticePresenter? = null

    override fun loadMore() {
        loadData()
    }

    /**
     * Builds the MsgAdapter once over an empty list and reuses it on every later call.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            val temp = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
            adapter = MsgAdapter(temp)
        }
        return adapter as MsgAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    fun loadData() {
        presenter!!.loadSysNotices(offset, pageSize)
    }

    override fun onRetry() {
        loadData()
    }

    override fun initEvent() {
        setToolbarTitle("消息")
        enableRefresh(false)
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                //点击不做处理
            }
        })
        presenter = CommentNoticePresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@MsgListActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, hasMore: Int) {
                this@MsgListActivity.setListData(list, hasMore)
            }
        })
        loadData()
    }

    /**
     * Has an empty body because refresh was switched off in initEvent.
     */
    override fun refresh() {}


    companion object Starter {
        fun start(context: Context) {
            IntentUtils.startActivity(context, MsgListActivity::class.java, false, null)
        }
    }
}
