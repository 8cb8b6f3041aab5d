/*
 * Renders one timer option from a TimerItem: setData writes its name, then marks the current
 * choice by pressing the item container and recolouring both the name and the companion
 * tv_time_mpt text.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.audio.TimerItem

class ItemTimerVh : LinearLayout {
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setData(timerItem: TimerItem) {
        (findViewById(ViewIds.tv_time_name) as TextView).text = timerItem.name

        // Highlights with setPressed on ll_item_timer rather than setSelected. A selected item
        // gets #FFB600 on both TextViews and any other item gets #666666. Both branches write
        // every property, so a reused row carries nothing over from its previous item.
        if (timerItem.isSelected) {
            (findViewById(ViewIds.ll_item_timer) as LinearLayout).setPressed(true)
            (findViewById(ViewIds.tv_time_name) as TextView).setTextColor(Color.parseColor("#FFB600"))
            (findViewById(ViewIds.tv_time_mpt) as TextView).setTextColor(Color.parseColor("#FFB600"))
        } else {
            (findViewById(ViewIds.ll_item_timer) as LinearLayout).setPressed(false)
            (findViewById(ViewIds.tv_time_name) as TextView).setTextColor(Color.parseColor("#666666"))
            (findViewById(ViewIds.tv_time_mpt) as TextView).setTextColor(Color.parseColor("#666666"))
        }
    }
}
