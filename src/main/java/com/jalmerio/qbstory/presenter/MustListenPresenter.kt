/*
 * Builds the must-listen screens from raw JSON strings returned by RestApi. loadBiTingList turns
 * one response into a flat list for a multi-type adapter: first a header item with the category
 * text and baby profile, then for each child category a title item followed by its albums. It
 * hands that list to showListWithTitle with the top-level CateName. loadDetailByCid parses one
 * page of albums for a category and passes them with the server Total to showItems, which
 * MustListenView forwards to setListData by default. Album entries are mapped with Gson into
 * SpecialInfo and wrapped in ItemSpecialData, while header and title rows use the nested
 * MustListenItem.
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
import com.jalmerio.qbstory.model.data.BabyInfoBean
import com.jalmerio.qbstory.model.data.ItemSpecialData
import com.jalmerio.qbstory.model.data.SpecialInfo
import org.json.JSONObject

class MustListenPresenter(mustListenView: MustListenView) {
    private val api: RestApi
    val view: MustListenView

    init {
        this.api = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
        this.view = mustListenView
    }

    fun loadBiTingList() {
        // The callback delivers the body as a string, and it is parsed here with org.json.
        api.getBiTingList(object : ApiCallback<String>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(s: String?) {

                val listItems = ArrayList<MultiItemEntity>()
                // These defaults remain when s is null, so the view then gets an empty list and an
                // empty title.
                var label: String = ""
                var cateName: String = ""
                var descinfo: String = ""
                val babyInfo: BabyInfoBean = BabyInfoBean()
                if (s != null) {
                    // Every key read in this block is required: org.json throws JSONException when
                    // a key is absent.
                    label = JSONObject(s).getString("Label");
                    cateName = JSONObject(s).getString("CateName");
                    descinfo = JSONObject(s).getString("DescInfo");

                    var babyHeadUrl = JSONObject(s).getString("BabyHeadUrl")
                    var babySex = JSONObject(s).getString("BabySex")
                    var babyNickName = JSONObject(s).getString("BabyNickName")

                    babyInfo.babyHeadUrl = babyHeadUrl
                    babyInfo.babySex = babySex
                    babyInfo.babyNickName = babyNickName
                    // The label is stored on both the baby profile and the header item.
                    babyInfo.babyLabel = label


                    var mustListenData = MustListenItem()

                    mustListenData.cateName = cateName
                    mustListenData.descInfo = descinfo
                    mustListenData.label = label
                    mustListenData.babyInfo = babyInfo

                    // header item
                    mustListenData.setItemType(20801)
                    listItems.add(mustListenData)

                    // For example, a ChildList of two categories holding 3 and 1 albums produces 1
                    // + (1 + 3) + (1 + 1) = 7 items, in that order.
                    var childList = JSONObject(s).getJSONArray("ChildList")
                    val count = childList.length()
                    for (i in 0..count - 1) {
                        val obj: JSONObject = childList.get(i) as JSONObject

                        var title = MustListenItem()
                        // This local shadows the outer cateName, so the title passed to
                        // showListWithTitle stays the top-level CateName.
                        var cateName = obj.getString("CateName")
                        var cateId = obj.getString("CateId")

                        title.cateName = cateName

                        title.cateId = cateId

                        // category title item
                        title.setItemType(20803)
                        listItems.add(title)

                        var albumList = obj.getJSONArray("AlbumList")

                        // The inner i shadows the outer one. An empty AlbumList gives the empty
                        // range 0..-1, so only the title row is added.
                        for (i in 0..albumList.length() - 1) {
                            val albumJson: JSONObject = albumList.get(i) as JSONObject
                            val data: ItemSpecialData = ItemSpecialData()

                            val gson: Gson = Gson()
                            // Each album is written back out with toString and mapped by Gson onto
                            // SpecialInfo by field name.
                            var specialInfo = gson.fromJson(albumJson.toString(), SpecialInfo::class.java)


                            data.specialInfo = specialInfo

                            // album item
                            data.itemType = 20804
                            listItems.add(data)

                        }
                    }
                }

                // Called on every successful response, even when s is null.
                view.showListWithTitle(listItems, cateName)
            }

        })
    }

    /**
     * Unlike the other loaders, page and pageSize are passed to the API as Ints.
     */
    fun loadDetailByCid(page: Int, pageSize: Int, cateId: String) {
        api.getDetailByCid(page, pageSize, cateId, object : ApiCallback<String>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(s: String?) {

                val listItems = ArrayList<MultiItemEntity>()

                var total: Int = 0


                if (s != null) {
                    // total is the server's Total, not the number of parsed albums; it stays 0
                    // when s is null.
                    total = JSONObject(s).getInt("Total")

                    var albumList = JSONObject(s).getJSONArray("AlbumList")

                    for (i in 0..albumList.length() - 1) {
                        val albumJson: JSONObject = albumList.get(i) as JSONObject
                        val data: ItemSpecialData = ItemSpecialData()

                        val gson: Gson = Gson()
                        var specialInfo = gson.fromJson(albumJson.toString(), SpecialInfo::class.java);


                        data.specialInfo = specialInfo

                        // album item
                        data.itemType = 20804

                        listItems.add(data)

                    }
                }

                // Goes through showItems, so a MustListenView that does not override it receives
                // the data in setListData.
                view.showItems(listItems, total)
            }

        })
    }


    /**
     * Used for the header and category-title rows. itemType is private and changed only through
     * setItemType.
     */
    class MustListenItem : MultiItemEntity {
        private var itemType: Int = 0
        public var label: String = ""
        /**
         * The header row keeps the default "0"; only title rows get the server's CateId.
         */
        var cateId = "0"
        var cateName = ""
        var descInfo = ""
        var babyInfo: BabyInfoBean? = null

        override fun getItemType(): Int = itemType
        fun setItemType(itemType: Int) {
            this.itemType = itemType
        }
    }

    //页面显示接口
    interface MustListenView : CommonListView {

        /**
         * The albums of loadDetailByCid go to setListData with the total.
         */
        override fun showItems(list: MutableList<MultiItemEntity>, total: Int) {
            setListData(list, total)
        }

        /**
         * The default body does nothing; hasMore receives the total from showItems.
         */
        fun setListData(list: MutableList<MultiItemEntity>, hasMore: Int) {
        }

        /**
         * The only member here without a default body, so every implementer must supply it.
         */
        fun showListWithTitle(list: MutableList<MultiItemEntity>, title: String)
    }

}
