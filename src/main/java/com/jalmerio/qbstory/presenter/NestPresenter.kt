/*
 * Loads the user's nest page as a raw JSON string and splits it by hand. The "Scene" object
 * becomes a SceneInfo sent through showSceneInfo, and the "MyFavorite" array becomes one
 * ContentData section for ContentAdapter. showSceneInfo runs before showList, so the view gets the
 * scene first and the list after it.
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
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.SceneInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.view.adapter.ContentAdapter
import org.json.JSONObject

class NestPresenter(comView: NestPresenter.SceneView){
    interface SceneView: CommonListView {
        fun showSceneInfo(info: SceneInfo)
    }
    var view = comView
    /**
     * Built directly with Rest and not through ApiHelper, so it is non-null and needs no null
     * check here.
     */
    private val api: RestApi = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    fun loadMyNest(page: Int, pageSize: Int) {
        api.getMyNest(page, pageSize, object : ApiCallback<String>() {
            override fun error(code: String, errorMsg: String) {
                view.showError(code, errorMsg)
            }

            override fun success(s: String?) {
                // Starts empty and gets at most one entry, the favorites section.
                val list = ArrayList<MultiItemEntity>()
                if (s != null) {
                    var jobj = JSONObject(s)
                    val scene = jobj.getJSONObject("Scene")
                    if (scene != null) {
                        val sceneInfo = Gson().fromJson<SceneInfo>(scene.toString(), SceneInfo::class.java)
                        view.showSceneInfo(sceneInfo)
                    }
                    var favorites = ArrayList<StoryOrAlbumBean>()
                    val dList = JSONObject(s).getJSONArray("MyFavorite")
                    val length = dList.length()
                    // Each array element is mapped on its own with Gson into a StoryOrAlbumBean.
                    for (i in 0 until length) {
                        val obj = dList[i] as JSONObject
                        var content = Gson().fromJson<StoryOrAlbumBean>(obj.toString(), StoryOrAlbumBean::class.java)
                        // Each favorite's recommend field is overwritten with its userNick.
                        content.recommend = content.userNick
                        favorites.add(content)
                    }
                    var data = ContentData()
                    data.type = "MyFavorite"
                    var label = ContentData.LableBean()
                    label.name = "我的收藏"
                    label.more = "全部"
                    label.linkUrl = "kidstory://kidstory.example/MyFavorite"
                    var content = ContentData.ContentBean()
                    content.label = label
                    // The favorites are laid out three to a line inside one labelled section.
                    content.countPerLine = 3
                    content.list = favorites
                    data.data = content
                    // The item type comes from ContentAdapter so that adapter can pick the layout
                    // for this section.
                    data.setItemType(ContentAdapter.getContentType())
                    // With no favorites the section is left out, and showList gets an empty list.
                    if (favorites.size > 0) {
                        list.add(data)
                    }
                }
                // A null response gives an empty list and a total of 0. A missing "Total" key also
                // gives 0 through optInt.
                view.showList(list, if (s != null) JSONObject(s).optInt("Total") else 0)
            }
        })
    }
}
