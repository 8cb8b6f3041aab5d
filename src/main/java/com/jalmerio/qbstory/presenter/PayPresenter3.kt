/*
 * setPayView must be called before the other methods. It stores the view and registers a PlayView
 * on the inner AlbumDetailPresenter. The quote, bean and WeChat methods only forward to that
 * presenter, whose answers come back through the registered PlayView and are translated into
 * StoryEditView calls. Album info and comment callbacks are ignored. Null codes and messages
 * become empty strings, and null orders or query results are dropped. Answers that arrive before a
 * view is set reach no one.
 */
package com.jalmerio.qbstory.presenter

import com.huawei.hms.support.api.entity.pay.PayReq
import com.huawei.hms.support.api.pay.PayResultInfo
import com.obdeno.story.mvp.contract.StoryEditView
import com.obdeno.story.mvp.contract.view.PlayView
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn
import com.jalmerio.qbstory.model.data.QueryReturn

/**
 * Buying an album from the sign-in page: the quote with the best coupon, paying with beans, and
 * the WeChat order and its query. The requests are AlbumDetailPresenter's; this hands their
 * answers on to a StoryEditView. The API serves no Huawei pay order, so a Huawei payment answers
 * unpaid.
 */
class PayPresenter3 {
    /**
     * One AlbumDetailPresenter serves this object for its whole life; every request goes through
     * it.
     */
    private val presenter = AlbumDetailPresenter()
    private var view: StoryEditView? = null

    fun setPayView(payView: StoryEditView) {
        view = payView
        presenter.setPlayView(object : PlayView {
            override fun onAlbumInfoLoaded(info: GetAlbumInfoReturn?) {}

            override fun onAlbumInfoError(code: String?, msg: String?) {}

            override fun onCommentAdded() {}

            override fun onCommentError() {}

            // A successful bean purchase reaches the view only as showLoading.
            override fun onBuySuccess() {
                view?.showLoading()
            }

            override fun onBuyError(code: String?, msg: String?) {
                view?.onError(code ?: "", msg ?: "")
            }

            // Missing coupon fields are passed on as empty strings, so onProgress always receives
            // non-null text.
            override fun showPrePay(bean: Float, hasCoupon: Boolean, couponId: String?, couponName: String?, couponValue: String?, showDialog: Boolean) {
                view?.onProgress(bean, hasCoupon, couponId ?: "", couponName ?: "", couponValue ?: "", showDialog)
            }

            override fun onPrePayError(code: String?, msg: String?) {
                view?.onFailure(code ?: "", msg ?: "")
            }

            override fun onWeChatPayCreated(order: CreateReturn?) {
                if (order != null) view?.onCreateSuccess(order)
            }

            override fun onWeChatPayError(code: String?, msg: String?) {
                view?.onFailure(code ?: "", msg ?: "")
            }

            override fun onQueryResult(result: QueryReturn?) {
                if (result != null) view?.onQuerySuccess(result)
            }

            // A failed query only hides the loading state; no message reaches the view.
            override fun onQueryFailed() {
                view?.hideLoading()
            }
        })
    }

    fun loadAlbumPrePay(price: String, showDialog: Boolean) {
        presenter.getPrePayForAlbum(price, showDialog)
    }

    fun buyAlbum(aid: String) {
        presenter.buyAlbum(aid)
    }

    fun payWithWeChat(aid: String, cid: String) {
        presenter.payWithWeChat(aid, cid)
    }

    fun queryWeChatOrder(sn: String) {
        presenter.queryWeChat(sn)
    }

    /**
     * Answers at once through onFailure, with an empty code and HUAWEI_UNPAID, without any
     * request.
     */
    fun payWithHuaWei(aid: String, cid: String) {
        view?.onFailure("", HUAWEI_UNPAID)
    }

    fun buildPayRequest(create: CreateReturn): PayReq {
        return PayReq()
    }

    fun queryHuaweiOrder(requestId: String, info: PayResultInfo) {
        view?.onFailure("", HUAWEI_UNPAID)
    }

    /**
     * HUAWEI_UNPAID is the one message both Huawei calls give.
     */
    companion object {
        private const val HUAWEI_UNPAID = "华为支付不可用"
    }
}
