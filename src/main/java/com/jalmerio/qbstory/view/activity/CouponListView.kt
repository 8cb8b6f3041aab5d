package com.jalmerio.qbstory.view.activity

import com.b.a.a.a.b.b_2

/**
 * The index passed to onCouponSelected is a position in the shown list.
 */
interface CouponListView {
    fun showCoupons(list: MutableList<b_2>, pageInfo: Int)
    fun showError(code: String, message: String)
    fun onCouponSelected(index: Int)
}
