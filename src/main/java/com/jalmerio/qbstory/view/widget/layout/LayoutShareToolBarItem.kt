/*
 * A toolbar, meant to be the root of an inflated XML layout, that switches between a transparent
 * style and an opaque style. setTranState sets the background, divider, title visibility, back and
 * share icons and the user-center image type together, so the two styles never mix.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_share_tool_bar_item.view.*

class LayoutShareToolBarItem : RelativeLayout{
    lateinit var mContext:Context
    constructor(context: Context) : super(context){
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        mContext = context
        init()
    }


    private fun init(){
    }

    // With true, the background and divider go fully transparent (alpha 0), the title is hidden,
    // the alternate icons are used and user_center_img gets type 1. With false, all of these are
    // reversed and the type is 0. The children come from synthetic lookups, so this must be called
    // after inflation.
    fun setTranState(boolean: Boolean){
        if (boolean) {
            bg.setAlpha(0.0f)
            line.setAlpha(0.0f)
            toolbar_title.visibility = View.GONE
            iv_back.setImageResource(R.mipmap.ic_back_w)
            iv_share.setImageResource(R.mipmap.fengxiangbai3x)
            user_center_img.setType(1)
        } else {
            bg.setAlpha(1.0f)
            line.setAlpha(1.0f)
            toolbar_title.visibility = View.VISIBLE
            iv_back.setImageResource(R.mipmap.ic_back_b)
            iv_share.setImageResource(R.mipmap.fenxiang3x)
            user_center_img.setType(0)
        }
    }
}
