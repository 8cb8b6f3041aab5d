/*
 * Binds one VIP fee option to a row: title, duration, sale price, struck-through display price and
 * description, plus two badges and a selected highlight. bind is the only entry point and looks up
 * every child by id, so those children must already exist when it is called. The class keeps no
 * state of its own. Each call rewrites every field, which lets a reused row be bound again without
 * leftovers.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obdeno.common.util.DensityUtil
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.view.adapter.VipAdapter

class LayoutVipFeeSetItem : RelativeLayout {

    lateinit var mContext: Context
    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
    }

    fun bind(bean: VipReturn.FeeSetListBean, listener:VipAdapter.OnVipClickListener?){
        // feature is compared as the string "1". TextUtils.equals returns false for a null
        // feature, so null takes the else branch.
        if (TextUtils.equals(bean.feature, "1")){
            findViewById<ImageView>(ResIds.ViewIds.iv_recommend_1).visibility = View.VISIBLE
            // The container's existing params are edited in place. When the first badge shows, the
            // container moves 8dp down. Otherwise the margin is reset to 0 so a reused row does
            // not keep the offset.
            val llParams = findViewById<LinearLayout>(ResIds.ViewIds.ll_feeset_container).layoutParams as RelativeLayout.LayoutParams
            llParams.topMargin = DensityUtil.dpToPx(context,8f)
        } else {
            findViewById<ImageView>(ResIds.ViewIds.iv_recommend_1).visibility = View.GONE
            val llParams = findViewById<LinearLayout>(ResIds.ViewIds.ll_feeset_container).layoutParams as RelativeLayout.LayoutParams
            llParams.topMargin = DensityUtil.dpToPx(context,0f)
        }

        if (bean.group == 1) {
            findViewById<ImageView>(ResIds.ViewIds.iv_recommend_2).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ResIds.ViewIds.iv_recommend_2).visibility = View.GONE
        }

        // Only this badge forwards clicks, passing the bound bean. The listener is nullable, so
        // with none given a tap does nothing.
        findViewById<ImageView>(ResIds.ViewIds.iv_recommend_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onFeeSetClick(bean)
            }
        })

        findViewById<TextView>(ResIds.ViewIds.tv_name).text = bean.vipTitle
        findViewById<TextView>(ResIds.ViewIds.tv_duration).text = bean.vipDesc
        findViewById<TextView>(ResIds.ViewIds.tv_sale_price).text = bean.salePrice
        findViewById<TextView>(ResIds.ViewIds.tv_display_price).text = "¥ ${bean.displayPrice}"
        findViewById<TextView>(ResIds.ViewIds.tv_desc).text = bean.description

        findViewById<TextView>(ResIds.ViewIds.tv_display_price).paint.isAntiAlias = true
        findViewById<TextView>(ResIds.ViewIds.tv_display_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
        // Assigning flags replaces every earlier flag, so after this line the paint has only
        // strike-through and anti-alias set.
        findViewById<TextView>(ResIds.ViewIds.tv_display_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG//中划线并抗锯齿

        // The selection mirrors bean.isSelect on each bind, so a change of choice shows only after
        // the row is bound again.
        findViewById<LinearLayout>(ResIds.ViewIds.ll_feeset_container).isSelected = bean.isSelect
    }
}
