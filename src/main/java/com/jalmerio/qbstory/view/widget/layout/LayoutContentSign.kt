/*
 * Fills an album sign-up card from an AlbumInfo: cover image, title, recommendation text and
 * prices. Child views are found by id lazily, on first use, so setData should run after inflation.
 * onFinishInflate strikes through the original price once, and setData then picks one of three
 * price states: free, bought or discounted.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.data.AlbumInfo

class LayoutContentSign : LinearLayout {


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val originalPriceTv by lazy { findViewById<TextView>(ResIds.ViewIds.originalPriceTv) }
    private val sdvCover by lazy { findViewById<SimpleDraweeView>(ResIds.ViewIds.sdvCover) }
    private val tvName by lazy { findViewById<TextView>(ResIds.ViewIds.tvName) }
    private val tvDesc by lazy { findViewById<TextView>(ResIds.ViewIds.tvDesc) }
    private val signPriceTv by lazy { findViewById<Button>(ResIds.ViewIds.signPriceTv) }
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupPriceView()
    }

    private fun setupPriceView() {
        // Strike-through is added to the paint's other flags (anti-aliasing among them).
        originalPriceTv.paint.flags = originalPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG//设置中划线
    }

    /**
     * The price is compared as a string, so only exactly "0" counts as free; "0.00" falls through
     * to the bought or discounted branches.
     */
    fun setData(albumInfo: AlbumInfo) {
        sdvCover.setImageURI(albumInfo.cover)
        tvName.text = albumInfo.title
        tvDesc.text = albumInfo.recommend
        // The original price gets the ¥ sign (U+00A5) in every case, even when it is hidden below.
        originalPriceTv.text = "\u00A5${albumInfo.price}"

        if (albumInfo.price == "0") {//免费
            signPriceTv.visibility = View.GONE
            originalPriceTv.visibility = View.GONE
        } else if (albumInfo.isBuy == 1) {//已购买
            signPriceTv.visibility = View.VISIBLE
            originalPriceTv.visibility = View.VISIBLE
            signPriceTv.text = "已购买"
            signPriceTv.isEnabled = false
        } else { //其他情况 显示优惠价即可
            signPriceTv.visibility = View.VISIBLE
            originalPriceTv.visibility = View.VISIBLE
            // The discounted price goes on the button, next to the struck-through original price.
            signPriceTv.text = "\u00A5${albumInfo.deductionPrice}"
            signPriceTv.isSelected = true
            signPriceTv.isEnabled = true
        }
    }

}
