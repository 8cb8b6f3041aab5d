/*
 * A list item that inflates layout_speak_item into itself from every constructor, so its children
 * exist as soon as the view is built, even when it is created in code. bind then fills the image,
 * title, name and count, and attaches up to three optional click listeners.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.layout_speak_item.view.*

class LayoutSpeakItem : LinearLayout{

    lateinit var mContext:Context

    constructor(context: Context) : super(context){
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        mContext = context
        initView()
    }

    private fun initView(){
        // With a null root, the inflated layout's own layout_* attributes are not applied. addView
        // then gives the child this LinearLayout's default wrap_content parameters.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_speak_item,null)
        this.addView(view)
    }

    // Every argument has a default, so callers pass only what they need. The count is shown as
    // plain digits, for example 0 becomes "0". A null listener leaves any listener set by an
    // earlier bind in place on a reused view.
    fun bind(imgUrl:String = "",title:String= "",name:String = "",count:Int = 0,listener: OnClickListener? = null,buttonListener: OnClickListener? = null,itemListener: OnClickListener? = null){
        sdvImg.setImageURI(imgUrl)
        tvTitle.text = title
        tvName.text = name
        tvCount.text = "$count"
        listener?.let {
            sdvImg.setOnClickListener(it)
        }
        buttonListener?.let {
            llButtom.setOnClickListener(it)
        }
        itemListener?.let {
            root_layout.setOnClickListener(it)
        }
    }
}
