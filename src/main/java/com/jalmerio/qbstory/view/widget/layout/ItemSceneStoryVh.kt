/*
 * Fills a story row from a Story: setData writes the title and introduction into two TextViews and
 * loads the cover URL into a Fresco SimpleDraweeView, finding each child by id on every call.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jalmerio.qbstory.ResIds.ViewIds
import com.jalmerio.qbstory.model.data.Story

class ItemSceneStoryVh : LinearLayout {
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Expects the row's layout to be inflated already; each lookup is cast directly, so a missing
     * child or one of a different type throws a cast exception.
     */
    fun setData(story: Story) {
        (findViewById(ViewIds.story_title_tv) as TextView).text = story.title
       
        (findViewById(ViewIds.story_desc_tv) as TextView).text = story.introduction
       
        (findViewById(ViewIds.story_cover_sdv) as SimpleDraweeView).setImageURI(story.cover)
    }
}
