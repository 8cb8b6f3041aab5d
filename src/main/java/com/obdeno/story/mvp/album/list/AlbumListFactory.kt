/*
 * A paged list fragment reads its tab settings from the fragment arguments once its views exist.
 * It then builds a StoryPresenter whose callbacks feed the list handling it inherits. The first
 * load, pull-to-refresh and load-more all go through one load method. pageSize and offset are not
 * held here; load passes whatever values they have at the moment of the call.
 */
package com.obdeno.story.mvp.album.list

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.presenter.StoryPresenter
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.view.adapter.SpeakAdapter

/**
 * The list of one category tab, made by ListItemCreator.create(type, cid, cateName). Type 2 is the
 * 我要讲 lyric list of category cid, a page at a time, every row tagged with cateName; any other
 * type loads nothing.
 */
class AlbumListFactory : BaseRefreshFragment() {

    /**
     * These defaults stand until initAfterViews reads the arguments, and with type 0 load sends
     * nothing.
     */
    private var type = 0
    private var cid = ""
    private var cateName = ""
    /**
     * Set in initAfterViews. load touches it only when type is 2, and type gets that value only in
     * initAfterViews, so an earlier refresh or loadMore does nothing rather than fail.
     */
    private lateinit var presenter: StoryPresenter

    companion object ListItemCreator {
        /**
         * The values travel in the arguments Bundle, so a fragment the system re-creates gets them
         * back. The three keys must match those read in initAfterViews.
         */
        fun create(type: Int, cid: String, cateName: String): AlbumListFactory {
            val fragment = AlbumListFactory()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("cid", cid)
            bundle.putString("cateName", cateName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * refresh and loadMore both end here, and which page comes back depends only on offset at call
     * time. For example, type 2 with cid "5" calls loadLyricsByCid("5", pageSize, offset,
     * cateName).
     */
    private fun load() {
        if (type == 2) {
            presenter.loadLyricsByCid(cid, pageSize, offset, cateName)
        }
    }

    override fun refresh() {
        load()
    }

    override fun loadMore() {
        load()
    }

    /**
     * Built once on first use with an empty list and reused afterwards, so later pages go into the
     * same adapter.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (null == mAdapter) {
            mAdapter = SpeakAdapter(ArrayList())
        }
        return mAdapter
    }

    /**
     * The arguments are read before the presenter is built and the first load starts, because load
     * checks type and passes cid and cateName. A missing key gives 0 or an empty string, so a
     * fragment made without create calls showLoading but starts no request.
     */
    override fun initAfterViews() {
        type = arguments?.getInt("type", 0) ?: 0
        cid = arguments?.getString("cid") ?: ""
        cateName = arguments?.getString("cateName") ?: ""
        // Errors go to the fragment's own showError, and each result list goes to setListData
        // together with the server's total.
        presenter = StoryPresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@AlbumListFactory.showError(code, msg)
            }

            override fun showList(list: List<MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        })
        showLoading()
        load()
    }
}
