/*
 * Fetches two lists from the API and hands each to the CommonListView, sending the code and
 * message to showError on failure. The problem list is padded with a header item and a footer
 * item, typed with QuestionsAdapter constants, so the adapter can draw a top row and a bottom row
 * around the questions. The feedback list is passed through unchanged, with the server's total for
 * paging.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.FeedbackData
import com.jalmerio.qbstory.model.data.QuesData
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter

class FeedbackPresenter(commonListView: CommonListView){
    var view=commonListView
    fun loadProblemList() {
        ApiHelper.getApi()?.problemList(object : ApiCallback<ResultListInfo<QuesData>>() {

            override fun error(code: String, errorMsg: String) {
                view?.showError(code, errorMsg)
            }

            override fun success(t: ResultListInfo<QuesData>) {

                val header = QuesData()
                header._itemType = QuestionsAdapter.typeTop
                // Either branch leaves the header at index 0, so an empty result still ends as two
                // items, the header and then the footer.
                if (StringUtil.isNotEmpty(t.list)) {
                    t.list.add(0, header)
                } else {
                    t.list.add(header)
                }
                val footer = QuesData()
                footer._itemType = QuestionsAdapter.typeBottom
                t.list.add(footer)
                // The total is fixed at 1 because the whole padded list arrives in one response.
                view?.showList(t.list as MutableList<MultiItemEntity>, 1)
            }
        })
    }
    fun loadFeedbackList(page:Int,pageSize:Int) {
        ApiHelper.getApi()?.getFeedbackList(page.toString(),pageSize.toString(),object :ApiCallback<ResultListInfo<FeedbackData>>() {
            override fun error(code: String, errorMsg: String) {
                view?.showError(code,errorMsg)
            }

            override fun success(bean: ResultListInfo<FeedbackData>) {
                // The server's total is passed on so the view can tell when paging is done.
                view?.showList(bean.list as MutableList<MultiItemEntity>,bean.total)
            }

        })

    }

}
