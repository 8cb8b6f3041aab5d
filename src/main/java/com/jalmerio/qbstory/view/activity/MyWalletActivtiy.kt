/*
 * Shows the user's wallet as a one-page list and lets them buy recharge products with WeChat Pay
 * or Alipay. initCallback builds a WalletPresenter around a WalletView callback: the presenter
 * loads the wallet and creates orders, and the callback fills the adapter with five rows or starts
 * the chosen payment. Alipay runs on a worker thread and reports to MessageHandler, while WeChat
 * reports through a broadcast caught by WeixinPayReceiver. On success, either path asks the
 * presenter to confirm the order and shows a loading dialog that the callbacks later dismiss.
 * EventBus events reload the wallet or change the selected product.
 */
package com.jalmerio.qbstory.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import de.greenrobot.event.EventBus
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdeno.common.alipay.AuthResult
import com.obdeno.common.alipay.PayResult
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.CreateAlipayReturn
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.MyWalletHeaderNewData
import com.jalmerio.qbstory.model.data.MyWalletReturn
import com.jalmerio.qbstory.model.data.PayConfigData
import com.jalmerio.qbstory.model.eventbus.AddCoinEvent
import com.jalmerio.qbstory.model.eventbus.ClickBeanEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.WalletPresenter
import com.jalmerio.qbstory.view.adapter.WalletAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.LoadingDialog
import com.jalmerio.qbstory.view.widget.PaySlidePopup
import com.jalmerio.qbstory.view.widget.statelayout.StateLayoutManager
import com.jalmerio.story.R
import com.jalmerio.story.wxapi.WechatPayActivity
import com.syvazo.pulltorefresh.PullToRefreshLayout
import org.json.JSONException
import org.json.JSONObject

