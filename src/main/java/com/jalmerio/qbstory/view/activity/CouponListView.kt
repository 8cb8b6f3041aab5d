/*
 * Contract for a coupon list screen: it receives list items with a page value, errors as code and
 * message, and a selected coupon's index.
 */
package com.jalmerio.qbstory.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity

interface CouponListView {
    fun showCoupons(list: MutableList<MultiItemEntity>, pageInfo: Int)
    fun showError(code: String, message: String)
    fun onCouponSelected(index: Int)
}
