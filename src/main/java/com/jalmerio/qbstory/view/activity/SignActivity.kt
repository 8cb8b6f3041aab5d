/*
 * Shows the daily sign-in screen: a header with the user's sign-in state, balance and a seven-slot
 * sign-in row, above a list of albums that can be opened or bought. SignInPresenter loads the page
 * and performs the sign-in, and reports back through SignInView callbacks that bind the header and
 * fill the HomeContentAdapter list. Tapping an album's price asks PayPresenter3 for pre-pay data.
 * Its StoryEditView callbacks open AlbumPayPopup, start WeChat or Huawei payment, and reload the
 * page once an order query succeeds. WeChat results arrive as a broadcast caught by
 * WeixinPayReceiver, which is registered in onStart and removed in onDestroy together with the
 * EventBus subscription.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.pay.handler.PayHandler
import com.huawei.hms.support.api.pay.PayResultInfo
import com.syvazo.pulltorefresh.PullToRefreshLayout
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.contract.StoryEditView
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.SignInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.PayPresenter3
import com.jalmerio.qbstory.presenter.SignInPresenter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.MarqueeText
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.qbstory.view.widget.PlayerImageView
import com.jalmerio.qbstory.view.widget.layout.ItemSign
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import de.greenrobot.event.EventBus

/**
 * 签到
 */
class SignActivity : BaseActivity(), View.OnClickListener {
    /**
     * Pull-down and pull-up are both turned off in onCreate, so this layout only hosts the list
     * and is told there is no more data after each album load.
     */
    protected var pullRefreshLayout: PullToRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Starts with an empty list; showAlbums replaces its data with one sign-type row per album.
     */
    private var adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder>? = null
    /**
     * Assigned in onCreate after the pay callbacks are set up; those callbacks use it only when
     * they run later, and the first loadSignInPage call comes after the assignment.
     */
    lateinit var signPresenter: SignInPresenter
    var payPresenter: PayPresenter3? = null
        private set
    private var weixinPayReceiver: WeixinPayReceiver? = null
    private var payDialog: AlbumPayPopup? = null
    /**
     * Balance text copied from the last SignInfo passed to bindSignInfo.
     */
    private var qBean = ""

    /**
     * Order id used to check a payment: onCreateSuccess sets it from the create response's sn for
     * WeChat, and onCreateFailed sets it from the package request id for Huawei. The WeChat
     * receiver only queries when it is non-empty.
     */
    var requestId = ""
    /**
     * Details of the album whose price was tapped, kept for onProgress and the coupon flow;
     * signCount holds that album's id, which the dialog receives as text.
     */
    var albumTitle = ""
    var price=""
    var signCount=0
    /**
     * Amount returned by the coupon picker; 0 when no amount came back.
     */
    private var couponPrice = 0f

    /**
     * Request code that links UseCouponActivity's result back to onActivityResult.
     */
    private val couponRequestCode = 1002

