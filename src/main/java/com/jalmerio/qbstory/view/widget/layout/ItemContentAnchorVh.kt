/*
 * Binds one AnchorInfo to a list row: setData looks up the cover, name and listener-count children
 * by id on each call and fills them from the bean. It then makes a tap anywhere on the row open
 * AnchorDetailActivity for that anchor's userId. The children must already be inflated before
 * setData is called, because each lookup is cast straight to its view type.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity

/**
 * Item内容显示ViewHolder
 */
class ItemContentAnchorVh : LinearLayout {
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

    fun setData(bean: AnchorInfo) {
        (findViewById(ViewIds.sdvCover) as SimpleDraweeView).setImageURI(bean.avatarUrl)
        (findViewById(ViewIds.tvName) as TextView).text = bean.userNick
        (findViewById(ViewIds.listenerNumTxt) as TextView).text = bean.listenerNumTxt

        // The listener captures this bean, so binding the row again replaces the earlier click
        // target.
        setOnClickListener {
            AnchorDetailActivity.start(mContext, bean.userId)
        }
    }
}
