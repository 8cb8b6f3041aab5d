package com.jalmerio.qbstory.view.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.QbDealInfo
import com.jalmerio.story.R

/**
 * 亲币明细: one row per QbDealInfo (type 513, as QbDealPresenter sets it), with what it was for,
 * when, and the points gained or spent.
 */
class QbDetailAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_DEAL, R.layout.item_trading_record)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == TYPE_DEAL) {
            val deal = item as QbDealInfo
            helper.setText(R.id.recordName, deal.remark)
            helper.setText(R.id.recordTime, deal.createTime)
            helper.setText(R.id.recordNum, deal.points)
        }
    }

    companion object {
        const val TYPE_DEAL = 513
    }
}
