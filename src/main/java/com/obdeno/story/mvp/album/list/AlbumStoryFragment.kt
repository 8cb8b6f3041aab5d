/*
 * Shows a ranked list of stories and albums for the type given to newInstance, loaded through
 * RankPresenter into a RankingListAdapter. initAfterViews reads the type, builds the
 * CommonListView callback that the presenter reports to, installs click handling and starts the
 * first load. refresh and loadMore repeat that presenter request, so they need initAfterViews to
 * have run first. Tapping a row opens the player or an album page. The header's play-all button
 * queues the playable stories from the loaded rows.
 */
package com.obdeno.story.mvp.album.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.obdeno.story.mvp.presenter.RankPresenter
import com.obdeno.story.mvp.view.adapter.RankListAdapter as RankingListAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumData
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.story.R

class AlbumStoryFragment : BaseRefreshFragment() {

    lateinit var presenter: RankPresenter
    private var type: Int = 0
    lateinit var listCallback: CommonListView

    /**
     * Walks the loaded rows in order and turns each TYPE_RANK_LIST row into a queue entry, using
     * itemId as both story and version id. A row with albumType 0 is always taken. A row with
     * albumType 3 is taken only when getVipStatus() returns 1. For example, rows of albumType 0, 3
     * and 5 queue one story for a user whose status is not 1.
     */
    private fun startPlayAll() {
        val storyAudioList = ArrayList<StoryAudioInfo>()
        for (entity in mAdapter.data) {
            if (entity is StoryOrAlbumData) {
                // at most 100 stories are queued
                if (storyAudioList.size >= 100) {
                    break
                }
                if (entity.itemType == RankingListAdapter.TYPE_RANK_LIST) {
                    val model = StoryAudioInfo()
                    if (UserInfoModel.getVipStatus() == 1 && entity.storyOrAlbum!!.albumType == 3) {
                        model.storyId = entity.storyOrAlbum!!.itemId
                        model.versionId = entity.storyOrAlbum!!.itemId
                        model.title = entity.storyOrAlbum!!.title
                        model.storyLen = entity.storyOrAlbum!!.storyLen
                        model.cover = entity.storyOrAlbum!!.cover
                        storyAudioList.add(model)
                    } else if (entity.storyOrAlbum!!.albumType == 0) {
                        model.storyId = entity.storyOrAlbum!!.itemId
                        model.versionId = entity.storyOrAlbum!!.itemId
                        model.title = entity.storyOrAlbum!!.title
                        model.storyLen = entity.storyOrAlbum!!.storyLen
                        model.cover = entity.storyOrAlbum!!.cover
                        storyAudioList.add(model)
                    }
                }
            }
        }
        // If no row qualified, a toast is shown instead of starting playback.
        if (StringUtil.isNotEmpty(storyAudioList)) {
            // Playback loops over the whole queue, and the player screen opens on the first queued
            // story with an empty title.
            AudioModel.execPlay(activity, storyAudioList, true, PlayMode.ListLoop)
            AudioPlayerActivity.launchStory(activity!!, storyAudioList[0].storyId, storyAudioList[0].versionId, "")
        } else {
            ToastUtil.show("没有可播放的故事")
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val builder = HorizontalDividerItemDecoration.Builder(activity)
                .color(resources.getColor(R.color.divider)).sizeResId(R.dimen.dp_0_5)
        // This cast relies on getAdapter having created a RankingListAdapter. That adapter also
        // gives each row's divider margins.
        return builder.marginProvider((mAdapter as RankingListAdapter)).build()
    }

    companion object {
        /**
         * The type is stored in the arguments under "type", which is where initAfterViews reads it
         * back.
         */
        fun newInstance(type: Int): AlbumStoryFragment {
            val fragment = AlbumStoryFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Called from onDestroyView once the base view is torn down.
     */
    fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }


    /**
     * Uses the same request as refresh. pageSize and offset come from the base class.
     */
    override fun loadMore() {
        presenter.loadRankList(pageSize, offset, type)
    }

    override fun refresh() {
        presenter.loadRankList(pageSize, offset, type)
    }

    /**
     * Creates the adapter on first use and returns that same instance afterwards.
     * createItemDecoration's cast relies on this.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (null == mAdapter) {
            val adapterData = ArrayList<MultiItemEntity>()
            mAdapter = RankingListAdapter(adapterData)
        }
        return mAdapter
    }

    override fun initAfterViews() {
        // Set before the first request at the end of this method, so that request asks for 30
        // rows.
        pageSize = 30
        enableRefresh(false)
        enableLoadMore(false)
        // arguments is forced non-null, so a fragment created without newInstance fails here.
        type = arguments!!.getInt("type", 0)
        // Presenter results go to the base class: setListData for rows and showError for failures.
        listCallback = object: CommonListView {

            override fun showError(code: String, msg: String) {
                this@AlbumStoryFragment.showError(code, msg)
            }
            override fun showList(list: List<MultiItemEntity>, count: Int) {
                setListData(list,count)
            }

        }

        recyclerView.setBackgroundColor(activity!!.resources.getColor(R.color.white))
        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // For TYPE_RANK_LIST rows, albumType 0 opens the player with itemId as story and
                // version id. Any other albumType opens the album page by albumId. TYPE_RANK_ITEM
                // rows open the album page by itemId instead.
                val itemType = adapter.getItemViewType(position)
                if (itemType == RankingListAdapter.TYPE_RANK_LIST) {
                    val item = adapter.data[position] as StoryOrAlbumData
                    val storyOrAlbum = item.storyOrAlbum!!
                    if (storyOrAlbum.albumType == 0) {
                        AudioPlayerActivity.launchStory(activity!!, storyOrAlbum.itemId, storyOrAlbum.itemId, storyOrAlbum.title)
                    } else {
                        AlbumDetailActivity.start(activity!!, storyOrAlbum.albumId)
                    }
                } else if (itemType == RankingListAdapter.TYPE_RANK_ITEM) {
                    val item = (adapter.data[position] as StoryOrAlbumData).storyOrAlbum
                    AlbumDetailActivity.start(activity!!, item!!.itemId)
                }
            }

            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemType = adapter.getItemViewType(position)
                // Only the play-all view in the header reacts. Other child clicks do nothing.
                if (itemType == RankingListAdapter.TYPE_HEADER && view.id == R.id.ll_play_all) {
                    startPlayAll()
                }
            }
        })
        // The presenter is built after listCallback exists because it takes the callback in its
        // constructor.
        presenter = RankPresenter(listCallback)
        showLoading()
        presenter.loadRankList(pageSize, offset, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
