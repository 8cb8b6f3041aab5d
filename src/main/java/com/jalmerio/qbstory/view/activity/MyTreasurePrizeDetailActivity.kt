/*
 * Shows the prize and delivery details of one treasure order, identified by the "orderId" extra.
 * onCreate reads that id, wires the buttons, creates a TreasurePresenter with an inline
 * TreasureView and calls refreshData. When loading succeeds, showPrizeInfo stores the goods info
 * and then calls showGoodsInfo, which switches the address and express sections. The activity
 * registers with EventBus in onStart and unregisters in onDestroy. While it is registered, a
 * REFRESH_ADDRESS CmdEvent reloads the details through the same refreshData path.
 */
package com.jalmerio.qbstory.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import de.greenrobot.event.EventBus
import com.jaeger.library.StatusBarUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.TreasureGoodInfo
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.TreasurePresenter
import com.jalmerio.qbstory.presenter.TreasurePresenter.TreasureView
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R

class MyTreasurePrizeDetailActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, orderId: String) {
            // Only logged-in users reach this screen; anyone else is sent to the login screen, and
            // the orderId is not carried along.
            if (AppUtil.isLogin()) {
                var mBundle = Bundle().apply {
                    // onCreate reads this key with !!, so the extra must be present or the screen
                    // fails on start.
                    putString("orderId", orderId)
                }

                IntentUtils.startActivity(context, MyTreasurePrizeDetailActivity::class.java, false, mBundle)
            } else {
                LoginActivity.starter.start(context)
            }
        }
    }

    private lateinit var presenter: TreasurePresenter
    private var orderId: String = ""
    /**
     * Stays null until the presenter calls showPrizeInfo; showGoodsInfo dereferences it with !!,
     * so it may run only after a non-null value has been stored.
     */
    private var goodsInfo: TreasureGoodInfo.GoodsInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_treasure_prize_detail)

        bindBackClick(findViewById<ImageView>(AppIds.ViewIds.iv_back))

        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(AppIds.ViewIds.toolbar_redeem))
        // setLightMode switches the status bar to dark icons, which suits the translucent bar over
        // a light background.
        StatusBarUtil.setLightMode(this)

        orderId=intent.getStringExtra("orderId")!!
        findViewById<TextView>(AppIds.ViewIds.tv_prize_get_rule)!!.text = StringUtil.formatText(
                "1.中奖奖品需填写你的个人地址信息，亲宝听会直接发货将奖品寄往你填写的地址；<br>" +
                        "2.奖品非质量问题不予退换，请在签收包裹时仔细检查；<br>" +
                        "3.如需修改订单信息或有其他问题请添加客服微信kefu_example咨询相关问题；")

        findViewById<TextView>(AppIds.ViewIds.tv_to_tian_xie)!!.setOnClickListener {
            // Opens the address form for this order, passing the same order id that refreshData
            // loads.
            AddAddressActivtiy.launcher.launch(this, getOrderId())
        }
        findViewById<TextView>(AppIds.ViewIds.tv_copy)!!.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only expressNo is copied, without expressName. showGoodsInfo makes this button
            // visible only when expressNo is not empty.
            val clip = ClipData.newPlainText("Label", goodsInfo?.expressNo)
            clipboard.primaryClip = clip
            ToastUtil.showToast("复制成功")
        }

        findViewById<TextView>(AppIds.ViewIds.tv_copy)!!.apply {
            // Adds the underline flag to the paint's existing flags.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        }
        // On success the view stores the info and then renders it, in that order, because
        // showGoodsInfo reads the field. On error only a toast is shown, and whatever was shown
        // before stays on screen.
        var mView = object : TreasureView {
            override fun showPrizeInfo(goodInfo: TreasureGoodInfo.GoodsInfoBean) {
                setGoodsInfo(goodInfo)
                showGoodsInfo()
            }

            override fun showError(code: String, msg: String) {
                ToastUtil.showToast(msg)
            }
        }

        // presenter is lateinit, so it must be assigned before refreshData runs. onEvent also
        // calls refreshData, which is safe because EventBus registration happens in onStart, after
        // onCreate.
        this.presenter = TreasurePresenter(mView)
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in onStart.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers events here by this method name. Any CmdEvent other than REFRESH_ADDRESS
     * is ignored.
     */
    fun onEvent(data: CmdEvent) {
        when (data) {
            CmdEvent.REFRESH_ADDRESS -> {
                //刷新
                refreshData()
            }
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible, but unregistering happens only in
        // onDestroy, so the check keeps the same subscriber from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun getOrderId(): String {
        return orderId
    }

    fun setGoodsInfo(goodsInfo: TreasureGoodInfo.GoodsInfoBean?) {
        this.goodsInfo = goodsInfo
    }

    fun refreshData() {
        // Results come back asynchronously through showPrizeInfo or showError, not as a return
        // value.
        presenter.loadPrizeInfo(orderId)
    }

    /**
     * Two independent switches drive the layout. If receiveAddress is not empty, ll_address and
     * ll_post are shown and ll_post_no is hidden; otherwise the reverse. If expressNo is not
     * empty, the express line and copy button appear with the sent status; otherwise both are
     * hidden and the pending status is shown.
     */
    fun showGoodsInfo() {
        findViewById<SimpleDraweeView>(AppIds.ViewIds.sdv_cover)!!.setImageURI(goodsInfo!!.goodsImage)

        findViewById<TextView>(AppIds.ViewIds.tv_title)!!.text = goodsInfo!!.goodsName

        findViewById<TextView>(AppIds.ViewIds.tv_treasure_no)!!.text = "期号：" + goodsInfo!!.no

        // The recipient name is the logged-in user's nickname, not a field of goodsInfo.
        findViewById<TextView>(AppIds.ViewIds.tv_name)!!.text = UserInfoModel.getUserNick()

        findViewById<TextView>(AppIds.ViewIds.tv_phone)!!.text = goodsInfo!!.receivePhone

        if (StringUtil.isNotEmpty(goodsInfo!!.receiveAddress)) {
            findViewById<TextView>(AppIds.ViewIds.tv_address_desc)!!.text = goodsInfo!!.receiveAddress
            findViewById<LinearLayout>(AppIds.ViewIds.ll_address)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(AppIds.ViewIds.ll_post_no)!!.visibility = View.GONE
            findViewById<LinearLayout>(AppIds.ViewIds.ll_post)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(AppIds.ViewIds.ll_address)!!.visibility = View.GONE
            findViewById<LinearLayout>(AppIds.ViewIds.ll_post_no)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(AppIds.ViewIds.ll_post)!!.visibility = View.GONE
        }

        if (StringUtil.isNotEmpty(goodsInfo!!.expressNo)) {
            // Joins the name and number with a full-width colon; for example, expressName "X" and
            // expressNo "123" display as "X：123".
            findViewById<TextView>(AppIds.ViewIds.tv_express_num)!!.text = "${goodsInfo!!.expressName}：${goodsInfo!!.expressNo}"
            findViewById<TextView>(AppIds.ViewIds.tv_express_num)!!.visibility = View.VISIBLE
            findViewById<TextView>(AppIds.ViewIds.tv_copy)!!.visibility = View.VISIBLE
            findViewById<TextView>(AppIds.ViewIds.tv_prize_send_state)!!.text = "奖品已发放"
        } else {
            findViewById<TextView>(AppIds.ViewIds.tv_express_num)!!.visibility = View.GONE
            findViewById<TextView>(AppIds.ViewIds.tv_copy)!!.visibility = View.GONE
            findViewById<TextView>(AppIds.ViewIds.tv_prize_send_state)!!.text = "奖品待发放"
        }
    }
}
