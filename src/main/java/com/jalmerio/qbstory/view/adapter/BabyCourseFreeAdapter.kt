package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.storyplay.BabyCourseFreeBean
import com.jalmerio.qbstory.view.widget.layout.LayoutBabyCourseFreeDateItem
import com.jalmerio.qbstory.view.widget.layout.LayoutBabyCourseFreeDefaultItem
import com.jalmerio.qbstory.view.widget.layout.LayoutBabyCourseFreeHeader
import com.jalmerio.story.R

/**
 * The free baby course list (BabyCourseActivity): a header with the update count, cover and the
 * sort switch, a date row per group and the course items. Every row is a BabyCourseFreeBean whose
 * ItemType is one of ViewType's.
 */
class BabyCourseFreeAdapter(data: List<MultiItemEntity>, private val clickListener: ClickListener) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /** The header's sort switch was tapped. */
    interface ClickListener {
        fun onClick(view: View?)
    }

    object ViewType {
        private const val headerType = 3101
        private const val dateType = 3102
        private const val itemType = 3103

        fun getHeaderType() = headerType
        fun getDateType() = dateType
        fun getItemType() = itemType
    }

    init {
        addItemType(ViewType.getHeaderType(), R.layout.vh_baby_course_free_header)
        addItemType(ViewType.getDateType(), R.layout.vh_baby_course_free_date)
        addItemType(ViewType.getItemType(), R.layout.vh_baby_course_free_item)
    }

    /** The date of the last date row in the list, so the next page does not repeat it. */
    fun getLastDate(): String {
        for (i in data.indices.reversed()) {
            val bean = data[i]
            if (bean is BabyCourseFreeBean && bean.itemType == ViewType.getDateType()) {
                return bean.headDate ?: ""
            }
        }
        return ""
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val bean = item as BabyCourseFreeBean
        when (helper.itemViewType) {
            ViewType.getHeaderType() -> {
                helper.getView<LayoutBabyCourseFreeHeader>(R.id.babyCourseFreeHeader).setUpdateInfo("${bean.headNum}", bean.headCover ?: "")
                helper.getView<View>(R.id.tv_sort).setOnClickListener { clickListener.onClick(it) }
            }
            ViewType.getDateType() -> helper.getView<LayoutBabyCourseFreeDateItem>(R.id.babyCourseFreeDate).setData(bean.headDate ?: "")
            ViewType.getItemType() -> {
                helper.getView<LayoutBabyCourseFreeDefaultItem>(R.id.babyCourseFreeItem).setData(bean)
                helper.addOnClickListener(R.id.babyCourseFreeItem)
            }
        }
    }
}
