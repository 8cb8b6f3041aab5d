/*
 * Shows the VIP index list from StoryListPresenter4 and keeps paging the label section at the
 * bottom of the list. The first load and refresh call loadVipPage at offset 0. If the last row of
 * the result is a ContentData, showList records its label and its count as the next offset, and
 * turns off load-more once count reaches total. loadMore then requests stories for that label.
 * showStoryList merges those stories into the last ContentData's inner list rather than adding new
 * rows. EventBus events, registered in onCreate, trigger reloads, block pull-to-refresh while a
 * banner is pressed, and scroll to fixed rows.
 */
package com.jalmerio.qbstory.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.VipScorllPositionEvent
import com.jalmerio.qbstory.presenter.StoryListPresenter4
import com.jalmerio.qbstory.presenter.StoryListPresenter4.StoryListView
import com.jalmerio.qbstory.view.adapter.IndexAdapter2
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus

class LabelListFragment : BaseRefreshFragment() {
    private lateinit var listView: StoryListView
    private lateinit var indexPresenter: StoryListPresenter4

    companion object Factory{
        fun create():LabelListFragment{
            return LabelListFragment()
        }
    }

    /**
     * Taken from the last ContentData of the first page. While it is null, loadMore returns
     * without sending a request.
     */
    var label:ContentData.LableBean? = null

    /**
     * Holds the item count of the first page. loadMore uses it once as the starting offset and
     * then resets it to 0.
     */
    var pendingPage = 0

    override fun initAfterViews() {
        listView = object : StoryListView{
            override fun showStoryList(list: List<StoryOrAlbumBean>, total: Int) {
                // Load-more results go into the inner list of the last adapter row. If that row is
                // not a ContentData, the stories are dropped and loadMoreFinish is not called.
                var index = adapter.data.size-1
                if(adapter.getItem(index) is ContentData){
                    var c = adapter.getItem(index) as ContentData
                    c.data?.list?.addAll(list)
                    adapter.notifyDataSetChanged()
                    c  = adapter.getItem(index) as ContentData
                    // With total 30, the merged list reaching 30 items passes 2; reaching only 20
                    // items passes 0.
                    refreshLayout.loadMoreFinish(if (total <= c.data?.list?.size!!) 2 else 0)
                }
            }

            override fun showList(list: List<MultiItemEntity>, total: Int) {
                setListData(list, total)

                if(StringUtil.isNotEmpty(list)){
                    var index = list.size-1
                    if(list[index] is ContentData){
                        val c = list[index] as ContentData
                        label = c.data?.label
                        // For example, count 10 with total 25 sets pendingPage to 10 and leaves
                        // load-more on. Count 25 with total 25 turns load-more off.
                        pendingPage = c.data?.count!!
                        if (c.data?.count!! >= c.data?.total!!){
                            enableLoadMore(false)
                        }
                    }
                }
            }

            override fun showError(code: String, msg: String) {
                this@LabelListFragment.showError(code,msg)
            }
        }
        indexPresenter = StoryListPresenter4(listView)

        requestPage()
        initRecyclerView()
    }


    private fun requestPage() {
        // The first page always starts at offset 0; pendingPage is only used by loadMore.
        indexPresenter.loadVipPage(0, pageSize)
    }

    override fun loadMore() {
        if (label == null) {
            return
        }

        // After a first page with count 10, the first loadMore sets offset to 10 and clears
        // pendingPage. Later calls use whatever offset then holds.
        if (pendingPage != 0) {
            offset = pendingPage
            pendingPage = 0
        }

        // label cannot be null at this point because of the check above, so its id reaches the
        // presenter as text.
        indexPresenter.loadDataByLabel(label?.id.toString(), offset, pageSize)
    }

    override fun refresh() {
        requestPage()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null)
            mAdapter = IndexAdapter2(ArrayList<MultiItemEntity>())
        return mAdapter
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Passes the accumulated vertical scroll to tabListener under index 3 on every scroll.
     */
    override fun onRecyclerScrolled(view: RecyclerView?, dx: Int, dy: Int) {
        tabListener?.onScrolled(3, totalScrollY)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the list after a login.
     */
    fun onEvent(event: LoginInEvent) {
        onRetry()
    }

    //banner按下时屏蔽下拉刷新
    fun onEvent(event: BannerTouchEvent) {
        if (event.isTouchDown) {
            enableRefresh(false)
        } else {
            enableRefresh(true)
        }
    }

    /**
     * Only REFRESH_VIP triggers a reload; every other command is ignored.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIP -> {
                onRetry()
            }
            else -> {
            }
        }
    }


    /**
     * Returns early when the RecyclerView is not yet set. Position "0" logs VIP_Hot_Sell and
     * scrolls to row 2; any other position logs VIP_ALL and scrolls to row 3. Both targets move
     * one row further when getVipStatus() is not 1.
     */
    fun onEvent(event: VipScorllPositionEvent) {
        if(mRecyclerView == null){
            return
        }
        val layoutManager = mRecyclerView.getLayoutManager() as LinearLayoutManager
        if ("0" == event.position){
            MobclickAgent.onEvent(context!!,UMPoint.VIP_Hot_Sell.value())
            if(UserInfoModel.getVipStatus()!=1){
                layoutManager.scrollToPositionWithOffset(3,0)
            }else{
                layoutManager.scrollToPositionWithOffset(2, 0)
            }
        }else{
            MobclickAgent.onEvent(context!!,UMPoint.VIP_ALL.value())
            if(UserInfoModel.getVipStatus()!=1) {
                layoutManager.scrollToPositionWithOffset(4, 0)
            }else{
                layoutManager.scrollToPositionWithOffset(3,0)
            }
        }
    }

}
