/*
 * Loads one page of lucky-prize winners and passes the list and the server's total to the view, or
 * the error code and message on failure.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.qbstory.model.data.ResultListInfo

class LuckPresenter(view: CommonListView){
    var view = view

    /**
     * Fetched once at construction, so the !! below throws on every call if ApiHelper returned
     * null.
     */
    private val api: RestApi? = ApiHelper.getApi()

    fun loadLuckPrizeList(page: Int, pageSize: Int) {
        // Page and page size are sent as strings.
        api!!.getLuckPrizeList(page.toString(), pageSize.toString(), object : ApiCallback<ResultListInfo<LuckInfo.LuckUserInfo>>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(resultListInfo: ResultListInfo<LuckInfo.LuckUserInfo>) {
                view.showList(resultListInfo.list as MutableList<MultiItemEntity>, resultListInfo.total)
            }
        })
    }
}
