/*
 * Binds one VIP fee option from VipReturn.FeeSetListBean: setData fills the title, the description
 * and a price label, and marks the option's container selected from the bean's flag.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.data.ret.VipReturn

class LayoutAlbumFeeSetItem : RelativeLayout {
    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
        setupViews()

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        setupViews()
    }

    private fun setupViews() {
    }

    /**
     * The price is built by putting "¥ " in front of salePrice as it stands, so a salePrice of 30
     * shows "¥ 30"; no formatting or rounding happens here. Anti-aliasing is switched on for the
     * price text's paint on every bind.
     */
    fun setData(bean: VipReturn.FeeSetListBean) {
        (findViewById(ViewIds.tv_name) as TextView).text = bean.vipTitle
        (findViewById(ViewIds.tv_duration) as TextView).text = bean.vipDesc
        (findViewById(ViewIds.tv_display_price) as TextView).text = "¥ " + bean.salePrice
        (findViewById(ViewIds.tv_display_price) as TextView).paint.isAntiAlias = true
        (findViewById(ViewIds.ll_feeset_container) as LinearLayout).isSelected = bean.isSelect
    }
}