    companion object {
        /**
         * Only a logged-in user reaches the sign screen; otherwise the login screen opens and this
         * activity is not started.
         */
        fun open(context: Context) {
            if (AppUtil.isLogin()) {
                val intent = Intent(context, SignActivity::class.java)
                context.startActivity(intent)
            } else {
                LoginActivity.open(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_sign)
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.mSignToolBar))
        recyclerView = findViewById<RecyclerView>(R.id.basePullRV)
        pullRefreshLayout = findViewById<PullToRefreshLayout>(R.id.basePullSL)
        // Both refresh gestures are off; reloads come from code paths such as retry, the
        // refreshAlbum event and the pay callbacks.
        pullRefreshLayout!!.setPullUpEnable(false)
        pullRefreshLayout!!.setPullDownEnable(false)
        attachStateLayout(findViewById<RelativeLayout>(R.id.activity_sign_rl))
        val datas = ArrayList<MultiItemEntity>()
        adapter = HomeContentAdapter(datas)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        payPresenter = PayPresenter3()
        // Pay callbacks: onError and onFailure show the message and clear the loading indicator,
        // while the create and query success paths reload the sign page so the list and balance
        // are rebound.
        payPresenter!!.setPayView(object : StoryEditView {
            override fun showLoading() {
                // This callback reloads the sign page and then clears the loading indicator rather
                // than showing one.
                signPresenter.loadSignInPage()
                dismissLoading()
            }

            override fun onError(code: String, error: String) {
                ToastUtil.show(error)
                dismissLoading()
            }

            override fun onCreateFailed(create: CreateReturn) {
                // This callback is the one that starts Huawei payment: the package's request id is
                // kept so that a successful result can be checked by queryHuaweiOrder.
                requestId = create.getPackage().getRequestId()
                HMSAgent.Pay.pay(payPresenter?.buildPayRequest(create), object : PayHandler {

                    override fun onResult(retCode: Int, info: PayResultInfo?) {
                        LogUtil.i("game pay: onResult: retCode=" + retCode.toString())
                        // Only code 0 with a result object triggers the order query. The three
                        // codes below return at once and leave the loading indicator as it is. Any
                        // other code is logged and the indicator is dismissed.
                        if (retCode == 0 && info != null) {
                            payPresenter?.queryHuaweiOrder(requestId, info)
                        } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                            return
                        } else {
                            LogUtil.i("game pay: onResult: pay fail=" + retCode.toString())
                            dismissLoading()
                        }
                    }
                })
            }

            override fun onCreateSuccess(create: CreateReturn) {
                // The page is reloaded before WeChat is launched. The sn saved here is what
                // WeixinPayReceiver later passes to queryWeChatOrder, and all six signing fields
                // come from the create response's package.
                signPresenter.loadSignInPage()
                requestId = create.getsn()
                WechatPayActivity.startPay(this@SignActivity,
                        create.getPackage().getPartnerid(),
                        create.getPackage().getPrepayid(),
                        create.getPackage().getPackageValue(),
                        create.getPackage().getNoncestr(),
                        create.getPackage().getTimestamp(),
                        create.getPackage().getSign()
                )
            }

            override fun onFailure(code: String, msg: String) {
                ToastUtil.show(msg)
                dismissLoading()
            }

            override fun onQuerySuccess(t: QueryReturn) {
                // A confirmed order is kept and the page is reloaded, so the header and list are
                // rebound from fresh data.
                queryReturn = t
                signPresenter.loadSignInPage()
                hideLoading()
            }

            override fun hideLoading() {
                dismissLoading()
            }

            override fun onProgress(progress: Float, allowDetail: Boolean, cid: String, name: String, subPrice: String, couponAvailable: Boolean) {
                // A new popup is built for every pre-pay report, filled from the fields saved when
                // the price was tapped. Progress and signCount are passed as strings, e.g. 0.5f
                // becomes "0.5".
                payDialog = AlbumPayPopup(this@SignActivity)
                payDialog?.bindPayInfo(albumTitle, price,
                        progress.toString(),allowDetail,
                        signCount.toString(),
                        cid, name, subPrice, true)
                payDialog?.setPayListener(object : AlbumPayPopup.PayListener {
                    override fun onCouponSelect(cid: String) {
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Buy_Coupon_Click.value())
                        // The saved price must parse as a float here or toFloat throws; the
                        // picker's answer comes back through onActivityResult with
                        // couponRequestCode.
                        UseCouponActivity.start(this@SignActivity, price.toFloat(), cid, couponRequestCode)
                    }

                    override fun onPay(payType: AlbumPayPopup.PayType?, aid: String, cid: String) {
                        // Each pay type shows a loading indicator before calling the presenter,
                        // and the matching callbacks dismiss it. A null pay type does nothing, but
                        // the confirm event below is still sent.
                        when (payType) {
                            AlbumPayPopup.PayType.WEIXIN -> {
                                this@SignActivity.showLoading("支付中...")
                                payPresenter!!.payWithWeChat(aid, cid)
                            }
                            AlbumPayPopup.PayType.BAODOU -> {
                                this@SignActivity.showLoading("")
                                payPresenter!!.buyAlbum(aid)
                            }
                            AlbumPayPopup.PayType.HUAWEI -> {
                                this@SignActivity.showLoading("支付中...")
                                payPresenter!!.payWithHuaWei(aid, cid)
                            }
                            else -> {
                            }
                        }
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Album_Buy_Confirm_Click.value())
                    }

                    override fun onRecharge() {
                        MyWalletActivtiy.launch(this@SignActivity)
                    }

                })
                payDialog?.show()
            }
        })

        signPresenter = SignInPresenter(object : SignInPresenter.SignInView {
            // The header is bound before the list, so it is filled even when the album list turns
            // out empty. getAlbumList must not be null, and each album becomes one sign-type row.
            override fun showSignInPage(signInfo: SignInfo) {
                bindSignInfo(signInfo)
                val data = ArrayList<StoryOrAlbumData>()
                signInfo.getAlbumList()!!.forEach {
                    val storyData = StoryOrAlbumData()
                    storyData!!.setAlbumInfo(it)
                    storyData!!.setItemType(HomeContentAdapter.TYPE_CONTENT_SIGN)
                    data.add(storyData)
                }
                showAlbums(data)
            }

            override fun showMessage(code: String, msg: String) {
                // A load failure shows the message with a retry state; onRetryAction answers a
                // retry by reloading the page.
                setMessage(msg)
                showRetryState()
            }

            override fun showSignIn(signInfo: SignInfo) {
                // Result of signIn: only the header is rebound, so the album list keeps its
                // current rows.
                bindSignInfo(signInfo)
            }

            override fun showStoryList(list: MutableList<MultiItemEntity>, isLoadMore: Int) {
            }
        })
        initSignToolbar()
        // Toolbar colours and icons follow the app bar's collapse state through
        // updateToolbarState.
        findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, mIsAppBarIdle: Int) {
                updateToolbarState(state)
            }
        })
        // The loading state shows first; showAlbums or showMessage replaces it when the first load
        // answers.
        showLoadingState()
        signPresenter.loadSignInPage()
        findViewById<TextView>(R.id.signSumbit)!!.setOnClickListener(this)


        recyclerView!!.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            // 点击专辑进入详情
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping a row opens the album's detail page. The cast expects every adapter item
                // to be StoryOrAlbumData, which holds for the rows built in showSignInPage.
                val item = adapter.getItem(position)
                val album = (item as StoryOrAlbumData).getAlbumInfo()
                AlbumDetailActivity.start(this@SignActivity, album!!.getAlbumId())
            }

            // 点击价格购买专辑
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                LogUtil.i("点击列表 view = " + view + "-position=" + position)
                when (view!!.id) {
                    R.id.signPriceTv -> {
                        val item = adapter!!.getItem(position)
                        val album = (item as StoryOrAlbumData).getAlbumInfo()
                        // Albums already bought (isBuy 1) ignore price taps. For any other album,
                        // its price, id and title are saved before the pre-pay request so the pay
                        // dialog can show them.
                        if (album!!.getIsBuy() == 1) {
                            return
                        }
                        price = album!!.getPrice()
                        signCount = album!!.getAlbumId()
                        albumTitle = album!!.getTitle()
                        // The pay dialog is not opened here; it is built only when the presenter
                        // calls onProgress.
                        payPresenter!!.loadAlbumPrePay(price, false)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    var queryReturn: QueryReturn? = null

    /**
     * isSign 0 leaves the sign button enabled with the prompt text. Any other value disables it
     * and shows the signed text, so a second tap cannot sign in again.
     */
    fun bindSignInfo(signInfo: SignInfo) {
        if (signInfo.getIsSign() == 0) {
            findViewById<TextView>(R.id.signSumbit)!!.setText("立即签到")
            findViewById<TextView>(R.id.signSumbit)!!.setEnabled(true)
        } else {
            findViewById<TextView>(R.id.signSumbit)!!.setText("已签到")
            findViewById<TextView>(R.id.signSumbit)!!.setEnabled(false)
        }
        qBean = signInfo.getQBean()
        findViewById<TextView>(R.id.baodouNumTV).setText(signInfo.getQBean())
        // The Html.fromHtml overload with a mode flag exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.signDesc)!!.setText(Html.fromHtml(signInfo.getSignTxt(), Html.FROM_HTML_MODE_COMPACT))
        } else {
            findViewById<TextView>(R.id.signDesc)!!.setText(Html.fromHtml(signInfo.getSignTxt()))
        }

        // The seven day slots read entries 0 to 6, so the list must hold at least seven items or
        // an IndexOutOfBoundsException is thrown; any extra entries are not shown.
        findViewById<ItemSign>(R.id.itemSign1)!!.setData(signInfo.getSignInList()!![0])
        findViewById<ItemSign>(R.id.itemSign2)!!.setData(signInfo.getSignInList()!![1])
        findViewById<ItemSign>(R.id.itemSign3)!!.setData(signInfo.getSignInList()!![2])
        findViewById<ItemSign>(R.id.itemSign4)!!.setData(signInfo.getSignInList()!![3])
        findViewById<ItemSign>(R.id.itemSign5)!!.setData(signInfo.getSignInList()!![4])
        findViewById<ItemSign>(R.id.itemSign6)!!.setData(signInfo.getSignInList()!![5])
        findViewById<ItemSign>(R.id.itemSign7)!!.setData(signInfo.getSignInList()!![6])
    }

    /**
     * EXPANDED and every state other than the two collapsed ones get the same look: a hidden white
     * title, a white back icon, icon type 1 and a translucent bar over the toolbar. The collapsed
     * states show a black title, a black back icon and type 0, with a light status bar.
     */
    private fun updateToolbarState(state: AppBarStateChangeListener.State) {
        if (state === AppBarStateChangeListener.State.EXPANDED) {
            findViewById<MarqueeText>(R.id.mTitle)!!.setTextColor(resources.getColor(R.color.white))
            findViewById<MarqueeText>(R.id.mTitle)!!.setVisibility(View.INVISIBLE)
            findViewById<Toolbar>(R.id.mSignToolBar)!!.setNavigationIcon(R.mipmap.ic_back_w)
            findViewById<PlayerImageView>(R.id.rightIcon)!!.setType(1)
            StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.mSignToolBar))
        } else if (state === AppBarStateChangeListener.State.COLLAPSED || state === AppBarStateChangeListener.State.COLLAPSED_START) {
            findViewById<MarqueeText>(R.id.mTitle)!!.setTextColor(resources.getColor(R.color.common_black))
            findViewById<MarqueeText>(R.id.mTitle)!!.setVisibility(View.VISIBLE)
            findViewById<Toolbar>(R.id.mSignToolBar)!!.setNavigationIcon(R.mipmap.ic_back_b)
            findViewById<PlayerImageView>(R.id.rightIcon)!!.setType(0)
            StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
            StatusBarUtil.setLightMode(this)
        } else {
            findViewById<MarqueeText>(R.id.mTitle)!!.setTextColor(resources.getColor(R.color.white))
            findViewById<MarqueeText>(R.id.mTitle)!!.setVisibility(View.INVISIBLE)
            findViewById<Toolbar>(R.id.mSignToolBar)!!.setNavigationIcon(R.mipmap.ic_back_w)
            findViewById<PlayerImageView>(R.id.rightIcon)!!.setType(1)
            StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.mSignToolBar))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for the coupon request is handled. Missing extras fall back to empty
        // strings and 0, and the amount is passed on as text, e.g. 5f becomes "5.0".
        if (requestCode == couponRequestCode && resultCode == Activity.RESULT_OK) {
            val couponId = data?.getStringExtra("couponId") ?: ""
            val couponName = data?.getStringExtra("couponName") ?: ""
            couponPrice = data?.getFloatExtra("couponPrice", 0f) ?: 0f
            payDialog?.bindCouponPrice(price, couponName, couponId, couponPrice.toString())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun initSignToolbar() {
        findViewById<Toolbar>(R.id.mSignToolBar)!!.setTitle("")
        // The toolbar's own title is blanked so that the marquee view shows the page name. Back
        // closes the screen, and the right icon opens the audio player.
        findViewById<MarqueeText>(R.id.mTitle)!!.setText("签到")
        findViewById<Toolbar>(R.id.mSignToolBar)!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<PlayerImageView>(R.id.rightIcon)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AudioPlayerActivity.start(this@SignActivity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both registrations made in onStart are undone here, so they stay in place across onStop
        // until the activity is destroyed.
        EventBus.getDefault().unregister(this)
        unregisterWeixinReceiver()
    }

    override fun onClick(v: View) {
        when (v?.id) {
            R.id.signSumbit -> {
                // The analytics event is sent before signing in; the outcome arrives through the
                // SignInView callbacks.
                com.umeng.analytics.MobclickAgent.onEvent(this, UMPoint.Sign_Done.value())
                signPresenter.signIn()
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times for one instance, so the EventBus registration is guarded and
        // the receiver helper drops any earlier receiver first, keeping at most one of each.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        registerWeixinReceiver()
    }

    override fun onRetryAction() {
        super.onRetryAction()
        if (signPresenter != null) {
            signPresenter.loadSignInPage()
        }
    }

    /**
     * EventBus subscriber: only the "refreshAlbum" string triggers a reload, and other strings are
     * ignored.
     */
    fun onEvent(event: String) {
        when (event) {
            "refreshAlbum" -> {
                onRetryAction()
            }
            else -> {
            }
        }
    }

    fun showAlbums(datas: List<MultiItemEntity>) {
        // An empty list shows the empty state and leaves the adapter's old rows in place.
        // Otherwise the rows are replaced, and 100 ms later the pull layout is marked finished
        // with NO_MORE.
        if (datas.size == 0) {
            showEmptyState()
        } else {
            adapter!!.setNewData(datas)
            showContentState()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    pullRefreshLayout!!.refreshFinish(PullToRefreshLayout.NO_MORE)
                }
            }, 100);
        }
    }

    /**
     * 注册微信广播
     */
    private fun registerWeixinReceiver() {
        // Any existing receiver is unregistered first, so repeated calls never leave two receivers
        // for the same action.
        unregisterWeixinReceiver()
        weixinPayReceiver = WeixinPayReceiver()
        val filter = IntentFilter("WEIXIN_PAY_ACTION")
        registerReceiver(weixinPayReceiver, filter)
    }

    /**
     * 反注册微信广播
     */
    private fun unregisterWeixinReceiver() {
        // The null check and the reset let this run repeatedly, from registerWeixinReceiver and
        // onDestroy, without unregistering the same receiver twice.
        if (weixinPayReceiver != null) {
            unregisterReceiver(weixinPayReceiver)
            weixinPayReceiver = null
        }
    }

    /**
     * 接收微信支付结果广播
     */
    inner class WeixinPayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getAction() == "WEIXIN_PAY_ACTION") {
                // errcode defaults to -1 when it is absent, which takes the failure branch; codes
                // not listed below are ignored.
                val code = intent.getIntExtra("errcode", -1)
                when (code) {
                    0 -> {
                        LogUtil.d("微信支付成功")
                        val activity = this@SignActivity
                        // The order query and the loading indicator are posted to the main looper.
                        // With an empty requestId nothing is queried, but the success event below
                        // is still logged.
                        Handler(activity.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                if (requestId!!.length > 0) {
                                    payPresenter!!.queryWeChatOrder(requestId)
                                    showLoading("")
                                }
                            }
                        })
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Vip_Buy_Ok.value())

                    }
                    1011 -> {
                        // Code 1011 is handled like -2: the indicator is dismissed and cancel
                        // events are logged, and the errStr extra is also written to the log.
                        dismissLoading()
                        LogUtil.d("微信支付：" + intent.getStringExtra("errStr"))
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Album_Buy_Cancel.value())
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                    -1 -> {
                        LogUtil.d("微信支付：" + intent.getStringExtra("errStr"))
                        dismissLoading()
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Album_Buy_Fail.value())
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Vip_Buy_Fail.value())
                    }
                    -2 -> {
                        dismissLoading()
                        LogUtil.d("微信支付被取消")
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Album_Buy_Cancel.value())
                        com.umeng.analytics.MobclickAgent.onEvent(this@SignActivity, UMPoint.Vip_Buy_Cancel.value())
                    }
                }
            }
        }
    }
}
