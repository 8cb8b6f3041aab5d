/*
 * Shows a user's favourites list as a multi-type list: three header styles, story rows, album
 * cards and video cards, each kind tied to a layout by an integer view type. The constructor links
 * every type to its layout. The library then calls convert for each row, and bindItem picks a
 * private binder from the row's view type. Two public flags, showPlayCount and showVideoPlayCount,
 * are read while rows are bound, and changing either one rebinds the whole list. Callers get the
 * type numbers through the read-only getters on the companion object.
 */
package com.jalmerio.qbstory.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.data.SpecialInfo
import com.jalmerio.qbstory.view.widget.layout.LayoutAlbumItem
import com.jalmerio.qbstory.view.widget.layout.LayoutVideoVh
import com.jalmerio.story.R

class StoryCollectAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Several types share one layout. The three header types use the download header, three story
     * types use the default collect row, and three album types use the album card. Only the video
     * type has a layout of its own.
     */
    constructor(data: List<MultiItemEntity>?) : super(data) {
        addItemType(TYPE_HEADER_SIMPLE, R.layout.story_download_header_item)
        addItemType(TYPE_HEADER_PLAY_ALL, R.layout.story_download_header_item)
        addItemType(TYPE_HEADER_CLEAR, R.layout.story_download_header_item)
        addItemType(TYPE_STORY_ITEM, R.layout.story_collect_default_item)
        addItemType(TYPE_STORY_ITEM_ALT, R.layout.story_collect_default_item)
        addItemType(TYPE_STORY_ITEM_LAST, R.layout.story_collect_default_item)
        addItemType(TYPE_ALBUM_ITEM_A, R.layout.layout_album_item)
        addItemType(TYPE_ALBUM_ITEM_B, R.layout.layout_album_item)
        addItemType(TYPE_COLLECT_ALBUM, R.layout.layout_album_item)
        addItemType(TYPE_COLLECT_VIDEO, R.layout.story_collect_video_item)

    }

    private fun bindHeaderSimple(helper: BaseViewHolder) {
        helper.setVisible(R.id.tvStart, false)
        helper.addOnClickListener(R.id.tvRandom)
    }

    private fun bindStoryItem(helper: BaseViewHolder, item: MyFavoriteReturn.ListBean) {
        // The title view is looked up with an id from the androidx.media R class, not from the
        // app's R.
        val tv_title = helper.getView<TextView>(androidx.media.R.id.title)
        tv_title.setText(item.title)
        val tvName = helper.getView<TextView>(R.id.tvName)
        // The tvName view shows the item's timeLen, not a name.
        tvName.setText(item.timeLen)
        val tvCount = helper.getView<TextView>(R.id.tvCount)
        tvCount.setText(item.playCount.toString())
        // A zero play count hides both count and icon. The showPlayCount check below runs
        // afterwards and, when false, hides both count and icon as well.
        if(item.playCount==0){
            helper.setVisible(R.id.tvCount,false)
            helper.setVisible(R.id.iv_play_count,false)
        }else{
            helper.setVisible(R.id.tvCount,true)
            helper.setVisible(R.id.iv_play_count,true)
        }
        if(!showPlayCount){
            helper.setVisible(R.id.tvCount,false)
            helper.setVisible(R.id.iv_play_count,false)
        }else{
            // In this branch only tvCount is set again. The icon keeps its state from the
            // play-count check above, so count and icon are both shown exactly when playCount is
            // not 0. For example, playCount 0 with showPlayCount true leaves both hidden.
            helper.setVisible(R.id.tvCount,item.playCount!=0)
        }
        // Long clicks are reported for the whole row (default_layout), not for the title or the
        // count.
        helper.addOnLongClickListener(R.id.default_layout)
    }

    private fun bindPlayAllHeader(helper: BaseViewHolder) {//TYPE_HEADER_PLAY_ALL
        helper.setText(R.id.tvRandom, "播放全部")
        helper.setText(R.id.tvStart, "清空")
        helper.addOnClickListener(R.id.ll_play_all)
        helper.addOnClickListener(R.id.tvStart)

    }

    private fun bindVideoItem(helper: BaseViewHolder, item: MyFavoriteReturn.ListBean) {
        val lvv = helper.getView<LayoutVideoVh>(R.id.mLayoutVideoVh)
        lvv.bindBasic(item.cover, item.title, "", item.recommend, item.timeLen, item.playCount.toString())
        helper.addOnLongClickListener(R.id.mLayoutVideoVh)
        // Reads the adapter-wide video flag on each bind. Setting showVideoPlayCount rebinds every
        // row, so cards already on screen update as well.
        val showPlayCount =showVideoPlayCount
        helper.setVisible(R.id.storyResultVideoPlayCountTv,showPlayCount)
        helper.setVisible(R.id.iv_pb_play_num,showPlayCount)
    }

    private fun bindClearHeader(helper: BaseViewHolder) {//TYPE_HEADER_CLEAR
        // Reuses the shared header layout but hides the play-all group and blanks tvRandom, so
        // only the tvStart action is left to click.
        helper.setVisible(R.id.ll_play_all, false)
        helper.setText(R.id.tvRandom, "")
        helper.setText(R.id.tvStart, "清空")
        helper.addOnClickListener(R.id.tvStart)
    }

    private fun bindAlbumItem(helper: BaseViewHolder, item: MyFavoriteReturn.ListBean) {
        val lai = helper.getView<View>(R.id.layout_album_item) as LayoutAlbumItem
        // Copies the fields of the ListBean into a SpecialInfo for the album card. itemLength
        // becomes a string by concatenation, and contentType is turned into a number with toInt().
        val info = SpecialInfo().apply {
            itemLength = ""+item.itemLength
            albumContentType = item .contentType.toInt()
            newItemTitle = item.newItemTitle
            albumType = item.albumType
            recommend = item.recommend
            cover = item.cover
            title = item.title
            vipDiscounts = ""
        }
        // A content type of 0 picks the story suffix and the story icon, and any other value picks
        // the video ones. For example, itemLength 12 with type 0 gives "12" followed by the story
        // suffix.
        val suffix = if(info.albumContentType==0) "个故事" else "个视频"
        val ruleNum = "${info.itemLength}" + suffix


        var newContentTipStr = if (!TextUtils.isEmpty(info?.newItemTitle)) "更新到：" + info.newItemTitle else ""
        val icon =  if(info.albumContentType==0) R.mipmap.ic_story_num_g else R.mipmap.icon_shipin_hui_3x
        lai.bindData(info.title, info.recommend, info.cover, icon, ruleNum, "", newContentTipStr, info.vipDiscounts, info.albumType)
        helper.addOnLongClickListener(R.id.layout_album_item)
    }

    /**
     * Dispatches on the holder's view type. A type not listed here gets nothing bound. Story,
     * album and video rows are cast to ListBean, so any other entity class under those types
     * throws ClassCastException.
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val type = helper.itemViewType
        if(type == TYPE_HEADER_SIMPLE){
            bindHeaderSimple(helper)
        }else if(type == TYPE_HEADER_PLAY_ALL){
            bindPlayAllHeader(helper)
        }else if(type == TYPE_HEADER_CLEAR){
            bindClearHeader(helper)
        }else if(type == TYPE_STORY_ITEM || type == TYPE_STORY_ITEM_ALT || type == TYPE_STORY_ITEM_LAST){
            bindStoryItem(helper, item as MyFavoriteReturn.ListBean)
        }else if(type == TYPE_COLLECT_ALBUM || type == TYPE_ALBUM_ITEM_A || type == TYPE_ALBUM_ITEM_B){
            bindAlbumItem(helper, item as MyFavoriteReturn.ListBean)
        }else if(type == TYPE_COLLECT_VIDEO){
            bindVideoItem(helper, item as MyFavoriteReturn.ListBean)
        }
    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * The setter calls notifyDataSetChanged, so every visible story row is rebound and the new
     * flag takes effect at once.
     */
    var showPlayCount:Boolean = true
    set(value){
        field = value
        notifyDataSetChanged()
    }

    var showVideoPlayCount:Boolean = true
    set(value) {
        field = value
        notifyDataSetChanged()
    }


    /**
     * The type numbers are private vars and are only exposed through these read-only getters.
     * Headers use 100 to 102, stories 1, 4 and 8, albums 2, 6 and 7, and video 5. Data items must
     * report these same numbers as their item type.
     */
    companion object ItemType {
        private var TYPE_HEADER_SIMPLE = 100
        private var TYPE_HEADER_PLAY_ALL = 101
        private var TYPE_HEADER_CLEAR = 102
        private var TYPE_STORY_ITEM = 1
        private var TYPE_COLLECT_ALBUM = 2
        private var TYPE_STORY_ITEM_ALT = 4
        private var TYPE_STORY_ITEM_LAST = 8
        private var TYPE_COLLECT_VIDEO = 5
        private var TYPE_ALBUM_ITEM_A = 6
        private var TYPE_ALBUM_ITEM_B = 7

        val headerSimpleType: Int get() {
            return TYPE_HEADER_SIMPLE
        }

        val headerPlayAllType: Int get() {
            return TYPE_HEADER_PLAY_ALL
        }

        val headerClearType: Int get() {
            return TYPE_HEADER_CLEAR
        }

        val storyItemType: Int get() {
            return TYPE_STORY_ITEM
        }

        val collectAlbumType: Int get() {
            return TYPE_COLLECT_ALBUM
        }

        val storyItemAltType: Int get() {
            return TYPE_STORY_ITEM_ALT
        }

        val storyItemLastType: Int get() {
            return TYPE_STORY_ITEM_LAST
        }

        val collectVideoType: Int get() {
            return TYPE_COLLECT_VIDEO
        }

        val albumItemAType: Int get() {
            return TYPE_ALBUM_ITEM_A
        }

        val albumItemBType: Int get() {
            return TYPE_ALBUM_ITEM_B
        }

    }
}
