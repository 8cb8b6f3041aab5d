/*
 * Fills a content card from a StoryOrAlbumBean once XML inflation has supplied its children.
 * setData picks the count icon and label from contentType. It shows a corner badge only when the
 * album fields pass both checks, and reads every child through the lazy cache in findCachedView.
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

class LayoutContenItemtRVLF : LinearLayout {

    private lateinit var mContext: Context
    private var viewCache: HashMap<Int, View>? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setData(bean: StoryOrAlbumBean) {
        var pycj = ""
        // contentType 0 counts stories and any other value counts videos, both taken from
        // itemLength. For example, contentType 1 with itemLength 12 shows 12 followed by the video
        // suffix.
        if (bean.contentType == 0){
            pycj = "${bean.itemLength}个故事"
            findCachedView<ImageView>(ResIds.ViewIds.ivNum)!!.setImageResource(R.mipmap.ic_story_num_w)
        }else{
            pycj ="${bean.itemLength}个视频"
            findCachedView<ImageView>(ResIds.ViewIds.ivNum)!!.setImageResource(R.mipmap.ic_video_num_w)
        }
        findCachedView<TextView>(ResIds.ViewIds.tvNum)!!.text = pycj

        findCachedView<TextView>(ResIds.ViewIds.tvName)!!.text = bean.title
        findCachedView<SimpleDraweeView>(ResIds.ViewIds.sdvCover)!!.setImageURI(bean.cover)
        // Only itemType 2 with a nonzero albumType can show the badge. Every other case hides it,
        // so a rebound card drops an earlier badge.
        if (bean.itemType == 2 && bean.albumType!= 0){
            if (QbtUtil.getTypeVipName(bean.albumType) == 0) {
                findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.visibility = View.GONE
            } else {
                findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.visibility = View.VISIBLE
                // The same getTypeVipName result serves both as the test above and as the drawable
                // id here.
                findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.setImageResource(QbtUtil.getTypeVipName(bean.albumType))
            }
        }else{
            findCachedView<ImageView>(ResIds.ViewIds.iv_jiaobiao)!!.visibility = View.GONE
        }
    }

    private fun initView() {}

    /**
     * A miss is looked up with findViewById and stored; later calls read the map.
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
