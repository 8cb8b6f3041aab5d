/*
 * A marquee whose rows each show a title and an original price, inflated from qbt_marquee_content.
 * createItemView builds a row for each bean and first notifies the optional scroll listener, so
 * the listener hears about each bean as its row is created.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obdeno.common.widget.marquee.MarQueeBean
import com.obdeno.common.widget.marquee.MarqueeView
import com.jalmerio.story.R

class QbtMarquee : MarqueeView {

    private var context:Context
    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }

    override fun createItemView(bean: MarQueeBean?): View {
        // This runs before the non-null assertion below, so the listener can receive a null bean.
        marqueeViewScorllListener?.onScroll(bean)
        val view = LayoutInflater.from(getContext()).inflate(R.layout.qbt_marquee_content, null)
        view.findViewById<TextView>(R.id.tv_marquee_title).text = bean!!.title
        view.findViewById<TextView>(R.id.tv_marquee_price).text = "原价￥${bean.originalPrice}"
        return view
    }

    var marqueeViewScorllListener:MarqueeScrollListener? = null

    interface MarqueeScrollListener{
        fun onScroll(bean: MarQueeBean?)
    }

}
