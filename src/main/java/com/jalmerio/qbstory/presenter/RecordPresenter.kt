/*
 * Loads four kinds of paged records through the API helper and hands each page to the
 * CommonListView. Each loader sends page and pageSize as strings and registers an anonymous
 * ApiCallback. A failure goes to view.showError with the server's code and message. A success goes
 * through handleResult, which builds the row list for view.showList together with the server's
 * total. The points and invited-friend loaders put a VhData header row first on page 0, so page
 * numbering starts at 0; the packet and withdraw loaders pass the server list through unchanged.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.InviteFriendInfo
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.data.ret.InviteFriendPacketRet
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.model.data.ret.WithdrawRecordRet
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter

class RecordPresenter(view: CommonListView) {

    /**
     * Fetched once per presenter; every loader dereferences it with !!, so it has to be non-null
     * before any loader is called.
     */
    private val api = ApiHelper.getApi()

    /**
     * Only the constructor sets this; the callbacks read it when the response arrives.
     */
    var view = view
        private set

    /**
     *  积分
     */
    fun loadConRecords(page: Int, pageSize: Int, totalPoint: String) {
        // page and pageSize are sent as decimal strings (page 2 becomes "2"); totalPoint is never
        // sent and only feeds the page-0 header.
        api!!.getConOrdersList("$page", "$pageSize", callback = object : ApiCallback<ResultListInfo<QbConRecordRet>>() {
            override fun success(o: ResultListInfo<QbConRecordRet>) {
                handleResult(o)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            private fun handleResult(resultListInfo: ResultListInfo<QbConRecordRet>) {
                var data = ArrayList<MultiItemEntity>()
                // The header carries totalPoint in desc with qbConHeaderType and is added before
                // any record, so it renders above them.
                if (page == 0) {
                    var ti = VhData()
                    ti.desc = totalPoint
                    ti._itemType = WalletRecordAdapter.Companion.qbConHeaderType
                    data.add(ti)
                }
                // Records are added as they are, keeping whatever item type each QbConRecordRet
                // reports.
                if (StringUtil.isNotEmpty(resultListInfo.list)) {
                    for (rt in resultListInfo.list) {
                        data.add(rt)
                    }
                } else {
                    // The empty placeholder appears only for an empty first page: page 0 with no
                    // records gives [header, empty], while an empty page 3 gives an empty list.
                    if (page == 0) {
                        var ti = VhData()
                        ti._itemType = WalletRecordAdapter.Companion.emptyType
                        data.add(ti)
                    }
                }

                // The total is the server's count, not data.size, so the header and placeholder
                // rows are not counted.
                view.showList(data, resultListInfo.total)
            }
        })
    }

    fun loadInviteFriends(page: Int, pageSize: Int, friendTotal: String, invitGetMoney: String) {
        api!!.getInviteFriendList("$page", "$pageSize", object : ApiCallback<ResultListInfo<InviteFriendInfo>>() {
            override fun success(o: ResultListInfo<InviteFriendInfo>) {
                handleResult(o)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            private fun handleResult(result: ResultListInfo<InviteFriendInfo>) {
                var data = ArrayList<MultiItemEntity>()
                // As in the points list, this header is added only on the first page (page == 0).
                if (page == 0) {
                    var ti = VhData()
                    // Both header values come from the caller, not from this response.
                    ti.friendTotal = friendTotal
                    ti.invitGetMoney = invitGetMoney
                    ti._itemType = WalletRecordAdapter.Companion.inviteFriendTitleType
                    data.add(ti)
                }
                // Unlike the points list there is no empty placeholder, so page 0 with no friends
                // shows only the header.
                if (StringUtil.isNotEmpty(result.list)) {
                    for (rt in result.list) {
                        // Each friend's _itemType is overwritten, so every row uses the adapter's
                        // friend layout whatever the server sent.
                        rt._itemType = WalletRecordAdapter.Companion.inviteFriendType
                        data.add(rt)
                    }
                }
                view.showList(data, result.total)
            }

        })
    }

    fun loadPacketRecords(page: Int, pageSize: Int) {
        api!!.packetRecord("$page", "$pageSize", object : ApiCallback<ResultListInfo<InviteFriendPacketRet>>() {
            override fun success(o: ResultListInfo<InviteFriendPacketRet>) {
                handleResult(o)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            fun handleResult(resultListInfo: ResultListInfo<InviteFriendPacketRet>) {
                // The server list is cast and shown directly, with no header and no item-type
                // assignment.
                view.showList(resultListInfo.list as MutableList<MultiItemEntity>, resultListInfo.total)
            }
        })
    }

    fun loadWithdrawRecords(page:Int,pageSize:Int){
        api!!.takeoutRecord("$page", "$pageSize", object : ApiCallback<ResultListInfo<WithdrawRecordRet>>() {
            override fun success(o: ResultListInfo<WithdrawRecordRet>) {
                handleResult(o)
            }

            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            private fun handleResult(resultListInfo: ResultListInfo<WithdrawRecordRet>) {
                // Withdraw records are handled like packet records: the list is cast and shown as
                // is.
                view.showList(resultListInfo.list as MutableList<MultiItemEntity>, resultListInfo.total)
            }
        })
    }
}
