/*
 * Shows a scrollable story index list backed by StoryListPresenter4, with paging, pull-to-refresh
 * and reactions to app-wide EventBus events. initAfterViews builds a StoryListView callback,
 * creates the presenter with it and requests the first page. The presenter then reports back
 * through showList or showStoryList, which fill the adapter and decide whether more pages can
 * load. Later pages go through loadMore and use the label and startPage that showList saved from
 * the last ContentData item.
 */
package com.jalmerio.qbstory.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.share.SPUtils
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.ContentData
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.StoryListPresenter4
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.adapter.IndexAdapter2
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.index_fragment.*

class IndexFragment2 : BaseRefreshFragment() {

    companion object {
        fun create(): IndexFragment2 {
            return IndexFragment2()
        }
    }

    private lateinit var indexPresenter: StoryListPresenter4
    private lateinit var listView: StoryListPresenter4.StoryListView
    // Label taken from the last ContentData item of the first page; while it is null, loadMore
    // requests nothing.
    private var label: ContentData.LableBean? = null
    // Item count of that ContentData, used as the offset for the first label request.
    private var startPage: Int = 0
    override fun getLayoutResId(): Int = R.layout.index_fragment


    // The first page always comes from loadLookPage with the base class's current offset and
    // pageSize.
    private fun loadData() {
        this.indexPresenter.loadLookPage(offset, pageSize)
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        // Reports the total scroll with tab index 1, the same index given to the adapter in
        // getAdapter.
        tabListener?.onScrolled(1, this.totalScrollY)
    }

    override fun loadMore() {

        if (label != null) {
            // When offset equals 20 it is replaced by startPage, so with a count of 12 the label
            // request starts at offset 12.
            if (offset == 20) {
                offset = startPage

            }
            this.indexPresenter.loadDataByLabel(label?.id.toString(), offset, pageSize)

        }
    }

    fun setLabel(lableBean: ContentData.LableBean?) {
        label = lableBean
    }

    fun setStartPage(startPage: Int) {
        this.startPage = startPage
    }

    override fun initAfterViews() {
        rl_index_new_baby_gift.visibility = View.GONE
        // 沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarHeight = AppUtil.getStatusBarHeight(activity)
            // Adds the status bar height to the existing top padding, so the top bar sits below
            // the status bar.
            mainTopLayout.setPadding(0, mainTopLayout.paddingTop + statusBarHeight, 0, 0)
        }
        this.listView = object : StoryListPresenter4.StoryListView {
            override fun showError(code: String, msg: String) {
                this@IndexFragment2.showError(code, msg)
            }

            override fun showList(list: MutableList<MultiItemEntity>, length: Int) {
                if (StringUtil.isNotEmpty(list)) {
                    // Only the last entry is checked, because the label section is expected at the
                    // end of the list.
                    val recommendEntity = list[list.size - 1]
                    if (recommendEntity is ContentData) {
                        setLabel(recommendEntity.data?.label)
                        // Expects data.count and data.total to be non-null, since both use !!.
                        setStartPage(recommendEntity.data?.count!!)
                        if (recommendEntity.data?.count!! >= recommendEntity.data?.total!!) {
                            refreshLayout.loadMoreFinish(2)
                        }
                    } else {
                        // Without a trailing ContentData there is no label to page by, so pull-up
                        // loading is turned off.
                        refreshLayout.setPullUpEnable(false)
                    }

                }
                setListData(list, length)
            }

            override fun showStoryList(list: List<StoryOrAlbumBean>, length: Int) {
                val position = getAdapter().data.size - 1
                // New stories go into the last adapter item, and only when it is a ContentData.
                if (getAdapter().getItem(position) is ContentData) {
                    (getAdapter().getItem(position) as ContentData).data?.list?.addAll(list)
                    getAdapter().notifyDataSetChanged()
                    // Passes 0 while the reported length is still larger than the merged list,
                    // else 2: length 30 with 10 items gives 0, with 30 items gives 2.
                    refreshLayout.loadMoreFinish(
                            if (length > (getAdapter().getItem(position) as ContentData).data?.list?.size!!) 0 else 2
                    )
                }

            }

        }
        // The presenter needs listView, so it is built here before loadData uses it.
        indexPresenter = StoryListPresenter4(listView)
        loadData()
        showLoading()


    }

    override fun refresh() {

        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so the onEvent handlers run for the
        // fragment's whole life.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onEvent(event: LoginInEvent) {
        onRetry()
    }

    fun onEvent(event: BannerTouchEvent) {
        // Pull-to-refresh is off while the banner is touched and comes back on release.
        enableRefresh(!event.isTouchDown)
    }

    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIP -> onRetry()
            // The view check avoids touching mainTopLayout before the view exists or after it is
            // gone.
            CmdEvent.REFRESH_HOT_WORD -> if (view != null && StringUtil.isNotEmpty(SPUtils.getInstance().getString(MainActivity.hotWordKey))) {
                mainTopLayout.setSearchHotTxt(SPUtils.getInstance().getString(MainActivity.hotWordKey))
            }
            else -> {
            }
        }
    }


    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built on first use and reused afterwards, starting with an empty list.
        if (mAdapter == null) {
            val list: MutableList<MultiItemEntity> = ArrayList()
            mAdapter = IndexAdapter2(list)
            (mAdapter as IndexAdapter2).tabIndex = 1
        }
        return mAdapter
    }

}
