/*
 * Loads tags from one of two endpoints and hands them to a BaseListView. Both loaders share the
 * same success handling: each returned entry becomes a LableData with item type 12369, and the
 * list is shown with its size as the count. A null response shows an empty list with count 0.
 * Errors pass the code and message to showMessage.
 */
package com.obdeno.story.mvp.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.story.mvp.contract.BaseListView
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.GetTagListReturn
import com.jalmerio.qbstory.model.data.LableData

class TagPresenter(var view: BaseListView) {


    /**
     * 获取分类标签
     */
    fun loadCateTags(page: Int, pageSize: Int) {
        // If ApiHelper.api is null, the request is skipped and the view gets no callback.
        ApiHelper.api?.getCateTagPage(object : ApiCallback() {
            override fun success(o: Any?) {
                handleTagListSuccess(o as GetTagListReturn?)
            }

            override fun error(code: String, error: String) {
                view.showMessage(code, error)
            }

            fun handleTagListSuccess(gtlr: GetTagListReturn?) {
                if (gtlr != null) {
                    // Example: three entries in gtlr.data give three LableData items and a count
                    // of 3.
                    var datas = arrayListOf<LableData>()
                    gtlr.data.forEach {
                        val laData = LableData();
                        laData.setLableContentInfo(it)
                        laData.setItemType(12369)
                        datas.add(laData)
                    }

                    // The cast reuses the same list object; no copy is made.
                    view.showStoryList(datas as MutableList<MultiItemEntity>, datas.size)
                } else {
                    view.showStoryList(arrayListOf(), 0)
                }

            }
        })
    }

    /**
     * 获取标签列表
     */
    fun loadTags(page: Int, pageSize: Int) {
        // Same flow as loadCateTags, but it calls getTagList.
        ApiHelper.api?.getTagList(object : ApiCallback() {
            override fun success(o: Any?) {
                handleTagListSuccess(o as GetTagListReturn?)
            }

            override fun error(code: String, error: String) {
                view.showMessage(code, error)
            }

            fun handleTagListSuccess(gtlr: GetTagListReturn?) {

                if (gtlr != null) {
                    var datas = arrayListOf<LableData>()
                    gtlr.data.forEach {
                        val laData = LableData();
                        laData.setLableContentInfo(it)
                        laData.setItemType(12369)
                        datas.add(laData)
                    }

                    view.showStoryList(datas as MutableList<MultiItemEntity>, datas.size)
                } else {
                    view.showStoryList(arrayListOf(), 0)
                }

            }
        })
    }
}
