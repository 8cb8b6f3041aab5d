/*
 * Lists the treasure prizes the user has won, loaded through TreasurePresenter.loadMyPrizeList
 * with the base list's offset and pageSize. Loads are triggered on resume, on retry and on
 * load-more, and the rows returned go straight to setListData. Tapping a row's action button opens
 * MyTreasurePrizeDetailActivity for that prize's orderId. The presenter is created in initEvent,
 * which therefore has to run before any load.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.TreasureGoodInfo
import com.jalmerio.qbstory.presenter.TreasurePresenter
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter as MyLuckPrizeAdapter
import com.jalmerio.story.R

class MyQBTreasurePrizeListActivity : BaseRefreshListActivity() {
    companion object {
        fun launch(context: Context) {
            IntentUtils.startActivity(context, MyQBTreasurePrizeListActivity::class.java, false, Bundle())
        }
    }

    override fun loadMore() {
        loadPrizes()
    }

    /**
     * Creates the adapter on first use and reuses that instance on every later call.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        return adapter ?: let {
            adapter = MyLuckPrizeAdapter(arrayListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
            return adapter!!
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    private var presenter: TreasurePresenter? = null

    /**
     * Does nothing, so a refresh gesture, if the base class allows one, triggers no reload.
     */
    override fun refresh() {

    }

    fun loadPrizes() {
        presenter!!.loadMyPrizeList(offset, pageSize)
    }

    override fun onRetry() {
        loadPrizes()
    }

    /**
     * Fetches the page at the current offset each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        loadPrizes()
    }

    override fun initEvent() {
        setToolbarTitle("我的奖品")
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.tv_treasure_do -> {
                        // The cast assumes any row carrying tv_treasure_do holds a GoodsInfoBean,
                        // and a different item type throws ClassCastException.
                        val item = adapter!!.getItem(position) as TreasureGoodInfo.GoodsInfoBean
                        MyTreasurePrizeDetailActivity.launch(this@MyQBTreasurePrizeListActivity, item.orderId)
                    }
                }


            }
        })
        presenter = TreasurePresenter(object : TreasurePresenter.TreasureView {
            override fun showError(code: String, msg: String) {
                this@MyQBTreasurePrizeListActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        })
    }
}
