/*
 * Binds the cash screen. convert chooses the binding from the item's own getItemType and casts to
 * CashHead or CashLog, and the constructor maps those two types to their layouts. All three header
 * buttons report to the one listener and pass the tapped view, so the screen tells them apart by
 * its id.
 */
package com.jalmerio.qbstory.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.story.R

/**
 * 我的现金: the balance header (rules, withdraw and earn-more buttons go to the listener) and one
 * row per cash log entry.
 */
class MyCashAdapter(data: MutableList<MultiItemEntity>, private val listener: MyCashItemClickListener) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    interface MyCashItemClickListener {
        fun onClick(v: View?)
    }

    /**
     * The balance is shown exactly as the given string; no formatting happens here.
     */
    class CashHead(val cashNum: String) : MultiItemEntity {
        override fun getItemType(): Int = TYPE_HEAD
    }

    class CashLog(val text: String, val time: String) : MultiItemEntity {
        override fun getItemType(): Int = TYPE_LOG
    }

    init {
        addItemType(TYPE_HEAD, R.layout.vh_my_cash_head)
        addItemType(TYPE_LOG, R.layout.vh_my_cash_log)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            TYPE_HEAD -> {
                helper.setText(R.id.tv_cash_num, (item as CashHead).cashNum)
                // Set on every header bind; each call replaces the view's earlier listener, so a
                // tap reaches one handler.
                for (id in intArrayOf(R.id.tv_rules, R.id.tv_withdraw, R.id.tv_earn_more)) {
                    helper.getView<View>(id).setOnClickListener { listener.onClick(it) }
                }
            }
            TYPE_LOG -> {
                helper.setText(R.id.tv_cash_text, (item as CashLog).text)
                helper.setText(R.id.tv_cash_time, item.time)
            }
        }
    }

    companion object {
        const val TYPE_HEAD = 0x601
        const val TYPE_LOG = 0x602
    }
}
