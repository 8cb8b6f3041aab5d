/*
 * Binds a multi-item list with one registered view type, contentType (34), which inflates
 * layout_content_5. convert passes every item to convertContent, which dispatches on the holder's
 * view type, so only that type reaches bindContent. There each StoryOrAlbumBean is wrapped in a
 * StoryOrAlbumData and handed, with the label fields and the per-line count, to a
 * LayoutContentType4.
 */
package com.jalmerio.qbstory.view.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType4
import com.jalmerio.story.R

/**
 * 功能描述：内容列表adapter
 */
class ContentAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    constructor(data: List<MultiItemEntity>?) : super(data) {

        addItemType(contentType, R.layout.layout_content_5)
    }

    private fun bindContent(helper: BaseViewHolder, data: ContentData) {
        val layout = helper.getView(R.id.layoutContentType4) as LayoutContentType4
        // 标签
        val label = data.getData()?.label
        val list = ArrayList<MultiItemEntity>()
        // Both getData() and its list must be non-null; a null here reaches the cast to a non-null
        // MutableList and throws.
        val storyOrAlbumList = data.getData()?.list as MutableList<StoryOrAlbumBean>
        // 计算每行数量
        var maxForLine:Int? = data.getData()?.countPerLine?.let {
            if (it==0){
                2 //默认
            }else{
                it
            }
        }

        // Appends one wrapper per bean, in list order, each tagged with the home adapter's item
        // type 4.
        storyOrAlbumList.mapTo(list) {
            val storyOrAlbumData = StoryOrAlbumData()

            storyOrAlbumData.itemType = HomeContentAdapter.TYPE_CONTENT_ITEM_4
            storyOrAlbumData.storyOrAlbum = it
            storyOrAlbumData
        }
        // Missing label fields fall back to empty strings, and the more text falls back to 更多; the
        // holder's adapter position is passed along.
        layout.bindData(
            label?.id?:"",
            label?.name?:"",
            label?.desc?:"",
            label?.more?:"更多",
            label?.linkUrl?:"",
            list,
            false,
            helper.adapterPosition, maxForLine!!
        )
    }

    /**
     * 绑定想内容
     */
    protected fun convertContent(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            getContentType() -> bindContent(helper, item as ContentData)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertContent(helper, item)
    }
    companion object {
        fun getContentType():Int{
            return contentType
        }
        /**
         * 内容
         */
        private var contentType = 34
    }

}
