/*
 * Shows a paged list of invite records that RecordPresenter.loadPacketRecords fetches and the
 * BaseRefreshListActivity list displays. initEvent sets the title, turns pull-to-refresh off,
 * wires the invite-friend share button and creates the presenter, whose view callback passes
 * results to setListData or showError. The first load, retries and paging all go through
 * loadInviteList with the base class's offset and pageSize.
 */
package com.jalmerio.qbstory.view.activity

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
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

class InviteListDetailActivity : BaseRefreshListActivity() {

    companion object {

    }

    // Assigned only in initEvent, so loadInviteList must not run before it, or the !! throws.
    private var presenter: RecordPresenter? = null

    override fun onRetry() {
        loadInviteList()
    }

    override fun loadMore() {
        loadInviteList()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            // Built lazily on the first call with an empty list, then reused on every later call.
            mAdapter = QbConversionDetailAdapter(arrayListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return mAdapter as QbConversionDetailAdapter
    }


    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    override fun getLayoutResId(): Int = R.layout.activity_invite_list

    override fun initEvent() {
        setToolbarTitle("邀请明细")
        enableRefresh(false)

        tv_invite_friend.setOnClickListener {
            // The share payload is parsed from the JSON stored in DataStore under
            // "InviteFriendShareInfo" on each tap, so it always reflects the last stored value.
            val shareInfo = JsonUtil.fromJson(DataStore.getInstance().getString("InviteFriendShareInfo"), ShareInfo::class.java)
            QbtUtil.shareStory(
                    shareInfo = shareInfo,
                    context = this@InviteListDetailActivity
            )
        }
        presenter = RecordPresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@InviteListDetailActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<MultiItemEntity>, tcount: Int) {
                setListData(list, tcount)
            }

        })
        // Initial load, which runs only after the presenter has been created above.
        loadInviteList()
    }

    fun loadInviteList() = presenter!!.loadPacketRecords(offset, pageSize)

    // With refresh disabled in initEvent, this does nothing.
    override fun refresh() {
    }

}
