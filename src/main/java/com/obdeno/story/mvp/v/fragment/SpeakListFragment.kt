/*
 * Shows a paged, pull-to-refresh list whose data source is chosen by the "type" argument: types 0
 * to 3 each call a different ListPresenter loader with the base class's pageSize and offset.
 * initBeforeView must read the argument before initView creates the ListViewCallback, hands it to
 * the presenter and starts the first load. Results come back through that callback into
 * deliverData or showError. Type 2 uses its own empty layout, retry view and error handling, all
 * driven by login state. The fragment also listens on EventBus to refresh the list or update rows,
 * until onDestroy unregisters it.
 */
package com.obdeno.story.mvp.v.fragment

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.views.divider.DividerBuilder
import com.obdeno.story.LoginHelper
import com.obdeno.story.event.BuySuccessEvent
import com.obdeno.story.event.FollowActionEvent
import com.obdeno.story.event.FollowChangedEvent
import com.obdeno.story.event.ListReloadEvent
import com.obdeno.story.mvp.presenter.ListPresenter
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo
import com.obdeno.story.mvp.v.LoginActivity
import com.obdeno.story.mvp.v.adapter.SpeakListAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class SpeakListFragment : BaseRefreshListFragment(){
    private var adapter: SpeakListAdapter? = null
    private var type = 0 //列表类型(参数 "type"), 2 为关注列表
    lateinit var retryMsgView: TextView
    lateinit var reloadImage: ImageView
    lateinit var retryButton: TextView
    lateinit var commonListView: CommonListView
    lateinit var presenter: ListPresenter

    companion object

    /**
     * Only type 2 supplies an empty-state layout; every other type returns 0.
     */
    override fun getEmptyLayoutId(): Int{
        return if(type == 2) R.layout.empty_follow
        else 0
    }

    override fun initBeforeView() {
        // arguments!! throws if the fragment was created without a Bundle; a missing "type" key
        // falls back to 0.
        type = arguments!!.getInt("type", 0)
    }

    override fun initView() {
        // Registering here is matched by the isRegistered check in onDestroy, so unregistering is
        // skipped if this never ran.
        EventBus.getDefault().register(this)
        commonListView = ListViewCallback(this)
        presenter = ListPresenter(commonListView)
        loadByType()
    }

    /**
     * A type outside 0..3 matches no branch, so no request is sent and the list stays unchanged.
     */
    private fun loadByType() {
        when (type) {
            0 -> {
                presenter.loadSpeakList(pageSize,offset)
            }
            1 -> {
                presenter.loadUserSpeakList(pageSize,offset)
            }
            2 -> {
                presenter.loadFollowList(pageSize,offset)
            }
            3 -> {
                presenter.loadAnchorList(pageSize,offset)
            }
        }
    }

    /**
     * Refresh and load-more call the same loader, so the only difference between pages is the
     * offset the base class passes in.
     */
    override fun requestData() {
        loadByType()
    }

    override fun loadMoreData() {
        loadByType()
    }

    /**
     * For type 2 this assigns the three lateinit views that showError reads later, so it must run
     * before any type 2 error arrives.
     */
    override fun bindRetryButton(view: View?) {
        if (type == 2) {
            retryMsgView = view?.findViewById<View>(R.id.tvBaseMsg) as TextView
            reloadImage = view?.findViewById<View>(R.id.iv_reload) as ImageView
            retryButton = view?.findViewById<View>(R.id.tvButton) as TextView
            val retryTV = view?.findViewById<View>(R.id.tvButton)
            if (LoginHelper.isLogin()) {
                retryMsgView.visibility = View.VISIBLE
            } else {
                retryMsgView.visibility = View.GONE
            }
            retryTV?.setOnClickListener(RetryClickListener(this))
        } else {
            super.bindRetryButton(view)
        }
    }

    /**
     * The adapter is created once and reused, so the base class and the divider cast below always
     * see the same SpeakListAdapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (adapter == null) {
            adapter = SpeakListAdapter(ArrayList())
        }
        return adapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        // The adapter serves as both the visibility provider and the margin provider, so each row
        // decides whether it gets a divider and how it is inset.
        return DividerBuilder(activity as Context).colorResId(R.color.divider).sizeResId(R.dimen.dip_0_5).visibilityProvider(getAdapter() as SpeakListAdapter).marginProvider(getAdapter() as SpeakListAdapter).showLastDivider().build()
    }

    override fun bindEmptyPrompt(view: View?) {
        if (type == 2) {
            val tvButton = view?.findViewById<View>(R.id.tvButton)
            val tvMsg = view?.findViewById<View>(R.id.tvMsg)
            tvMsg?.visibility = View.VISIBLE
            // The button posts FollowActionEvent(3) for other subscribers. This fragment has no
            // handler for that event.
            tvButton?.setOnClickListener(EventPostClickListener)
        } else {
            super.bindEmptyPrompt(view)
        }
    }

    /**
     * Connects the presenter's CommonListView callbacks to this fragment, forwarding data and
     * errors without changing them.
     */
    class ListViewCallback internal constructor(val fragment: SpeakListFragment) : CommonListView {

        override fun showData(datas: List<MultiItemEntity>, offset: Int, hasMore: Boolean) {
            fragment.deliverData(datas, offset, hasMore)
        }

        override fun showError(code: String, msg: String) {
            fragment.showError(code, msg)
        }
    }

    /**
     * For type 2 the rows are cleared first, so whenever data is non-null its size is 0 and the
     * check below ends in showRetry. A logged-in user gets the network-error image and a "刷新"
     * button. A logged-out user gets the follow image and a "去关注" button.
     */
    override fun showError(code: String, msg: String) {
        if (type == 2) {
            val data = listAdapter.data
            data?.clear()
            if (LoginHelper.isLogin()) {
                retryMsgView.visibility = View.VISIBLE
                reloadImage.setImageResource(R.mipmap.base_network_error)
                retryButton.text = "刷新"
            } else {
                retryMsgView.visibility = View.GONE
                reloadImage.setImageResource(R.mipmap.guanzhu_empty)
                retryButton.text = "去关注"
                loadingManager.showRetry()
            }
            refreshLayout?.setState(2)
            val lm = loadingManager
            if (lm != null) {
                if (data != null) {
                    if (data.size == 0) lm.showRetry()
                    else lm.showContent()
                } else lm.showRetry()
            }
        } else {
            super.showError(code, msg)
        }
    }

    /**
     * When the user is logged in, a tap reloads the list; otherwise it opens LoginActivity.
     */
    class RetryClickListener(val fragment: SpeakListFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (LoginHelper.isLogin()) {
                fragment.refresh()
            } else{
                LoginActivity.start(fragment.activity as Context)
            }
        }
    }

    object EventPostClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(FollowActionEvent(3))
        }
    }

    /**
     * Type 2 reloads the whole list. Type 3 walks the adapter rows and sets the follow flag to 1
     * or 0 on the anchor whose userId matches. notifyItemChanged is called for every AnchorInfo
     * row, whether or not it matched.
     */
    fun onEvent(event: FollowChangedEvent) {
        if (type == 2) refresh()
        if (type == 3) {
            for (i in 0 until adapter?.data?.size!!) {
                if (adapter?.data!![i] is AnchorInfo) {
                    val info: AnchorInfo = adapter?.data!![i] as AnchorInfo
                    if (info.userId == event.userId) {
                        info.setIsFollow(if (event.isFollow) 1 else 0)
                    }
                    adapter?.notifyItemChanged(i)
                }

            }
        }
    }

    /**
     * Purchases only affect types 2 and 3; types 0 and 1 ignore this event.
     */
    fun onEvent(event: BuySuccessEvent) {
        if (type == 2 || type == 3) refresh()
    }

    fun onEvent(event: ListReloadEvent) {
        if (type == 2 || type == 3) refresh()
    }

    /**
     * The fragment is unregistered before super.onDestroy, so no event can reach it during or
     * after teardown.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
