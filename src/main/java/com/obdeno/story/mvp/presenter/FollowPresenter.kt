/*
 * Sends follow or unfollow requests for an ID through ApiHelper.api. On success it posts a sticky
 * AddAttentionEvent with the parsed ID and the new state, then passes the ID to showWarning. On
 * error the base ApiCallback handling runs first, then hideLoading.
 */
package com.obdeno.story.mvp.presenter

import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.NumberUtil
import com.obdeno.story.mvp.contract.LoadingView
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import de.greenrobot.event.EventBus

/**
 *  关注业务
 */
class FollowPresenter(var mView: LoadingView) {

    /**
     * 关注
     */
    fun follow(aid: String) {
        // When api is null, nothing is sent and no callback runs.
        ApiHelper.api?.addFollow(aid, object : ApiCallback() {
            override fun success(o: Any?) {
                handleFollowSuccess(o as Void?)
            }

            override fun error(code: String, error: String) {
                super.error(code!!, error!!)
                mView.hideLoading()
            }

            fun handleFollowSuccess(aVoid: Void?) {
                // Sticky posting keeps this event, so subscribers that register later still
                // receive it.
                EventBus.getDefault().postSticky(AddAttentionEvent(NumberUtil.parse(aid!!), true))
                mView.showWarning(aid!!)
            }
        })
    }

    /**
     * 取消关注
     */
    fun cancelFollow(aid: String) {
        ApiHelper.api?.delFollow(aid, object : ApiCallback() {
            override fun success(o: Any?) {
                handleCancelFollowSuccess(o as Void?)
            }

            override fun error(code: String, error: String) {
                super.error(code!!, error!!)
                mView.hideLoading()
            }

            fun handleCancelFollowSuccess(aVoid: Void?) {
                // false marks the unfollow, where follow() posts true.
                EventBus.getDefault().postSticky(AddAttentionEvent(NumberUtil.parse(aid!!), false))
                mView.showWarning(aid!!)
            }
        })
    }
}
