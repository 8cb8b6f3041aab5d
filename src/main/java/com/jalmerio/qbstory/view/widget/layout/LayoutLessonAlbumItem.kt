/*
 * A LinearLayout for one lesson or album list item, meant to be the root of an inflated XML
 * layout, because it never inflates its own children. Its child views are reached through Kotlin
 * synthetic properties, so bindData only works once inflation has finished. Callers pass every
 * value already formatted as text, and bindData decides which labels are shown.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.layout_lesson_album_item.view.*

class LayoutLessonAlbumItem : LinearLayout{
    private var context: Context

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.context = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    // Each call sets every text field, so a recycled item keeps no old text. For vipType, 3 and 4
    // both show the discount label and differ only in its selected state, while any other value
    // hides it.
    fun bindData(title: String, desc: String, cover: String, status: String, price: String, desc2: String, lesson: String, vipDiscounts: String, vipType: Int, typeRes: Int) {
        tvName.text = title
        tvDesc.text = desc
        sdvCover.setImageURI(cover)
        tvStatu.text = status
        if (status.isEmpty()) {
            tvStatu.visibility = View.GONE
        } else {
            tvStatu.visibility = View.VISIBLE
        }
        tvPrice.text = price
        tvDesc2.text = desc2
        tvLesson.text = lesson
        // Only a valid resource id replaces the type badge
        if (typeRes > 0) {
            iv_type.setImageResource(typeRes)
        }

        when (vipType) {
            3 -> {
                tv_vip_discounts.text = vipDiscounts
                tv_vip_discounts.visibility = View.VISIBLE
                tv_vip_discounts.isSelected = true
            }
            4 -> {
                tv_vip_discounts.text = vipDiscounts
                tv_vip_discounts.visibility = View.VISIBLE
                tv_vip_discounts.isSelected = false
            }
            else -> {
                tv_vip_discounts.visibility = View.GONE
            }
        }

        // This runs after the when block, so an empty vipDiscounts hides the label even for
        // vipType 3 or 4: vipType 3 with "" ends as GONE.
        if (vipDiscounts.isEmpty()) {
            tv_vip_discounts.visibility = View.GONE
        }
    }

    private fun init(){
    }


}
