/*
 * Row view that shows one story's highlighted title, speak count, word count and cover. Its
 * buttons open the story recording screens. Click listeners are attached once in onFinishInflate.
 * bindStory or setData then fills the views and stores the story those listeners read later, so a
 * story must be bound before any tap.
 */
package com.jalmerio.qbstory.view.widget.layout

import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.LogUtil
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.StoryRecordActivity
import com.jalmerio.qbstory.view.activity.StoryRecordDetailActivity
import com.jalmerio.story.R

class LayoutIWillSpeakStoryVh : LinearLayout {


    /**
     * Set by every constructor from the given context; both click handlers cast it to Activity, so
     * the view must be created with an Activity context.
     */
    internal var mContent: Context
    var story: Story? = null

    constructor(context: Context) : super(context) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContent = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContent = context
    }

    private fun initClickListeners() {
        // The view looked up by each id must exist in the inflated layout; story!! throws if the
        // row is tapped before a story is bound.
        findViewById<TextView>(R.id.letMeSpeak).setOnClickListener { StoryRecordActivity.start(mContent as Activity, story!!) }
        findViewById<LayoutIWillSpeakStoryVh>(R.id.itemIWiLLSpeakLayout).setOnClickListener { StoryRecordDetailActivity.start(mContent as Activity, story!!) }
    }

    fun bindStory(story: Story, searchContent: String = "") {
        this.story = story

        LogUtil.log("searchContent=" + searchContent)
        // The title, highlight colour and search text go to AppUtil.formatStorySearchStr, and its
        // HTML result is parsed into styled text for the title.
        val spanned = Html.fromHtml(AppUtil.formatStorySearchStr("#ff8900", story.title, searchContent))
        findViewById<TextView>(R.id.storyTitleTv).text = spanned

        findViewById<TextView>(R.id.tv_speak_count).text = "${story.voiceCount}人讲过"
        findViewById<TextView>(R.id.tv_wordsCount).text = "${story.wordsCount}字"
        findViewById<SimpleDraweeView>(R.id.storyCoverFPV).setImageURI(story.cover)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initClickListeners()
    }

    fun setData(storyResultData: ItemStoryData) {
        this.story = storyResultData.story
        // setData stores the story and then passes it on with the item's search text, so the
        // listeners and the views always see the same story.
        this.bindStory(story!!, storyResultData.searchContent)
    }

}
