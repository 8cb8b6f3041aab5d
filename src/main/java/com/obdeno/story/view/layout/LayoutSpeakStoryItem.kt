/*
 * Same structure as the plain speak item, but without a name. It inflates its own item layout at
 * construction, then setData fills image, title and a suffixed count and can attach listeners to
 * the image, bottom bar and root.
 */
package com.obdeno.story.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.story.R

class LayoutSpeakStoryItem : LinearLayout {

    /**
     * Assigned in each constructor ahead of initUI, which needs it for the inflater.
     */
    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        initUI()
    }
    constructor(context: Context,attrs: AttributeSet?) : super(context,attrs) {
        mContext = context
        initUI()
    }
    constructor(context: Context, attrs: AttributeSet?, i: Int) : super(context, attrs, i) {
        mContext = context
        initUI()
    }

    private fun initUI() {
        // A null parent means the inflated root's XML layout params are dropped in favour of this
        // layout's defaults.
        addView(
                LayoutInflater.from(mContext)
                        .inflate(com.jalmerio.story.R.layout.layout_speak_story_item, null)
        )
    }

    fun setData(imgUrl:String="",title:String="",count:Int=0,listener: View.OnClickListener?=null,buttonListener: View.OnClickListener?=null,rootListener: View.OnClickListener?=null){
        findViewById<SimpleDraweeView>(R.id.sdvImg)!!.setImageURI(imgUrl)
        findViewById<TextView>(R.id.tvTitle)!!.text = title
        // The count goes before a fixed suffix, so 5 shows as "5人在讲".
        findViewById<TextView>(R.id.tvCount)!!.text = "${count}人在讲"
        if (listener != null) {
            findViewById<SimpleDraweeView>(R.id.sdvImg)!!.setOnClickListener(listener)
        }
        // Listeners are set only when non-null, so leaving one out keeps whatever an earlier
        // setData call attached.
        if (buttonListener != null) {
            findViewById<LinearLayout>(R.id.llButtom)!!.setOnClickListener(buttonListener)
        }
        if (rootListener != null) {
            findViewById<LinearLayout>(R.id.root_layout)!!.setOnClickListener(rootListener)
        }
    }
}
