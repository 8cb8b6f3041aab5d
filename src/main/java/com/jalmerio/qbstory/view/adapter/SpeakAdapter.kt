/*
 * Binds story rows of four kinds to custom layout views and supplies divider visibility and
 * margins to a horizontal divider decoration. Each row's view type picks a binder, which hands the
 * Story or ItemStoryData to its layout. Two binders also attach click handlers that open the
 * ranking, player or record screens directly, rather than through the adapter's click callbacks.
 * The item class must match the type: types 0, 2 and 3 are cast to Story and type 4 to
 * ItemStoryData.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.views.divider.BaseDividerItemDecoration
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.RankingActivity
import com.jalmerio.qbstory.view.activity.StoryRecordActivity
import com.jalmerio.qbstory.view.widget.layout.LayoutIWillSpeakStoryVh
import com.jalmerio.qbstory.view.widget.layout.LayoutSpeakItem
import com.jalmerio.qbstory.view.widget.layout.LayoutSpeakStoryItem
import com.jalmerio.qbstory.view.widget.layout.LayoutSpeakStoryVh
import com.jalmerio.story.R

/**
 * 描述: 说话适配器
 */
class SpeakAdapter(list: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list), BaseDividerItemDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * TYPE_DIVIDER has no layout registered in init, and only three ids are exposed through public
     * getters so callers can tag items.
     */
    companion object {
        private val TYPE_SPEAK_DEFAULT = 0
        private var TYPE_DIVIDER = 1
        private var TYPE_SPEAK_STORY = 2
        private var TYPE_IWILL_SPEAK = 3
        private var TYPE_INDEX_SPEAK = 4
        val speakStoryType: Int get() = TYPE_SPEAK_STORY
        val iWillSpeakType: Int get() = TYPE_IWILL_SPEAK
        val indexSpeakType: Int get() = TYPE_INDEX_SPEAK
    }

    init {
        addItemType(TYPE_SPEAK_DEFAULT, R.layout.item_speak_default)
        addItemType(TYPE_SPEAK_STORY, R.layout.item_speak_story)
        addItemType(TYPE_IWILL_SPEAK, R.layout.item_iwill_speak)
        addItemType(TYPE_INDEX_SPEAK, R.layout.item_index_speak)
    }

    /**
     * Dividers are drawn only for rows whose view type equals TYPE_DIVIDER; every other row hides
     * its divider.
     */
    override fun shouldHideDivider(position: Int, view: RecyclerView?): Boolean {
        return getItemViewType(position) != TYPE_DIVIDER
    }

    /**
     * A divider row is inset 87dp on the left, converted to pixels by density; other rows get 0.
     */
    override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int {
        return if (getItemViewType(position) == TYPE_DIVIDER)
            DensityUtil.dp2px(mContext, 87f)
        else
            0
    }

    /**
     * Every row gets a 14dp right inset.
     */
    override fun dividerRightMargin(position: Int, parent: RecyclerView): Int {
        return DensityUtil.dp2px(mContext, 14f)
    }

    override fun convert(helper: BaseViewHolder, o: MultiItemEntity) {
        dispatchConvert(helper, o)
    }

    private fun dispatchConvert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch reads the holder's view type, taken from the item's itemType when the holder
        // was created; a type matching no branch binds nothing.
        val type = helper.itemViewType
        if (type == TYPE_SPEAK_DEFAULT) {
            bindSpeakItem(helper, item as Story)
        } else if (type == TYPE_SPEAK_STORY) {
            bindSpeakStoryItem(helper, item as Story)
        } else if (type == TYPE_IWILL_SPEAK) {
            bindIWillSpeakStory(helper, item as Story)
        }else if (type == TYPE_INDEX_SPEAK) {
            bindSpeakStoryVh(helper, item as ItemStoryData)
        }
    }

    /**
     * 展示主页“说出你的故事”
     */
    private fun bindSpeakStoryVh(helper: BaseViewHolder, data:ItemStoryData) {
        // The layout view takes the whole ItemStoryData and renders it itself.
        val itemSpeakLayout = helper.getView<LayoutSpeakStoryVh>(R.id.itemSpeakLayout)
        itemSpeakLayout.setData(data)
    }

    /**
     * 显示 我要说
     */
    private fun bindIWillSpeakStory(helper: BaseViewHolder, story: Story) {
        val itemIWiLLSpeakLayout = helper.getView<LayoutIWillSpeakStoryVh>(R.id.itemIWiLLSpeakLayout)
        itemIWiLLSpeakLayout.bindStory(story)
    }

    private fun bindSpeakStoryItem(helper: BaseViewHolder, story: Story) {
        // Null cover, title and count become empty strings so the layout never receives null text.
        helper.getView<LayoutSpeakStoryItem>(R.id.speakStoryItem).bindItem(
                imgUrl = story.cover ?: "",
                title = story.title ?: "",
                count = story.userCount ?: "",
                itemListener = View.OnClickListener {
                    // A row tap opens the ranking screen for this story from the adapter's
                    // context, sending a missing title, content or cover as an empty string.
                    RankingActivity.LAUNCHER.start(mContext, story.storyId, story.title ?: "", story.content ?: "", story.cover ?: "")
                }, buttonListener = View.OnClickListener {
            // The record button launches from the app's last activity, not from mContext; content
            // and author are passed as they are, null included.
            StoryRecordActivity.launch(App.getInstance().lastActivity, story.storyId, story.title ?: "", story.content, story.author)
        }
        )
    }

    private fun bindSpeakItem(helper: BaseViewHolder, story: Story) {
        helper.getView<LayoutSpeakItem>(R.id.speakItem).bind(
                imgUrl = story.cover ?: "",
                title = story.title ?: "",
                name = story.anchorNick,
                count = Integer.parseInt(story.playCount ?: "0"),
                listener = View.OnClickListener {
                    // mContext is cast to Activity, so a tap throws unless the adapter was created
                    // with an Activity context; the last argument is an empty string.
                    AudioPlayerActivity.launchStory(mContext as Activity, story.storyId, story.versionId, "")
                }, buttonListener = View.OnClickListener {
            // This is the same record-screen launch as the story item's button.
            StoryRecordActivity.launch(App.getInstance().lastActivity, story.storyId, story.title ?: "", story.content, story.author)
        })
    }

}