class MyWalletActivtiy : BaseRefreshListActivity() {

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return WalletAdapter(ArrayList())
    }

    /**
     * Both paging hooks send the same request from the current offset. showWallet turns pull-up
     * off after each load, because one response holds the whole list.
     */
    override fun loadMore() {
        requestWalletData()
    }

    override fun refresh() {
        requestWalletData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Assigned in initCallback. Reading it earlier throws because it is lateinit.
     */
    private lateinit var requestCallback: WalletView
    /**
     * Stays null until initCallback runs. Every use goes through !!, so initCallback must come
     * before any request.
     */
    private var presenter: WalletPresenter? = null

    /**
     * Set by showCreateOrder and read by WeixinPayReceiver on success. When it is empty, no
     * confirmation query is sent.
     */
    private var orderSn: String? = null
    /**
     * Copied from the last wallet response. It is null before the first load, so showPaymentDialog
     * refuses to open until the wallet has loaded.
     */
    private var paymentTypes: List<String>? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds it. The field
     * initializer runs while the activity is constructed, which ties it to the main thread, so
     * runAlipayPay's worker thread can hand results back here.
     */
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == alipayMsgWhat) {
                val result: String = msg.obj as String
                val payResult = PayResult(result)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // Only status 9000 counts as paid: it shows a toast, logs the analytics event,
                // then parses the response to confirm the order.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show("支付成功")
                    com.umeng.analytics.MobclickAgent.onEvent(this@MyWalletActivtiy, UMPoint.Recharge_Succ_Zhifubao.value())
                    val sb = StringBuilder()
                    try {
                        val orderObject = JSONObject(resultInfo)
                        // getJSONObject and getString throw JSONException when a key is missing.
                        // The catch then skips the confirmation query, even though the success
                        // toast has already been shown.
                        val info = orderObject.getJSONObject("alipay_trade_app_pay_response")
                        var trade_no = info.getString("trade_no")
                        var out_trade_no = info.getString("out_trade_no")
                        // The query is sent only when trade_no is non-empty. The loading dialog is
                        // created on first use and reused on later purchases.
                        mainLooper.let {
                            Handler(it).post({
                                if (!StringUtil.isEmpty(trade_no)) {
                                    presenter!!.queryAliPay(trade_no, out_trade_no)
                                    if (rechargeLoadingDialog == null) {
                                        rechargeLoadingDialog = LoadingDialog(this@MyWalletActivtiy)
                                    }
                                    rechargeLoadingDialog!!.setLoadingContent(0, "宝豆充值中")
                                    rechargeLoadingDialog!!.show()
                                }
                            })
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    sb.append("支付成功=").append(resultInfo)
                    LogUtil.info(sb.toString())
                } else {
                    // Every other status only shows a toast and sends no query. 8000, 6001 and
                    // 5000 each get their own message, and anything else gets the generic failure
                    // text.
                    ToastUtil.show(if (TextUtils.equals(resultStatus, "8000")) {
                        "支付结果确认中"
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        "支付取消"
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        "重复请求"
                    } else {
                        "支付失败"
                    })
                }
            } else if (msg.what == authMsgWhat) {
                // Authorization counts as successful only when the status is 9000 and resultCode
                // is 200. The authCode is appended in both cases.
                @Suppress("UNCHECKED_CAST")
                val result = msg.obj as Map<String, String>
                val authResult = AuthResult(result, true)
                val resultStatus = authResult.resultStatus

                val sb = StringBuilder()
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    sb.append("授权成功\n")
                } else {
                    sb.append("授权失败")
                }
                sb.append(String.format("authCode:%s", authResult.authCode))

                Toast.makeText(this@MyWalletActivtiy, sb.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val messageHandler = MessageHandler()

    /**
     * Undoes what onStart registered, so neither EventBus nor the broadcast receiver keeps
     * pointing at a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterWeixinReceiver()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns to the foreground, so this check keeps the
        // subscriber registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // registerWeixinReceiver drops any previous receiver first, so repeated onStart calls
        // leave exactly one registered.
        registerWeixinReceiver()
    }

    /**
     * Resets offset to 0 so bindWalletData clears the old rows before the reloaded ones are added.
     */
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AddCoinEvent) {
        offset = 0
        requestWalletData()
    }

    /**
     * Stores the tapped productId on the PayConfigData row at index 2 and redraws only that row.
     * After a load the rows are header 0, spacer 1, options 2, footer 3 and info 4. If the list is
     * shorter or index 2 holds something else, the event is ignored.
     */
    fun onEvent(event: ClickBeanEvent) {
        val rvAdapter = adapter
        if (rvAdapter is WalletAdapter) {
            val beanBuy = if (rvAdapter.itemCount >= 2) {
                if (rvAdapter.getItem(2) is PayConfigData) {
                    rvAdapter.getItem(2) as PayConfigData
                } else {
                    null
                }
            } else {
                null
            }
            if (beanBuy == null) {
                return
            }
            beanBuy.selectProductId = event.productId
            rvAdapter.notifyItemChanged(2)
        }
    }

    override fun initEvent() {
        setToolbarTitle("我的宝豆")
        setRightTitle("宝豆明细", Color.parseColor("#FFB600"))
        rightTitleView.setOnClickListener({ BaoDouTradingRecordActivity.start(this) })
        refreshLayout.setPullDownEnable(true)
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            // Child-view clicks on default-type rows do nothing beyond the library's own handling.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val type = adapter.getItemViewType(position)
                when (type) {
                    WalletAdapter.getTypeDefault() -> {
                    }
                }
            }

            // A tap on the footer row (PaymentFooterItem, type BeanBuy) searches the options at
            // index 2 for selectProductId and wraps the match in a new PayConfigData. For example,
            // if "p2" is selected and is the second entry, that entry goes to the payment dialog.
            // If nothing matches, the user is asked to choose a product first.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val type = adapter.getItemViewType(position)
                when (type) {
                    WalletAdapter.getTypeBeanBuy() -> {
                        val buyData = adapter.getItem(2) as? PayConfigData
                        val payData = buyData?.let {
                            var markedData: PayConfigData? = null
                            for (item in buyData.payConfigList) {
                                if (buyData.selectProductId.equals(item.productId)) {
                                    markedData = PayConfigData()
                                    markedData!!.payConfig = item
                                    markedData!!.itemType = WalletAdapter.getTypeNewItem()
                                    break
                                }
                            }
                            markedData
                        }
                        if (payData != null) {
                            showPaymentDialog(payData)
                        } else {
                            ToastUtil.show("请先选择充值宝豆！")
                        }
                    }
                }
            }

        })
        // retryLayoutId is set through the class itself, so the value is shared with any other
        // screen that uses StateLayoutManager.
        StateLayoutManager.retryLayoutId = R.layout.reload_content_activity
        // Must run before requestWalletData, because that call dereferences the presenter that
        // initCallback creates.
        initCallback()
        requestWalletData()
    }

    /**
     * offset and pageSize come from the base list activity. bindWalletData uses offset to decide
     * whether to clear the rows.
     */
    private fun requestWalletData() {
        presenter!!.loadWallet(offset, pageSize)
    }

    /**
     * Created by whichever payment path succeeds first. hideLoading or onFinish dismisses it.
     */
    private var rechargeLoadingDialog: LoadingDialog? = null

    private fun initCallback() {
        requestCallback = object : WalletView {
            override fun showLoading() {
                // The full-screen loading state appears only when the list is empty, so a reload
                // keeps the current rows on screen.
                if (adapter.data.size <= 0) {
                    showLoading3()
                }
            }

            // Sets RESULT_OK for callers that used launchForResult, reloads the wallet from offset
            // 0 so the new balance appears, and closes the recharge dialog.
            override fun hideLoading() {
                setResult(Activity.RESULT_OK)
                offset = 0
                refresh()
                LogUtil.info("查询成功")
                if (rechargeLoadingDialog != null && rechargeLoadingDialog!!.isShowing) {
                    LogUtil.info("取消dialog")
                    rechargeLoadingDialog?.dismiss()
                }
            }

            // The error code and message are ignored. Every failure shows the same retry layout.
            override fun showError(code: String, error: String) {
                showRetryState()
            }

            override fun onFinish() {
                if (rechargeLoadingDialog != null && rechargeLoadingDialog!!.isShowing) {
                    rechargeLoadingDialog?.dismiss()
                }
            }

            override fun showAlipayOrder(createAlipayReturn: CreateAlipayReturn) {
                val orderStr = createAlipayReturn.orderStr
                runAlipayPay(orderStr)
            }

            // Keeps the order number so WeixinPayReceiver can confirm this order after WeChat
            // reports success.
            override fun showCreateOrder(result: CreateReturn) {
                orderSn = result.sn
                WechatPayActivity.startPay(this@MyWalletActivtiy,
                        result.`package`.partnerid,
                        result.`package`.prepayid,
                        result.`package`.packageValue,
                        result.`package`.noncestr,
                        result.`package`.timestamp,
                        result.`package`.sign)
            }

            override fun showWallet(result: MyWalletReturn) {
                paymentTypes = result.paymentTypes
                val paymentTypes = result.paymentTypes
                // totalCount is the number of recharge options, and pull-up is disabled because
                // that full list has already arrived.
                totalCount = result.payConfig.size

                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED)
                bindWalletData(result)
                adapter.notifyDataSetChanged()
                refreshLayout.setPullUpEnable(false)
                showContentState()
            }
        }
        presenter = WalletPresenter(requestCallback)
    }

    /**
     * Clears the rows only when offset is 0; otherwise the new rows are appended. It always adds
     * five rows in a fixed order, and the click handlers depend on the options row sitting at
     * index 2.
     */
    private fun bindWalletData(mwr: MyWalletReturn) {
        if (offset == 0) {
            adapter.data.clear()
        }
        //顶部公共区域
        val beanData = MyWalletHeaderNewData()
        beanData.couponNum = mwr.couponNum
        beanData.qBean = mwr.qBean
        beanData.qCoin = mwr.qCoin
        beanData.itemType = WalletAdapter.getTypeHeader()
        adapter.data.add(beanData)
        adapter.data.add(SpacerItem)
        // 充值宝豆 显示项目名称
        val beanBuyConfig = PayConfigData()
        beanBuyConfig.payConfigList = mwr.payConfig
        beanBuyConfig.itemType = WalletAdapter.getTypeItem()
        adapter.data.add(beanBuyConfig)
        adapter.data.add(PaymentFooterItem)
        // 宝豆充值说明信息 区域
        val beanInfoData = MyWalletHeaderNewData()
        // The explanatory text is carried in the qBean field of a second header object whose item
        // type is footer.
        beanInfoData.qBean = mwr.txt
        beanInfoData.itemType = WalletAdapter.getTypeFooter()
        adapter.data.add(beanInfoData)
    }

    private fun showPaymentDialog(payConfigData: PayConfigData) {
        // WeChat must be among the allowed payment types before the dialog opens at all, including
        // for the Alipay option.
        if (paymentTypes == null || !paymentTypes!!.contains("wechat")) {
            ToastUtil.show("暂不支持购买")
            return
        }
        val paySlidePopup = PaySlidePopup(this)
        paySlidePopup.setButtonTexts("微信支付", "支付宝", "取消")
        paySlidePopup.setListener(object : PaySlidePopup.PayOptionListener {
            // Index 0 is WeChat, which also needs the app installed, and index 1 is Alipay. Any
            // other index, such as cancel, does nothing.
            override fun onOptionSelected(index: Int) {
                when (index) {
                    0 -> {
                        if (ShareHelper.isWeixinInstalled(this@MyWalletActivtiy)) {
                            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Buy_Baodou_Click.value())
                            presenter!!.payWithWeChat(payConfigData.payConfig.productId)
                        } else {
                            ToastUtil.show("请安装微信app以后再使用此功能")
                        }
                    }
                    1 -> {
                        com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Buy_Baodou_Click.value())
                        presenter!!.payWithAliPay(payConfigData.payConfig.productId)
                    }
                }
            }
        })
        paySlidePopup.show()
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * reaches MessageHandler under alipayMsgWhat.
     */
    private fun runAlipayPay(orderStr: String) {
        Thread(Runnable {
            val payTask = PayTask(this@MyWalletActivtiy)
            val result = payTask.pay(orderStr, true)
            LogUtil.debug(payTask.version + "---PayTask--result=" + result)
            val msg = Message()
            msg.what = alipayMsgWhat
            msg.obj = result
            messageHandler.sendMessage(msg)
        }).start()
    }

    private var weixinReceiver: WeixinPayReceiver? = null

    private fun registerWeixinReceiver() {
        unregisterWeixinReceiver()
        weixinReceiver = WeixinPayReceiver()
        registerReceiver(weixinReceiver, IntentFilter("WEIXIN_PAY_ACTION"))
    }

    private fun unregisterWeixinReceiver() {
        if (weixinReceiver != null) {
            unregisterReceiver(weixinReceiver)
            weixinReceiver = null
        }
    }

    /**
     * Handles the payment result that WeChat reports through the WEIXIN_PAY_ACTION broadcast. A
     * missing errcode defaults to -1 and is treated like an error.
     */
    inner class WeixinPayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != "WEIXIN_PAY_ACTION") {
                return
            }
            val errCode = intent.getIntExtra("errcode", -1)
            val errMsg: String
            when (errCode) {
                -1 -> {
                    errMsg = "微信支付：" + intent.getStringExtra("errStr")
                    LogUtil.info(errMsg)
                }
                -2 -> {
                    errMsg = "微信支付被取消"
                    LogUtil.info(errMsg)
                }
                // Code 0 is the only success path. It confirms the order stored in orderSn on the
                // main looper and shows the recharge dialog.
                0 -> {
                    com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Recharge_Succ.value())
                    LogUtil.info("微信支付成功")
                    mainLooper.let {
                        Handler(it).post({
                            if (!StringUtil.isEmpty(orderSn)) {
                                presenter!!.queryWeChat(orderSn)
                                if (rechargeLoadingDialog == null) {
                                    rechargeLoadingDialog = LoadingDialog(this@MyWalletActivtiy)
                                }
                                rechargeLoadingDialog!!.setLoadingContent(0, "宝豆充值中")
                                rechargeLoadingDialog!!.show()
                            }
                        })
                    }
                }
                // 1011 is only logged with the error string, the same way as -1.
                1011 -> {
                    errMsg = "微信支付：" + intent.getStringExtra("errStr")
                    LogUtil.info(errMsg)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Holds the message codes that tell the two kinds of MessageHandler messages apart, plus entry
     * points that send a user who is not logged in to the login screen.
     */
    companion object Launcher {
        private val alipayMsgWhat = 1
        private val authMsgWhat = 2

        fun start(context: Context) = launch(context)

        /**
         * Logs the wallet-click analytics event on every call, including when the user is
         * redirected to login.
         */
        fun launch(context: Context) {
            com.umeng.analytics.MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Wallet_Click.value())
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, MyWalletActivtiy::class.java, false, null)
            } else {
                LoginActivity.starter.launch(context)
            }
        }

        /**
         * context must be an Activity, or the cast throws. Unlike launch, this logs no analytics
         * event.
         */
        fun launchForResult(context: Context, requestCode: Int) {
            if (AppUtil.isLogin()) {
                val intent = Intent(context, MyWalletActivtiy::class.java)
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                LoginActivity.starter.launch(context)
            }
        }

        /**
         * Opens the same screen as launch but without the analytics event.
         */
        fun launchWithFlag(context: Context, flag: Boolean) {
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, MyWalletActivtiy::class.java, false, null)
            } else {
                LoginActivity.starter.launch(context)
            }
        }
    }
}
