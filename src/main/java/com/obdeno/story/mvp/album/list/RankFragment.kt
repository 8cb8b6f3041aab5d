/*
 * Shows one story's ranking list and opens the player or an anchor page when a row is tapped.
 * newInstance packs the type and story into arguments, and initAfterViews reads them back. It then
 * links a CommonListView to the base fragment's showError and setListData, sets up click handling,
 * creates the RankPresenter and requests the first page. refresh and loadMore reuse that
 * presenter, so they only work once initAfterViews has run, because presenter is lateinit.
 */
package com.obdeno.story.mvp.album.list

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.story.mvp.view.base.CommonListView
import com.obdeno.story.mvp.presenter.RankPresenter
import com.obdeno.story.mvp.view.adapter.SpeakRankAdapter
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.data.RankInfo
import com.jalmerio.qbstory.view.activity.AnchorDetailActivity
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.story.R

/**
 * desc   :【说】榜单列表
 */
class RankFragment : BaseRefreshFragment() {
    companion object {
        /**
         * The keys written here must match the ones initAfterViews reads. storyId must hold an
         * integer string, because a row tap converts it with toInt.
         */
        fun newInstance(type : Int,storyId: String,storyName: String): RankFragment {
            val args = Bundle()
            args.putInt("type",type)
            args.putString("storyId",storyId)
            args.putString("storyName",storyName)
            val fragment = RankFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * When 0, the presenter calls monthRank; any other value makes it call rank.
     */
    private var type = 0
    var storyId = ""
        private set
    var storyName = ""
        private set
    private var rankAdapter: SpeakRankAdapter? = null
    lateinit var commonListView: CommonListView
    lateinit var presenter: RankPresenter

    /**
     * Creates the adapter once, with an empty list, and returns the same instance on every later
     * call.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (rankAdapter == null) {
            val datas = mutableListOf<MultiItemEntity>()
            rankAdapter = SpeakRankAdapter(datas)
        }
        return rankAdapter
    }

    /**
     * Sends the same request as refresh. The two differ only through the pageSize and offset
     * values held by the base fragment.
     */
    override fun loadMore() {
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    override fun refresh() {
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    override fun initAfterViews() {
        // These !! assertions throw if the fragment was built without newInstance's arguments or
        // if either string key is missing.
        type = arguments!!.getInt("type", 0)
        storyId = arguments!!.getString("storyId")!!
        storyName = arguments!!.getString("storyName")!!

        // Passes presenter results into the base fragment's error display and list handling.
        commonListView = object : CommonListView{
            override fun showError(code: String, msg: String) {
                this@RankFragment.showError(code, msg)
            }

            override fun showList(list: MutableList<MultiItemEntity>, total: Int) {
                this@RankFragment.setListData(list, total)
            }

        }

        recyclerView.addOnItemTouchListener(object : OnItemChildClickListener(){
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only rows of type SpeakRankAdapter.TYPE_RANK respond, and the tapped child's id
                // chooses the action.
                if (adapter!!.getItemViewType(position) == SpeakRankAdapter.TYPE_RANK) {
                    when(view.id){
                        R.id.root_layout -> {
                            val info = adapter.data[position] as RankInfo
                            // Opens the player for this row's versionId. toInt throws
                            // NumberFormatException if storyId is not numeric.
                            AudioPlayerActivity.launchStory(activity!!, storyId.toInt(), info.versionId, storyName)
                        }
                        // Tapping the head image or the name opens the anchor's detail page.
                        R.id.sdvHeadImg,
                        R.id.tvName -> {
                            val info = adapter.data[position] as RankInfo
                            AnchorDetailActivity.start(activity!!, info.anchorId)
                        }
                    }
                }
            }

        })


        // This must be set before any refresh or loadMore call, or the lateinit access throws.
        presenter = RankPresenter(commonListView)
        presenter.loadRank(pageSize, offset, storyId, type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
