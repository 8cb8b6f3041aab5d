/*
 * Shows the user's VIP membership status and purchasable plans, and runs the purchase flow.
 * onCreate builds a VipPayView callback object and passes it to VipPresenter; every load goes
 * through loadVipData, and the answer returns as showVipList, which fills the header and the list.
 * A purchase runs as a chain. Tapping a plan stores it in selectedFeeSet, and showPayResult then
 * opens the payment popup. Choosing WeChat leads to showCreateOrder, which stores orderSn and
 * starts WechatPayActivity. The outcome arrives as a broadcast to WeixinPayReceiver, which queries
 * the order result. showVipDetail or showVipStatus then stores queryReturn and shows the
 * red-packet popup. EventBus login, logout and refresh events reload the data.
 */
package com.jalmerio.qbstory.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryVipReturn
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.SharePresenter
import com.jalmerio.qbstory.presenter.VipPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.VipAdapter
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.qbstory.view.widget.AlbumPayResultPopup
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_vip.*

/**
 * 用户会员
 */
class MyVipActivity : BaseRefreshListActivity(), View.OnClickListener {


    // Records an analytics event for opening the VIP card screen, then starts this activity; start
    // is only an alias.
    companion object {
        fun launch(c: Context) {
            com.umeng.analytics.MobclickAgent.onEvent(c, UMPoint.Vipcard.value())
            IntentUtils.startActivity(c, MyVipActivity::class.java, false, null)
        }

        fun start(c: Context) = launch(c)

    }

    // Assigned in onCreate only after viewListener exists; reading it before that throws, as with
    // any unassigned lateinit property.
    private lateinit var presenter: VipPresenter
    // Created lazily in getAdapter; only this class can replace it.
    var vipAdapter: VipAdapter? = null
        private set
    // The plan tapped in the list; showPayResult reads it for the popup title and price, and both
    // pay calls send it to the presenter.
    var selectedFeeSet: VipReturn.FeeSetListBean? = null
    // Set once the user picks a method in the payment popup, and handed to the result popup in
    // showRedPackDialog.
    private var payType: AlbumPayPopup.PayType? = null
    private lateinit var viewListener: VipPayView
    var vipReturn: VipReturn? = null
    var queryReturn: QueryVipReturn? = null
    // Empty until showCreateOrder stores the order number; the receiver skips the result query
    // while it is still empty.
    private var orderSn: String = ""
    // Set by showPayResult; showRedPackDialog uses it to show a group-buy toast instead of the
    // red-packet popup.
    private var isGroupBuy: Boolean = false

    // Null whenever no receiver is registered, which lets unregisterPayReceiver run safely more
    // than once.
    private var payResultReceiver: WeixinPayReceiver? = null

    /**
     * 获取VIP状态
     */
    private fun loadVipData() {
        // The presenter reports back through viewListener, mainly showVipList.
        showLoading3()
        presenter?.loadVipInfo()
    }

    // Registered on every onStart but unregistered only in onDestroy, so registerPayReceiver first
    // drops any earlier instance to avoid stacking receivers.
    override fun onStart() {
        super.onStart()
        registerPayReceiver()
    }

    private fun registerPayReceiver() {
        unregisterPayReceiver()
        // This action string must match the one checked in onReceive.
        val filter = IntentFilter("WEIXIN_PAY_ACTION")
        payResultReceiver = WeixinPayReceiver()
        registerReceiver(payResultReceiver, filter)
    }

