/*
 * Shows the albums of one must-listen category as a paged list. MustListenActivity opens it for
 * items of view type 20803, passing a category id and name. initEvent reads both values from the
 * intent extras, titles the toolbar, wires album clicks and builds a MustListenView that forwards
 * results to the activity. It then loads the first page. loadMore, refresh and EditBabyInfoEvent
 * reload with the current offset and pageSize. EventBus registration follows the same onStart and
 * onDestroy pattern as the main list.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ItemSpecialData
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.presenter.MustListenPresenter
import com.jalmerio.qbstory.view.adapter.AlbumAdapter as MustListenAdapter
import com.obdeno.common.views.divider.HorizontalDividerItemDecoration
import com.jalmerio.story.R

/**
 *
 * Notes: 必听 查看更多
 *
 */
class MustListenMoreActivity : BaseRefreshListActivity() {
    private lateinit var mustListenView: MustListenPresenter.MustListenView
    private lateinit var presenter: MustListenPresenter

    /**
     * Both fields start empty and are filled from the extras in initEvent. cateId is the key
     * passed to loadDetailByCid.
     */
    private var cateId: String = ""
    private var cateName: String = ""

    /**
     * Fetches one page of the category using offset and pageSize, which this class never sets
     * itself.
     */
    private fun loadData() {
        presenter.loadDetailByCid(offset, pageSize, cateId)
    }


    override fun loadMore() {
        loadData()
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            val temp = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
            adapter = MustListenAdapter(temp)
        }
        return adapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val builder = HorizontalDividerItemDecoration.Builder(this)
        return builder.colorResId(R.color.divider)
            .sizeResId(R.dimen.dp_0_5)
            .visibilityProvider(adapter as MustListenAdapter)
            .marginProvider(adapter as MustListenAdapter)
            .build()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    fun onEvent(event: EditBabyInfoEvent) {
        loadData()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initEvent() {
        showPlayerExpandMenu()
        // Both extras must be present. A missing bundle or key makes the !! throw, so the screen
        // should be opened through start.
        cateId = intent.extras!!.getString("cateId")!!
        cateName = intent.extras!!.getString("cateName")!!
        setToolbarTitle(cateName)
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            // Only view type 20804 is handled, and the cast assumes those items are
            // ItemSpecialData.
            override fun onSimpleItemClick(quickAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (quickAdapter!!.getItemViewType(position)) {
                    20804 -> {
                        //点击进入专辑详情
                        val itemEntity = quickAdapter.data[position] as ItemSpecialData
                        AlbumDetailActivity.start(this@MustListenMoreActivity, itemEntity.specialInfo.albumId)
                    }
                }
            }
        })

        mustListenView = object : MustListenPresenter.MustListenView {
            override fun showError(code: String, msg: String) {
                this@MustListenMoreActivity.showError(code, msg)
            }

            override fun setListData(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, hasMore: Int) {
                this@MustListenMoreActivity.setListData(list, hasMore)
            }

            // Does nothing, because the toolbar title was already set from the extras.
            override fun showListWithTitle(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, cateName: String) {
            }
        }
        presenter = MustListenPresenter(mustListenView)
        showLoading3()
        loadData()
    }

    override fun refresh() {
        loadData()
    }

    companion object Starter {
        /**
         * The keys must match the ones initEvent reads. For example, start(ctx, "12", "Bedtime")
         * gives cateId "12" and the title "Bedtime".
         */
        fun start(context: Context, cateId: String, cateName: String) {
            val bundle = Bundle()
            bundle.putString("cateId", cateId)
            bundle.putString("cateName", cateName)
            IntentUtils.startActivity(context, MustListenMoreActivity::class.java, false, bundle)
        }
    }
}
