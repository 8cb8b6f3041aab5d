/*
 * Loads paged pages whose responses arrive as raw JSON strings and builds typed MultiItemEntity
 * rows from them by hand; a label query instead gets a typed result and shows it through
 * showStoryList. The VIP, look and say loaders share one pageCallback. That callback reads the
 * "List" array and maps each entry's "Type" to a data class via Gson. It drops blocks with no data
 * and reports the rows with the top-level "Total" to showList. pageCallback keeps no per-request
 * state, so the three pages render identically.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.ActionData
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.model.data.ret.GetDataByLabelRetrun
import com.jalmerio.qbstory.view.adapter.IndexAdapter2
import org.json.JSONObject

/**
 * 描述　页面接口为String 手动解析
 */
class StoryListPresenter4(view: StoryListView) {
    /**
     * Only the constructor sets this; both callback kinds read it when a response arrives.
     */
    var view: StoryListView = view
        private set

    /**
     * Each presenter builds its own RestApi through the Rest factory, using the App instance.
     */
    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    interface StoryListView : CommonListView {
        // The empty default body means only views that use loadDataByLabel need to override this.
        fun showStoryList(list: List<StoryOrAlbumBean>, total: Int) {}
    }

    fun loadVipPage(page: Int, pageSize: Int) {
        api.getVIPPage(page, pageSize, pageCallback)
    }

    /**
     * The shared callback has no per-request state, so any of the three page loaders can reuse it.
     */
    private val pageCallback = object : ApiCallback<String>() {
        override fun error(code: String, errorMsg: String) = view.showError(code, errorMsg)

        override fun success(o: String?) {
            parseStoryList(o)
        }

        private fun parseStoryList(ret: String?) {
            val data = ArrayList<MultiItemEntity>()
            if (ret != null) {
                // getJSONArray throws a JSONException when "List" is missing or is not an array,
                // unlike the opt reads here, which fall back to defaults.
                val array = JSONObject(ret).getJSONArray("List")
                val size = array.length()
                for (i in 0..size - 1) {
                    val jsonData = array.get(i) as JSONObject
                    val type = jsonData.optString("Type")
                    // entries without a type are skipped
                    if (!StringUtil.isNotEmpty(type)) continue
                    // Each entry is turned back into a string and parsed by Gson into the class
                    // its Type selects; an unknown Type yields null and the entry is dropped.
                    val vh: MultiItemEntity? = when (type) {
                        "action" -> with(Gson().fromJson(jsonData.toString(), ActionData::class.java)) {
                            if (this.data.size > 0) this else null
                        }
                        "banner" -> with(Gson().fromJson(jsonData.toString(), BannerData::class.java)) {
                            if (this.data.size > 0) this else null
                        }
                        "nav" -> with(Gson().fromJson(jsonData.toString(), NavData::class.java)) {
                            if (this.data.size > 0) this else null
                        }
                        "vip" -> with(Gson().fromJson(jsonData.toString(), VipAdData::class.java)) {
                            // The VIP block is kept only when it has data and
                            // UserInfoModel.getVipStatus() returns 0.
                            if (this.data.size > 0 && UserInfoModel.getVipStatus() == 0) this else null
                        }
                        "content" -> with(Gson().fromJson(jsonData.toString(), ContentData::class.java)) {
                            // The inner data.type picks the layout: 0 and 4 both map to
                            // typeContent4, and 1, 2 and 3 map to typeContent1 to typeContent3;
                            // any other value leaves itemType unchanged.
                            when {
                                this.data?.type == 0 -> itemType = IndexAdapter2.typeContent4
                                this.data?.type == 4 -> itemType = IndexAdapter2.typeContent4
                                this.data?.type == 1 -> itemType = IndexAdapter2.typeContent1
                                this.data?.type == 2 -> itemType = IndexAdapter2.typeContent2
                                this.data?.type == 3 -> itemType = IndexAdapter2.typeContent3
                            }
                            // A null data or list counts as size 0, so such a content block is
                            // dropped.
                            if ((this.data?.list?.size ?: 0) > 0) this else null
                        }
                        else -> null
                    }
                    if (vh != null) data.add(vh)
                }
            }
            // A null response gives an empty list with total 0; otherwise the total is "Total", or
            // 0 when that field is absent.
            view.showList(data, if (ret != null) JSONObject(ret).optInt("Total") else 0)
        }
    }

    fun loadLookPage(page: Int, pageSize: Int) {
        api.getLookPage(page, pageSize, pageCallback)
    }

    fun loadDataByLabel(labelId: String, page: Int, pageSize: Int) {
        // Unlike the page loaders, this call sends page and pageSize as strings.
        api.getDataByLabel(labelId, "$page", "$pageSize", object : ApiCallback<GetDataByLabelRetrun>() {
            fun handleLabelData(retrun: GetDataByLabelRetrun?) {
                val data = ArrayList<Any>()
                // A null result, or a null list or total inside it, falls back to an empty list
                // and 0.
                view.let { it.showStoryList(retrun?.list ?: ArrayList(), retrun?.total ?: 0) }
            }

            override fun error(code: String, errorMsg: String) {
            }

            override fun success(result: GetDataByLabelRetrun?): Unit {
                handleLabelData(result)
            }
        })
    }

    fun loadSayPage(page: Int, pageSize: Int) {
        api.getSayPage(page, pageSize, pageCallback)
    }
}
