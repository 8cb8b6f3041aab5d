/*
 * A row in the rank list, meant to be the root of an inflated XML layout. setRankData copies a
 * StoryOrAlbumBean onto the cover, title, recommend text, duration row and corner badge. Every
 * branch sets visibility both ways, so a reused row does not keep the previous item's state.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.util.QbtUtil
import kotlinx.android.synthetic.main.layout_rank_list_vh.view.*

class LayoutRankListVh : LinearLayout {
    internal lateinit var story: StoryOrAlbumBean

    internal var mContent: Context

    constructor(context: Context) : super(context) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.mContent = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    fun setRankData(item: StoryOrAlbumBean) {
        this.sdv_avatar.setImageURI(item.cover)
        this.tv_title.text = item.title
        tv_recommend.text = item.recommend
        // An itemType of 2 hides the whole time row. Any other value shows storyLen, so the row is
        // made visible again when a reused view switches back.
        if (item.itemType == 2){
            ll_time.visibility = View.GONE
        }else{
            this.tv_time.text = item.storyLen
            ll_time.visibility = View.VISIBLE
        }
        // An albumType of 0 means no badge. Any other value shows the image that
        // QbtUtil.getTypeVipNameLeft maps to that type.
        if (item.albumType != 0) {
            iv_jiaobiao.visibility = View.VISIBLE
            iv_jiaobiao.setImageResource(QbtUtil.getTypeVipNameLeft(item.albumType))
        } else {
            iv_jiaobiao.visibility = View.GONE
        }

    }

    private fun init() {

    }
}
