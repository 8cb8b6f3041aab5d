/*
 * Binds answer rows only: convert passes TYPE_ANSWER items to bindAnswer, which sets the date
 * label and refills the row's title container with one text view per story.
 */
package com.jalmerio.qbstory.view.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.AnswerInfoData
import com.jalmerio.story.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 答题课堂: one row per day's answer (AnswerInfoData), its date ("今日" for today, else MM-dd)
 * and the titles of the stories it covers.
 */
class QbxktAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_ANSWER, R.layout.vh_qbxkt_answer)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == TYPE_ANSWER) {
            bindAnswer(helper, item as AnswerInfoData)
        }
    }

    private fun bindAnswer(helper: BaseViewHolder, item: AnswerInfoData) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Today is found by comparing item.date with the current date formatted as yyyy-MM-dd in
        // the default locale, so a stored date must use that exact pattern to show 今日.
        val dateText = if (format.format(Date()) == item.date) {
            "今日"
        } else {
            // Other dates are parsed with the same pattern and shown as month-day; text that
            // doesn't parse is shown as stored.
            try {
                SimpleDateFormat("MM-dd", Locale.getDefault()).format(format.parse(item.date)!!)
            } catch (e: ParseException) {
                item.date
            }
        }
        helper.setText(R.id.tv_answer_time, dateText)
        val answers = helper.getView<LinearLayout>(R.id.ll_answer)
        // Cleared first because a recycled row still holds the titles of the day it showed before.
        answers.removeAllViews()
        for (story in item.story) {
            val title = TextView(mContext)
            title.text = story.title
            answers.addView(title)
        }
    }

    companion object itemTypes {
        const val TYPE_ANSWER = 0x501

        fun getTypeAnswer(): Int = TYPE_ANSWER
    }
}
