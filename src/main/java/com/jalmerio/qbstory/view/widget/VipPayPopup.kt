/*
 * Shows a slide-up popup for buying an album together with a VIP fee set, paid either with
 * PayType.BAODOU or PayType.WEIXIN. bindAlbumData stores the album's VIP price and the shared fee
 * set list. It sets the total to that price plus the selected set's salePrice, then picks a pay
 * method by comparing the total with the given balance. Tapping a fee set row moves isSelect to
 * that item, recomputes the prices and rebuilds the rows. Tapping pay hands the method, albumId
 * and selected set to PayListener; switching method rewrites the unit suffix inside the price
 * texts.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.popup.animation.BasePopupWindow
import com.obdeno.common.util.ToastUtil
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.view.activity.ActivityWebActivity
import com.jalmerio.qbstory.view.activity.MyVipActivity
import com.jalmerio.qbstory.view.widget.AlbumPayPopup.PayType
import com.jalmerio.qbstory.view.widget.layout.LayoutAlbumFeeSetItem
import com.jalmerio.story.R
import java.math.BigDecimal

/**
 * Views are bound in createContentView, inputs arrive through bindAlbumData, and results leave
 * only through PayListener callbacks.
 */
class VipPayPopup(context: Activity) :
    BasePopupWindow(context), View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> {
                dismiss()
            }

            R.id.tvPay -> {
                // Guard before paying; without a method the popup stays open and only shows a
                // toast.
                if (payMethod == null) {
                    ToastUtil.showToast("请选择支付方式")
                    return
                }

                // 获取当前选中套餐
                for (item in feeSetList) {
                    // Every item with isSelect true triggers onPay and then dismiss; if none is
                    // selected nothing is sent and the popup stays open.
                    if (item.isSelect) {
                        listener?.onPay(payMethod, albumId, item)
                        dismiss()
                    }
                }
            }

            // llToChange is visible only when togglePayMethod found the balance short, so this row
            // either selects bean pay or, when short, hands off to onExchangeClick and closes.
            R.id.llBaodou -> {
                if (llToChange.visibility == View.GONE) {
                    ivBaodouGouXuan.visibility = View.VISIBLE
                    ivWeixinGouxuan.visibility = View.GONE
                    payMethod = PayType.BAODOU
                    // Unit swap by text replacement, e.g. "29.9元" becomes "29.9宝豆"; the number
                    // itself is left unchanged.
                    tvPrice.text = tvPrice.text.toString().replace("元", "宝豆")
                    tvPay.text = tvPay.text.toString().replace("元", "宝豆")
                } else {
                    listener?.onExchangeClick()
                    dismiss()
                }
            }
            // This method can always be chosen, whatever the balance; it reverses the replacement
            // done for bean pay.
            R.id.llWeixin -> {
                ivBaodouGouXuan.visibility = View.GONE
                ivWeixinGouxuan.visibility = View.VISIBLE
                payMethod = PayType.WEIXIN
                tvPrice.text = tvPrice.text.toString().replace("宝豆", "元")
                tvPay.text = tvPay.text.toString().replace("宝豆", "元")
            }
        }
    }

    /** 专辑id */
    private lateinit var albumId: String
    /** 支付价格 */
    private lateinit var price: String
    /** 支付方式 */
    private var payMethod: PayType? = PayType.BAODOU

    /**
     * Optional; every callback is made with ?. so clicks do nothing outward until setListener is
     * called.
     */
    private var listener: PayListener? = null
    /** 专辑vip专享价格 */
    private var vipBuyPrice: Float = 0f
    /** 套餐集合 */
    private lateinit var feeSetList: ArrayList<VipReturn.FeeSetListBean>

    /**
     * Root of the inflated layout; the animation and dismiss views are looked up inside it.
     */
    private lateinit var popupView: View
    private lateinit var tvAlbumName: TextView
    private lateinit var tvPriceDesc: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvBaodouLabel: TextView
    private lateinit var tvGroupText: TextView
    private lateinit var tvFeesetTitle: TextView
    private lateinit var llBaodou: LinearLayout
    private lateinit var llWeixin: LinearLayout
    private lateinit var llGroupContainer: LinearLayout
    private lateinit var llFeesetContainer: LinearLayout
    private lateinit var tvVipAgreement: TextView
    private lateinit var llToChange: LinearLayout
    private lateinit var ivClose: ImageView
    private lateinit var ivBaodouGouXuan: ImageView
    private lateinit var ivWeixinGouxuan: ImageView
    private lateinit var tvPay: TextView

    /**
     * initListeners uses views that createContentView assigns, so those lateinit fields must
     * already be bound when this runs.
     */
    init {
        initListeners()
    }

    /**
     * Each view field used elsewhere is assigned here; any lookup left out fails with an
     * uninitialized lateinit error on first use.
     */
    override fun createContentView(): View {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_slide_album_vip_pay, null)
        tvAlbumName = popupView.findViewById(R.id.tvAlbumName)
        tvPriceDesc = popupView.findViewById(R.id.tvPriceDesc)
        tvFeesetTitle = popupView.findViewById(R.id.tv_feeset_title)
        tvPrice = popupView.findViewById(R.id.tvPrice)
        tvBaodouLabel = popupView.findViewById(R.id.tvBaodouLabel)
        tvPay = popupView.findViewById(R.id.tvPay)
        tvGroupText = popupView.findViewById(R.id.tv_group_text)
        tvVipAgreement = popupView.findViewById(R.id.tv_vip_agreement)
        llGroupContainer = popupView.findViewById(R.id.ll_group_container)
        llBaodou = popupView.findViewById(R.id.llBaodou)
        llWeixin = popupView.findViewById(R.id.llWeixin)
        ivClose = popupView.findViewById(R.id.ivClose)
        ivBaodouGouXuan = popupView.findViewById(R.id.ivBaodouGouXuan)
        ivWeixinGouxuan = popupView.findViewById(R.id.ivWeixinGouxuan)
        llToChange = popupView.findViewById(R.id.llToChange)
        llFeesetContainer = popupView.findViewById(R.id.ll_feeset_container)
        return popupView
    }

    /**
     * 绑定专辑数据
     * @param albumInfo 专辑数据
     * @param baodouTotal 宝豆总额
     * @param feeSetList 套餐集合
     * @param feeSetGroupBuyTxt 团购文案
     */
    fun bindAlbumData(
        albumInfo: AlbumInfo,
        baodouTotal: String,
        feeSetList: ArrayList<VipReturn.FeeSetListBean>,
        feeSetGroupBuyTxt: String
    ) {
        // Order matters: vipBuyPrice and feeSetList must be set before calculatePrice, and price
        // before the balance check; e.g. balance "30" and price "29.9" give 30 < 29.9 false, so
        // BAODOU.
        vipBuyPrice = albumInfo.vipBuyPrice.toFloat()
        this@VipPayPopup.feeSetList = feeSetList
        price = calculatePrice()
        // toFloat throws NumberFormatException if the balance or price text is not numeric.
        togglePayMethod(baodouTotal.toFloat() < price.toFloat())
        tvAlbumName.setText(albumInfo.title)
        tvPrice.setText("$price${getUnit(payMethod)}")
        tvPay.setText("确认支付($price${getUnit(payMethod)})")
        tvBaodouLabel.setText("宝豆支付(剩余$baodouTotal)")
        albumId = albumInfo.albumId.toString()
        addFeeSetItems(feeSetList)
        // An empty group-buy text hides the container; otherwise the text is rendered as HTML.
        if (feeSetGroupBuyTxt.isEmpty()) {
            llGroupContainer.visibility = View.GONE
        } else {
            llGroupContainer.visibility = View.VISIBLE
            tvGroupText.setText(Html.fromHtml(feeSetGroupBuyTxt))
        }

        // The click handler is attached even when the container is hidden.
        llGroupContainer.setOnClickListener {
            MyVipActivity.launch(activity)
            dismiss()
        }
    }

    /**
     * @param payType 支付方式
     */
    private fun updatePayIcons(payType: PayType?) {
        // Sets payMethod and the check icons together; null leaves both unchanged.
        when (payType) {
            PayType.BAODOU -> {
                payMethod = payType
                ivBaodouGouXuan.visibility = View.VISIBLE
                ivWeixinGouxuan.visibility = View.GONE
            }
            PayType.WEIXIN -> {
                payMethod = payType
                ivBaodouGouXuan.visibility = View.GONE
                ivWeixinGouxuan.visibility = View.VISIBLE
            }

            else -> { }
        }
    }

    /**
     * Called from init, so it runs once per popup; the agreement and row listeners are set in
     * addFeeSetItems instead.
     */
    private fun initListeners() {
        llBaodou.setOnClickListener(this)
        llWeixin.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        tvPay.setOnClickListener(this)
    }

    /**
     * 设置支付监听
     */
    fun setListener(listener: PayListener) {
        this.listener = listener
    }

    interface PayListener {
        /**
         * 支付
         */
        fun onPay(payMethod: PayType?, albumId: String, feeSet: VipReturn.FeeSetListBean)

        /**
         * 宝豆不足时点击宝豆支付
         */
        fun onExchangeClick()
    }

    /**
     * 组装套餐View
     */
    private fun addFeeSetItems(feeSetList: ArrayList<VipReturn.FeeSetListBean>) {
        // Drops earlier rows by removing everything from the first LayoutAlbumFeeSetItem child to
        // the end, so fixed children placed before the rows survive and rows are assumed to be
        // last.
        for (i in 0 until llFeesetContainer.getChildCount()) {
            val childAt = llFeesetContainer.getChildAt(i)
            if (childAt is LayoutAlbumFeeSetItem) {
                llFeesetContainer.removeViews(i, llFeesetContainer.getChildCount() - i)
                break
            }
        }

        val vipList = feeSetList
        // Rows are inflated with the application's inflater and no parent.
        val from = App.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        for (item in vipList) {
            val view = from.inflate(R.layout.item_album_vip_feeset_layout, null) as LayoutAlbumFeeSetItem
            view.setData(item)
            llFeesetContainer.addView(view)
            // One item is selected at a time: all flags are cleared, this one is set, then prices
            // refresh and every row is rebuilt so setData shows the new state.
            view.setOnClickListener {
                //取消全部选中
                for (f in vipList) {
                    f.isSelect = false
                }

                //设置当前选中项目
                item.isSelect = true
                refreshPrices()
                addFeeSetItems(vipList)
            }
        }

        // Reattached on every rebuild; the later listener replaces the earlier one.
        tvVipAgreement.setOnClickListener {
            ActivityWebActivity.open(activity, "https://m.kidstory.example/vip/scheme.php", "会员服务协议")
        }
    }

    /**
     * 更新价格View
     */
    private fun refreshPrices() {
        // Recomputes from the current isSelect flags; it runs after every selection change and
        // every method toggle.
        price = calculatePrice()
        tvPrice.text = "$price${getUnit(payMethod)}"

        for (item in feeSetList) {
            if (item.isSelect) {
                tvPriceDesc.text =
                    "专辑$vipBuyPrice${getUnit(payMethod)} + ${item.vipTitle}${item.salePrice}${getUnit(payMethod)}"
                tvPay.text = "确认支付($price${getUnit(payMethod)})"
                tvFeesetTitle.text = item.vipTxt
            }
        }
    }

    /**
     * 获取选中套餐价格
     */
    private fun calculatePrice(): String {
        // Uses the first selected item and sums in BigDecimal built from float strings, e.g. "9.9"
        // + "20.0" = "29.9", which avoids float rounding in the result; a null salePrice throws.
        for (item in feeSetList) {
            if (item.isSelect) {
                val bigDecimal =
                    BigDecimal(vipBuyPrice.toString())
                val salePriceDecimal =
                    BigDecimal(item.salePrice!!.toFloat().toString())
                return bigDecimal.add(salePriceDecimal).toString()
            }
        }
        // With no item selected the fixed "999" is returned, and the balance check in
        // bindAlbumData compares against it.
        return "999"
    }

    /**
     *
     * @param from true 宝豆不够  false 宝豆够
     */
    private fun togglePayMethod(from: Boolean) {
        // true means the balance is short: llToChange is shown, which also turns the bean row into
        // an exchange link.
        if (from) {
            llToChange.visibility = View.VISIBLE
            payMethod = PayType.WEIXIN
        } else {
            llToChange.visibility = View.GONE
            payMethod = PayType.BAODOU
        }
        // Icons and all price texts are redrawn with the unit of the chosen method.
        updatePayIcons(payMethod)
        refreshPrices()
    }

    private fun getUnit(payType: PayType?): String {
        // null falls into the bean unit, matching the default of payMethod.
        return if (payType == PayType.BAODOU || payType == null) {
            "宝豆"
        } else {
            "元"
        }
    }

    /**
     * Both this and createDismissView search popupView, so they need createContentView to have run
     * first.
     */
    override fun getAnimView(): View {
        return popupView.findViewById(R.id.popup_anima)
    }

    override fun createSlideAnimation(): Animation {
        return createTranslateAnimation(500, 0, 300)
    }

    override fun createDismissView(): View {
        return popupView.findViewById(R.id.click_to_dismiss)
    }
}
