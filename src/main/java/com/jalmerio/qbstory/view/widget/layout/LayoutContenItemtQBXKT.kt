package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.story.R

/**
 * One lesson row of the home list's classroom block (vh_qbxkt): cover, title and recommendation.
 * Child views come from XML.
 */
class LayoutContenItemtQBXKT : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setData(bean: StoryOrAlbumBean) {
        findViewById<SimpleDraweeView>(R.id.sdvCover).setImageURI(bean.cover)
        findViewById<TextView>(R.id.tvName).text = bean.title
        findViewById<TextView>(R.id.tvDesc).text = bean.recommend
    }
}
