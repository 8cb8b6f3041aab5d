/*
 * Shows a slide-in payment sheet for an album and reports the user's choices through PayListener.
 * createContentView inflates the layout and caches its views. bindPayInfo then fills in the title,
 * price, balance and coupon row, and picks a starting payment method from the balance;
 * bindCouponPrice can later replace the price after a coupon is chosen. Clicks land in onClick,
 * which switches between bean and WeChat payment by toggling the check icons and swapping the unit
 * text in place. The fields price, aid, cid, payType and selectMoreState are shared between the
 * bind calls and the pay click, so bindPayInfo has to run before tvPay is tapped, because aid is
 * only assigned there.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.popup.animation.BasePopupWindow
import com.obdeno.common.util.ToastUtil
import com.jalmerio.story.R
import java.math.BigDecimal

/**
 * 专辑支付界面弹出窗
 */
class AlbumPayPopup(context: Activity) : BasePopupWindow(context), View.OnClickListener {

    /**
      *   popup弹窗布局
      */
    private lateinit var popupView: View

    // 专辑名称
    private lateinit var tv_albumName: TextView
    // 价格
    private lateinit var tv_price: TextView
    // 宝豆支付描述
    private lateinit var tv_baodouLabel: TextView
    // 优惠券
    private lateinit var tv_coupon: TextView
    // 去支付
    private lateinit var tv_pay: TextView

    // 宝豆支付布局
    private lateinit var llBaodou: LinearLayout
    // 微信支付布局
    private lateinit var llWeixin: LinearLayout
    // 优惠券
    private lateinit var llCoupon: LinearLayout
    // 去充值
    private lateinit var llToChange: LinearLayout
    // 有优惠券
    private lateinit var llHasCoupon: LinearLayout

    // 关闭popup
    private lateinit var iv_close: ImageView
    // 选中宝豆图标
    private lateinit var iv_gouxuan_baodou: ImageView
    // 选中微信支付图标
    private lateinit var iv_weixin_gouxuan: ImageView

    // 可选择优惠券标识
    private lateinit var iv_selectmore: ImageView

    // popup交互监听器
    private var mPayListener: PayListener? = null

    /**
     * Holds the amount to pay as text; after a coupon it is the discounted value formatted from a
     * Float, such as "7.0".
     */
    private lateinit var price: String
    private lateinit var aid: String
    /**
     * Coupon id passed to the listener; empty means no coupon, and picking bean payment resets it
     * to empty.
     */
    private var cid: String = ""

    // 默认宝豆支付
    private var payType: PayType? = PayType.BAODOU

    /**
     * Set from bindPayInfo; only when true does tapping the coupon row ask the listener to pick a
     * coupon.
     */
    private var selectMoreState = false

    init {
        bindClickListeners()
    }

