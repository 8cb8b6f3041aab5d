/*
 * Shows a group-purchase screen as a two-column grid whose data GroupPresenter loads for the "id"
 * extra. Each load cancels any running countdown and shows a loading state. On success the list,
 * toolbar title and stored GroupReturn are updated, and a countdown starts when seconds remain.
 * Each tick rewrites the timer button's text; when the countdown ends the data reloads and
 * CmdEvent.REFRESH_VIP is posted. EventBus login, logout and cancel-login events also reload, and
 * BitmapCompressEvent closes the dialog opened by the share button.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.igexin.sdk.PushService
import com.obdeno.common.share.DataStore as ShareConfig
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.share.ShareChannel as SharePlatform
import com.jalmerio.qbstory.base.model.Constant
import com.obdeno.common.util.IntentUtil
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.TimeUtil
import com.jalmerio.qbstory.presenter.GroupPresenter
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.data.GroupButtonData
import com.jalmerio.qbstory.model.data.MiniAppShare
import com.jalmerio.qbstory.model.data.ret.GroupReturn
import com.jalmerio.qbstory.model.eventbus.BitmapCompressEvent
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.view.adapter.GroupAdapter
import com.jalmerio.qbstory.view.adapter.GroupItemTypes
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R
import de.greenrobot.event.EventBus

class MyGroupActivity : BaseListActivity() {

    companion object Launcher {

        /**
         * Only logged-in users reach this screen; otherwise the login screen opens and the id is
         * not passed on.
         */
        fun start(context: Context, id: String) {
            if (UserInfoModel.isLogin()) {
                val extras = Bundle()
                extras.putString("id", id)
                IntentUtil.startActivity(context, MyGroupActivity::class.java, false, extras)
            } else
                LoginActivity.start(context)
        }
    }

    /**
     * Set in onCreate before the presenter is built, because GroupPresenter takes it in its
     * constructor.
     */
    private lateinit var comListView: GroupListCallback
    private lateinit var presenter: GroupPresenter

    var adapter: GroupAdapter? = null
        private set
    /**
     * Holds the last successful response and feeds onShare; until a load succeeds, the share title
     * and URLs are null.
     */
    var groupReturn: GroupReturn? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_group
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.setSmoothScrollbarEnabled(true)
        gridLayoutManager.isAutoMeasureEnabled = true
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        // The grid item type takes one of two spans, so two such items sit side by side. Every
        // other entry, including data that is not a MultiItemEntity, fills the whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    mAdapter.data[position] is MultiItemEntity -> {
                        when ((mAdapter.data[position] as MultiItemEntity).itemType) {
                            GroupItemTypes.GroupItemType.getGridItemType() -> 1
                            else -> 2
                        }
                    }
                    else -> 2
                }
            }
        }
        return gridLayoutManager
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Builds the adapter only on the first call; later calls return the same instance.
        if (adapter == null)
            adapter = GroupAdapter(ArrayList(), object : GroupAdapter.GroupButtonListener {
                override fun onOpenVip() {
                    MyVipActivity.start(this@MyGroupActivity)
                }

                override fun onShare() {
                    showLoading("加载中...")
                    val builder = ShareHelper.ShareItem()
                    builder.shareType = Constant.ShareType.IMG
                    val c = ShareConfig.getInstance().getString("MiniShare")
                    // With no "MiniShare" config nothing is shared and the loading dialog is closed
                    // here; otherwise it is closed in onEvent(BitmapCompressEvent).
                    if (c != null && c.isNotEmpty()) {
                        // The stored JSON gives the mini-app settings, and the page and image URLs
                        // are then overwritten with the current group's share values.
                        val share = JsonUtil.fromJson(c, MiniAppShare::class.java) as MiniAppShare
                        builder.setImageUrl(groupReturn?.share?.imgUrl)
                        share.pageUrl = groupReturn?.share?.url
                        builder.setMiniAppShare(share)
                        builder.setTitle(groupReturn?.share?.title)
                        share.imgUrl = groupReturn?.share?.imgUrl
                        val shareHelper = ShareHelper(this@MyGroupActivity)
                        shareHelper.setShareItem(builder)
                        shareHelper.share(SharePlatform.WEIXIN_FRIEND)
                    } else {
                        dismissLoading()
                    }
                }
            })
        return adapter as GroupAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load so login changes are caught; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        setToolbarTitle("")
        initToolbar()
        // The whole list comes from one load, so pull-to-refresh and paging are turned off.
        setRefreshEnabled(false)
        setLoadMoreEnabled(false)
        comListView = object : GroupListCallback {
            override fun onSuccess(list: MutableList<MultiItemEntity>, gr: GroupReturn, rows: Int, isLoadMore: Boolean) {
                setListData(list, rows, isLoadMore)
                showContent()
                groupReturn = gr
                val time = groupReturn?.groupPurchase?.remainingTime
                // A countdown starts only when seconds remain; zero or negative leaves no timer
                // running.
                if (time!! > 0)
                    startTimer(time)
                setToolbarTitle(groupReturn?.groupPurchase?.name)
            }

            override fun onFailure(code: String, msg: String) {
                showError(code, msg)
            }
        }
        presenter = GroupPresenter(comListView)
        loadGroupData()
    }

    override fun onDestroy() {
        // Cancelling first stops further ticks from touching the adapter once the screen is gone.
        countDownTimer?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var countDownTimer: CountDownTimer? = null

    // Shows the remaining time on the group button and reloads when it runs out
    private fun startTimer(time: Int) {
        // Seconds become milliseconds, so 90 gives a 90 000 ms countdown that ticks once a second.
        countDownTimer = object : CountDownTimer((time.toLong() * 1000), 1000) {
            override fun onFinish() {
                loadGroupData()
                // After reloading, other listeners are told to refresh VIP state, since the group
                // period has ended.
                EventBus.getDefault().post(CmdEvent.REFRESH_VIP)
            }

            // Integer division truncates, so 89 500 ms left shows as 89 seconds through
            // TimeUtil.formatSeconds.
            override fun onTick(millisUntilFinished: Long) {
                val list = adapter?.data!!
                for (item in list) {
                    // Only the first timer button is updated, and the loop stops there.
                    if (item is GroupButtonData && item.type == GroupAdapter.GroupButtonType.getTimerButtonType()) {
                        item.time = TimeUtil.formatSeconds((millisUntilFinished / 1000).toInt()).toString()
                        // Rebinds the whole list once a second so the new time text shows.
                        mAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }

        }.start()
    }

    /**
     * Retry after an error runs the same full reload.
     */
    override fun onRetry() {
        loadGroupData()
    }

    override fun onRefresh() {
        loadGroupData()
    }

    private fun loadGroupData() {
        // The old timer is cancelled so a new successful load does not leave two countdowns
        // running.
        countDownTimer?.cancel()
        showLoading()
        // Needs the "id" extra that start puts in the launch bundle.
        presenter.loadGroup(intent.extras!!.getString("id"))!!
    }

    /**
     * The group data depends on the user, so logging in or out reloads it.
     */
    fun onEvent(event: LoginInEvent) {
        loadGroupData()
    }

    fun onEvent(event: LoginOutEvent) {
        loadGroupData()
    }

    /**
     * Image compression for the share has finished, so the dialog opened in onShare is closed.
     */
    fun onEvent(event: BitmapCompressEvent) {
        dismissLoading()
    }


    /**
     * A cancelled login also reloads, which puts the screen back into a loaded state.
     */
    fun onEvent(event: CancelLoginEvent) {
        loadGroupData()
    }
}
