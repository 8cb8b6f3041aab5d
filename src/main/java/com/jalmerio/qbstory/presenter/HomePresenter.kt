/*
 * Loads the home screen feed and turns its raw JSON into the typed section items that a multi-type
 * list renders. loadHome sends one request through the REST client built in the constructor.
 * homeCallback walks the response's List array, picks a model class from each entry's Type, tags
 * it with an IndexAdapter3 view type and keeps it only if it has content. The kept sections go to
 * the view in server order, together with the response's Total, and failures go to showError. The
 * callback is stored in a field, so every loadHome call reuses the same instance.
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
import com.jalmerio.qbstory.model.data.ContentTagData
import com.jalmerio.qbstory.model.data.MarqueeData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.VipAdData
import com.jalmerio.qbstory.view.adapter.IndexAdapter3
import org.json.JSONObject

/**
 * Description: 首页Presenter
 */
class HomePresenter {
    private val api: RestApi
    lateinit var view: HomeView
        private set

    constructor(view: HomeView) {
        this.view = view
        this.api = Rest<RestCall, RestApi>()
                .create(App.getInstance(), RestCall::class.java, RestApi::class.java)
    }

    /**
     * Adds nothing to CommonListView; it only names the view contract this presenter expects.
     */
    interface HomeView : CommonListView


    private var homeCallback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(info: String?) {
            // Collects sections in response order. Entries with an unrecognised Type or with empty
            // content never reach it.
            val datas = ArrayList<MultiItemEntity>()
            if (info != null) {
                var jarr = JSONObject(info).getJSONArray("List")
                var length = jarr.length()
                for (i in 0..(length - 1)) {
                    val jsonObject = jarr.get(i) as JSONObject
                    // An entry whose Type is missing or unknown matches no branch below, so item
                    // stays null and the entry is skipped.
                    val type = jsonObject.optString("Type")
                    var item: MultiItemEntity? = null
                    when (type) {
                        "nav" -> {
                            var adData = Gson().fromJson(jsonObject.toString(), NavData::class.java)
                            adData.setItemType(IndexAdapter3.navType)
                            // Each branch deserializes the whole entry with Gson, sets the view
                            // type the adapter switches on, and yields null for an empty section.
                            // For example, a nav entry whose data array is empty adds nothing to
                            // datas.
                            item = if (adData.data.size > 0) adData else null

                        }
                        "banner" -> {
                            var bannerAdData = Gson().fromJson(jsonObject.toString(), BannerData::class.java)
                            bannerAdData._itemType = IndexAdapter3.bannerType
                            item = if (bannerAdData.data.size > 0) {
                                bannerAdData
                            } else {
                                null
                            }
                        }
                        "action" -> {
                            var AD = Gson().fromJson(jsonObject.toString(), ActionData::class.java)
                            AD._ItemType = IndexAdapter3.actionType
                            item = if (AD.data.size > 0) AD else null
                        }
                        "discount" -> {

                            val data = Gson().fromJson(jsonObject.toString(), MarqueeData::class.java)
                            item = if (data.data.list.size > 0) data else null
                        }
                        "boutique" -> {
                            var coverUrl = ""
                            var actName = ""
                            // Pulls Cover and Title from Data.List[0].AlbumInfo in the raw JSON.
                            // The chain of has and null checks leaves both empty when any level is
                            // missing.
                            if (jsonObject.has("Data") && jsonObject.optJSONObject("Data").has("List")) {
                                val bouttiqueList = jsonObject.optJSONObject("Data").optJSONArray("List")
                                if (bouttiqueList != null && bouttiqueList.length() > 0) {
                                    val aobj = bouttiqueList.getJSONObject(0).optJSONObject("AlbumInfo")
                                    if (aobj != null && aobj.has("Cover")) {
                                        coverUrl = aobj.optString("Cover")
                                        actName = aobj.optString("Title")
                                    }
                                }
                            }
                            val data = Gson().fromJson(jsonObject.toString(), MarqueeData::class.java)
                            data._itemType = IndexAdapter3.marqueeOneType
                            if (data.data.list.size > 0) {
                                // The first marquee entry's cover and activityName are overwritten
                                // only when a cover was found. A boutique entry with an empty list
                                // leaves item null, so it is dropped.
                                if (StringUtil.isNotEmpty(coverUrl)) {
                                    data.data.list[0].cover = coverUrl
                                    data.data.list[0].activityName = actName
                                }
                                item = data
                            }
                        }
                        "vip" -> {
                            var vip = Gson().fromJson(jsonObject.toString(), VipAdData::class.java)
                            vip._ItemType = IndexAdapter3.vipType

                            // The vip section is kept only when it has data and getVipStatus
                            // returns 0. For any other status it is dropped even when entries are
                            // present.
                            item = if (vip.data.size > 0 && UserInfoModel.getVipStatus() == 0) vip else null
                        }
                        "answer" -> {
                            // The answer, label1, label2, label3 and like entries all parse into
                            // ContentData. They differ only in the IndexAdapter3 type they are
                            // given.
                            var ans = Gson().fromJson(jsonObject.toString(), ContentData::class.java!!)
                            ans.itemType = IndexAdapter3.qbxktType
                            item = if (ans.data!!.list.size > 0) ans else null
                        }
                        "label1" -> {
                            var label1 = Gson().fromJson(jsonObject.toString(), ContentData::class.java!!)
                            label1.itemType = IndexAdapter3.contentAltType
                            item = if (label1.data!!.list.size > 0) label1 else null
                        }
                        "label2" -> {
                            var label2 = Gson().fromJson(jsonObject.toString(), ContentData::class.java!!)
                            label2.itemType = IndexAdapter3.contentGridType
                            item = if (label2.data!!.list.size > 0) label2 else null
                        }
                        "label3" -> {
                            var label3 = Gson().fromJson(jsonObject.toString(), ContentData::class.java!!)
                            label3.itemType = IndexAdapter3.contentListType
                            item = if (label3.data!!.list.size > 0) label3 else null

                        }
                        "tag2" -> {
                            // tag2 and tag3 both parse into ContentTagData and likewise differ
                            // only in their view type.
                            var tag2Data = Gson().fromJson(jsonObject.toString(), ContentTagData::class.java)
                            tag2Data.itemType = IndexAdapter3.contentTagType
                            item = if (tag2Data.data!!.list.size > 0) tag2Data else null
                        }
                        "tag3" -> {
                            var tag3Data = Gson().fromJson(jsonObject.toString(), ContentTagData::class.java)
                            tag3Data.itemType = IndexAdapter3.contentTagGridType
                            item = if (tag3Data.data!!.list.size > 0) tag3Data else null
                        }
                        "like" -> {
                            var ans = Gson().fromJson(jsonObject.toString(), ContentData::class.java!!)
                            ans.itemType = IndexAdapter3.likeType
                            item = if (ans.data!!.list.size > 0) ans else null
                        }
                    }
                    // Example: a List of [nav with 0 items, banner with 2 items, an unrecognised
                    // Type] leaves one item in datas, the banner.
                    if (item != null)
                        datas.add(item)
                }
            }
            // The body is parsed a second time to read Total. optInt gives 0 when the key is
            // missing, and a null body sends an empty list with total 0.
            view.showList(datas, if (info != null) JSONObject(info).optInt("Total") else 0)
        }

        // Errors are passed to the view unchanged.
        override fun error(code: String, errorMsg: String) {
            view.showError(code, errorMsg)
        }
    }

    /**
     * Results arrive later through homeCallback, so the view must be ready to receive showList or
     * showError after this call returns.
     */
    fun loadHome() {
        api.indexStory(homeCallback)
    }
}
