/*
 * Requests ranking data through ApiHelper and delivers it to a CommonListView as MultiItemEntity
 * rows. loadRankList goes to handleRankList, which builds an optional date header and numbered
 * rows. loadRank picks monthRank or rank by type and goes to handleRank, which passes the server
 * list through unchanged. In every path, errors go to showError and a null success gives an empty
 * list with total 0. When getApi() returns null, no request is made and the view gets no callback.
 */
package com.obdeno.story.mvp.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.m.apimodel.bean.RankListReturn
import com.obdeno.story.mvp.m.apimodel.bean.RankReturn
import com.obdeno.story.mvp.view.adapter.RankListAdapter
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.model.data.VhData

class RankPresenter(val view: CommonListView){

    fun  loadRankList(pageSize: Int, offset: Int, rankType: Int) {
        // rankType is sent to the API as a string.
        ApiHelper.getApi()?.getRankList(""+rankType, offset, pageSize, object : ApiCallback<RankListReturn>() {
            override fun error(code: String, error: String) {
                view.showError(code, error)
            }

            override fun success(e: RankListReturn?) {
                handleRankList(e, offset, rankType)
            }
        })
    }

    /**
     * Example: offset 0, rankType 2 and three items give a date header followed by rows numbered
     * 1, 2 and 3. With offset 20, there is no header and the rows are numbered 21, 22 and 23.
     */
    fun handleRankList(rlr: RankListReturn?, offset: Int, rankType: Int) {
        if(rlr != null){
            val datas = mutableListOf<MultiItemEntity>()
            // 第一页且榜单类型为1或2时加日期头
            if(offset == 0 && (rankType == 1 || rankType == 2)) {
                val vhData = VhData()
                vhData._itemType = RankListAdapter.TYPE_HEADER
                vhData.desc = rlr.date
                datas.add(vhData)
            }

            // A negative offset is treated as 0, so numbering still starts at 1.
            val no = if(offset > 0) offset else 0
            for (i in 0 until rlr.list.size){
                val rlData = StoryOrAlbumData()
                // Throws ClassCastException if an element is not a StoryOrAlbumBean.
                val bean = rlr.list[i] as StoryOrAlbumBean
                // A bean itemType of 1 gives TYPE_RANK_LIST; any other value gives TYPE_RANK_ITEM.
                rlData.itemType = if(bean.itemType == 1) RankListAdapter.TYPE_RANK_LIST else RankListAdapter.TYPE_RANK_ITEM
                rlData.storyOrAlbum = bean
                rlData.number = no + i + 1
                datas.add(rlData)
            }
            // total comes from the server as is, so the header row is not counted in it.
            view.showList(datas, rlr.total)
        }else{
            view.showList(mutableListOf(),0)
        }
    }

    /**
     * 根据故事id，获取故事榜
     */
    fun loadRank(pageSize: Int, offset: Int, storyId: String, type: Int) {
        // Both branches use the same callbacks and differ only in the endpoint.
        if (type == 0) {
            ApiHelper.getApi()?.monthRank(storyId, offset, pageSize, object : ApiCallback<RankReturn>() {
                override fun error(code: String, error: String) {
                    view.showError(code, error)
                }

                override fun success(e: RankReturn?) {
                    handleRank(e)
                }
            })
        } else
            ApiHelper.getApi()?.rank(storyId, offset, pageSize, object : ApiCallback<RankReturn>() {
                override fun error(code: String, error: String) {
                    view.showError(code, error)
                }

                override fun success(e: RankReturn?) {
                    handleRank(e)
                }
            })
    }

    fun handleRank(rr: RankReturn?) {
        if (rr != null) {
            // The list is cast without a check and gets no header, numbering or item types here,
            // so its elements must already be MultiItemEntity.
            view?.showList(rr.list as MutableList<MultiItemEntity>, rr.total)
        } else{
            view?.showList(mutableListOf(), 0)
        }
    }

}
