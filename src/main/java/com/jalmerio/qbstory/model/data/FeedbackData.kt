/*
 * Extends APIReturn and implements MultiItemEntity, so the same object carries a feedback record's
 * fields and the type a multi-type adapter uses to pick its layout.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter

open class FeedbackData : APIReturn(), MultiItemEntity {
    /**
     * Public and defaults to QuestionsAdapter.TypeMy; getItemType returns it unchanged.
     */
    var _itemType: Int = QuestionsAdapter.TypeMy
    override fun getItemType(): Int = _itemType
    var Id: String = ""
    var UserId: String = ""
    var Device: String = ""
    var Phone: String = ""
    var Status: Int = 0
    var FeedbackContent: String = ""
    var FeedbackScreenshot: ArrayList<String> = ArrayList<String>()
    var Version: String = ""
    var ReplyContent: String = ""
    var ReplyTime: String = ""
    var ReplyUser: String = ""
    var CreateTime: String = ""
}
