/*
 * A LinearLayout that inflates one story item layout into itself on construction and fills it
 * through bindItem. Each constructor stores the context before calling initView, which reads
 * mContext; bindItem then looks up its views by id on every call.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds
import com.jalmerio.story.R

class LayoutSpeakStoryItem : LinearLayout {
    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }


    private fun initView() {
        // With a null parent, the inflated root is added as the only child, and the layout params
        // on its XML root are not applied.
        addView(LayoutInflater.from(mContext).inflate(R.layout.layout_speak_story_item, null))
    }

    fun bindItem(imgUrl: String = "", title: String = "", count: String = "", listener: View.OnClickListener? = null, buttonListener: View.OnClickListener? = null, itemListener: View.OnClickListener? = null) {
        findViewById<SimpleDraweeView>(ResIds.id.sdvImg).setImageURI(imgUrl)
        findViewById<TextView>(ResIds.id.tvTitle).text = title
        // The count gets a fixed suffix, so "12" shows as "12人在讲".
        findViewById<TextView>(ResIds.id.tvCount).text = count + "人在讲"
        // A null listener is skipped, so a listener set by an earlier bindItem call stays in
        // place.
        listener?.let {
            findViewById<SimpleDraweeView>(ResIds.id.sdvImg).setOnClickListener(listener)
        }

        buttonListener?.let {
            findViewById<LinearLayout>(ResIds.id.llButtom).setOnClickListener(buttonListener)
        }

        itemListener?.let {
            findViewById<LinearLayout>(ResIds.id.root_layout).setOnClickListener(itemListener)
        }
    }
}