    private fun unregisterPayReceiver() {
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver)
            payResultReceiver = null
        }
    }

    // Reads the integer extra errcode and defaults to -1 when it is missing, so a broadcast
    // without a code takes the failure branch.
    private inner class WeixinPayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "WEIXIN_PAY_ACTION") {
                val code = intent.getIntExtra("errcode", -1)
                when (code) {
                    0 -> { // 成功
                        LogUtil.log("微信支付成功")
                        // Defers the result query to the main thread's message queue instead of
                        // running it inside onReceive.
                        Handler(getMainLooper()).post({
                            if (orderSn.length > 0) {
                                presenter.queryPayResult(orderSn)
                            }
                        })
                        com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Ok.value())
                        // This activity also subscribes to CmdEvent, so a success here reloads the
                        // VIP data as well.
                        EventBus.getDefault().post(CmdEvent.REFRESH_VIP)
                    }
                    -1 -> {
                        LogUtil.log("微信支付：" + intent.getStringExtra("errStr"))
                        dismissLoading()
                        com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Fail.value())
                    }
                    -2 -> {
                        dismissLoading()
                        LogUtil.log("微信支付被取消")
                        com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                    // Handled like a cancellation: it hides loading, logs errStr and records the
                    // cancel event. Any code not listed falls to the empty branch and leaves
                    // loading visible.
                    1011 -> {
                        dismissLoading()
                        LogUtil.log("微信支付：" + intent.getStringExtra("errStr"))
                        com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                    else -> {

                    }
                }
            }
        }

    }

    // Makes the header visible and fills it from the user's login state and vipType.
    private fun showUserInfo(user: VipReturn.UserBean) {
        layout_vip_header.visibility = View.VISIBLE

        if (AppUtil.isLogin()) {

            // Type 0 means no membership: it shows the join prompt and btn_vip_7 and hides the
            // badge. Types 1, 2 and 3 show the nickname, the expiry text and a month, season or
            // year badge.
            when (user.vipType) {
                0 -> {
                    iv_vip_avator.setImageURI(UserInfoModel.getAvatarurl())
                    tv_vip_name.text = "尚未开通会员"
                    tv_vip_desc.text = "10000+精品内容会员免费听"
                    btn_vip_7.visibility = View.VISIBLE
                    iv_vip_type.visibility = View.GONE
                }
                1 -> { // 月度会员

                    iv_vip_avator.setImageURI(UserInfoModel.getAvatarurl())
                    tv_vip_name.text = UserInfoModel.getUserNick()
                    tv_vip_desc.text = user.vipExpireTime
                    btn_vip_7.visibility = View.GONE
                    iv_vip_type.visibility = View.VISIBLE
                    // When vipExpire is 1 the badge uses the grey "_g" image; for example, vipType
                    // 2 with vipExpire 1 shows ic_vip_season_g.
                    if (user.vipExpire == 1) {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_month_g)
                    } else {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_month)
                    }
                }
                2 -> { // 季度
                    iv_vip_avator.setImageURI(UserInfoModel.getAvatarurl())
                    tv_vip_name.text = UserInfoModel.getUserNick()
                    tv_vip_desc.text = user.vipExpireTime
                    btn_vip_7.visibility = View.GONE
                    iv_vip_type.visibility = View.VISIBLE
                    if (user.vipExpire == 1) {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_season_g)
                    } else {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_season)
                    }
                }
                3 -> { // 年度
                    iv_vip_avator.setImageURI(UserInfoModel.getAvatarurl())
                    tv_vip_name.text = UserInfoModel.getUserNick()
                    tv_vip_desc.text = user.vipExpireTime
                    btn_vip_7.visibility = View.GONE
                    iv_vip_type.visibility = View.VISIBLE
                    if (user.vipExpire == 1) {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_year_g)
                    } else {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_year)
                    }
                }
                else -> {
                    iv_vip_avator.setImageURI(UserInfoModel.getAvatarurl())
                    tv_vip_name.text = UserInfoModel.getUserNick()
                    tv_vip_desc.text = user.vipExpireTime
                    btn_vip_7.visibility = View.GONE
                    iv_vip_type.visibility = View.VISIBLE
                    // Any other vipType shows the ic_vip_7 badge. If vipExpire is 1 it instead
                    // hides the badge and puts the promotional text back.
                    if (user.vipExpire == 1) {
                        iv_vip_type.visibility = View.GONE
                        tv_vip_desc.text = "10000+精品内容会员免费听"
                    } else {
                        iv_vip_type.setImageResource(R.mipmap.ic_vip_7)
                    }
                }
            }

        } else {
            // In the logged-out branch btn_vip_7 visibility is not touched, so it keeps whatever
            // state it had before.
            iv_vip_avator.setImageResource(R.mipmap.default_avatar)
            tv_vip_name.text = "未登录"
            tv_vip_desc.text = "登录后可同步VIP特权"
            iv_vip_type.visibility = View.GONE
        }
    }


    // Expanded app bar: a transparent toolbar lies over the header image with a translucent status
    // bar. Any other state: a white toolbar and a white status bar. Light mode is applied in both
    // cases so the status icons stay dark.
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            toolbar_member_vip.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_member_vip)
        } else {
            toolbar_member_vip.setBackgroundColor(resources.getColor(R.color.white))
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        }
        StatusBarUtil.setLightMode(this)

    }

    // loadMore and refresh both just reload everything, though onCreate turns both gestures off.
    override fun loadMore() {
        loadVipData()
    }

    // The adapter is built once, but the buy listener is assigned again on each call.
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (vipAdapter == null) {
            vipAdapter = VipAdapter(ArrayList<MultiItemEntity>())
        }
        vipAdapter!!.buyListener = (object : VipAdapter.BuyListener{
            override fun onBuy(bean: VipReturn.FeeSetListBean) {
                // A logged-out user is sent to login, and no plan is stored.
                if (!AppUtil.isLogin()) {
                    LoginActivity.launch(this@MyVipActivity)
                    return
                }
                selectedFeeSet = bean
                if (AppUtil.isLogin()) {
                    com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Confirm_Click.value())
                    // Sends the plan's sale price to the presenter's coupon pre-pay request;
                    // selectedFeeSet must be set before showPayResult reads it.
                    presenter.loadCouponPrePay(selectedFeeSet?.salePrice, false)
                } else {
                    LoginActivity.launch(this@MyVipActivity)
                }
            }
        })
        return vipAdapter as VipAdapter
    }


    // For a group buy it only shows a toast and hides loading, then returns without posting the
    // refresh events.
    fun showRedPackDialog() {
        if (isGroupBuy) {
            ToastUtil.show("支付成功，快喊小伙伴一起拼团吧~")
            dismissLoading()
            return
        }
        dismissLoading()
        val redPop = AlbumPayResultPopup(this@MyVipActivity)
        // With no queryReturn no popup appears, but the sticky refresh events below are still
        // posted.
        if (queryReturn != null) {
            // Missing fields become "". The caption embeds redPack, so a redPack of "5" gives
            // "获得5元红包，点击立即与好友一起开".
            redPop.fillData(queryReturn?.goodsName ?: "", queryReturn?.orderAmt ?: "", queryReturn?.groupId ?: "", queryReturn?.redPack ?: "", "获得" + queryReturn?.redPack + "元红包，点击立即与好友一起开", payType)
            redPop.setShareListener(object : AlbumPayResultPopup.ShareListener {
                override fun onShareClick() {
                    redPop.dismiss()
                    // The share button closes the popup first, then shares using the red-packet
                    // number and page from queryReturn.
                    SharePresenter().shareRedPackage(this@MyVipActivity, queryReturn?.redPackNum ?: "", queryReturn?.redPackPage ?: "")
                }
            })
            redPop.show()
        }
        // Sticky posts keep the latest command for subscribers that register later; REFRESH_VIP
        // also reaches this activity's own handler and reloads it.
        EventBus.getDefault().postSticky(CmdEvent.REFRESH_ALBUM_DETAIL)
        EventBus.getDefault().postSticky(CmdEvent.REFRESH_VIP)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_vip
    }

    override fun refresh() {
        loadVipData()
    }

    // The header and btn_vip_7 only open login when logged out, and do nothing otherwise.
    // ll_bought_2 scrolls the list back to the top.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_vip_head -> {
                if (!AppUtil.isLogin()) {
                    LoginActivity.launch(this)
                }
            }
            R.id.btn_vip_7 -> {
                if (!AppUtil.isLogin()) {
                    LoginActivity.launch(this)
                }
            }
            R.id.ll_bought_2 -> {
                if (recyclerView != null) {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
            }
        }
    }

    // Order matters here: EventBus registers before loading, viewListener exists before
    // VipPresenter is built, and the presenter exists before loadVipData calls it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideActionBar()

        bindBackClick(iv_member_center_back)
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_member_vip)
        StatusBarUtil.setLightMode(this)
        // Turns app bar collapse-state changes into toolbar and status bar styling through
        // configureCrop.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                configureCrop(state)
            }
        })

        EventBus.getDefault().register(this)

        showPlayerExpandMenu()

        enableLoadMore(false)
        enableRefresh(false)

        ll_vip_head.setOnClickListener(this)
        btn_vip_7.setOnClickListener(this)
        ll_bought_2.setOnClickListener(this)

        // The presenter's only route back into this screen.
        viewListener = object : VipPayView {

            override fun showVipList(list: List<MultiItemEntity>, vipReturn: VipReturn, buyCount: Int) {
                // Fills the header before the list, passes linkUrl to the adapter, and keeps the
                // response in vipReturn.
                showUserInfo(vipReturn.user!!)
                vipAdapter?.baseUrl = vipReturn.linkUrl
                setListData(list, buyCount)
                this@MyVipActivity.vipReturn = vipReturn
            }

            override fun showPayResult(price: Float, isCouponNotEnough: Boolean, cid: String, name: String, subPrice: String, isGroupBuy: Boolean) {
                this@MyVipActivity.isGroupBuy = isGroupBuy
                var pop = AlbumPayPopup(this@MyVipActivity)
                // The title is "拼团-<vipTitle>VIP会员" for a group buy and "<vipTitle>VIP会员"
                // otherwise; for example, vipTitle "年度" in a group buy gives "拼团-年度VIP会员". The
                // listed price is groupPrice or salePrice to match, and price is the amount from
                // the presenter.
                pop.bindPayInfo(if (isGroupBuy) "拼团-" + selectedFeeSet?.vipTitle + "VIP会员" else selectedFeeSet?.vipTitle + "VIP会员", (if (isGroupBuy) selectedFeeSet?.groupPrice else selectedFeeSet?.salePrice) + "", price.toString(), false, "", "", "", "", false)
                pop.setPayListener(object : AlbumPayPopup.PayListener {
                    override fun onPay(type: AlbumPayPopup.PayType?, aid: String, cid: String) {
                        // BAODOU pays through payFeeSet and WEIXIN through payFeeSetByWechat; any
                        // other type does nothing, yet payType is still recorded.
                        when (type) {
                            AlbumPayPopup.PayType.BAODOU -> {
                                showLoading("")
                                presenter?.payFeeSet(selectedFeeSet, "", isGroupBuy)
                            }
                            AlbumPayPopup.PayType.WEIXIN -> {
                                showLoading("")
                                presenter?.payFeeSetByWechat(selectedFeeSet, "", isGroupBuy)
                            }
                            else -> {}
                        }
                        this@MyVipActivity.payType = type
                    }

                    override fun onRecharge() {
                        // Opens the wallet screen so the user can top up.
                        MyWalletActivtiy.launch(this@MyVipActivity)
                    }

                    override fun onCouponSelect(cid: String) {

                    }

                })
                pop.show()
            }

            // Stores queryReturn before showRedPackDialog reads it, reloads the status, and unlike
            // showVipStatus also records a purchase-success event.
            override fun showVipDetail(queryReturn: QueryVipReturn) {
                dismissLoading()
                loadVipData()
                this@MyVipActivity.queryReturn = queryReturn

                showRedPackDialog()

                com.umeng.analytics.MobclickAgent.onEvent(this@MyVipActivity, UMPoint.Vip_Buy_Ok.value())
            }

            override fun showVipStatus(queryReturn: QueryVipReturn) {
                dismissLoading()
                loadVipData()
                this@MyVipActivity.queryReturn = queryReturn
                showRedPackDialog()
            }

            override fun showCreateOrder(create: CreateReturn) {
                // The order number must be stored before WeChat pay starts, so the success
                // broadcast can query this order.
                orderSn = create.getsn()
                WechatPayActivity.startPay(this@MyVipActivity, create.`package`.partnerid, create.`package`.prepayid, create.`package`.packageValue, create.`package`.noncestr, create.`package`.timestamp, create.`package`.sign)
            }

            override fun showFailure(code: String, msg: String) {
                ToastUtil.show(msg)
            }

            override fun showLoading() {
                showLoading("请求中...")
            }

            override fun hideLoading() {
                dismissLoading()
            }

            override fun showError(code: String, msg: String) {
                this@MyVipActivity.showError(code, msg)
            }
        }
        presenter = VipPresenter(viewListener)
        // Kept hidden until showVipList fills it in.
        layout_vip_header.visibility = View.GONE
        loadVipData()

    }

    // Releases both the EventBus subscription and the pay receiver registered in onStart.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterPayReceiver()
    }

    // The header depends on login state, so login, logout and a cancelled login each reload it.
    fun onEvent(event: LoginInEvent) {
        loadVipData()
    }

    fun onEvent(event: LoginOutEvent) {
        loadVipData()
    }

    fun onEvent(event: CancelLoginEvent) {
        loadVipData()
    }

    // Only REFRESH_VIP triggers a reload; every other command is ignored.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIP -> {
                loadVipData()
            }
            else -> {}
        }
    }
}
