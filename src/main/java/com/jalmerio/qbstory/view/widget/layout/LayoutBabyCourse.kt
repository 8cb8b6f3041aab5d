/*
 * Fills a course card from a StoryOrAlbumBean. The class inflates nothing, so the ids it looks up
 * must belong to children this layout already holds, and findCachedView caches each lookup.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DateFormatter
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean

class LayoutBabyCourse : LinearLayout {

    lateinit var mContext: Context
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
    }

    fun setData(item: StoryOrAlbumBean) {
        findCachedView<SimpleDraweeView>(ResIds.ViewIds.sdv_cover)!!.setImageURI(item.cover)
        findCachedView<TextView>(ResIds.ViewIds.tv_title)!!.text = item.title
        // String concatenation turns DateFormatter's result for itemLength into the label text.
        findCachedView<TextView>(ResIds.ViewIds.tv_desc_time)!!.text = "" + DateFormatter.format(item.itemLength)
        // Shows the play count with a fixed suffix directly after it, so 120 becomes 120 followed
        // by the suffix with no space.
        findCachedView<TextView>(ResIds.ViewIds.tv_play_count)!!.text = "${item.playCount}次收听"
    }

    /**
     * The cast is unchecked, so a view of a type other than T fails where the result is used.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById<T>(resId)
            viewCache!![resId] = view
        }
        return view as T
    }
}
