/*
 * Callbacks a VIP purchase screen implements. They cover loading, order creation success or
 * failure, the payment dialog, VIP coupons, and VIP status queries. Generic errors and payment
 * errors come with a code and a message.
 */
package com.jalmerio.qbstory.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryVipReturn
import com.jalmerio.qbstory.model.data.ret.VipReturn

interface VipView {
    fun showLoading()
    fun hideLoading()
    fun showPayError(code: String, msg: String)
    fun showCreateFailed(result: CreateReturn)
    fun showVipQueryFailed(status: QueryVipReturn)
    fun showPayDialog(price: Float, isWx: Boolean, orderId: String, prepay: String, discountId: String, isPay: Boolean)
    fun showCreateResult(result: CreateReturn)
    fun showVipCoupons(coupons: List<MultiItemEntity>, vip: VipReturn, index: Int)
    fun showVipStatus(status: QueryVipReturn)
    fun showError(code: String, message: String)
}
