/*
 * Shows a paged ranking list for one story, with type, storyId and storyName taken from the
 * fragment arguments and sent to the presenter on every load. Results arrive through ListListener
 * into the base fragment's showData or showError. Taps on child views of rank rows go through
 * ItemClickListener, which opens either the story player or an anchor's detail screen.
 */
package com.obdeno.story.mvp.v.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obdeno.story.mvp.presenter.RankPresenter as RankingListPresenter
import com.obdeno.story.mvp.m.apimodel.pojo.RankInfo
import com.obdeno.story.mvp.v.AnchorDetailActivity
import com.obdeno.story.mvp.v.StoryPlayActivity
import com.obdeno.story.mvp.view.adapter.SpeakRankAdapter as RankingListAdapter
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.v.base.BaseRefreshListFragment
import com.jalmerio.story.R

class RankingListFragment : BaseRefreshListFragment() {

    lateinit var presenter: RankingListPresenter
    lateinit var commonListView: CommonListView

    private var rankingAdapter: RankingListAdapter? = null
    private var type = 0
    private var storyId: String = ""
    private var storyName: String = ""

    override fun initView() {
        // The arguments bundle must be set before initView runs, or the !! throws.
        type = arguments!!.getInt("type", 0)
        storyId = arguments!!.getString("storyId")
        storyName = arguments!!.getString("storyName")
        commonListView = ListListener(this)
        recyclerView.addOnItemTouchListener(ItemClickListener(this))
        presenter = RankingListPresenter(commonListView)
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (rankingAdapter == null) {
            rankingAdapter = RankingListAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return rankingAdapter
    }

    override fun requestData() {
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    override fun loadMoreData() {
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    /**
     * Read by ItemClickListener to build its navigation calls.
     */
    fun getStoryId() = storyId

    fun getStoryName() = storyName


    private class ItemClickListener constructor(private val fragment: RankingListFragment) : OnItemChildClickListener() {
        override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Only rows of TYPE_RANK react; taps on other row types are ignored.
            if (adapter.getItemViewType(position) == RankingListAdapter.TYPE_RANK) {
                when (view.id) {
                    R.id.root_layout -> {
                        val bean = adapter.data[position] as RankInfo
                        // storyId is parsed with toInt, so it must be numeric text; the player
                        // opens at the tapped row's versionId with storyName as the title.
                        StoryPlayActivity.startPlayWithTitle(fragment.activity, fragment.getStoryId().toInt(), bean.versionId, fragment.getStoryName())
                    }
                    R.id.tvName, R.id.sdvHeadImg -> {
                        val item = adapter.data[position] as RankInfo
                        // Tapping the name or the head image opens the anchor given by the row's
                        // anchorId.
                        AnchorDetailActivity.start(fragment.activity!!, item.anchorId)
                    }
                }
            }
        }
    }

    private class ListListener constructor(private val fragment: RankingListFragment) : CommonListView {
        override fun showError(code: String, msg: String) {
            fragment.showError(code, msg)
        }

        override fun showList(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
            // The third argument is true only while offset is still 0.
            fragment.showData(list, total, fragment.offset == 0)
        }
    }
}
