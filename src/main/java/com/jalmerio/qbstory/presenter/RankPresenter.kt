/*
 * Loads a ranking for a type and lid and splits it for a RankView: the first three entries become
 * a top list and the rest become a scrolling list. Each entry is parsed with Gson into UserInfo
 * and wrapped in a UserInfoData row of speakRankType. The shared callback field handles every
 * loadRanking call, and errors pass straight to showError.
 */
package com.jalmerio.qbstory.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.http.Rest
import com.obdeno.common.util.StringUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.view.adapter.SpeakRankAdapter
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.api.RestApi
import com.jalmerio.qbstory.model.api.RestCall
import com.jalmerio.qbstory.model.data.UserInfo
import com.jalmerio.qbstory.model.data.UserInfoData
import org.json.JSONObject

class RankPresenter(view: RankPresenter.RankView) {
    var view: RankPresenter.RankView = view
        private set
    private val api = Rest<RestCall, RestApi>().create(App.instance(), RestCall::class.java, RestApi::class.java)

    fun loadRanking(type: String, lid: String) {
        api.speakRanking(type, lid, callback)
    }

    private var callback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(o: String?) {
            onSuccess(o)
        }

        fun onSuccess(s: String?) {
            val topList = ArrayList<MultiItemEntity>()
            val restList = ArrayList<MultiItemEntity>()
            // With a null body the view gets no call at all, not even an empty list.
            if (s != null) {
                val json = JSONObject(s)
                val tag = json.getJSONArray("List")
                val i = tag.length()
                // For example, with 5 entries, indices 0 to 2 go to topList and indices 3 and 4 go
                // to restList. With 2 entries, restList stays empty.
                for (j in 0 until i) {
                    val userJson = tag.get(j) as JSONObject
                    val data: UserInfo = Gson().fromJson(userJson.toString(), UserInfo::class.java)
                    val dataitem = UserInfoData()
                    dataitem.userInfo = data
                    dataitem._itemType = SpeakRankAdapter.speakRankType()
                    // the first three entries go to the top list
                    when (j) {
                        0, 1, 2 -> {
                            topList.add(dataitem)
                        }
                        else -> {
                            restList.add(dataitem)
                        }
                    }
                }

                if (view != null) {
                    // The top list is shown first, even when it is empty.
                    view!!.showTopList(topList)
                    // When StringUtil.isNotEmpty reports the top list empty, an emptyType
                    // placeholder row is appended and showMore is called. In that case Rank is not
                    // read, so the Rank object is required only when entries exist.
                    if (!StringUtil.isNotEmpty(topList)) {
                        val dataitem = UserInfoData()
                        dataitem._itemType = SpeakRankAdapter.emptyType()
                        restList.add(dataitem)
                        view!!.showMore()
                    } else {
                        // Rank is read as an object and passed whole to showRankMe.
                        val me = JSONObject(s).getJSONObject("Rank")
                        view!!.showRankMe(me)
                    }

                    // The total passed is fixed at 10 and is not taken from the response.
                    view!!.showList(restList, 10)
                }

            }
        }

        override fun error(code: String, errorMsg: String) {
            view.showError(code, errorMsg)
        }
    }

    interface RankView : CommonListView {
        fun showTopList(list: List<MultiItemEntity>)
        fun showRankMe(rankMe: JSONObject)

        fun showMore()

    }

}
