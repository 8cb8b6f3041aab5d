/*
 * Drives the VIP purchase screen. It builds the membership page as an ordered list of typed rows
 * for VipAdapter, starts a purchase through payByBean or payByWechat, polls an order's result and
 * picks the best coupon for a price. Both purchase methods derive their request fields the same
 * way and differ only in the endpoint and in the view method that gets the result. queryPayResult
 * keeps state between calls through retryCount and schedules its own repeats on the main thread.
 */
package com.jalmerio.qbstory.presenter

import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryVipReturn
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.data.VhListData
import com.jalmerio.qbstory.model.data.VipLabelData
import com.jalmerio.qbstory.model.data.ret.GetPrePayReturn
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.view.activity.VipPayView
import com.jalmerio.qbstory.view.adapter.VipAdapter
import com.jalmerio.story.R

class VipPresenter(view: VipPayView){
    var view = view

    /**
     * Built directly with Rest, so unlike ApiHelper.getApi() it is never null here.
     */
    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    fun loadVipInfo() {
        api.getVipInfo(object : ApiCallback<VipReturn>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(t: VipReturn) {
                // The row order is fixed: label, equity grid, fee-set list, recommend sections,
                // question row and more row. Each row's item type selects its layout in
                // VipAdapter.
                val data = ArrayList<MultiItemEntity>()
                val label = VipLabelData()
                label.title = "会员权益"
                // The label links to the server's linkUrl with "/0" appended.
                label.linkUrl = t.linkUrl + "/0"
                data.add(label)

                val equity = VhListData()
                equity._itemType = VipAdapter.TYPE_LIST
                val equityData = ArrayList<MultiItemEntity>()
                // Eight fixed equity entries are built locally: index 0 gets icon 1 and so on
                // through index 7 with icon 8. None of them come from the response.
                for (idx in 0..7) {
                    val bean = VipReturn.VipEquityBean()
                    when (idx) {
                        0 -> {
                            bean.title = "内容畅听"
                            bean.img = R.mipmap.ic_vip_equity_1
                        }
                        1 -> {
                            bean.title = "大咖讲堂"
                            bean.img = R.mipmap.ic_vip_equity_2
                        }
                        2 -> {
                            bean.title = "会员折扣"
                            bean.img = R.mipmap.ic_vip_equity_3
                        }
                        3 -> {
                            bean.title = "会员活动"
                            bean.img = R.mipmap.ic_vip_equity_4
                        }
                        4 -> {
                            bean.title = "会员福利"
                            bean.img = R.mipmap.ic_vip_equity_5
                        }
                        5 -> {
                            bean.title = "会员试用"
                            bean.img = R.mipmap.ic_vip_equity_6
                        }
                        6 -> {
                            bean.title = "尊贵身份"
                            bean.img = R.mipmap.ic_vip_equity_7
                        }
                        7 -> {
                            bean.title = "专属客服"
                            bean.img = R.mipmap.ic_vip_equity_8
                        }
                    }
                    bean.itemType = VipAdapter.TYPE_EQUITY
                    equityData.add(bean)
                }
                equity.multiItemEntitys = equityData
                data.add(equity)

                val listVip = VhListData()
                // The server's fee sets are shown unchanged as the children of one nested list
                // row.
                listVip.multiItemEntitys = t.feeSetList as MutableList<MultiItemEntity>
                listVip._itemType = VipAdapter.TYPE_FEESET_LAYOUT

                data.add(listVip)

                // recommendList must be non-null or !! throws. "Discounts" and "Free" become
                // grids, "Course" becomes a vertical list and any other type a like-style row. A
                // section with an empty list is skipped.
                for (type in t.recommendList!!) {
                    when (type.type) {
                        "Discounts", "Free" -> {
                            if (StringUtil.isNotEmpty(type.list)) {
                                type._itemType = VipAdapter.TYPE_CONTENT_RVLF_GRID
                                data.add(type)
                            }
                        }
                        "Course" -> {
                            if (StringUtil.isNotEmpty(type.list)) {
                                type._itemType = VipAdapter.TYPE_CONTENT_RVLF_VERTICAL
                                data.add(type)
                            }
                        }
                        else -> {
                            if (StringUtil.isNotEmpty(type.list)) {
                                type._itemType = VipAdapter.TYPE_CONTENT_LIKE
                                data.add(type)
                            }
                        }
                    }
                }

                val from = VhData()
                from._itemType = VipAdapter.TYPE_QUESTION
                data.add(from)

                val like = VhData()
                like._itemType = VipAdapter.TYPE_MORE
                data.add(like)

                // The page count passed to the view is always 1.
                view.showVipList(data, t, 1)
            }
        })
    }

    fun payFeeSet(bean: VipReturn.FeeSetListBean?, albumId: String, isRenew: Boolean) {
        // paySource is "1" by default and "2" when isRenew is true. A non-empty albumId overrides
        // both: for example, albumId "A1" with isRenew true gives paySource "3", feeSetId "" and
        // bookId "A1". An empty albumId with isRenew false gives "1", "0" and "".
        var paySource = "1"
        if (isRenew) {
            paySource = "2"
        }
        var feeSetId = "0"
        var bookId = ""
        if (!albumId.isEmpty()) {
            paySource = "3"
            feeSetId = ""
            bookId = albumId
        }
        // bean and its feeSetId must be non-null, or !! throws before any request is sent.
        api.payByBean(paySource, bean?.feeSetId!!, feeSetId, bookId, object : ApiCallback<QueryVipReturn>() {
            override fun success(t: QueryVipReturn) {
                view.showVipDetail(t)
            }

            // On failure the message is toasted and the loading indicator is hidden.
            override fun error(code: String?, msg: String?) {
                super.error(code, msg)
                ToastUtil.show(msg)
                view.hideLoading()
            }
        })
    }

    fun payFeeSetByWechat(bean: VipReturn.FeeSetListBean?, albumId: String, isRenew: Boolean) {
        // Uses the same paySource, feeSetId and bookId rules as payFeeSet. Only the endpoint
        // differs, and the CreateReturn result goes to showCreateOrder.
        var paySource = "1"
        if (isRenew) {
            paySource = "2"
        }
        var feeSetId = "0"
        var bookId = ""
        if (!albumId.isEmpty()) {
            paySource = "3"
            feeSetId = ""
            bookId = albumId
        }
        api.payByWechat(paySource, bean?.feeSetId!!, feeSetId, bookId, object : ApiCallback<CreateReturn>() {
            override fun success(t: CreateReturn) {
                view.showCreateOrder(t)
            }

            override fun error(code: String?, msg: String?) {
                super.error(code, msg)
                ToastUtil.show(msg)
                view.hideLoading()
            }
        })
    }

    /**
     * Shared by every queryPayResult call on this presenter. It is reset to 0 on success, on any
     * error other than 217, or after the third 217.
     */
    private var retryCount = 0

    fun queryPayResult(orderId: String) {
        api.payResult(orderId, object : ApiCallback<QueryVipReturn>() {
            override fun success(t: QueryVipReturn) {
                // The count is cleared after success so the next order starts its retries from
                // zero.
                view.showVipStatus(t)
                retryCount = 0
            }

            override fun error(code: String?, msg: String?) {
                super.error(code, msg)
                // code 217: result not ready yet, query again after a second, at most 3 times
                if ("217" == code) {
                    // Each 217 adds one. The original query plus two delayed retries make three
                    // requests; the third 217 resets the count to 0 and returns with no toast.
                    retryCount++
                    if (retryCount >= 3) {
                        retryCount = 0
                        return
                    }
                    // Each retry reposts to the main looper after 1000 ms with the same orderId
                    // and runs through this same callback logic.
                    Handler(Looper.getMainLooper()).postDelayed({
                        queryPayResult(orderId)
                    }, 1000L)
                } else {
                    // Any error other than 217 ends the polling and toasts the message.
                    retryCount = 0
                    ToastUtil.show(msg)
                }
            }
        })
    }

    fun loadCouponPrePay(price: String?, isAlbum: Boolean) {
        // start and stop wrap the request in showLoading and hideLoading. Errors go to
        // showFailure, not showError.
        ApiHelper.getApi()?.getPrePayForAlbum(object : ApiCallback<GetPrePayReturn>() {
            override fun start() {
                view.showLoading()
            }

            override fun stop() {
                view.hideLoading()
            }

            override fun error(code: String, errorMsg: String) {
                view.showFailure(code, errorMsg)
            }

            override fun success(t: GetPrePayReturn) {
                // With no price no coupon can be judged, so showPayResult is not called.
                if (price == null) {
                    return
                }

                val priceValue = price.toFloat()
                var bCanUse = false
                var CouID = ""
                var CouName = ""
                var CouValue = 0.0f
                //最小差额
                var minDiff = 0.0f

                // picks the valid, unexpired coupon of type "0" with the largest value the price allows
                for (m in t.couponList) {
                    if (m == null) {
                        continue
                    }

                    if ("0" != m.type){
                        continue
                    }

                    // A coupon is skipped once the server time reaches its parsed endTime.
                    val serverTime: Long = AppConfig.APIConfig.ServerTime
                    if (serverTime >= DateUtils.parseTimestamp(m.endTime)) {
                        continue
                    }
                    // A missing condition counts as "0", so the coupon applies at any price. For
                    // example, a price of 50 skips a coupon whose condition is 60.
                    val condition = m.condition ?: "0"
                    if (priceValue < condition.toFloat()) {
                        continue
                    }

                    val value = m.value ?: "0"
                    // A smaller dif means a larger coupon value. At a price of 50, a value-10
                    // coupon (dif 40) loses to a value-20 coupon (dif 30). On equal dif the
                    // earlier coupon is kept, because only a strictly smaller dif replaces it.
                    val dif = priceValue - value.toFloat()
                    // The first coupon that passes the checks seeds the best choice, so the
                    // comparison below always has a baseline.
                    if (CouID.isEmpty()) {
                        CouID = m.id
                        CouName = m.name
                        CouValue = value.toFloat()
                        minDiff = dif
                    }
                    if (dif < minDiff) {
                        CouID = m.id
                        CouName = m.name
                        CouValue = value.toFloat()
                        minDiff = dif
                    }
                }

                // A coupon counts as found only when its name is non-empty.
                bCanUse = CouName != ""
                when (bCanUse) {
                    true -> {
                        view.showPayResult(t.bean.toFloat(), bCanUse, CouID, CouName, "$CouValue", isAlbum)
                    }
                    else -> {
                        CouValue = 0.0f
                        // With no usable coupon the view gets the bean amount, an empty id, a
                        // placeholder label in place of a name and the value "0.0".
                        view.showPayResult(t.bean.toFloat(), bCanUse, CouID, "无可用优惠券", "$CouValue", isAlbum)
                    }
                }
            }
        })
    }
}
