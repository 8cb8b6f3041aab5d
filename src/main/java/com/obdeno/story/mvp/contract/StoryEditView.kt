package com.obdeno.story.mvp.contract

import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryReturn

/**
 * What PayPresenter3 reports to a screen that sells an album: the quote for the pay popup
 * (onProgress), the album bought with beans (showLoading), a WeChat order (onCreateSuccess) or a
 * Huawei order (onCreateFailed) to pay, the order's query result, and failures.
 */
interface StoryEditView {

    /** The album was bought with beans. */
    fun showLoading()

    /** Buying with beans failed. */
    fun onError(code: String, error: String)

    /** A Huawei pay order was created; it is paid through HMS. */
    fun onCreateFailed(create: CreateReturn)

    /** A WeChat order was created; it is paid through WeChat. */
    fun onCreateSuccess(create: CreateReturn)

    /** The quote, an order or its payment failed. */
    fun onFailure(code: String, msg: String)

    fun onQuerySuccess(t: QueryReturn)

    /** The order query ended without a result. */
    fun hideLoading()

    /**
     * The quote for the pay popup: the bean balance (progress), whether a coupon can be chosen,
     * the best coupon's id, name and discount, and whether the popup is to be shown.
     */
    fun onProgress(progress: Float, allowDetail: Boolean, cid: String, name: String, subPrice: String, couponAvailable: Boolean)
}
