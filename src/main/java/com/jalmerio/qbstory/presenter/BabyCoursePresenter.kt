/*
 * Calls getBabyCourse through ApiHelper and does nothing when ApiHelper has no api. On success it
 * first passes the raw reply to view.onSuccess, then builds rows for BabyCourseFreeAdapter and
 * passes them to view.onList with the offset and a has-more flag. On failure view.onFailure gets
 * the code and message, with null turned into empty text.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.base.mvp.view.callback.DataCallback
import com.obdeno.common.http.ApiCallback
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.BabyCourseReturn
import com.jalmerio.qbstory.model.data.storyplay.BabyCourseFreeBean
import com.jalmerio.qbstory.view.adapter.BabyCourseFreeAdapter

/**
 * Loads one page of a label's free baby course and flattens its groups into rows: on the first
 * page a header (update count and cover), then per group a date row (unless the list already ends
 * with that date) and its items.
 */
class BabyCoursePresenter(private val view: DataCallback<BabyCourseReturn>) {

    fun loadList(lid: String, sort: String, page: String, pageSize: String, adapter: BaseQuickAdapter<*, *>) {
        val api = ApiHelper.getApi() ?: return
        api.getBabyCourse(lid, sort, page, pageSize, object : ApiCallback<BabyCourseReturn>() {
            override fun success(t: BabyCourseReturn?) {
                if (t == null) return
                view.onSuccess(t)
                // page is an offset sent as text. Text that is not a number counts as 0, so that
                // page is treated as a first page and gets a header.
                val offset = page.toIntOrNull() ?: 0
                val rows = ArrayList<MultiItemEntity>()
                // On a later page the comparison starts from the adapter's last date. A group that
                // continues the date ending the previous page therefore gets no second date row.
                // Any other adapter type starts from empty text instead.
                var lastDate = if (offset == 0) "" else (adapter as? BabyCourseFreeAdapter)?.getLastDate() ?: ""
                var count = 0
                if (offset == 0) {
                    val header = BabyCourseFreeBean()
                    header.itemType = BabyCourseFreeAdapter.ViewType.getHeaderType()
                    header.headNum = t.total
                    header.headCover = t.data?.firstOrNull()?.cover ?: ""
                    rows.add(header)
                }
                t.data?.forEach { group ->
                    if (group.group != null && group.group != lastDate) {
                        val date = BabyCourseFreeBean()
                        date.itemType = BabyCourseFreeAdapter.ViewType.getDateType()
                        date.headDate = group.group
                        rows.add(date)
                        lastDate = group.group
                    }
                    group.list?.forEach {
                        val bean = BabyCourseFreeBean()
                        bean.itemType = BabyCourseFreeAdapter.ViewType.getItemType()
                        bean.itemId = it.itemId
                        bean.title = it.title
                        bean.cover = it.cover
                        bean.playCount = it.playCount
                        bean.itemLength = it.itemLength
                        bean.contentType = it.contentType
                        bean.albumType = it.albumType
                        rows.add(bean)
                        count++
                    }
                }
                // count covers only item rows, not header or date rows. Example: offset 20, 10
                // items and total 35 give 30 < 35, so more pages remain.
                view.onList(rows, offset, offset + count < t.total)
            }

            override fun error(code: String?, msg: String?) {
                super.error(code, msg)
                view.onFailure(code ?: "", msg ?: "")
            }
        })
    }
}
