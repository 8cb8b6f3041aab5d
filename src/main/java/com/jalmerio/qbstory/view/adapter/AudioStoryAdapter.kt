/*
 * Binds a mixed list of audio-album header, audio story and video story rows to their layouts, and
 * tells a horizontal divider decoration where to draw. The init block maps each type id from the
 * companion object to a layout. convert routes each item by its itemType to one binder, which
 * fills a custom layout view and registers child click ids for the host's item-child click
 * listener. Header items must be StorySpecialListenData and both story types ItemStoryData, or the
 * casts fail.
 */
package com.jalmerio.qbstory.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.views.divider.BaseDividerItemDecoration
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.StorySpecialListenData
import com.jalmerio.qbstory.view.widget.layout.LayoutAudioStoryItem
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh
import com.jalmerio.story.R

class AudioStoryAdapter(data: List<MultiItemEntity>, extra: Int) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), BaseDividerItemDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {


    /**
     * Public read-only type ids that list items carry in itemType; init registers one layout per
     * id, and rows are matched by these values.
     */
    companion object {
        var audioHeadType = 2307
            private set
        var audioStoryType = 2308
            private set
        var videoStoryType = 2309
            private set
    }

    init {
        addItemType(audioStoryType, R.layout.item_audio_story)
        addItemType(audioHeadType, R.layout.item_audio_story_head)
        addItemType(videoStoryType, R.layout.item_video_story)
    }

    /**
     * Dividers appear only under audio story rows; header and video rows get none.
     */
    override fun shouldHideDivider(position: Int, view: RecyclerView?): Boolean {
        return audioStoryType != getItemViewType(position)
    }

    /**
     * Audio story dividers start 90dp from the left, converted to pixels for the screen density;
     * every other position returns 0.
     */
    override fun dividerLeftMargin(position: Int, view: RecyclerView?): Int {
        return if (audioStoryType == getItemViewType(position)) {
            DensityUtil.dp2px(mContext, 90f)
        } else 0
    }

    override fun dividerRightMargin(position: Int, view: RecyclerView?): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, o: MultiItemEntity) {
        dispatchConvert(helper, o)
    }

    private fun dispatchConvert(helper: BaseViewHolder, item: MultiItemEntity) {
        val type = item.itemType
        if (type == audioStoryType) {
            bindAudioStory(helper, item)
        } else if (type == audioHeadType) {
            bindAudioHead(helper, item)
        } else if (type == videoStoryType) {
            bindVideoStory(helper, item as ItemStoryData)
        }
    }

    private fun bindVideoStory(helper: BaseViewHolder, data: ItemStoryData) {
        val story = data.story
        val itemSpeakLayout = helper.getView<LayoutVideoVh>(R.id.mLayoutVideoVh)
        // A null story leaves the layout as it was, but the click id below is still registered.
        story?.let {
            // The third argument is always an empty string, and the play count gets a play-count
            // suffix appended.
            itemSpeakLayout.bindWithShibo(
                    it.cover,
                    it.title,
                    "",
                    it.introduction,
                    it.storyLen,
                    it.playCountNum.toString() + "次播放",
                    it.isAudition)
        }
        helper.addOnClickListener(R.id.mLayoutVideoVh)
    }

    private fun bindAudioHead(helper: BaseViewHolder, entity: MultiItemEntity) {
        val listPart = entity as StorySpecialListenData
        helper.addOnClickListener(R.id.llSort)
        helper.addOnClickListener(R.id.ll_play_all)
        // albumType 0 marks an audio album; setGone takes the visible state, so the play-all
        // control shows only for audio albums.
        var isAudioAlbum = listPart.albumType == 0
        helper.setGone(R.id.ll_play_all, isAudioAlbum);
        // For example, total 12 with albumType 0 gives the updated-count text with 12 and the
        // audio word; any other albumType uses the video word.
        val str = "已更新了${listPart.total}个${if (isAudioAlbum) "音频" else "视频"}"
        helper.setText(R.id.tvDesc, str)

    }

    private fun bindAudioStory(helper: BaseViewHolder, entity: MultiItemEntity) {
        val story = (entity as ItemStoryData).story
        val layoutAudioStoryItem = helper.getView<LayoutAudioStoryItem>(R.id.lasi)
        story?.let {
            // Null title, introduction, cover or length become empty strings before binding, and
            // the count gets a listen suffix.
            layoutAudioStoryItem.bindData(it.title ?: "", it.introduction
                    ?: "", it.cover ?: "", it.storyLen ?: "", it.playCountNum.toString() + "次收听", it.isAudition)
        }
        // The whole row is the click target, reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.root)
    }

}
