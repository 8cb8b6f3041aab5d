/*
 * Lists the friends the user has invited, paged through the inherited refresh-list base, with a
 * share button for inviting more. initEvent reads two summary strings from the intent and creates
 * the RecordPresenter, whose view callback feeds results into setListData. It then loads the first
 * page, and loadMore and onRetry load further pages the same way. Pull-to-refresh is turned off,
 * and refresh does nothing. The share button and the empty view's button both rebuild ShareInfo
 * from JSON kept in DataStore and share it.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.RecordPresenter
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter as QbConversionDetailAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_invite_list.*
import kotlinx.android.synthetic.main.empty_invite_friend.view.*

class InviteFrienndListDetailActivity : BaseRefreshListActivity() {
    // Left empty; refresh is turned off in initEvent, so pages load only through loadMore, onRetry
    // and the first call.
    override fun refresh() {
    }

    override fun loadMore() {
        loadInviteList()
    }

    // Created once and kept in the inherited adapter field, so later calls return the same
    // instance the list is bound to.
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = QbConversionDetailAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as QbConversionDetailAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    fun loadInviteList() {
        // offset and pageSize come from the base class, and the two summary strings are passed
        // through unchanged; presenter is assigned in initEvent, so this must not run before it.
        presenter!!.loadInviteFriends(offset, pageSize, friendTotal, invitGetMoney)

    }

    override fun bindEmptyView(view: View?) {
        if (view != null) {
            view.tv_empty_invite_friend.setOnClickListener {
                // The share payload is parsed from DataStore at click time, so it reflects
                // whatever was saved under this key most recently.
                val shareInfo = JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java)
                QbtUtil.shareStory(shareInfo = shareInfo, context = this@InviteFrienndListDetailActivity)
            }
        }
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_invite_friend
    }

    override fun onRetry() {
        loadInviteList()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_invite_list
    }

    override fun initEvent() {
        setToolbarTitle("邀请好友")
        enableRefresh(false)
        // These land in companion fields, so the values are shared by every instance of this
        // screen and replaced on each launch.
        friendTotal = intent.getStringExtra("friendTotal")
        invitGetMoney = intent.getStringExtra("invitGetMoney")

        tv_invite_friend.setOnClickListener {
            val shareInfo = JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java)
            QbtUtil.shareStory(shareInfo = shareInfo, context = this@InviteFrienndListDetailActivity)
        }
        presenter = RecordPresenter(object : CommonListView {
            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                // With no invited friends the share button is hidden, which leaves the empty
                // view's button as the way to share.
                if (total <= 0) {
                    runOnUiThread {
                        tv_invite_friend.visibility = View.GONE
                    }
                }
                setListData(list, total)
            }

            override fun showError(code: String, msg: String) {
                this@InviteFrienndListDetailActivity.showError(code, msg)
            }
        })
        // Runs only after the presenter is assigned, because loadInviteList force-unwraps it.
        loadInviteList()
    }

    private var presenter: RecordPresenter? = null

    companion object {
       /**
        * Filled from the intent in initEvent and sent with every page request.
        */
       private var friendTotal: String = ""
       private  var invitGetMoney: String = ""
        fun start(activity: Activity, friendTotal: String, invitGetMoney: String) {
            var bundle = Bundle()
            // These keys must match the getStringExtra calls in initEvent.
            bundle.putString("friendTotal", friendTotal)
            bundle.putString("invitGetMoney", invitGetMoney)
            IntentUtils.startActivity(activity, InviteFrienndListDetailActivity::class.java, false, bundle)
        }
    }

}
