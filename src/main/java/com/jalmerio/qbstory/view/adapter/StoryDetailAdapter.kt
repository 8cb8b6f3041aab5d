/*
 * Lays out a story detail page as one mixed list of comments (plain, reply and hot), video and
 * audio story rows, album and comment headers, a more-comments footer, and an audio player header.
 * The constructor maps each type number to a layout. convert hands every row to bindItem, which
 * picks a binder from the item's own itemType and casts it to the matching model class. The audio
 * player header also sets up a nested horizontal list of the anchor's other stories. HeaderItem is
 * the row class for both header types, and the companion functions expose the type numbers to code
 * that builds the list.
 */
package com.jalmerio.qbstory.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import com.jalmerio.qbstory.view.widget.layout.LayoutAudioStoryItem
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh
import com.jalmerio.story.R

class StoryDetailAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    constructor(data: List<MultiItemEntity>) : super(data) {
        // The plain, reply and hot comment types share one layout. bindCommentItem tells them
        // apart when it binds.
        addItemType(TYPE_COMMENT, R.layout.comment_item)
        addItemType(TYPE_COMMENT_REPLY, R.layout.comment_item)
        addItemType(TYPE_COMMENT_HOT, R.layout.comment_item)
        addItemType(TYPE_VIDEO_STORY, R.layout.item_video_story)
        addItemType(TYPE_AUDIO_STORY, R.layout.item_audio_story)
        addItemType(TYPE_ALBUM_HEAD, R.layout.vh_all_comment_head)
        addItemType(TYPE_MORE_COMMENT, R.layout.vh_more_comment)
        addItemType(TYPE_AUDIO_PLAYER_HEAD, R.layout.vh_audio_player_head)
        addItemType(TYPE_AUDIO_PLAYER_TITLE,R.layout.vh_audio_player_comment_title)

    }

    private fun bindCommentItem(helper: BaseViewHolder, item: AlbumCommentBean?) {
        helper.addOnClickListener(R.id.moreBtn)
        helper.addOnClickListener(R.id.tvName)
        helper.addOnClickListener(R.id.fpvHeard)
        helper.addOnClickListener(R.id.ll_comment_praise)
        // Plain comments and replies hide the praise control and get a white background. Hot
        // comments keep the praise control and the layout's own background.
        if (helper.itemViewType == TYPE_COMMENT_REPLY
                ||  helper.itemViewType == TYPE_COMMENT) {
            helper.setVisible(R.id.ll_comment_praise,false)
            helper.setBackgroundColor(R.id.rlComment, Color.parseColor("#ffffff"))
        }
        // If item is null, only the click listeners are set. The call from bindItem passes a
        // non-null cast.
        item?.let {
            helper.setText(R.id.tvName, item.userNick)
            helper.setText(R.id.tv_praise_count, "" + item.praiseCount)
            helper.setImageResource(R.id.iv_is_praise,if(item.isPraise==1) R.mipmap.ic_comment_praised else R.mipmap.ic_comment_praise)
            val tv = helper.getView<TextView>(R.id.tvDesc)
            var text: String?
            if(item.itemType == TYPE_COMMENT_REPLY || item.itemType == TYPE_COMMENT_HOT){
                text = item.comment
                tv.text = text
                text = item.time
            }else{
                text = item.content
                tv.text = text
                text = item.createTime
            }
            helper.setText(R.id.tvTime, text)
            val heard = helper.getView<SimpleDraweeView>(R.id.fpvHeard)
            heard.setImageURI(item.avatarUrl)
        }
    }

    private fun bindAudioStoryItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // If storyOrAlbumBean is null, nothing is bound and the row shows whatever the layout or a
        // recycled view already holds. Null text fields become empty strings.
        val bean = (item as ItemStoryData).storyOrAlbumBean
        val lay = helper.getView<LayoutAudioStoryItem>(R.id.lasi)
        bean?.let {
            lay.bindData(bean.title ?: "", bean.introduction ?: "",
                    bean.cover ?: "", bean.storyLen ?: "", "" + bean.playCount, 0)
        }
    }

    private fun bindVideoStoryItem(helper: BaseViewHolder, item: ItemStoryData) {
        val bean = item.story
        val lay = helper.getView<LayoutVideoVh>(R.id.mLayoutVideoVh)
        bean?.let {
            lay.bindWithShibo(bean.cover,
                    bean.title,
                    "",
                    bean.introduction,
                    bean.storyLen,
                    bean.playCountNum,
                    bean.isAudition)
        }
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatches on item.itemType, not on the holder's view type. Types that are not listed,
        // such as 4 or 9, bind nothing.
        val type = item.itemType
        if (type == TYPE_COMMENT_HOT
                || type == TYPE_COMMENT_REPLY
                || type == TYPE_COMMENT) {
            bindCommentItem(helper, item  as AlbumCommentBean)
        } else if(type == TYPE_VIDEO_STORY){
            bindVideoStoryItem(helper, item  as ItemStoryData)
        }else if(type == TYPE_AUDIO_STORY){
            bindAudioStoryItem(helper, item)
        }else if(type == TYPE_ALBUM_HEAD){
            bindAlbumHead(helper, item  as HeaderItem)
        }else if(type == TYPE_MORE_COMMENT){
            helper.addOnClickListener(R.id.tv_more_comment)
        }else if(type == TYPE_AUDIO_PLAYER_HEAD){
            bindAudioPlayerHead(helper,item as ItemStoryData)
        }else if(type == TYPE_AUDIO_PLAYER_TITLE){
            bindCommentHead(helper,item as HeaderItem)
        }
    }

    fun bindAudioPlayerHead(helper: BaseViewHolder, item: ItemStoryData){
        val storyAudioInfo = item.storyAudioInfo
        val anchor = storyAudioInfo?.anchorBean
        helper.setText(R.id.tv_audio_name,anchor?.userNick)
        val pvg = helper.getView<SimpleDraweeView>(R.id.fpv_head)
        pvg.setImageURI(anchor?.avatarUrl)
        // The follow button is hidden when the anchor is the logged-in user, judged by comparing
        // userId with UserInfoModel.getUserId().
        if(storyAudioInfo!=null && anchor!=null && anchor.userId== UserInfoModel.getUserId()) {
            helper.setVisible(R.id.tv_audio_attention, false)
        }else{
            helper.setVisible(R.id.tv_audio_attention, true)
        }
        // This writes back to the model: any isFollow value other than 1 is stored on the anchor
        // as 0, so the label and the model agree.
        val attentionStr = if(storyAudioInfo==null){ "+关注"
        }else if(anchor?.isFollow == 1){
            anchor?.isFollow = 1
            "已关注"
        }else{
            anchor?.isFollow = 0
            "+关注"
        }
        helper.setText(R.id.tv_audio_attention,attentionStr)
        val story = storyAudioInfo?.storyBean
        // tv_let_speak is hidden when the story's recordStatus is 1 or when the anchor is the
        // current user. In every other case, including missing info, it is shown.
        if(storyAudioInfo!=null && story!=null && story?.recordStatus==1){
            helper.setVisible(R.id.tv_let_speak,false)
        }else {
            if (storyAudioInfo != null) {
                if(anchor!=null && anchor?.userId == UserInfoModel.getUserId()){
                    helper.setVisible(R.id.tv_let_speak, false)
                }else {
                    helper.setVisible(R.id.tv_let_speak, true)
                }
            }else{
                helper.setVisible(R.id.tv_let_speak, true)
            }
        }
        // A null fansCount shows the bare label. Otherwise the count comes first, so 25 gives "25"
        // followed by the label.
        val fansStr = if(anchor?.fansCount==null) "粉丝" else "${anchor?.fansCount}粉丝"

        helper.setText(R.id.tv_audio_fans,fansStr)
        // A new nested adapter is made and attached on every bind, so the nested list never keeps
        // data from the row this holder showed before.
        val adapter = PreferentialAvatarAdapter(ArrayList<MultiItemEntity>())
        val rv = helper.getView<RecyclerView>(R.id.rv_other_story)
        rv.adapter = adapter
        val storyFromAnchor = storyAudioInfo?.anchorStory
        if(storyFromAnchor!=null  && StringUtil.isNotEmpty(storyFromAnchor.list)){
            val data = ArrayList<MultiItemEntity>()
            storyFromAnchor.list.forEach {
                val sd = StoryOrAlbumData()
                sd.storyOrAlbum = it
                sd.setItemType(PreferentialAvatarAdapter.getTypeStory())
                data.add(sd)
            }
            rv.layoutManager = LinearLayoutManager(mContext).apply{ orientation = LinearLayoutManager.HORIZONTAL }
            val item = GridSpacingItemDecoration(DensityUtil.dp2px(mContext,14f),
                    10,
                    Color.parseColor("#ffffff"))
            // Only the decoration at index 0 is removed before a new one is added. Without this,
            // each rebind of a recycled holder would stack another spacing decoration.
            if(rv.itemDecorationCount>0) rv.removeItemDecorationAt(0)
            rv.addItemDecoration(item)
            adapter.setNewData(data)
            rv.visibility = View.VISIBLE

        }else{
            rv.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tv_audio_attention)
        helper.addOnClickListener(R.id.tv_let_speak)
        helper.addOnClickListener(R.id.fpv_head)
    }

    fun bindCommentHead(helper: BaseViewHolder, item: HeaderItem){
        // A count above 0 is added after the label. A count of 0 or less shows the label and a
        // trailing space only.
        helper.setText(R.id.tv_comment_num,if(item.count>0)"留言 "+item.count.toString() else "留言 ")
        helper.addOnClickListener(R.id.ll_list_comment)
    }
    fun bindAlbumHead(helper: BaseViewHolder, item: HeaderItem) {
        // Unlike bindCommentHead, this always adds the count, even when it is 0.
        helper.setText(R.id.tv_comment_total, "留言 " + item.count)
        helper.setText(R.id.tv_album_title, item.title)
        val fcv = helper.getView<SimpleDraweeView>(R.id.fpv_album_cover)
        fcv.setImageURI(item.cover)
        helper.addOnClickListener(R.id.ll_all_story)
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }


    /**
     * Header row used for both TYPE_ALBUM_HEAD and TYPE_AUDIO_PLAYER_TITLE. type defaults to the
     * album head. Set it to getAudioPlayerTitleType() to get the comment title layout, which reads
     * only count.
     */
    class HeaderItem:MultiItemEntity{
        var title:String = ""
        var cover:String = ""
        var count:Int = 0
        var type: Int = StoryDetailAdapter.getAlbumHeadType()

        override fun getItemType(): Int {
            return type
        }

    }


    /**
     * TYPE_COMMENT is a val and the rest are vars. All of them are only read, through the getter
     * functions below.
     */
    companion object {
        private val TYPE_COMMENT = 0
        private var TYPE_VIDEO_STORY = 1
        private var TYPE_AUDIO_STORY = 3
        private var TYPE_COMMENT_REPLY = 2
        private var TYPE_COMMENT_HOT = 5
        private var TYPE_ALBUM_HEAD = 6
        private var TYPE_MORE_COMMENT = 7
        private var TYPE_AUDIO_PLAYER_HEAD = 8
        private var TYPE_AUDIO_PLAYER_TITLE = 10

        fun getCommentType():Int{
            return TYPE_COMMENT
        }

        fun getVideoStoryType():Int{
            return TYPE_VIDEO_STORY
        }

        fun getAudioStoryType():Int{
            return TYPE_AUDIO_STORY
        }

        fun getCommentReplyType():Int{
            return TYPE_COMMENT_REPLY
        }

        fun getCommentHotType():Int{
            return TYPE_COMMENT_HOT
        }

        fun getAlbumHeadType():Int{
            return TYPE_ALBUM_HEAD
        }

        fun getMoreCommentType():Int{
            return TYPE_MORE_COMMENT

        }
        fun getAudioPlayerHeadType():Int{
            return TYPE_AUDIO_PLAYER_HEAD
        }

        fun getAudioPlayerTitleType():Int{
            return TYPE_AUDIO_PLAYER_TITLE
        }
    }
}
