package com.jalmerio.qbstory.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.b.a.a.a.a_2
import com.b.a.a.a.b.b_2
import com.b.a.a.a.c_2
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.views.divider.BaseDividerItemDecoration
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.StorySpecialListenData
import com.jalmerio.qbstory.view.widget.layout.LayoutAudioStoryItem
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh
import com.jalmerio.story.R

class AudioStoryAdapter(data: List<b_2>, extra: Int) : a_2<b_2, c_2>(data), BaseDividerItemDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {


    /**
     * Audio type ids 2307 to 2309 can be read outside the adapter but only set inside the
     * companion.
     */
    companion object {
        var TYPE_AUDIO_HEAD = 2307
            private set
        var TYPE_AUDIO_STORY = 2308
            private set
        var TYPE_VIDEO_STORY = 2309
            private set
    }

    init {
        addItemType(TYPE_AUDIO_STORY, R.layout.item_audio_story)
        addItemType(TYPE_AUDIO_HEAD, R.layout.item_audio_story_head)
        addItemType(TYPE_VIDEO_STORY, R.layout.item_video_story)
    }

    /**
     * Only audio story rows show a divider, inset 90dp on the left and 0 on the right.
     */
    override fun shouldHideDivider(position: Int, view: RecyclerView?): Boolean {
        return TYPE_AUDIO_STORY != getItemViewType(position)
    }

    override fun dividerLeftMargin(position: Int, view: RecyclerView?): Int {
        return if (TYPE_AUDIO_STORY == getItemViewType(position)) {
            DensityUtil.dp2px(mContext, 90f)
        } else 0
    }

    override fun dividerRightMargin(position: Int, view: RecyclerView?): Int {
        return 0
    }

    override fun convert(helper: c_2, o: b_2) {
        dispatchConvert(helper, o)
    }

    private fun dispatchConvert(helper: c_2, item: b_2) {
        // Dispatch uses the item's own itemType. Audio and video rows must be ItemStoryData and
        // the head row must be StorySpecialListenData.
        val type = item.itemType
        if (type == TYPE_AUDIO_STORY) {
            bindAudioStory(helper, item)
        } else if (type == TYPE_AUDIO_HEAD) {
            bindAudioHead(helper, item)
        } else if (type == TYPE_VIDEO_STORY) {
            bindVideoStory(helper, item as ItemStoryData)
        }
    }

    private fun bindVideoStory(helper: c_2, data: ItemStoryData) {
        val story = data.story
        val itemSpeakLayout = helper.c<LayoutVideoVh>(R.id.mLayoutVideoVh)
        // A null story skips the layout binding, but the call after this block still runs.
        story?.let {
            itemSpeakLayout.bindWithShibo(
                    it.cover,
                    it.title,
                    "",
                    it.introduction,
                    it.storyLen,
                    it.playCountNum.toString() + "次播放",
                    it.isAudition)
        }
        helper.a(R.id.mLayoutVideoVh)
    }

    private fun bindAudioHead(helper: c_2, entity: b_2) {
        val listPart = entity as StorySpecialListenData
        helper.a(R.id.llSort)
        helper.a(R.id.ll_play_all)
        // albumType 0 means an audio album. Any other value is treated as video and also feeds the
        // second call on ll_play_all.
        var isAudioAlbum = listPart.albumType == 0
        helper.a(R.id.ll_play_all, isAudioAlbum);
        // For example, total 12 with albumType 0 gives "已更新了12个音频", and with albumType 1 gives
        // "已更新了12个视频".
        val str = "已更新了${listPart.total}个${if (isAudioAlbum) "音频" else "视频"}"
        helper.a(R.id.tvDesc, str)

    }

    private fun bindAudioStory(helper: c_2, entity: b_2) {
        val story = (entity as ItemStoryData).story
        val layoutAudioStoryItem = helper.c<LayoutAudioStoryItem>(R.id.lasi)
        story?.let {
            // Null text fields become empty strings. The count gets the suffix "次收听" here, while
            // video rows use "次播放".
            layoutAudioStoryItem.bindData(it.title ?: "", it.introduction
                    ?: "", it.cover ?: "", it.storyLen ?: "", it.playCountNum.toString() + "次收听", it.isAudition)
        }
        helper.a(R.id.root)
    }

}
