/*
 * Five loaders fetch different story feeds with a string offset and limit. All of them send the
 * result to one shared callback, which turns the response into ItemStoryData rows for the
 * CommonListView. Because the callback is shared, responses from every feed end up in the same
 * showList call, and the view receives no indication of which feed produced them.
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
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.view.adapter.SpeakAdapter
import org.json.JSONObject

class StoryListPresenter(view: CommonListView){
    var view: CommonListView = view
        private set
    private val api = Rest<RestCall, RestApi>().create(App.instance(), RestCall::class.java, RestApi::class.java)

    fun loadAllTalk(offset: String ,limit :String) {
        // offset and limit are passed to the api unchanged, as strings.
        api.speakAllTalk(offset,limit,callback)
    }

    fun loadAllListen(offset: String ,limit :String) {
        api.speakAllListen(offset,limit,callback)
    }

    fun loadHot(offset: String ,limit :String) {
        api.speakHot(offset,limit,callback)
    }


    fun loadNewest(offset: String ,limit :String) {
        api.speakNewest(offset,limit,callback)
    }


    fun loadFollowList(offset: String ,limit :String) {
        api.speakFollowList(offset,limit,callback)
    }
    /**
     * Created once per presenter and reused by all five loaders.
     */
    private var callback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(o: String?) {
            onSuccess(o)
        }

        // Each element of "List" becomes one ItemStoryData of indexSpeakType. An empty array gives
        // an empty list, and the count is "Total", or 0 when that key is absent.
        fun onSuccess(s: String?) {
            val items = ArrayList<MultiItemEntity>()
            if (s != null) {
                val json = JSONObject(s)
                val tag = json.getJSONArray("List")
                val i = tag.length()
                for (j in 0 until i) {
                    val storyJson = tag.get(j) as JSONObject
                    val data: Story = Gson().fromJson(storyJson.toString(), Story::class.java)
                    val dataitem = ItemStoryData(data)
                    dataitem.itemType = SpeakAdapter.indexSpeakType
                    items.add(dataitem)
                }
            }
            // With a null body the view still gets an empty list and a total of 0. Otherwise s is
            // parsed a second time to read the count.
            view.showList(items, if (s != null) JSONObject(s).optInt("Total") else 0)
        }

        override fun error(code: String, errorMsg: String) {
            // Failures from any of the five feeds arrive here unchanged.
            view.showError(code, errorMsg)
        }
    }

}
