/*
 * Builds the tip popup in code: one padded label with white text, sized to its content.
 */
package com.jalmerio.qbstory.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.obdeno.common.util.DensityUtil
import com.jalmerio.story.R

/**
 * The small tip shown over the answer row of the home list when today's questions are new.
 */
class AnswerTipPopup(context: Context) : PopupWindow(context) {

    init {
        val padding = DensityUtil.dp2px(context, 8f)
        val tip = TextView(context)
        tip.setText(R.string.answer_tip)
        tip.setTextColor(Color.WHITE)
        tip.textSize = 13f
        tip.setBackgroundColor(Color.parseColor("#FF8A3D"))
        // Vertical padding is half the horizontal: 8dp at the sides, 4dp above and below.
        tip.setPadding(padding, padding / 2, padding, padding / 2)
        contentView = tip
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The window background is transparent, so only the label's own color shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }
}
