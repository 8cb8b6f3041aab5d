/*
 * loadGroup asks the api for one group by id. On success, buildRows turns the answer into the
 * screen's ordered rows and hands them to GroupListCallback.onSuccess, together with the raw
 * answer, its total and false. A null answer and a request error both end in onFailure, with empty
 * strings in place of a missing code or message. Rows are built anew on each call, and nothing is
 * kept between calls.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.GroupButtonData
import com.jalmerio.qbstory.model.data.GroupDescData
import com.jalmerio.qbstory.model.data.GroupLabelData
import com.jalmerio.qbstory.model.data.VipButtonData
import com.jalmerio.qbstory.model.data.ret.GroupReturn
import com.jalmerio.qbstory.view.activity.GroupListCallback
import com.jalmerio.qbstory.view.adapter.GroupAdapter
import com.jalmerio.qbstory.view.adapter.GroupItemTypes

/**
 * Loads one group purchase (Vip/GroupPurchase/getInfoById) and lays it out as MyGroupActivity's
 * rows: the header, the timer button with the members, the VIP benefits two a row, the rules and
 * the VIP button.
 */
class GroupPresenter(private val callback: GroupListCallback) {

    /**
     * The api is created once per presenter, at construction, from the application instance.
     */
    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    fun loadGroup(id: String) {
        api.getInfoById(id, object : ApiCallback<GroupReturn>() {
            override fun success(result: GroupReturn?) {
                // A successful call with no body is reported as a failure, so the screen never
                // receives a null group.
                if (result == null) {
                    callback.onFailure("", "")
                    return
                }
                callback.onSuccess(buildRows(result), result, result.total, false)
            }

            override fun error(code: String?, msg: String?) {
                callback.onFailure(code ?: "", msg ?: "")
            }
        })
    }

    /**
     * Each section is added only when its data exists, except the VIP button, which always comes
     * last, so the list is never empty. For example, a purchase with two benefits and no
     * description gives header, timer, label, two grid items and the button: six rows.
     */
    private fun buildRows(group: GroupReturn): MutableList<MultiItemEntity> {
        val rows = ArrayList<MultiItemEntity>()
        val purchase = group.groupPurchase
        if (purchase != null) {
            // The purchase object itself serves as the header row; its itemType is set here so
            // that GroupAdapter picks the header layout.
            purchase.itemType = GroupItemTypes.GroupItemType.getHeaderType()
            rows.add(purchase)
            // The timer row carries the purchase and the member list, so it can show both.
            val timer = GroupButtonData()
            timer.type = GroupAdapter.GroupButtonType.getTimerButtonType()
            timer.data = purchase
            timer.groupList = group.groupMemberList
            rows.add(timer)
        }
        // The label is added only together with at least one benefit, never on its own.
        if (!group.vipEnefits.isNullOrEmpty()) {
            val label = GroupLabelData()
            label.title = "会员权益"
            rows.add(label)
            group.vipEnefits.forEach {
                it.itemType = GroupItemTypes.GroupItemType.getGridItemType()
                rows.add(it)
            }
        }
        // The safe call makes a null purchase count as empty, so the !! below runs only when
        // purchase is not null.
        if (!purchase?.groupDescription.isNullOrEmpty()) {
            val label = GroupLabelData()
            label.title = "拼团说明"
            rows.add(label)
            val desc = GroupDescData()
            desc.desc = purchase!!.groupDescription
            rows.add(desc)
        }
        val vip = VipButtonData()
        vip.title = "开通会员"
        // Without a purchase, the button is set up as if the user has not joined (0).
        vip.setGroup(purchase?.isJoin ?: 0)
        rows.add(vip)
        return rows
    }
}
