package com.jalmerio.qbstory.view.adapter

import com.b.a.a.a.a_2
import com.b.a.a.a.b.b_2
import com.b.a.a.a.c_2
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.view.widget.layout.LayoutContentType4
import com.jalmerio.story.R

/**
 * 功能描述：内容列表adapter
 */
class ContentAdapter : a_2<b_2, c_2> {

    constructor(data: List<b_2>?) : super(data) {

        // Registers type 34 for item type and layout; items of any other type have no layout here.
        addItemType(contentType, R.layout.layout_content_5)
    }

    private fun bindContent(helper: c_2, data: ContentData) {
        val layout = helper.c(R.id.layoutContentType4) as LayoutContentType4
        // 标签
        val label = data.getData()?.label
        val list = ArrayList<b_2>()
        // The list must be non-null here, because the cast throws on null.
        val storyOrAlbumList = data.getData()?.list as MutableList<StoryOrAlbumBean>
        // 计算每行数量
        var maxForLine:Int? = data.getData()?.countPerLine?.let {
            if (it==0){
                2 //默认
            }else{
                it
            }
        }

        storyOrAlbumList.mapTo(list) {
            val storyOrAlbumData = StoryOrAlbumData()

            // Entries take HomeContentAdapter's item type 4, not this adapter's content type.
            storyOrAlbumData.itemType = HomeContentAdapter.TYPE_CONTENT_ITEM_4
            storyOrAlbumData.storyOrAlbum = it
            storyOrAlbumData
        }
        // Missing label fields become empty strings, except the "more" text, which defaults to
        // "更多".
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
    protected fun convertContent(helper: c_2, item: b_2) {
        when (helper.itemViewType) {
            getContentType() -> bindContent(helper, item as ContentData)
        }
    }

    override fun convert(helper: c_2, item: b_2) {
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
