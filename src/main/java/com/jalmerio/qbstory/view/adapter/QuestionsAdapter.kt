/*
 * Renders a help-center list of question headers, child questions, a contact footer and feedback
 * entries, choosing a layout and binder by each item's itemType. A header fills a fresh nested
 * QuestionsAdapter with its children only while expanded, so this class draws both levels, and a
 * child row opens the detail screen when clicked.
 */
package com.jalmerio.qbstory.view.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.share.AppCache
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.StringUtils
import com.jalmerio.qbstory.model.data.FeedbackData
import com.jalmerio.qbstory.model.data.QuesData
import com.jalmerio.qbstory.view.activity.QuestionsDetailAcitivity
import com.jalmerio.story.R

class QuestionsAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Shared by all instances, nested ones included; items must report these values as itemType,
     * and layouts are registered under whatever the vars hold at construction.
     */
    companion object {
        var typeTitle = 10
        var typeChild = 11
        var typeBottom = 12
        var typeMy = 13
        var typeTop = 14//帮助中心顶部banner

        // The names the question screens use for these types.
        val TYPE_QUESTION get() = typeTitle
        val TYPE_FEEDBACK get() = typeMy
    }

    object QuestionsItemType {
        fun getFeedbackType(): Int = typeMy
    }

    constructor(data: MutableList<MultiItemEntity>) : super(data) {
        // typeTop gets a layout, but convert binds nothing for it.
        addItemType(typeTop, R.layout.vh_top)
        addItemType(typeTitle, R.layout.vh_questions_title)
        addItemType(typeChild, R.layout.vh_questions_child)
        addItemType(typeBottom, R.layout.vh_questions_bottom)
        addItemType(typeMy, R.layout.vh_que_my)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val type = item.itemType
        if (type == typeTitle) {
            convertQuestion(holder, item as QuesData)
        } else if (type == typeChild) {
            convertQuestionChild(holder, item as QuesData.QuesChildData)
        } else if (type == typeBottom) {
            // Reads the cached ContactInfo JSON on each bind; if it is absent, or WeChatId is
            // missing, JSON null or empty, the label keeps its layout text.
            val id = JsonUtil.toJsonObject(AppCache.getInstance().getString("ContactInfo"))
            if (null != id) {
                val weChatId = id.get("WeChatId")?.takeIf { !it.isJsonNull }?.asString ?: ""
                if (StringUtils.isNotEmpty(weChatId)) {
                    holder.setText(R.id.tv_kf_info, "客服微信：$weChatId")
                }
            }

        } else if (type == typeMy) {
            convertFeedback(holder, item as FeedbackData)
        }
    }

    fun convertFeedback(helper: BaseViewHolder, item: FeedbackData) {

        helper.setText(R.id.tv_que_title, item.feedbackContent)
        helper.setText(R.id.tv_que_time, item.createTime)
        val tv_status = helper.getView<TextView>(R.id.tv_que_status)
        // Only status 1 shows the grey accepted label; any other value shows the red one.
        if (item.status == 1) {

            tv_status.setTextColor(Color.parseColor("#999999"))
            tv_status.text = "已受理"
        } else {
            tv_status.setTextColor(Color.parseColor("#FF4747"))
            tv_status.text = "尚未受理"
        }
    }

    private fun convertQuestion(helper: BaseViewHolder, data: QuesData) {
        helper.setText(R.id.tv_que_title, data.title)
        helper.addOnClickListener(R.id.iv_que_more)
        val rv_child = helper.getView<RecyclerView>(R.id.rv_que_child)
        // Rebuilt on every bind, so the child list keeps no state across rebinds; this method only
        // reads isExpend and never changes it.
        val adapter = QuestionsAdapter(mutableListOf())
        rv_child.layoutManager = LinearLayoutManager(mContext)
        rv_child.adapter = adapter
        if (data.isExpend) {
            helper.setImageResource(R.id.iv_que_more, R.mipmap.ic_que_up)
            // Copies child into a new list; a collapsed header gets an empty list instead.
            adapter.setNewData(ArrayList<MultiItemEntity>(data.child))
        } else {
            helper.setImageResource(R.id.iv_que_more, R.mipmap.ic_que_down)
            adapter.setNewData(arrayListOf())
        }
    }

    private fun convertQuestionChild(helper: BaseViewHolder, data: QuesData.QuesChildData) {
        helper.setText(R.id.tv_que_child_title, data.title)
        // Set on each bind with this row's data, so a recycled view opens the right question.
        helper.convertView.setOnClickListener {
            QuestionsDetailAcitivity.start(mContext, data)
        }
    }
}
