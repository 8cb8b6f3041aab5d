/*
 * Binds one StoryOrAlbumBean to its child views: a count label with a matching icon, the title,
 * the cover image and an optional corner badge. Each child is found by id through getCachedView,
 * which keeps findViewById results in a map that is created on first use. setData casts every
 * lookup to a concrete view type, so the inflated layout must contain children with these ResIds
 * ids before it is called.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.story.R

class LayoutContenItemtRVLF160 : LinearLayout {
    /**
     * Maps a view id to the view found for it; it stays null until the first getCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
    }

    fun setData(bean: StoryOrAlbumBean) {
        val numStr: String
        // A contentType of 0 selects the story wording and story icon, and any other value selects
        // video; for example, itemLength 12 with contentType 0 shows "12个故事".
        if (bean.contentType == 0) {
            numStr = bean.itemLength.toString() + "个故事"
            ((getCachedView(ResIds.ViewIds.ivNum)) as (ImageView)).setImageResource(R.mipmap.ic_story_num_w)
        } else {
            numStr = bean.itemLength.toString() + "个视频"
            ((getCachedView(ResIds.ViewIds.ivNum)) as (ImageView)).setImageResource(R.mipmap.ic_video_num_w)
        }
        ((getCachedView(ResIds.ViewIds.tvNum)) as (TextView)).setText(numStr)
        ((getCachedView(ResIds.ViewIds.tvName)) as (TextView)).setText(bean.title)
        ((getCachedView(ResIds.ViewIds.sdvCover)) as (SimpleDraweeView)).setImageURI(bean.cover)
        // The badge shows only for itemType 2 with a non-zero albumType, and only when
        // getTypeVipName returns a non-zero resource id, which is then used as the image; every
        // other case hides it.
        if (bean.itemType == 2 && bean.albumType != 0) {
            if (QbtUtil.getTypeVipName(bean.albumType)==0){
                ((getCachedView(ResIds.ViewIds.iv_jiaobiao)) as (ImageView)).visibility = View.GONE
            }else {
                ((getCachedView(ResIds.ViewIds.iv_jiaobiao)) as (ImageView)).visibility = View.VISIBLE
                ((getCachedView(ResIds.ViewIds.iv_jiaobiao)) as (ImageView)).setImageResource(QbtUtil.getTypeVipName(bean.albumType))
            }
        } else {
            ((getCachedView(ResIds.ViewIds.iv_jiaobiao)) as (ImageView)).visibility = View.GONE
        }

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
