/*
 * Inflates one item layout into itself at construction, then setData fills an image, title, name
 * and count and can attach click listeners to the image, a bottom bar and the root.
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

class LayoutSpeakItem : LinearLayout {

    /**
     * Set in every constructor before initUI, which reads it to get the inflater.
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
        // Inflated with a null parent, so the inflated root's XML layout params are ignored and
        // addView applies this LinearLayout's defaults instead.
        addView(
                LayoutInflater.from(mContext)
                        .inflate(com.jalmerio.story.R.layout.layout_speak_item, null)
        )
    }

    /**
     * Each lookup uses !!, so a missing id throws NullPointerException. A null listener leaves in
     * place any listener set by an earlier call.
     */
    fun setData(imgUrl:String="",title:String="",name:String="",count:Int=0,listener: View.OnClickListener?=null,buttonListener: View.OnClickListener?=null,rootListener: View.OnClickListener?=null){
        findViewById<SimpleDraweeView>(R.id.sdvImg)!!.setImageURI(imgUrl)
        findViewById<TextView>(R.id.tvTitle)!!.text = title
        findViewById<TextView>(R.id.tvName)!!.text = name
        // The count is shown as its plain decimal: 3 becomes "3".
        findViewById<TextView>(R.id.tvCount)!!.text = "" + count
        if (listener != null) {
            findViewById<SimpleDraweeView>(R.id.sdvImg)!!.setOnClickListener(listener)
        }
        if (buttonListener != null) {
            findViewById<LinearLayout>(R.id.llButtom)!!.setOnClickListener(buttonListener)
        }
        if (rootListener != null) {
            findViewById<LinearLayout>(R.id.root_layout)!!.setOnClickListener(rootListener)
        }

    }
}
