package com.jalmerio.qbstory.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.ret.GroupReturn

/**
 * What MyGroupActivity hears from GroupPresenter: the rows built from one group, or an error.
 */
interface GroupListCallback {
    fun onSuccess(list: MutableList<MultiItemEntity>, gr: GroupReturn, rows: Int, isLoadMore: Boolean)

    fun onFailure(code: String, msg: String)
}
