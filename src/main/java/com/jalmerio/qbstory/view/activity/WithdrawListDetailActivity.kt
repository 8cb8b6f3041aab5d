/*
 * Shows the user's withdrawal records as a paged list, with an invite-friend button that shares
 * stored share info. initEvent builds a CommonListView callback, passes it to a RecordPresenter
 * and loads the first page. The presenter's list goes to setListData, and its errors go to the
 * activity's error view. Pull-to-refresh is off and refresh is empty, so pages load only through
 * loadMore and onRetry, which both call loadDetails.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.JsonUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.RecordPresenter
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter as QbConversionDetailAdapter
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_invite_list.*

class WithdrawListDetailActivity : BaseRefreshListActivity() {
    // Created in initEvent. loadDetails uses it with !!, so it throws if called before then.
    private var presenter: RecordPresenter? = null

    override fun refresh() {
    }

    override fun loadMore() {
        loadDetails()
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = QbConversionDetailAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        // The cast works because only this method assigns the adapter, and it always uses the same
        // adapter type.
        return adapter as QbConversionDetailAdapter
    }

    fun loadDetails() {
        // offset and pageSize come from the base list activity, which decides which page is asked
        // for next.
        presenter!!.loadWithdrawRecords(offset, pageSize)
    }

    override fun onRetry() {
        loadDetails()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_invite_list
    }

    override fun initEvent() {
        setToolbarTitle("提现明细")
        enableRefresh(false)

        tv_invite_friend.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The share info is stored as JSON under a fixed DataStore key. If parsing
                        // gives null, the click does nothing.
                        var data = DataStore.getInstance().get("InviteFriendShareInfo")
                        var shareInfo: ShareInfo? = JsonUtil.fromJson(data, ShareInfo::class.java)
                        if (shareInfo != null) {
                            QbtUtil.shareStory(shareInfo = shareInfo, context = this@WithdrawListDetailActivity)
                        }
                    }
                }
        )

        val listCallback = object : CommonListView {
            override fun showError(code: String, message: String) {
                this@WithdrawListDetailActivity.showError(code, message)
            }

            override fun showList(data: List<com.chad.library.adapter.base.entity.MultiItemEntity>, totalRecords: Int) {
                setListData(data, totalRecords)
            }
        }
        presenter = RecordPresenter(listCallback)
        // Runs after the presenter is assigned, because loadDetails depends on it.
        loadDetails()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                    Intent(activity, WithdrawListDetailActivity::class.java))
        }
    }
}
