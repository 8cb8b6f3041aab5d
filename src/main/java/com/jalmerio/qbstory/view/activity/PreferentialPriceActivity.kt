package com.jalmerio.qbstory.view.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.obdeno.story.mvp.view.callback.PayCallback
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.AppIds.ViewIds
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.UserInfo
import com.jalmerio.qbstory.model.data.ret.OneBuyPriceReturn
import com.jalmerio.qbstory.model.data.ret.TeHuiReturn
import com.jalmerio.qbstory.presenter.PayPresenter
import com.jalmerio.qbstory.presenter.PreferentialPresenter
import com.jalmerio.qbstory.view.adapter.PreferentialAvatarAdapter2
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_perferntial_price.*

class PreferentialPriceActivity : BaseActivity(), View.OnClickListener {

    // Two entry points share this companion: start(Context) passes no extras, so aid keeps its
    // empty default, while start(Context, aid) carries the album id that onCreate reads back.
    companion object Launcher {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, PreferentialPriceActivity::class.java))
        }
        /**
         * The id is stored under the key "aid", the same key onCreate reads with getString("aid").
         */
        fun start(context: Context, aid:String) {
            val mBundle = Bundle()
            with(mBundle){
                putString("aid",aid)
            }
            IntentUtils.startActivity(context,PreferentialPriceActivity::class.java,false,mBundle)

        }
    }
    // Both branches read teHuiReturn, so they only work after showTeHui has stored the loaded
    // deal.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.signSumbit -> {
                MobclickAgent.onEvent(this, UMPoint.Limit_Time_Buy.value())
                // Requests pre-pay info for the deal price; the answer comes back through
                // onPrePayInfo, which opens the payment popup.
                buyPresenter!!.loadPrePayInfo(teHuiReturn!!.teHuiInfo!!.price, false)
            }
            R.id.coverSDV ->{
                AlbumDetailActivity.start(this,teHuiReturn!!.teHuiInfo!!.albumId,teHuiReturn!!.teHuiInfo!!.gotNum)
            }
        }
    }



    // Created in onCreate before loadTeHuiInfo is called; its view callback fills the page.
    lateinit var preferentialPricePresenter: PreferentialPresenter

    // Assigned in onCreate before the deal is loaded, because showTeHui and updateSoldState both
    // push avatar lists into it.
    lateinit var preferentialPriceAdapter: PreferentialAvatarAdapter2
    var buyPresenter: PayPresenter? = null
    // Holds the last WeChat order query result from onQueryResult; nothing else in this class
    // reads it.
    var queryReturn: QueryReturn? = null
    // Set by showTeHui and read by the click handler, the pay popup and updateSoldState.
    var teHuiReturn: TeHuiReturn? = null
    private var payResultReceiver: PayResultReceiver? = null
    // Set in onOrderCreated; an empty value means no WeChat order exists yet, so the pay receiver
    // skips the order query.
    var orderSn: String = ""

    // Unregisters any earlier receiver first, so that repeated onStart calls keep at most one
    // registered receiver. On API 33 (TIRAMISU) and later, the receiver is registered with
    // RECEIVER_NOT_EXPORTED, so only broadcasts from inside the app reach it.
    private fun registerPayReceiver() {
        this.unregisterPayReceiver()
        val receiver = PayResultReceiver()
        payResultReceiver = receiver
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, IntentFilter("WEIXIN_PAY_ACTION"), Context.RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, IntentFilter("WEIXIN_PAY_ACTION"))
    }

    // Does nothing when no receiver is held, and clears the field, so onStart and onDestroy can
    // both call it safely.
    private fun unregisterPayReceiver() {
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver)
            payResultReceiver = null
        }

    }

    // The order of steps matters: aid must be read before loadTeHuiInfo(aid), and the adapter and
    // pay presenter are set up before the deal loads.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("特惠")
        // With no extras, for example when opened through start(Context), aid stays "".
        intent?.extras?.run {
            aid = getString("aid")!!
        }
        setContentView(R.layout.activity_perferntial_price)

        // Only showTeHui and showError act; showList and showOneBuyPrice are left empty.
        preferentialPricePresenter = PreferentialPresenter(object : PreferentialPresenter.PreferentialView {
            override fun showList(list: List<MultiItemEntity>, page:Int) {
            }
            override fun showError(code: String, msg: String) {
                ToastUtil.show(msg)
            }
            override fun showOneBuyPrice(oneBuyPriceReturn: OneBuyPriceReturn) {
            }
            @SuppressLint("SetTextI18n")
            override fun showTeHui(teHuiReturn: TeHuiReturn) {
                showContentState()
                this@PreferentialPriceActivity.teHuiReturn = teHuiReturn
                val itemInfo = teHuiReturn.teHuiInfo!!
                // A deal that is bought (isBuy == 1) or expired (isExpired == 1) gets a disabled
                // button. Its label says "bought" when isBuy is 1, even if the deal is also
                // expired.
                if(itemInfo.isBuy==1 || itemInfo.isExpired==1){
                    //底部限时抢购按钮禁用
                    findViewById<TextView>(ViewIds.signSumbit)!!.text = if(itemInfo.isBuy==1) "已购买" else "已过期"
                    findViewById<TextView>(ViewIds.signSumbit)!!.isEnabled = false
                }
                findViewById<TextView>(ViewIds.teHuiTitle)!!.text = itemInfo.teHuiTitle
                findViewById<SimpleDraweeView>(ViewIds.coverSDV)!!.setImageURI(itemInfo.cover)
                findViewById<TextView>(ViewIds.titleTv)!!.text = itemInfo.title
                findViewById<TextView>(ViewIds.descTV)!!.text = itemInfo.tuiJianYu
                findViewById<TextView>(ViewIds.endTimeTv)!!.text = itemInfo.endTime
                findViewById<TextView>(ViewIds.originalPriceTv)!!.text = "￥"+itemInfo.originalPrice
                // OR-ing the flag keeps the paint's existing flags and adds the strikethrough to
                // the original price.
                findViewById<TextView>(ViewIds.originalPriceTv)!!.paint.run { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
                findViewById<TextView>(ViewIds.priceTV) !!.text = itemInfo.price
                findViewById<TextView>(ViewIds.endTimeTv)!!.text = itemInfo.endTime
                findViewById<TextView>(ViewIds.gotNumTv)!!.text = "已售出"+itemInfo.gotNum+"份"
                //已售出用户头像列表
                val users: MutableList<MultiItemEntity> = mutableListOf()
                // Takes at most 8 buyers to fill the 8-column grid. For example, with 12 buyers
                // the loop breaks right after adding the eighth.
                for (item: UserInfo in teHuiReturn.gotUserList) {
                    // Sets the item type so the adapter draws each buyer as an avatar cell.
                    item._itemType = PreferentialAvatarAdapter2.getTypeAvatar1()
                    users.add(item)
                    if(users.size>=8) break
                }
                preferentialPriceAdapter.setNewData(users)
            }
        })


        val preferentialUsers:MutableList<MultiItemEntity> = mutableListOf()
        preferentialPriceAdapter = PreferentialAvatarAdapter2(preferentialUsers)
        mRecyclerView!!.adapter = preferentialPriceAdapter
        // Eight spans match the avatar cap in showTeHui and updateSoldState, so the buyers fit in
        // one row.
        mRecyclerView!!.layoutManager = GridLayoutManager(this,8)
        // Converts 4dp of spacing to pixels for the gaps between avatars.
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dip2px(this,4f),0, resources.getColor(R.color.transparent)))

        // Each failure callback below dismisses the loading dialog opened in onPay; onBuyFailed
        // and onPrePayFailed also show the error message.
        buyPresenter = PayPresenter()
        buyPresenter!!.setPayView(object : PayCallback {

            override fun onBuyFailed(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            override fun onPrePayFailed(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            override fun onQueryFailed() {
                dismissLoading()
            }

            // Ends the in-app balance path started by purchaseAlbum: the page is marked as sold
            // locally.
            override fun onBuySuccess() {
                dismissLoading()
                updateSoldState()
            }

            // The popup shows the deal's title and price rather than the album's regular price,
            // and it passes the album id as a string.
            override fun onPrePayInfo(albumPrice: Float, purchased: Boolean, cid: String, name: String, subPrice: String, isGift: Boolean) {
                val payPopup = AlbumPayPopup(this@PreferentialPriceActivity)
                payPopup.bindPayInfo(teHuiReturn!!.teHuiInfo!!.title,teHuiReturn!!.teHuiInfo!!.price,
                        albumPrice.toString(),purchased,teHuiReturn!!.teHuiInfo!!.albumId.toString(), cid, name, subPrice,false)
                payPopup.setPayListener(object : AlbumPayPopup.PayListener {
                    override fun onRecharge() {
                        MyWalletActivtiy.start(this@PreferentialPriceActivity)
                    }

                    override fun onCouponSelect(cid: String) {
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Buy_Coupon_Click.value())
                    }

                    // BAODOU buys directly and ends in onBuySuccess or onBuyFailed. WEIXIN creates
                    // an order and ends in onOrderCreated or onOrderFailed. Any other type starts
                    // nothing, but the confirm event is still sent.
                    override fun onPay(payType: AlbumPayPopup.PayType?, aid: String, cid: String) {
                        when (payType) {
                            AlbumPayPopup.PayType.BAODOU -> {
                                showLoading("")
                                buyPresenter!!.purchaseAlbum(aid)
                            }
                            AlbumPayPopup.PayType.WEIXIN -> {
                                showLoading("")
                                buyPresenter!!.payByWeChat(aid, cid)
                            }
                            else -> {

                            }
                        }
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Album_Buy_Confirm_Click.value())
                    }
                })
                payPopup.show()
            }

            override fun onOrderFailed(code: String, msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
            }

            // The order number is kept so the pay receiver can query it after WeChat reports
            // success. The package fields go straight to WechatPayActivity.
            override fun onOrderCreated(create: CreateReturn) {
                //微信支付订单创建成功
                orderSn = create.sn
                create.`package`.run {
                    WechatPayActivity.startPay(this@PreferentialPriceActivity, partnerid, prepayid, packageValue, noncestr, timestamp, sign)
                }
            }

            // Stores the result, then calls onQueryFailed only to dismiss the loading dialog; the
            // sold state was already updated by the receiver.
            override fun onQueryResult(t: QueryReturn) {
                //微信支付查询支付状态成功
                queryReturn = t
                onQueryFailed()
            }
        })

        // The loading state stays until showTeHui calls showContentState.
        showLoadingState()
        preferentialPricePresenter.loadTeHuiInfo(aid)
        findViewById<TextView>(ViewIds.signSumbit)!!.setOnClickListener(this)
        findViewById<SimpleDraweeView>(ViewIds.coverSDV)!!.setOnClickListener(this)
    }

    private var aid :String = ""

    // Registration happens in onStart but removal happens only here, so EventBus and the receiver
    // stay attached while the activity is stopped.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        this.unregisterPayReceiver()
    }

    // A login reloads the deal through onRetryAction, so bought or expired state reflects the new
    // user.
    fun onEvent(event: LoginInEvent){
        this.onRetryAction()
    }

    // Only the "refreshAlbum" string triggers a reload; any other string event is ignored.
    fun onEvent(event:String){
        when(event) {
            "refreshAlbum" -> {
                this.onRetryAction()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times before onDestroy. The isRegistered check avoids a second
        // registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.registerPayReceiver()
    }

    // Handles the "WEIXIN_PAY_ACTION" broadcast. A missing errcode defaults to -1 and is treated
    // as an error.
    inner class PayResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "WEIXIN_PAY_ACTION") {
                val code = intent.getIntExtra("errcode", -1)
                when (code) {
                    0//0 支付成功
                    -> {
                        LogUtil.debug("微信支付成功")
                        // Posts to the main looper, since the work touches views and starts the
                        // order query.
                        Handler(this@PreferentialPriceActivity.mainLooper).post(object : Runnable {
                            override fun run() {
                                // Without an order number, nothing is queried and the sold count
                                // is left unchanged.
                                if (orderSn!!.isNotEmpty()) {
                                    // The query ends in onQueryResult or onQueryFailed, and both
                                    // dismiss the loading dialog shown next.
                                    buyPresenter!!.queryOrder(orderSn)
                                    showLoading("")
                                    updateSoldState()
                                }
                            }
                        })
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Vip_Buy_Ok.value())
                    }
                    -1//-1 错误
                    -> {
                        LogUtil.debug("微信支付：" + intent.getStringExtra("errStr"))
                        dismissLoading()
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Album_Buy_Fail.value())
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Vip_Buy_Fail.value())
                    }
                    -2, 1011//-2 取消，1011 也按取消处理
                    -> {
                        dismissLoading()
                        if (code == -2) {
                            LogUtil.debug("微信支付被取消")
                        } else {
                            LogUtil.debug("微信支付：" + intent.getStringExtra("errStr"))
                        }
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Album_Buy_Cancel.value())
                        MobclickAgent.onEvent(this@PreferentialPriceActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                }
            }
        }
    }

    // Shows the stored count plus one without changing gotNum. For example, gotNum 5 shows
    // "已售出6份", and a second call still shows 6. It is called after a balance purchase and after
    // WeChat reports success.
    fun updateSoldState() {
        //修改销量值为 +1份
        findViewById<TextView>(ViewIds.gotNumTv)!!.text = "已售出"+(teHuiReturn?.teHuiInfo?.gotNum!! + 1)+"份"
        // Adds the user's own avatar only while fewer than 8 are shown. For example, 7 buyers
        // become 8, while with 8 or more the list is left unchanged. The avatar is appended to
        // teHuiReturn's own list.
        if(teHuiReturn!!.gotUserList.size < 8) {
            val orgList = teHuiReturn!!.gotUserList
            val insertUser = UserInfo()
            insertUser.avatarUrl = UserInfoModel.getAvatarurl()//插入自己的头像
            insertUser._itemType = PreferentialAvatarAdapter2.getTypeAvatar1()
            orgList.add(insertUser)
            preferentialPriceAdapter.setNewData(orgList as List<MultiItemEntity>)
        }
        // Disables the button so another purchase cannot start from this page.
        findViewById<TextView>(ViewIds.signSumbit)!!.text = "已购买"
        findViewById<TextView>(ViewIds.signSumbit)!!.isEnabled = false
        // Reports the purchase for the album id; if getApi() returns null, the call is skipped.
        ApiHelper.getApi()?.setAlbumBuyer(teHuiReturn!!.teHuiInfo!!.albumId.toString(),AlbumBuyCallback())
    }

    // Logs a message on success and ignores errors, so the page does not depend on this call's
    // result.
    class AlbumBuyCallback : ApiCallback<String>() {
        fun showBuySuccess(dt:String?){
            LogUtil.info("--特惠专辑购买成功后触发")
        }
        override fun success(t: String?) {
            showBuySuccess(t)
        }
        override fun error(code: String, errorMsg: String) {
        }
    }
}
