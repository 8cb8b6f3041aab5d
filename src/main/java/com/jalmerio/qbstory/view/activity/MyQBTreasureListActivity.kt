/*
 * Lists the user's treasure-hunt join records page by page through
 * TreasurePresenter.loadMyJoinRecords, using the base list's offset and pageSize. A right-hand
 * toolbar title opens MyQBTreasurePrizeListActivity. Child taps are routed first by the row's view
 * type and then by the tapped view's id. On a treasure row, the action button opens prize detail
 * or treasure detail, or closes this screen, depending on noState. On the header row, a button
 * opens BoonCenterActivity. The rows returned go straight to setListData, and no header is
 * inserted in this class.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.TreasureGoodInfo
import com.jalmerio.qbstory.presenter.TreasurePresenter
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter as MyLuckPrizeAdapter
import com.jalmerio.story.R

class MyQBTreasureListActivity : BaseRefreshListActivity() {
    companion object {
        fun launch(context: Context) {
            IntentUtils.startActivity(context, MyQBTreasureListActivity::class.java, false, Bundle())
        }
    }

    override fun loadMore() {
        loadPrizes()
    }

    /**
     * Built once over an empty list, and the same instance is returned on later calls.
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

    /**
     * Assigned in initEvent, and loadPrizes uses !!, so a load before initEvent throws.
     */
    private var presenter: TreasurePresenter? = null

    override fun refresh() {

    }

    fun loadPrizes() {
        presenter!!.loadMyJoinRecords(offset, pageSize)
    }

    override fun onRetry() {
        loadPrizes()
    }

    /**
     * Reloads from the current offset every time the screen resumes, including after returning
     * from a detail screen.
     */
    override fun onResume() {
        super.onResume()
        loadPrizes()
    }

    override fun initEvent() {
        setToolbarTitle("夺宝记录")
        enableRefresh(false)
        // The right title is set before its view is looked up, and the !! throws if the layout has
        // no view with the rightTitle id.
        setRightTitle("我的奖品", Color.parseColor("#FF999999"))
        findViewById<TextView>(AppIds.ViewIds.rightTitle)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MyQBTreasurePrizeListActivity.launch(this@MyQBTreasureListActivity)
            }
        })
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The view type is checked first because one adapter holds both header and
                // treasure rows, each with its own clickable children.
                when (adapter!!.getItemViewType(position)) {
                    MyLuckPrizeAdapter.companion.getTreasureType() -> {
                        when (view!!.id) {
                            R.id.tv_treasure_do -> {
                                val item = adapter.getItem(position)
                                // The is-check skips any treasure-type row whose item is not a
                                // GoodsInfoBean.
                                if (item is TreasureGoodInfo.GoodsInfoBean) {
                                    // A noState of 1 opens the prize detail by orderId, 2 opens
                                    // the treasure detail by goodsId and no, and 3 closes this
                                    // list. Any other value does nothing.
                                    when (item.noState) {
                                        1 -> {
                                            MyTreasurePrizeDetailActivity.launch(this@MyQBTreasureListActivity, item.orderId)
                                        }
                                        2 -> {
                                            QbTreasureDetailActivity.start(this@MyQBTreasureListActivity, item.goodsId, item.no)
                                        }
                                        3 -> {
                                            finish()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The header row's only handled child is the tv_get_qb button.
                    MyLuckPrizeAdapter.companion.getTreasureHeaderType() -> {

                        when (view!!.id) {
                            R.id.tv_get_qb -> {
                                BoonCenterActivity.launch(this@MyQBTreasureListActivity)
                            }
                        }

                    }
                }


            }
        })
        presenter = TreasurePresenter(object : TreasurePresenter.TreasureView {
            override fun showError(code: String, msg: String) {
                this@MyQBTreasureListActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        })
    }
}
