package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.base.mvp.view.list.CashListDataView
import com.obdeno.common.http.ApiCallback
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.MyCashReturn
import com.jalmerio.qbstory.view.adapter.MyCashAdapter

/**
 * 我的现金: loads the cash log a page at a time. The first page (offset 0) starts with the
 * balance header, then one row per log entry.
 */
class MyCashPresenter(private val view: CashListDataView) {

    fun loadCashList(offset: Int, limit: Int) {
        ApiHelper.getApi()?.getMyCash(offset.toString(), limit.toString(), object : ApiCallback<MyCashReturn>() {
            override fun success(result: MyCashReturn?) {
                val data = result ?: MyCashReturn()
                val isRefresh = offset == 0
                val list = ArrayList<MultiItemEntity>()
                if (isRefresh) {
                    list.add(MyCashAdapter.CashHead(data.cashNum ?: "0"))
                }
                data.list?.forEach { list.add(MyCashAdapter.CashLog(it.text ?: "", it.time ?: "")) }
                view.onListData(list, data, data.total, isRefresh)
            }

            override fun error(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }
}
