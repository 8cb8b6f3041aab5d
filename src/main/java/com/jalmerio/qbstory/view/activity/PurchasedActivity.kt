/*
 * Shows the signed-in user's purchased albums as a paged list. initEvent builds a CommonListView
 * whose callbacks pass presenter results to the inherited showError and setListData, gives it to
 * an AlbumListPresenter, and sends the first request. refresh and loadMore both call requestData,
 * so the page fetched depends only on the inherited offset and pageSize. Tapping a row opens that
 * album's detail screen, and the empty state's button returns the user to MainActivity.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obdeno.common.util.IntentUtils
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.AlbumInfoMulti
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.AlbumListPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.BoughtAdapter
import com.jalmerio.story.R

class PurchasedActivity : BaseRefreshListActivity() {
    /**
     * Assigned only in initEvent, so any requestData call before initEvent throws an uninitialized
     * lateinit exception.
     */
    private lateinit var presenter: AlbumListPresenter
    private lateinit var listView: CommonListView

    /**
     * The presenter takes paging values as strings, so offset and pageSize are converted with
     * toString before the call.
     */
    private fun requestData() {
        presenter.loadPurchasedStories(offset.toString(), pageSize.toString())
    }

    override fun loadMore() {
        requestData()
    }

    override fun refresh() {
        requestData()
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // The adapter is built once on the first call and reused afterwards, so every page is
        // added to the same adapter.
        if (adapter == null) {
            adapter = BoughtAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter
    }

    override fun bindEmptyView(emptyView: View) {

        val button = emptyView.findViewById<View>(R.id.tvButton) as TextView
        val prompt = emptyView.findViewById<View>(R.id.baseEmptyPrompt) as TextView
        button.text = "再去逛逛"
        prompt.text = "还没有购买哦"

        // postSticky keeps the event stored, so a subscriber that registers after MainActivity
        // starts still receives it; finish then removes this screen from the back stack.
        button.setOnClickListener {
            MainActivity.start(this)
            de.greenrobot.event.EventBus.getDefault().postSticky(ToMainTabEvent(4))
            finish()
        }

    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_player
    }

    override fun initEvent() {
        showPlayerExpandMenu()
        setToolbarTitle("我购买的")
        listView = object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@PurchasedActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        }
        // The presenter reports back through listView, so results reach the list only after this
        // assignment.
        presenter = AlbumListPresenter(listView)
        requestData()
        showLoading3()
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Every row is assumed to be an AlbumInfoMulti; any other item type in the adapter
                // would throw ClassCastException on tap.
                AlbumDetailActivity.start(this@PurchasedActivity, (adapter!!.data[position] as AlbumInfoMulti).albumId)
            }
        })
    }

    companion object Navigator {
        fun open(context: Context) {
            val app = App.getInstance()
            // The analytics event is logged on every call, before the login check, so taps by
            // users who are not logged in are counted too.
            com.umeng.analytics.MobclickAgent.onEvent(app, UMPoint.Mine_Buy_Click.value())
            if (AppUtil.isLogin()) {
                // Users who are not logged in go to LoginActivity, and this screen is not opened
                // for them.
                IntentUtils.startActivity(context, PurchasedActivity::class.java, false, null)
            } else {
                LoginActivity.start(context)
            }
        }
    }
}
