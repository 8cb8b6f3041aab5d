/*
 * Binds a mixed list of story search results (lesson albums, albums, search rows, section titles
 * and "more" labels) and answers the spacing, span and divider callbacks of the list's
 * decorations. The base adapter calls convert for each row, and convert hands off to bindItem,
 * which picks a binder from the holder's view type and casts the item to that type's data class.
 * The same view-type constants decide item spacing, full-span rows and divider size, so a new type
 * has to be registered in init and checked in each callback.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.views.decoration.GridLayoutManagerPaddingDecorationUtil
import com.obdeno.common.views.divider.FlexibleDividerDecoration
import com.obdeno.common.views.decoration.StaggeredGridLayoutManagerPaddingDecorationUtil
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.StoryResultTitleData
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.widget.layout.LayoutAlbumItem
import com.jalmerio.qbstory.view.widget.layout.LayoutLessonAlbumItem
import com.jalmerio.qbstory.view.widget.layout.LayoutSearchStoryVh
import com.jalmerio.story.R

class StoryAdapter(list: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list), StaggeredGridLayoutManagerPaddingDecorationUtil.SpaceCallback, GridLayoutManagerPaddingDecorationUtil.SpanCallback,
        FlexibleDividerDecoration.ColorProvider, FlexibleDividerDecoration.SizeProvider {


    /**
     * View-type ids; each entity's itemType must be one of these for the base adapter to find its
     * layout in the init mapping.
     */
    companion object {
        val lessonAlbumType = 0
        var albumType = 1
        var searchType = 3//搜索
        var titleType = 4//标题
        var moreType = 5
        var lineType = 6

    }

    init {
        addItemType(lessonAlbumType, R.layout.layout_lesson_album_item)
        addItemType(albumType, R.layout.layout_album_item)
        addItemType(searchType, R.layout.vh_story_search_layout)
        addItemType(titleType, R.layout.story_result_title_vh)
        addItemType(moreType, R.layout.vh_lable_more)
        addItemType(lineType, R.layout.vh_line)
    }

    /**
     * Every row gets 14dp of spacing except "more" rows, which get none.
     */
    override fun getItemSpace(position: Int, parent: RecyclerView?): Int {
        var itemType = getItemViewType(position)
        when (itemType) {
            moreType -> {
                return 0
            }
        }
        return DensityUtil.dip2px(mContext, 14f)

    }

    /**
     * 绑定课程Album
     */
    private fun bindLessonAlbum(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val layoutLessonAlbumItem = helper.getView<LayoutLessonAlbumItem>(R.id.layoutLessonAlbumItem)
        // For example, auditionLen 3 gives "可免费试听3课", while 0 or a null bean gives an empty
        // string.
        val auditionLen = if ((bean?.auditionLen ?: 0) > 0) "可免费试听${bean?.auditionLen}课" else ""
        val newItemTitle = bean?.newItemTitle.orEmpty()
        // Only album types 1, 3 and 4 show a price: price "9.9" gives "9.9元", "0" or empty gives
        // "免费", and any other album type gives an empty string.
        val price = when {
            bean != null && bean.albumType in listOf(1, 3, 4) && bean.price != "0" && bean.price != "" -> "${bean.price}元"
            bean != null && bean.albumType in listOf(1, 3, 4) -> "免费"
            else -> ""
        }
        // contentType 0 gets the audio icon; any other value, including null, gets the video icon.
        val contentTypeIntDraw = when (data.storyOrAlbum?.contentType) {// 类型，0音频
            0 -> R.mipmap.icon_yinpin_bai_3x
            else -> R.mipmap.icon_shipin_bai_3x
        }
        layoutLessonAlbumItem.bindData(bean?.title
                ?: "", bean?.recommend ?: "", bean?.customCover
                ?: "", bean?.updateInfo ?: "", price, auditionLen, newItemTitle, bean?.vipDiscounts ?: ""
                , bean?.albumType ?: 0, contentTypeIntDraw)
        // The listener is set again on every bind because holders are recycled; a null
        // storyOrAlbum makes the click do nothing.
        val myOnClick = { _: View ->
            data.storyOrAlbum?.let {
                AppUtil.toDetail(mContext, it)
            }
            Unit
        }
        helper.getConvertView().setOnClickListener(myOnClick)
    }

    private fun bindSearchStory(helper: BaseViewHolder, item: MultiItemEntity) {
        // Rows of searchType must hold ItemStoryData, or this cast throws ClassCastException.
        val data = item as ItemStoryData
        val story = data.story
        val findViewById = helper.getView<LayoutSearchStoryVh>(R.id.layout_search_story_vh)
        findViewById.setData(data)
    }

    /**
     * 绑定Album
     */
    private fun bindAlbum(helper: BaseViewHolder, data: StoryOrAlbumData) {
        val bean = data.storyOrAlbum
        val albumItem = helper.getView<LayoutAlbumItem>(R.id.layout_album_item)
        // For example, itemLength 12 with contentType 0 gives "12个故事"; any other contentType gives
        // "12个视频".
        val lengthStr = "${bean?.itemLength}" + (if (bean?.contentType == 0) "个故事" else "个视频")
        val lengthDrawable = if (bean?.contentType == 0) R.mipmap.ic_story_num_g else R.mipmap.ic_video_num_g
        val newestSetStr = if (bean?.newItemTitle.isNullOrEmpty()) "" else "更新到：${bean?.newItemTitle}"
        // A non-numeric price is written back to the bean as "0", so toFloat below cannot fail and
        // the stored data keeps the change.
        if (!StringUtil.isNumeric(bean?.price)) {
            bean?.price = "0"
        }
        // Unlike the lesson album binder, a zero price shows nothing here rather than "免费"; for
        // example, price "12" with albumType 3 gives "12元".
        val priceStr = if (bean != null && bean.albumType in listOf(1, 3, 4) && bean.price.toFloat() > 0) "${bean.price}元" else ""
        if (bean == null) throw NullPointerException()
        // Both branches set visibility, so a recycled holder does not keep a hidden description
        // from an earlier bind.
        if (bean.itemType == 2) {
            helper.setGone(R.id.ll_album_bottom_desc, true)
        } else {
            helper.setGone(R.id.ll_album_bottom_desc, false)
        }
        albumItem.bindData(bean?.title ?: "", bean?.recommend ?: "", bean?.cover ?: "", lengthDrawable, lengthStr, priceStr, newestSetStr, bean?.vipDiscounts
                ?: "", bean?.albumType ?: 0)
        helper.getConvertView().setOnClickListener { data.storyOrAlbum?.let { AppUtil.toDetail(mContext, it) } }
    }

    /**
     * 绑定内容 根据内容的类型绑定不同的布局
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Each branch casts the item to the class expected for that view type, so an item whose
        // itemType does not match its class throws here.
        when (helper.itemViewType) {
            lessonAlbumType -> bindLessonAlbum(helper, item as StoryOrAlbumData)
            albumType -> bindAlbum(helper, item as StoryOrAlbumData)
            searchType -> bindSearchStory(helper, item)
            titleType -> {
                val data = item as StoryResultTitleData
                helper.setText(R.id.storyResultTitleTv, data.title)
                helper.setText(R.id.tv_title_mpt, data.prompt)
                // The prompt text is set but the view stays hidden.
                helper.setGone(R.id.tv_title_mpt, true)

            }
            moreType -> helper.setText(R.id.tv_lable_more, (item as StoryResultTitleData).title)

        }
    }

    /**
     * Title, more and line rows span the full width; all other rows take one column.
     */
    override fun isFullSpan(position: Int, parent: RecyclerView?): Boolean {
        if (getItemViewType(position) == titleType) {
            return true
        } else if (getItemViewType(position) == moreType) {
            return true
        } else if (getItemViewType(position) == lineType) {
            return true
        }
        return false
    }

    /**
     * The label lists draw a line under search rows only; title, more and line rows get none.
     */
    override fun dividerColor(position: Int, parent: RecyclerView?): Int {
        return mContext.resources.getColor(R.color.line)
    }

    override fun dividerSize(position: Int, parent: RecyclerView?): Int {
        // Only search rows get a 0.5dp line, so the shared colour above only shows under them.
        return if (getItemViewType(position) == searchType) DensityUtil.dip2px(mContext, 0.5f) else 0
    }

    override fun getSpanSize(position: Int, helper: RecyclerView?): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // Both arguments are asserted non-null, so a null holder or item throws before any
        // binding.
        bindItem(helper!!, item!!)
    }

}
