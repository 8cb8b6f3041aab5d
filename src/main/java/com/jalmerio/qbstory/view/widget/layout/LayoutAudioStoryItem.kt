/*
 * Inflates a story row into itself at construction and fills it from plain strings in bindData. It
 * fetches each child once through findCachedView and reuses it afterwards.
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

class LayoutAudioStoryItem : LinearLayout {

    private lateinit var mContext: Context
    private lateinit var root: View
    private var viewCache: HashMap<Int, View>? = null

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
        // attachToRoot is false and the view is added right after, so the children sit one level
        // below this LinearLayout.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_audio_story_item, this@LayoutAudioStoryItem, false)
        addView(root)
    }

    fun bindData(title:String,desc:String,cover:String,time:String, playCount:String,tryStatus:Int) {

        findCachedView<TextView>(ResIds.ViewIds.tvName)!!.text = title
        findCachedView<TextView>(ResIds.ViewIds.tvDesc)!!.text = desc
        findCachedView<SimpleDraweeView>(ResIds.ViewIds.sdvCover)!!.setImageURI(cover)
        findCachedView<TextView>(ResIds.ViewIds.tvTime)!!.text = time
        findCachedView<TextView>(ResIds.ViewIds.tvPlayCount)!!.text = playCount
        // Only tryStatus 1 shows the tvTry label; every other value, 0 or negative included, hides
        // it.
        if (tryStatus == 1) {
            findCachedView<TextView>(ResIds.ViewIds.tvTry)!!.visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(ResIds.ViewIds.tvTry)!!.visibility = View.GONE
        }
    }


    /**
     * Keeps the first findViewById result per id and never clears the cache, which holds because
     * the inflated layout is never replaced.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById<T>(resId)
            viewCache!![resId] = view
        }
        return view as T
    }
}
