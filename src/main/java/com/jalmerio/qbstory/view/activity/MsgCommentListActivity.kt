/*
 * Shows the user's comment notices as a paged list with pull-to-refresh turned off. initEvent sets
 * the title and builds a CommentNoticePresenter whose view callbacks pass errors and pages to the
 * activity's showError and setListData. It then requests the first page; loadMore and onRetry
 * repeat the same request with the current offset and pageSize.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.presenter.CommentNoticePresenter
import com.jalmerio.qbstory.view.adapter.MsgAdapter

/**
 *
 * Notes:评论列表activity
 *
 *
 */
class MsgCommentListActivity : BaseRefreshListActivity() {

    /**
     * Created in initEvent. loadData dereferences it with !!, so any load before initEvent throws.
     */
    private var presenter: CommentNoticePresenter? = null

    override fun loadMore() {
        loadData()
    }

    /**
     * Creates the MsgAdapter once, over an empty list, on the first call and returns that same
     * instance afterwards.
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
        presenter!!.loadCommentNotices(offset, pageSize)
    }

    override fun onRetry() {
        loadData()
    }

    override fun initEvent() {
        setToolbarTitle("评论")
        enableRefresh(false)
        presenter = CommentNoticePresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@MsgCommentListActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, hasMore: Int) {
                this@MsgCommentListActivity.setListData(list, hasMore)
            }
        })
        loadData()
    }

    /**
     * Has an empty body because refresh is switched off in initEvent.
     */
    override fun refresh() {}


    companion object Starter {
        fun start(context: Context) {
            IntentUtils.startActivity(context, MsgCommentListActivity::class.java, false, null)
        }
    }
}
