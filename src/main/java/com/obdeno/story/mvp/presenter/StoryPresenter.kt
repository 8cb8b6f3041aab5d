/*
 * Loads three kinds of story lists (new arrivals, lyrics by category id and speak stories) and
 * sends each to a CommonListView. Every success path goes through handleStoryList, which sets each
 * item's view type to a SpeakAdapter constant. The lyrics path also writes cateName into each item
 * first. A null response gives an empty list with total 0, and errors go to showError.
 */
package com.obdeno.story.mvp.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryListReturn
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.view.adapter.SpeakAdapter

class StoryPresenter(val view: CommonListView){

    /**
     * 流行新说
     */
    fun loadNewArrivals( pageSize: Int, offset: Int) {
        // New arrivals and speak stories both use speakStoryType, so their rows render the same
        // way.
        ApiHelper.getApi()?.getNewArrivalList( offset, pageSize, object : ApiCallback<GetStoryListReturn>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(e: GetStoryListReturn?) {
                handleStoryList(e, SpeakAdapter.speakStoryType)
            }
        })
    }

    /**
     * 获取歌词
     */
    fun loadLyricsByCid(cid: String, pageSize: Int, offset: Int, cateName: String) {
        ApiHelper.getApi()?.getLyricListsByCid(cid, offset, pageSize, object : ApiCallback<GetStoryListReturn>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(e: GetStoryListReturn?) {
                // also runs only for a non-null response and writes cateName into the items in
                // place before they are typed. A null response falls through to the empty list.
                handleStoryList(e?.also {
                    for (i in 0 until (it.list.size)) {
                        it.list[i].cateName = cateName
                    }
                }, SpeakAdapter.iWillSpeakType)
            }
        })
    }

    /**
     * 故事发言列表
     */
    fun loadSpeakStories( pageSize: Int, offset: Int) {
        ApiHelper.getApi()?.getSpeakStory( offset, pageSize, object : ApiCallback<GetStoryListReturn>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(e: GetStoryListReturn?) {
                handleStoryList(e, SpeakAdapter.speakStoryType)
            }
        })
    }

    /**
     * Changes each item's _itemType in place, then hands the same list to the view through an
     * unchecked cast. Example: three items with itemType set to iWillSpeakType all get that type,
     * and the server's total is passed on unchanged.
     */
    fun handleStoryList(gslr: GetStoryListReturn?, itemType: Int) {
        if(gslr != null){
            for (i in 0 until gslr.list.size) {
                gslr.list[i]._itemType = itemType
            }

            view.showList(gslr.list as MutableList<MultiItemEntity>, gslr.total)
        }else{
            view.showList(mutableListOf(), 0)
        }
    }


}
