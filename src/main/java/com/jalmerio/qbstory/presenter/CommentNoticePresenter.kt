/*
 * Fetches the message-centre lists (system, generic, activity, fans, follow and comment notices)
 * from RestApi and hands each page to a CommonListView. Each load method sends one request with an
 * ApiCallback. On failure it passes the server code and message to showError. On success it passes
 * the items and the server's total to showItems. The activity, fans, follow and comment loaders
 * copy the entries into a new list and stamp each one with an MsgAdapter type constant, so that a
 * single adapter can tell the rows apart. The system and generic loaders pass the server list
 * through as it is, and the presenter keeps no state between calls other than its view and its API
 * handle.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.MsgCommentData
import com.jalmerio.qbstory.model.data.MsgReturn
import com.jalmerio.qbstory.model.data.MsgSysData
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.view.adapter.MsgAdapter

/**
 * Describe: 消息中心
 */
class CommentNoticePresenter(comView: CommonListView) {

    /**
     * A single RestApi is created in init from the application instance, and all six loaders share
     * it.
     */
    private val api: RestApi
    val view = comView

    init {
        api = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
    }

    fun loadSysNotices(page: Int, pageSize: Int) {
        // page and pageSize are sent as decimal strings; for example, page 2 with pageSize 20
        // becomes "2" and "20".
        api.getSysNoticeList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<MsgSysData>>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(t: ResultListInfo<MsgSysData>) {
                // The entries keep whatever item type the server data already has, because the
                // list is only cast and not converted. A null list becomes an empty ArrayList, so
                // the view always receives a list.
                view.showItems(if (t.list == null) ArrayList() else t.list as MutableList<MultiItemEntity>, t.total)
            }
        })
    }

    /**
     * Unlike the other loaders, this one takes offset and limit already as strings and forwards
     * them unchanged.
     */
    fun loadNotices(offset: String, limit: String) {
        api.getNoticeList(offset, limit, object : ApiCallback<MsgReturn>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(t: MsgReturn) {
                // Handles null the same way as loadSysNotices: the view gets an empty list
                // together with the server total.
                view.showItems(if (t.list == null) ArrayList() else t.list as MutableList<MultiItemEntity>, t.total)
            }
        })
    }

    fun loadActivityNotices(page: Int, pageSize: Int) {
        api.getActivityNoticeList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<MsgSysData>>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(t: ResultListInfo<MsgSysData>) {
                // A new list of the supertype is built instead of cast, because every entry is
                // changed before the view sees it.
                val datas = ArrayList<MultiItemEntity>()
                // A null list is shown as an empty one. An empty list still reaches the view along with
                // the server's total.
                if (t.list != null && StringUtil.isNotEmpty(t.list!!)) {
                    for (data in t.list!!) {
                        // Changes the server objects in place, so the adapter uses the activity
                        // layout for every row on this page.
                        data._itemType = MsgAdapter.TYPE_ACTIVITY
                        datas.add(data)
                    }
                }
                view.showItems(datas, t.total)
            }

        })
    }

    /**
     * Has the same shape as loadActivityNotices but reads MsgCommentData and stamps each row
     * TYPE_FANS.
     */
    fun loadFansNotices(page: Int, pageSize: Int) {
        api.getFansNoticeList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<MsgCommentData>>() {
            override fun success(t: ResultListInfo<MsgCommentData>) {
                val datas = ArrayList<MultiItemEntity>()
                if (t.list != null && StringUtil.isNotEmpty(t.list!!)) {
                    for (data in t.list!!) {
                        data._itemType = MsgAdapter.TYPE_FANS
                        datas.add(data)
                    }
                }
                // An empty or null page still reaches the view, as an empty list paired with the
                // total.
                view.showItems(datas, t.total)
            }

            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

        })
    }

    fun loadFollowNotices(page: Int, pageSize: Int) {
        // Calls getFollowMsgList and stamps each row TYPE_ATTENTION, so follow messages share
        // MsgCommentData with fans and comments and differ from them only by type.
        api.getFollowMsgList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<MsgCommentData>>() {
            override fun success(t: ResultListInfo<MsgCommentData>) {
                val datas = ArrayList<MultiItemEntity>()

                if (t.list != null && StringUtil.isNotEmpty(t.list!!)) {
                    for (data in t.list!!) {
                        data._itemType = MsgAdapter.TYPE_ATTENTION
                        datas.add(data)
                    }
                }
                view.showItems(datas, t.total)
            }

            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

        })
    }

    /**
     * Stamps each row TYPE_COMMENT; in every other respect it matches loadFansNotices and
     * loadFollowNotices.
     */
    fun loadCommentNotices(page: Int, pageSize: Int) {
        api.getCommentNoticeList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<MsgCommentData>>() {

            override fun success(t: ResultListInfo<MsgCommentData>) {
                val datas = ArrayList<MultiItemEntity>()
                if (t.list != null && StringUtil.isNotEmpty(t.list!!)) {
                    for (data in t.list!!) {
                        data._itemType = MsgAdapter.TYPE_COMMENT
                        datas.add(data)
                    }
                }
                view.showItems(datas, t.total)
            }

            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

        })
    }
}
