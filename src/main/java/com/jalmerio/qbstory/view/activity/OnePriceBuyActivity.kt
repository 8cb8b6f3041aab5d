/*
 * Shows a one-yuan promotional album offer and lets the user buy it. The activity id comes from
 * the launch extras, PreferentialPresenter loads the offer, and its callback fills in the cover,
 * the prices, the sold count and up to eight buyer avatars. The buy button asks PayPresenter for
 * pre-pay info, which opens AlbumPayPopup. Paying by balance calls purchaseAlbum; paying by WeChat
 * creates an order, keeps its sn and hands the order to WechatPayActivity, whose result returns as
 * a broadcast to WechatPayReceiver. Both success paths end in refreshBuyStatus, and the click
 * handlers and pop-up setup read oneBuyPriceReturn with !!, so the offer must have loaded first.
 */
package com.jalmerio.qbstory.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.obdeno.story.mvp.view.callback.PayCallback
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.UserInfo
import com.jalmerio.qbstory.model.data.ret.OneBuyPriceReturn
import com.jalmerio.qbstory.model.data.ret.TeHuiReturn
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.presenter.PayPresenter
import com.jalmerio.qbstory.presenter.PreferentialPresenter
import com.jalmerio.qbstory.view.adapter.PreferentialAvatarAdapter2
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import de.greenrobot.event.EventBus
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_one_price_buy.*

class OnePriceBuyActivity : BaseActivity(), View.OnClickListener {
    companion object Launcher {
        /**
         * Puts the id under the key "id". onCreate reads it back with !!, so every launch through
         * this method supplies the value that loadOneBuyPrice needs.
         */
        fun start(context: Context, id: String) {
            val bundle = Bundle()
            bundle.putString("id", id)
            IntentUtils.startActivity(context, OnePriceBuyActivity::class.java, false, bundle)
        }
    }

    // Set by onQueryResult after a WeChat order query.
    var queryReturn: QueryReturn? = null

