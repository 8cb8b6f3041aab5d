/*
 * Loads a paged list of stories with an optional banner header, and separately loads a set of
 * navigation categories, for a multi-type list. loadAdInfo stores the requested type in adType
 * before calling speakAdInfo. adCallback reads that field to decide whether to put the banner and
 * title rows first. loadNavs requests categories, and its callback packs them into one NavData
 * sent through showNavs. Both callbacks pass errors to showError.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.NavBean
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.view.adapter.HomeMultiAdapter
import org.json.JSONObject

/**
 * @Description: 故事广告 Presenter
 */
class StoryListPresenter3 {

    lateinit var view: NavView
        private set
    private val api: RestApi
    /**
     * Shared by loadAdInfo and adCallback. The callback reads it when the response arrives, so it
     * holds the type from the most recent loadAdInfo call.
     */
    var adType: Int = 0
        private set

    constructor(view: NavView) {
        this.view = view
        this.api = Rest<RestCall, RestApi>()
                .create(App.getInstance(), RestCall::class.java, RestApi::class.java)
    }

    interface NavView : CommonListView {
        fun showNavs(lists: NavData)
    }

    private var adCallback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(info: String?) {
            val datas = ArrayList<MultiItemEntity>()
            if (info != null) {
                // Type 0 gets a header. It adds a banner row holding only the first entry of
                // bannerList when that array is non-empty, then a title row in every case.
                if (adType == 0) {
                    val jarr = JSONObject(info).getJSONArray("bannerList")
                    if (jarr != null && jarr.length() > 0) {
                        var bannerData = BannerData()
                        bannerData._itemType = HomeMultiAdapter.typeBanner
                        if (jarr.length() > 0) {
                            val jsonObject = jarr.get(0) as JSONObject
                            val banner = Gson().fromJson(jsonObject.toString(), BannerBean::class.java)
                            bannerData.data.add(banner)
                        }
                        datas.add(bannerData)
                    }
                    // 无数据的占位项
                    var bannerData = BannerData()
                    bannerData._itemType = HomeMultiAdapter.typeTitle
                    datas.add(bannerData)
                }
                // Total arrives as a string and is converted with toInt when it is passed to the
                // view.
                val total = JSONObject(info).getString("Total")
                var jarr = JSONObject(info).getJSONArray("List")
                var length = jarr.length()
                // Example: with type 0, three banners and five stories, datas holds one banner
                // row, one title row and five story rows, seven in all.
                for (i in 0..(length - 1)) {
                    val jsonObject = jarr.get(i) as JSONObject
                    var item = Gson().fromJson(jsonObject.toString(), Story::class.java)
                    var storyData = ItemStoryData(item)
                    storyData.itemType = HomeMultiAdapter.typeStory
                    datas.add(storyData)
                }
                if (view != null) {
                    view.showList(datas, total.toInt())
                }
            }
        }

        override fun error(code: String, errorMsg: String) {
            view.showError(code, errorMsg)
        }
    }
    private var navCallback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(info: String?) {
            val datas = ArrayList<MultiItemEntity>()
            if (info != null) {
                var adData: NavData
                val total = JSONObject(info).getString("Total")

                adData = NavData()

                var jarr = JSONObject(info).getJSONArray("List")
                var length = jarr.length()
                for (i in 0..(length - 1)) {
                    val jsonObject = jarr.get(i) as JSONObject
                    val item = Gson().fromJson(jsonObject.toString(), NavBean::class.java)
                    // Copies id into labelId and title into name, so each category also carries
                    // its id and title in those fields.
                    item.labelId = item.id
                    item.name = item.title
                    item.icon = item.icon
                    adData.data.add(item)
                }
                if (adData.data.size > 0) {
                    adData.setItemType(HomeMultiAdapter.typeTags)
                    // countPerLine is taken from the response's Total, so a Total of "4" gives 4.
                    adData.countPerLine = total.toInt()
                    datas.add(adData)
                }
                if (view != null) {
                    // showNavs receives adData even when no categories came back, so the view gets
                    // an empty NavData in that case.
                    view.showNavs(adData)
                }
            }
        }

        override fun error(code: String, errorMsg: String) {
            view.showError(code, errorMsg)
        }
    }

    /**
     * adType must be set before the request goes out, because the callback reads it.
     */
    fun loadAdInfo(type: Int, page: Int) {
        adType = type
        api.speakAdInfo(type, page, adCallback)
    }

    fun loadNavs() {
        api.speakCategoryEmpty(navCallback)
    }
}
