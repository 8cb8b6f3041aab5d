package com.obdeno.base.mvp.view.list

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jalmerio.qbstory.model.data.MyCashReturn

/**
 * What MyCashPresenter hands the cash screen: one page of rows with the whole response (cash
 * balance, whether it can be withdrawn, the rules), or an error.
 */
interface CashListDataView {

    fun onError(code: String, msg: String)

    fun onListData(list: MutableList<MultiItemEntity>, result: MyCashReturn, totalCount: Int, isRefresh: Boolean)
}