    // Assigned in onCreate after the presenter is built but before loadOneBuyPrice is called, so
    // it exists by the time showOneBuyPrice fills it.
    lateinit var preferentialPriceAdapter: PreferentialAvatarAdapter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("精品1元购")
        // If there are no extras, activityId keeps its empty default and that value is what gets
        // loaded.
        if (intent != null) {
            if (intent.extras != null) {
                activityId = intent.extras!!.getString("id")!!
            }
        }
        setContentView(R.layout.activity_one_price_buy)
        mLayoutOneBuyTime.setBackgroundColor(Color.parseColor("#F5F5F8"))
        // Only showOneBuyPrice and showError act; showTeHui and showItems are left empty for this
        // screen.
        preferentialPricePresenter = PreferentialPresenter(object : PreferentialPresenter.PreferentialView {
            override fun showOneBuyPrice(it: OneBuyPriceReturn) {
                showContentState()
                this@OnePriceBuyActivity.oneBuyPriceReturn = it
                // The purchased check comes first, so an offer that was bought and has also
                // expired reads as bought.
                if (oneBuyPriceReturn!!.isBuy == 1) {
                    signSumbit.text = "已购买"
                    signSumbit.isEnabled = false
                } else if (oneBuyPriceReturn!!.endTime.toInt() < System.currentTimeMillis() / 1000/*秒*/) {
                    signSumbit.text = "已过期"
                    signSumbit.isEnabled = false
                }
                tvNum.text = StringUtil.formatCount(oneBuyPriceReturn?.playCount!!.toInt()).toString()
                coverSDV.setImageURI(oneBuyPriceReturn!!.recommendCover)
                tv_activity_title.text = oneBuyPriceReturn!!.activityName
                tv_renew.text = oneBuyPriceReturn!!.renew
                // The flag-taking fromHtml exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    descTV.text = Html.fromHtml(oneBuyPriceReturn!!.recommendWords, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    descTV.text = Html.fromHtml(oneBuyPriceReturn!!.recommendWords)
                }
                mLayoutOneBuyTime.setData(oneBuyPriceReturn!!.expireTime)
                originalPriceTv.text = "￥" + oneBuyPriceReturn!!.originalPrice
                // OR-ing the flag keeps the paint's existing flags and adds strike-through for the
                // original price.
                originalPriceTv.paint.flags = originalPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
                priceTV.text = oneBuyPriceReturn!!.activityPrice
                gotNumTv.text = "已售出" + oneBuyPriceReturn!!.buyNumber + "份"
                LogUtil.d("item.teHuiReturn!!.GotUserList.size=" + oneBuyPriceReturn!!.gotUserList.size)
                val list = ArrayList<UserInfo>()
                // at most 8 avatars are shown
                for (item in oneBuyPriceReturn!!.gotUserList) {
                    item._itemType = PreferentialAvatarAdapter2.getTypeAvatar2()
                    LogUtil.d(item.userNick + "=item._itemType=" + item._itemType)
                    list.add(item)
                    if (list.size >= 8) {
                        break
                    }
                }
                LogUtil.d("item.gotUserList.size=" + list.size)
                list.forEach { item ->
                    LogUtil.d(item.userNick + "=----item._itemType=" + item._itemType)
                }
                preferentialPriceAdapter.setNewData(list as List<com.chad.library.adapter.base.entity.MultiItemEntity>)
            }

            override fun showTeHui(item: TeHuiReturn) {
            }

            override fun showItems(data: List<MultiItemEntity>, page: Int) {
            }

            override fun showError(code: String, error: String) {
                ToastUtil.show(error)
            }
        })
        // The adapter starts with an empty list and is filled by setNewData once the offer loads.
        preferentialPriceAdapter = PreferentialAvatarAdapter2(ArrayList())
        mRecyclerView!!.adapter = preferentialPriceAdapter
        mRecyclerView!!.layoutManager = GridLayoutManager(this@OnePriceBuyActivity, 8)
        // Adds 4dp of spacing between avatars using a transparent divider colour.
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 4f), 0, resources.getColor(R.color.transparent)))
        payPresenter = PayPresenter()
        // All three failure callbacks toast the message and clear the loading dialog started by a
        // pay tap.
        payPresenter!!.setPayView(object : PayCallback {
            override fun onOrderFailed(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            override fun onBuyFailed(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            override fun onPrePayFailed(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            // Builds the pop-up from the loaded offer's name, price and album id plus the pre-pay
            // totals and coupon fields, so it needs oneBuyPriceReturn to be set.
            override fun onPrePayInfo(totalAmount: Float, hasBalance: Boolean, cid: String, name: String, subPrice: String, hasBuyBoys: Boolean) {

                val payPopup = AlbumPayPopup(this@OnePriceBuyActivity)
                payPopup.bindPayInfo(oneBuyPriceReturn!!.activityName, oneBuyPriceReturn!!.activityPrice, totalAmount.toString(), hasBalance, oneBuyPriceReturn!!.albumId, cid, name, subPrice, false)
                payPopup.setPayListener(object : AlbumPayPopup.PayListener {
                    override fun onRecharge() {
                        MyWalletActivtiy.start(this@OnePriceBuyActivity)
                    }

                    // A null or other pay type starts nothing, but the confirm-click event below
                    // is still logged.
                    override fun onPay(type: AlbumPayPopup.PayType?, aid: String, cid: String) {
                        when (type) {
                            AlbumPayPopup.PayType.BAODOU -> {
                                showLoading("")
                                payPresenter!!.purchaseAlbum(aid)
                            }
                            AlbumPayPopup.PayType.WEIXIN -> {
                                showLoading("")
                                payPresenter!!.payByWeChat(aid, cid)
                            }
                            else -> {
                            }
                        }
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Album_Buy_Confirm_Click.value())
                    }

                    override fun onCouponSelect(cid: String) {
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Buy_Coupon_Click.value())
                    }
                })
                payPopup.show()
            }

            override fun onQueryFailed() {
                dismissLoading()
            }

            // Stores the result, then reuses onQueryFailed only to dismiss the loading dialog
            // shown by the receiver.
            override fun onQueryResult(t: QueryReturn) {
                queryReturn = t
                this.onQueryFailed()
            }

            // The balance-payment path ends here; the WeChat path reaches refreshBuyStatus through
            // the receiver instead.
            override fun onBuySuccess() {
                dismissLoading()
                refreshBuyStatus()
            }

            // The order number must be stored before WeChat opens, because the receiver queries
            // the order only when sn is non-empty.
            override fun onOrderCreated(create: CreateReturn) {
                sn = create.sn
                WechatPayActivity.startPay(
                        this@OnePriceBuyActivity,
                        create.getPackage().partnerid,
                        create.getPackage().prepayid,
                        create.getPackage().packageValue,
                        create.getPackage().noncestr,
                        create.getPackage().timestamp,
                        create.getPackage().sign)
            }
        })
        // The loading state is replaced by content in showOneBuyPrice via showContentState.
        showLoading3()
        preferentialPricePresenter.loadOneBuyPrice(activityId)
        signSumbit.setOnClickListener(this)
        coverSDV.setOnClickListener(this)
    }

    lateinit var preferentialPricePresenter: PreferentialPresenter
    override fun onClick(v: View) {
        when (v.id) {
            R.id.signSumbit -> {
                MobclickAgent.onEvent(this, UMPoint.Limit_Time_Buy.value())
                // Passes the activity price rather than the original price; the pop-up opens later
                // in onPrePayInfo.
                payPresenter!!.loadPrePayInfo(oneBuyPriceReturn!!.activityPrice, false)
            }
            R.id.coverSDV -> {
                // albumId and buyNumber are strings converted with toInt before being passed on.
                AlbumDetailActivity.start(this@OnePriceBuyActivity, oneBuyPriceReturn!!.albumId.toInt(), oneBuyPriceReturn!!.buyNumber.toInt())
            }
        }
    }

    // Undoes the registrations made in onStart; unregisterPayReceiver does nothing if no receiver
    // is held.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterPayReceiver()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop, so the isRegistered check keeps EventBus from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this@OnePriceBuyActivity)) {
            EventBus.getDefault().register(this@OnePriceBuyActivity)
        }
        registerPayReceiver()
    }

    private var activityId: String = ""

    var payPresenter: PayPresenter? = null

    var oneBuyPriceReturn: OneBuyPriceReturn? = null

    // EventBus dispatches to this method by its onEvent name. REFRESH_INDEX marks the offer
    // expired and dims the button to 60% opacity; other commands are ignored.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_INDEX -> {
                if (signSumbit != null) {
                    signSumbit.text = "已过期"
                    signSumbit.isEnabled = false
                    signSumbit.alpha = 0.6f
                }
            }
            else -> {
            }
        }
    }

    // Shows the sold count plus one (5 becomes 6) and marks the offer bought, then reports the
    // buyer to the server, whose reply is only logged.
    fun refreshBuyStatus() {
        gotNumTv.text = "已售出" + (oneBuyPriceReturn?.buyNumber!!.toInt() + 1).toString() + "份"
        // The current user's avatar is appended to the full server list only while it holds fewer
        // than 8 buyers: 3 becomes 4, while 8 or more leaves the grid unchanged.
        if (oneBuyPriceReturn!!.gotUserList.size < 8) {
            val gotUserList = oneBuyPriceReturn!!.gotUserList
            val ui = UserInfo()
            ui.setAvatarUrl(UserInfoModel.getAvatarurl())
            ui._itemType = PreferentialAvatarAdapter2.getTypeAvatar2()
            gotUserList.add(ui)
            preferentialPriceAdapter.setNewData(gotUserList as List<com.chad.library.adapter.base.entity.MultiItemEntity>)
        }
        signSumbit.text = "已购买"
        signSumbit.isEnabled = false
        // 特惠专辑购买成功后触发
        ApiHelper.getApi()?.setAlbumBuyer(oneBuyPriceReturn!!.albumId, object : ApiCallback<String>() {
            override fun success(data: String?) {
                LogUtil.d("--特惠专辑购买成功后触发")
            }

            override fun error(code: String, errorMsg: String) {
            }
        })
    }

    // Unregistering first means repeated onStart calls leave only one receiver. On API 33+ the
    // receiver is registered as not exported.
    private fun registerPayReceiver() {
        unregisterPayReceiver()
        wechatPayReceiver = WechatPayReceiver()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(wechatPayReceiver, IntentFilter("WEIXIN_PAY_ACTION"), Context.RECEIVER_NOT_EXPORTED) else registerReceiver(wechatPayReceiver, IntentFilter("WEIXIN_PAY_ACTION"))
    }

    // Clearing the field after unregistering makes a second call a no-op.
    private fun unregisterPayReceiver() {
        if (wechatPayReceiver != null) {
            unregisterReceiver(wechatPayReceiver)
            wechatPayReceiver = null
        }
    }

    // Empty until onOrderCreated stores a WeChat order number.
    var sn: String = ""
    private var wechatPayReceiver: WechatPayReceiver? = null

    // Maps the WeChat errcode: 0 is success, -2 and 1011 are logged as cancels, and -1 is failure.
    // -1 is also the default, so a broadcast without errcode counts as failure; any other code is
    // ignored.
    inner class WechatPayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "WEIXIN_PAY_ACTION") {
                when (intent.getIntExtra("errcode", -1)) {
                    0 -> {
                        LogUtil.i("微信支付成功")
                        // Posting defers the work to a later main-thread message. Without an order
                        // number nothing is queried or refreshed, though the success event is
                        // still logged.
                        Handler(mainLooper).post {
                            if (sn.isNotEmpty()) {
                                // The loading shown here is dismissed by onQueryResult or
                                // onQueryFailed, while refreshBuyStatus updates the screen at
                                // once.
                                payPresenter!!.queryOrder(sn)
                                showLoading("")
                                refreshBuyStatus()
                            }
                        }
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Vip_Buy_Ok.value())
                    }
                    -1 -> {
                        LogUtil.i("微信支付：" + intent.getStringExtra("errStr"))
                        dismissLoading()
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Album_Buy_Fail.value())
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Vip_Buy_Fail.value())
                    }
                    -2 -> {
                        dismissLoading()
                        LogUtil.i("微信支付被取消")
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Album_Buy_Cancel.value())
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                    1011 -> {
                        dismissLoading()
                        LogUtil.i("微信支付：" + intent.getStringExtra("errStr"))
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Album_Buy_Cancel.value())
                        MobclickAgent.onEvent(this@OnePriceBuyActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                }
            }
        }
    }
}
