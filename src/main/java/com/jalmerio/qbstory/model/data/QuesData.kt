/*
 * Models one question row from an API reply for a multi-type list. A parent row nests its child
 * rows in Child.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter

open class QuesData : APIReturn(), MultiItemEntity {

    var IsExpend: Boolean = false
    var Id: String = ""
    var Status: String = ""
    var Sort: String = ""
    var ParentId: String = ""
    var Title: String = ""
    var Answer: String = ""
    var SolveNum: String = ""
    var UnsolvedNum: String = ""
    var Child: ArrayList<QuesChildData> = arrayListOf()
    /**
     * getItemType returns this field, so a caller can reassign it; it starts as the adapter's
     * title type.
     */
    var _itemType: Int = QuestionsAdapter.getTypeTitle()

    override fun getItemType(): Int {
        return _itemType
    }

    class QuesChildData : QuesData() {
        override fun getItemType(): Int {
            return QuestionsAdapter.getTypeChild()
        }
    }
}
