/*
 * Lists an album's stories page by page and, when hosted by VideoDetailActivity, plays the story
 * that is tapped. initData reads the album from the arguments and calls loadData only when the
 * album is present. loadData registers the presenter callback, shows the loading state and
 * requests the first page. refresh and loadMore send the same request again with the base class's
 * offset and pageSize. The rows from showStories are retagged for StoryDetailAdapter before they
 * reach setListData.
 */
package com.jalmerio.qbstory.view.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.view.callback.AlbumStoryCallback
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.presenter.AlbumDetailPresenter
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.adapter.StoryDetailAdapter
import com.jalmerio.story.R

class StoryFragment : BaseRefreshFragment() {
    private val albumDetailPresenter by lazy { AlbumDetailPresenter() }
    private var albumInfo : AlbumInfo? = null

    private fun loadAlbumStories() {
        // albumInfo must be set before this runs, because the !! throws a NullPointerException
        // when it is null. initData checks for this, but loadData, refresh and loadMore do not.
        albumDetailPresenter?.loadStories(albumInfo?.albumId!!.toString(), offset, pageSize,1,"0")
    }

    override fun initData(bundle: Bundle?) {
        bundle ?:return
        albumInfo = bundle.getSerializable(Constant.KeyStatus.SPECIAL.value) as? AlbumInfo
        if (albumInfo != null){
            loadData()
        }
    }

    override fun initExtraViews(view: View?, bundle: Bundle?) {
        super.initExtraViews(view, bundle)
        // Taps are caught by an item-touch listener on the recycler view. Only ItemStoryData rows
        // respond, and only when the host is VideoDetailActivity; other hosts ignore the tap.
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter?.getItem(position) is ItemStoryData){
                    val itemStoryData = adapter?.getItem(position) as ItemStoryData
                    when(activity){
                        is VideoDetailActivity ->{ (activity as VideoDetailActivity).playStory(itemStoryData.story)}
                    }
                }
            }
        })
    }
    fun loadData() {
        // Only showStories and showError change this screen; the album-header and page callbacks
        // do nothing.
        albumDetailPresenter?.setAlbumView(object : AlbumStoryCallback {
            override fun showAlbumHeader(title: String, albuminfo: AlbumInfo?, miniAppShare: String?) {
            }

            override fun showStories(list: MutableList<MultiItemEntity>, totalCount: Int) {
                // loadStories tags the rows with AudioStoryAdapter's video type; this list's adapter has its own
                list.forEach { (it as ItemStoryData).itemType = StoryDetailAdapter.getVideoStoryType() }
                setListData(list, totalCount)
            }

            override fun showStoriesPage(list: MutableList<MultiItemEntity>, totalCount: Int, nextOffset: Int) {

            }

            override fun showError(code: String, msg: String) {
                this@StoryFragment.showError(code, msg)
            }

        })
        showLoading()
        loadAlbumStories()
    }

    override fun loadMore() {
        loadAlbumStories()
    }

    override fun refresh() {
        loadAlbumStories()
    }

    /**
     * Created lazily once and kept in mAdapter, so every page is added to the same adapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> {
        if (mAdapter == null) {
            mAdapter = StoryDetailAdapter(ArrayList<MultiItemEntity>())
        }
        return mAdapter
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.empty_spe_fragment
    }


    companion object StoryFragmentFactory {
        /**
         * The arguments bundle is empty, so initData finds no album and loads nothing unless the
         * caller puts an AlbumInfo under SPECIAL into the arguments before the fragment starts.
         */
        fun newInstance():StoryFragment{
            val fragment = StoryFragment()
            val arguments = android.os.Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }
}
