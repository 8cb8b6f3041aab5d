/*
 * Fetches the current user's coupons of a given type and hands the result to a list view. The
 * constructor builds the REST client once from the application instance. Each loadCoupons call
 * sends one request, and its callback passes either the list with its total or the error code and
 * message to the view.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.CouponBean
import com.jalmerio.qbstory.model.data.ResultListInfo

/**
 * Description: 优惠券Presenter
 */
class CouponPresenter {

    private val api: RestApi
    var view: CommonListView
        private set

    constructor(view: CommonListView) {
        this.view = view
        this.api = Rest<RestCall, RestApi>()
                .create(App.getInstance(), RestCall::class.java, RestApi::class.java)
    }

    /**
     * The type string goes to getMyCoupon unchanged. Results arrive later through the callback,
     * not as a return value.
     */
    fun loadCoupons(type: String) {
        api.getMyCoupon(type, object : ApiCallback<ResultListInfo<CouponBean>>() {
            override fun success(info: ResultListInfo<CouponBean>?) {
                view.showList(info?.list as MutableList<MultiItemEntity>, info?.total!!)
            }

            override fun error(errCode: String?, errMsg: String?) {
                view.showError(errCode!!, errMsg!!)
            }

        })
    }
}