    /**
     * Records the method and shows only its check icon; null, ALIPAY and HUAWEI leave both payType
     * and the icons untouched.
     */
    private fun selectPayType(inputType: PayType?) {
        if (inputType == null) return
        when (inputType) {
            PayType.BAODOU -> {
                payType = PayType.BAODOU
                iv_gouxuan_baodou.visibility = View.VISIBLE
                iv_weixin_gouxuan.visibility = View.GONE
            }
            PayType.WEIXIN -> {
                payType = PayType.WEIXIN
                iv_gouxuan_baodou.visibility = View.GONE
                iv_weixin_gouxuan.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * 显示单位，宝豆，人民币
     */
    private fun getCurrencyUnit(payType: PayType?): String{
        // Null and BAODOU give the bean unit; every other method gives yuan.
        return if (payType != null && payType != PayType.BAODOU) "元" else "宝豆"
    }

    /**
      * 绑定监听器
      */
    private fun bindClickListeners(){
        llBaodou.setOnClickListener(this)
        llWeixin.setOnClickListener(this)
        llCoupon.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
    }

    // createPopupView 是 BasePopupWindow中的方法 重写后可加入自定义的新view
    override fun createContentView(): View {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_slide_album_pay, null)

        tv_albumName = popupView.findViewById(R.id.tvAlbumName)
        tv_price = popupView.findViewById(R.id.tvPrice)

        tv_baodouLabel = popupView.findViewById(R.id.tvBaodouLabel)
        tv_coupon = popupView.findViewById(R.id.tvCoupon)
        tv_pay = popupView.findViewById(R.id.tvPay)

        llBaodou = popupView.findViewById(R.id.llBaodou)
        llWeixin = popupView.findViewById(R.id.llWeixin)
        llCoupon = popupView.findViewById(R.id.llCoupon)

        iv_close = popupView.findViewById(R.id.ivClose)

        iv_gouxuan_baodou = popupView.findViewById(R.id.ivBaodouGouXuan)
        iv_weixin_gouxuan = popupView.findViewById(R.id.ivWeixinGouxuan)

        llToChange = popupView.findViewById(R.id.llToChange)
        llHasCoupon = popupView.findViewById(R.id.llHasCoupon)

        iv_selectmore = popupView.findViewById(R.id.ivSelectMore)

        return popupView
    }

    override fun getAnimView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }

    override fun createSlideAnimation(): Animation {
        return createTranslateAnimation(250 * 2, 0, 300)
    }

    fun setPayListener(listener: PayListener){
        mPayListener = listener
    }

    /**
      * 支付方式
      */
    enum class PayType{
        ALIPAY,
        WEIXIN,
        BAODOU,
        HUAWEI
    }

    override fun createDismissView(): View {
        return popupView.findViewById(R.id.click_to_dismiss)
    }

    /**
      * 选择优惠券后更新选择优惠券界面
      */
    fun bindCouponPrice(needPrice: String, name: String, cid: String, subPrice: String) {
        // Subtracts subPrice from needPrice with BigDecimal before turning the result into a
        // Float, so needPrice "10" and subPrice "3" give 7.0 and the stored price becomes "7.0"; a
        // result of zero or below, such as 10 minus 12, is raised to 0.01.
        this.cid = cid
        this.price = needPrice
        var price: Float = BigDecimal(this.price).let {
                cPriceBig ->
            cPriceBig.add(BigDecimal(subPrice).negate())
        }.toFloat()
        if (price <= 0)
            price = 0.01f
        this.price = "$price"
        tv_coupon.text = name
        // The unit follows the current payType, so the same number is labelled in beans or yuan
        // depending on the method already selected.
        tv_price.text = price.toString() + getCurrencyUnit(payType)
        tv_pay.text = "确认支付($price${getCurrencyUnit(payType)})"
    }

    /**
     * 绑定购买需要支付信息
     */
    fun bindPayInfo(title: String, needPrice: String, baodouTotal: String, selectMore: Boolean, aid: String, cid: String?, name: String, subPrice: String, hasCoupon: Boolean) {
        selectMoreState = selectMore

        //支付价格
        price = needPrice
        // With a coupon the price is reduced by subPrice the same way as in bindCouponPrice; an
        // empty subPrice sets it to "0", which the next check lifts to "0.01".
        if (hasCoupon) { //优惠卷
            if (!TextUtils.isEmpty(subPrice)){
                val couponPrice = BigDecimal(price).let {
                        cPriceBig ->
                    cPriceBig.add(BigDecimal(subPrice).negate())
                }.toFloat()
                price = "$couponPrice"
            } else {
                price = "0"
            }
            if (price.toFloat() <= 0) {
                price = "0.01"
            }
        }
        val payT: PayType
        // The balance is compared with the undiscounted needPrice, not the coupon price; for
        // example a balance of "5" against needPrice "8" shows the recharge row and preselects
        // WeChat, while "8" against "8" hides it and keeps beans.
        if (baodouTotal.toFloat() < needPrice.toFloat()){
            llToChange.visibility = View.VISIBLE
            payT = PayType.WEIXIN
        } else {
            llToChange.visibility = View.GONE
            payT = PayType.BAODOU
        }
        // Must run before the texts below, because getCurrencyUnit reads the payType it sets.
        selectPayType(payT)
        tv_albumName.text = title
        tv_price.text = price + getCurrencyUnit(payType)
        tv_pay.text = "确认支付($price${getCurrencyUnit(payType)})"
        tv_baodouLabel.text = "宝豆支付(剩余$baodouTotal)"
        tv_coupon.text = name
        this.aid = aid
        this.cid = cid ?: ""

        if (selectMoreState) {
            iv_selectmore.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the arrow's space in the row, unlike GONE, which is used for the
            // coupon row.
            iv_selectmore.visibility = View.INVISIBLE
        }
        if (hasCoupon) {
            llCoupon.visibility = View.VISIBLE
        } else {
            llCoupon.visibility = View.GONE
        }
    }

    /**
     * Branches that return keep the sheet open; the close button, the recharge path and a
     * successful pay fall through to dismiss at the end.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> {
            }
            // 宝豆
            R.id.llBaodou -> {
                // A hidden recharge row means the balance covers the price, so beans can be
                // selected; otherwise the tap asks the listener to recharge and the sheet closes.
                if (llToChange.visibility == View.GONE) {
                    iv_gouxuan_baodou.visibility = View.VISIBLE
                    iv_weixin_gouxuan.visibility = View.GONE
                    llCoupon.visibility = View.GONE
                    cid = ""
                    payType = PayType.BAODOU
                    // Swaps the unit inside the shown text instead of rebuilding it, so "7.0元"
                    // becomes "7.0宝豆" with the number unchanged.
                    tv_price.text = tv_price.text.toString().replace("元", "宝豆")
                    tv_pay.text = tv_pay.text.toString().replace("元", "宝豆")
                    return
                } else {
                    mPayListener?.onRecharge()
                }
            }
            // 微信
            R.id.llWeixin -> {
                iv_gouxuan_baodou.visibility = View.GONE
                iv_weixin_gouxuan.visibility = View.VISIBLE
                // The coupon row is shown on switching to WeChat even when bindPayInfo hid it
                // because hasCoupon was false.
                llCoupon.visibility = View.VISIBLE
                payType = PayType.WEIXIN
                tv_price.text = tv_price.text.toString().replace("宝豆", "元")
                tv_pay.text = tv_pay.text.toString().replace("宝豆", "元")
                return
            }
            // 选择优惠券
            R.id.llCoupon -> {
                if (selectMoreState) {
                    mPayListener?.onCouponSelect(cid)
                }
                return

            }
            R.id.tvPay -> {
                if (payType == null){
                    ToastUtil.showToast("请选择支付方式")
                    return
                }

                // Any non-bean method proceeds to onPay; bean payment proceeds only when no coupon
                // id is held, otherwise a toast is shown and the sheet stays open.
                if (payType != PayType.BAODOU || cid.isNullOrEmpty()) {
                    mPayListener?.onPay(payType, aid, cid)
                } else {
                    ToastUtil.showToast("宝豆支付不能使用优惠券")
                    return
                }

            }
            else -> return
        }
        dismiss()
    }

    /**
     * Callbacks for the host: onRecharge when the balance is too low, onPay with the method, album
     * id and coupon id, and onCouponSelect with the current coupon id.
     */
    interface PayListener{
        fun onRecharge()
        fun onPay(payType: PayType?, aid: String,cid: String)
        fun onCouponSelect(cid: String)
    }
}
