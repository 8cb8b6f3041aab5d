/*
 * Wraps a QbtMarquee that cycles through discounted album offers. onFinishInflate registers a
 * scroll listener, so each time the marquee reaches a bean, both cover images and the price text
 * switch to that bean. setData gives the list to the marquee and sets a click listener that logs
 * the position, sends an analytics event with it, and opens PreferentialPriceActivity for that
 * item's albumId.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.LogUtil
import com.obdeno.common.widget.marquee.MarQueeBean
import com.obdeno.common.widget.marquee.MarqueeView
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.view.activity.PreferentialPriceActivity

/**
 * Description: 跑马灯
 */
class LayoutContentMarquee : RelativeLayout {
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        ((getCachedView(ResIds.ViewIds.qbt_marquee)) as (QbtMarquee)).setMarqueeViewScorllListener(object : QbtMarquee.MarqueeScrollListener {
            // The bean is dereferenced with !!, so the marquee must pass a non-null bean; a price
            // of 9.9 shows as "特惠￥9.9".
            override fun onScroll(bean: MarQueeBean?) {
                (getCachedView(ResIds.ViewIds.sdv_marquee_cover_bg) as SimpleDraweeView).setImageURI(bean!!.cover)
                (getCachedView(ResIds.ViewIds.sdv_marquee_cover) as SimpleDraweeView).setImageURI(bean.cover)
                (getCachedView(ResIds.ViewIds.tv_marquee_price_mpt) as TextView).text = "特惠￥" + bean.price
            }
        })
    }
    fun setData(list: List<MarQueeBean>) {
        ((getCachedView(ResIds.ViewIds.qbt_marquee)) as (QbtMarquee)).setData(list)
        ((getCachedView(ResIds.ViewIds.qbt_marquee)) as (QbtMarquee)).setOnItemClickListener(object:MarqueeView.OnItemClickListener{override fun onItemClick(i: Int, view: View?) {
            LogUtil.log("position=" + i)
            // The position is sent as a string under the key "position", so item 3 sends
            // {"position": "3"}.
            var maps: HashMap<String, String> = HashMap<String,String>()
            maps.put("position", i.toString()+"")
            MobclickAgent.onEvent(view!!.context, UMPoint.Index_Listen_Preferential.value(), maps)
            // The click position indexes the list captured by this setData call, so it must match
            // the order the marquee received; a later setData replaces both the list and the
            // listener.
            PreferentialPriceActivity.start(context, "" + list[i].albumId)
        }

        })
    }

    /**
     * A null lookup result is stored, but it reads back as a miss, so findViewById runs again on
     * the next call for that id.
     */
    fun getCachedView(id: Int): View? {
        run {
            if (viewCache == null) viewCache = HashMap()
            var view = viewCache!![id]
            if (view == null) {
                view = findViewById(id)
                viewCache!![id] = view
            }
            return view
        }
    }
}
