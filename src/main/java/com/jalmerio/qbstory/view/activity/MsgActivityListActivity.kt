/*
 * Shows a paged list of activity notices with pull-to-refresh turned off. initEvent builds the
 * CommentNoticePresenter and requests the first page. The presenter reports back through
 * CommonListView, sending list results to setListData and errors to showError. Further pages and
 * retries both call loadMessages with the base class's offset and pageSize.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.CommentNoticePresenter
import com.jalmerio.qbstory.view.adapter.MsgAdapter

class MsgActivityListActivity : BaseRefreshListActivity() {
    companion object {
        fun start(context: Context) {
            IntentUtils.startActivity(context, MsgActivityListActivity::class.java, false, null)
        }
    }

    /**
     * Created in initEvent; loadMessages relies on it being set before it runs.
     */
    private var presenter: CommentNoticePresenter? = null
    /**
     * Left empty because refreshing is turned off in initEvent.
     */
    override fun refresh() {

    }

    override fun loadMore() {
        loadMessages()
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // Created on the first request and reused afterwards.
        if (adapter == null) adapter = MsgAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        return adapter as MsgAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    fun loadMessages() {
        presenter!!.loadActivityNotices(offset, pageSize)
    }

    override fun onRetry() {
        loadMessages()
    }

    override fun initEvent() {
        setToolbarTitle("活动福利")
        enableRefresh(false)
        presenter = CommentNoticePresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@MsgActivityListActivity.showError(code, msg)
            }

            override fun showList(data: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, more: Int) {
                setListData(data, more)
            }
        })
        // 加载通知列表
        loadMessages()
    }
}
