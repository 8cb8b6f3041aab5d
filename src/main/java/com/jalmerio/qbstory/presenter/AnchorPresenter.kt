/*
 * Turns server JSON for the anchor screens into flat lists of MultiItemEntity rows for an
 * AnchorView. Both load methods call the api built once per presenter. loadAnchorPage reuses the
 * shared callback field, while loadAnchorIndex builds a new callback on each call so it can see
 * the requested type. Each success handler parses the raw string with org.json, maps elements to
 * data classes with Gson, tags each with an adapter item type and hands the list and a total to
 * the view. Errors go to showError unchanged, and buildAnchorList is the helper that wraps one
 * array under a label header.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.AnchorListData
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.qbstory.view.adapter.IndexAdapter
import org.json.JSONArray
import org.json.JSONObject

class AnchorPresenter(view: AnchorView) {
    var view: AnchorView = view
        private set
    /**
     * The Rest client is created during construction from App.instance(), and every request this
     * presenter makes goes through it.
     */
    private val api = Rest<RestCall, RestApi>().create(App.instance(), RestCall::class.java, RestApi::class.java)

    fun loadAnchorPage() {
        // Both numeric arguments are always 0 here. The response goes to the shared callback field
        // below, so every page load reports to the same handler.
        api.getAnchorPage(0, 0, callback)
    }

    fun loadAnchorIndex(type: Int, page: Int) {
        // A new callback is created on each call so that it captures type, which decides how the
        // response body is read.
        api.getAnchorIndex(type, page, object : ApiCallback<String>() {
            override fun success(o: String?) {
                onSuccess(o)
            }

            fun onSuccess(t: String?) {
                val data = ArrayList<MultiItemEntity>()
                var total = 0
                if (t != null) {
                    // Type 0 builds up to three sections: a followed-anchors block with a more
                    // link, a hot-anchors block, and an all-anchors header followed by one row per
                    // anchor. Any other type reads only the All list and emits anchor rows with no
                    // header.
                    if (type == 0) {//全部
                        val follUser = JSONObject(t).getJSONArray("Follow")
                        if (follUser != null) {
                            val attentionTItle = AnchorListData.LableBean()
                            attentionTItle.name = "我关注的主播"
                            attentionTItle.more = "全部"
                            attentionTItle.linkUrl = "storyapp://storyapp.example/FollowAnchor"
                            // Follow entries become one AnchorListData row of anchorHType, each
                            // anchor tagged TYPE_CONTENT_ANCHOR. buildAnchorList returns null for
                            // an empty array, so an empty Follow list adds no section.
                            val hotList = buildAnchorList("Follow", follUser, attentionTItle, IndexAdapter.anchorHType, HomeContentAdapter.TYPE_CONTENT_ANCHOR)
                            if (hotList != null) {
                                data.add(hotList)
                            }
                        }

                        // The body is parsed again for each section. The hot block uses the
                        // vertical anchorVType layout and an empty more text.
                        val hotUser = JSONObject(t!!).getJSONArray("Hot")
                        if (hotUser != null) {
                            val hotTItle = AnchorListData.LableBean()
                            hotTItle.name = "热门主播"
                            hotTItle.desc = "你喜爱的主播都在这里"
                            hotTItle.more = ""
                            val hotList = buildAnchorList("HotAnchor", hotUser, hotTItle, IndexAdapter.anchorVType, HomeContentAdapter.TYPE_CONTENT_ANCHOR)
                            if (hotList != null) {
                                data.add(hotList)
                            }
                        }

                        val all = JSONObject(t).getJSONObject("All")
                        if (all != null) {
                            val alluser = all.getJSONArray("List")
                            // total is the All object's Total, or 0 when that key is absent. It is
                            // the only count sent to the view, so anchors in the follow and hot
                            // sections are not added to it.
                            total = all.optInt("Total")
                            if (alluser != null) {
                                val allTItle = AnchorListData.LableBean()
                                allTItle.name = "全部主播"
                                allTItle.desc = "优质主播等你来听"
                                val allList = AnchorListData()
                                allList.type = "All"
                                allList.label = allTItle
                                allList.setItemType(IndexAdapter.anchorListType)
                                // The header row is added before the anchor rows, and it is added
                                // even when List is empty.
                                data.add(allList)

                                val anchors = ArrayList<AnchorInfo>()
                                val i = alluser.length()
                                for (j in 0 until i) {
                                    val anchorJson = alluser.get(j) as JSONObject
                                    // Inside this loop, data names the parsed AnchorInfo and
                                    // shadows the result list. After the loop, data again refers
                                    // to the result list.
                                    val data: AnchorInfo = Gson().fromJson(anchorJson.toString(), AnchorInfo::class.java)
                                    if (data != null) {
                                        // Unlike the Follow and Hot sections, these anchors are
                                        // not nested in a header's data. They become separate rows
                                        // of anchorItemHType.
                                        data._itemType = IndexAdapter.anchorItemHType
                                        anchors.add(data)
                                    }
                                }
                                if (anchors.size > 0) {
                                    data.addAll(anchors)
                                }

                            }
                        }

                    } else {
                        // For non-zero types the rows are the same anchorItemHType entries as in
                        // the All section of type 0, but with no header row before them.
                        val all = JSONObject(t).getJSONObject("All")
                        if (all != null) {
                            val alluser = all.getJSONArray("List")
                            total = all.optInt("Total")

                            if (alluser != null) {
                                val anchors = ArrayList<AnchorInfo>()
                                val i = alluser.length()
                                for (j in 0 until i) {
                                    val anchorJson = alluser.get(j) as JSONObject
                                    val data: AnchorInfo = Gson().fromJson(anchorJson.toString(), AnchorInfo::class.java)
                                    if (data != null) {
                                        data._itemType = IndexAdapter.anchorItemHType
                                        anchors.add(data)
                                    }
                                }
                                if (anchors.size > 0) {
                                    data.addAll(anchors)
                                }

                            }
                        }
                    }

                }
                // Also reached when t is null, in which case the view gets an empty list and a
                // total of 0.
                view.showAnchorIndex(data,total )
            }

            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }
        })
    }

    /**
     * Shared handler for loadAnchorPage, created once with the presenter. Each element of List is
     * dispatched on its Type string. Unknown types are skipped, and known blocks whose data array
     * is empty are dropped.
     */
    private var callback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(o: String?) {
            onSuccess(o)
        }

        fun onSuccess(s: String?) {
            val blocks = ArrayList<MultiItemEntity>()
            if (s != null) {
                val json = JSONObject(s)
                val tag = json.getJSONArray("List")
                val i = tag.length()
                for (j in 0 until i) {
                    val entry = tag.get(j) as JSONObject
                    val type = entry.optString("Type")
                    if (type != null) {
                        when (type) {
                            "banner" -> {

                                val data = Gson().fromJson(entry.toString(), BannerData::class.java)
                                // A banner block is kept only when it has at least one entry, and
                                // it is tagged bannerType.
                                if (data.data.size > 0) {
                                    data._itemType = IndexAdapter.bannerType
                                    blocks.add(data)
                                }
                            }
                            "nav" -> {
                                // Nav blocks become a tagsType row under the same non-empty rule.
                                val data = Gson().fromJson(entry.toString(), NavData::class.java)
                                if (data.data.size > 0) {
                                    data.setItemType(IndexAdapter.tagsType)
                                    blocks.add(data)
                                }
                            }
                            "vip" -> {
                                val data = Gson().fromJson(entry.toString(), VipAdData::class.java)//直接解析
                                // The vip block is kept only when it has entries and
                                // UserInfoModel.getVipStatus() returns 0. The status is read when
                                // each response arrives.
                                if (data.data.size > 0 && UserInfoModel.getVipStatus() == 0) {
                                    data._ItemType = IndexAdapter.vipType
                                    blocks.add(data)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
            // Total is read from a second parse of s. With a null body the view still gets an
            // empty list and 0.
            view.showList(blocks, if (s != null) JSONObject(s).optInt("Total") else 0)
        }

        override fun error(code: String, errorMsg: String) {
            view.showError(code, errorMsg)
        }
    }

    /**
     * Parses every element of followList as an AnchorInfo tagged infoItemType, then wraps them in
     * one AnchorListData that carries dataType, the label and itemType. For example, a 3-element
     * array gives one row holding 3 anchors, and an empty array gives null, so callers add a
     * section only when it has anchors.
     */
    fun buildAnchorList(dataType: String, followList: JSONArray, lableBean: AnchorListData.LableBean, itemType: Int, infoItemType: Int): AnchorListData? {
        val anchors = ArrayList<AnchorInfo>()
        val i = followList.length()
        for (j in 0 until i) {
            val anchorJson = followList.get(j) as JSONObject
            val data: AnchorInfo = Gson().fromJson(anchorJson.toString(), AnchorInfo::class.java)
            if (data != null) {
                data._itemType = infoItemType
                anchors.add(data)
            }
        }
        val attentionList = AnchorListData()
        attentionList.type = dataType
        attentionList.label = lableBean
        attentionList.setItemType(itemType)

        if (anchors.size > 0) {
            attentionList.data = anchors
            return attentionList
        }
        return null
    }

    /**
     * Adds a callback for the indexed page: loadAnchorPage results go to showList, and
     * loadAnchorIndex results go to showAnchorIndex.
     */
    interface AnchorView : CommonListView {

        fun showAnchorIndex(list: List<MultiItemEntity>, total: Int)
    }

}
