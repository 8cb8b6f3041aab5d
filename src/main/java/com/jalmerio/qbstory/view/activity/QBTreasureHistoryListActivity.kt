/*
 * Lists past draws for one goods id, loaded page by page from a TreasurePresenter. open puts
 * goodsId and the open prize type into the bundle, and initEvent reads them back. initEvent then
 * connects the presenter's callbacks to setListData and showError and sends the first request.
 * loadMore and onRetry repeat the request with the current offset. Pull-to-refresh is disabled and
 * refresh does nothing, so the list grows only through paging.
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

class QBTreasureHistoryListActivity : BaseRefreshListActivity() {
    /**
     * Stays null until initEvent assigns it, so calling requestData earlier throws through the !!.
     */
    private var presenter: TreasurePresenter? = null
    private var goodsId=""
    private var openPrizeType = ""
    fun requestData() {
        // Every request sends the same goodsId and openPrizeType; only the inherited offset
        // changes between pages.
        presenter!!.loadNoHistory(goodsId,openPrizeType, offset, pageSize)
    }

    override fun loadMore() {
        requestData()
    }

    override fun refresh() {

    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = MyLuckPrizeAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as MyLuckPrizeAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {

        return super.createItemDecoration()
    }

    override fun onRetry() {
        requestData()
    }

    override fun initEvent() {
        setToolbarTitle("往期揭晓")
        enableRefresh(false)
        // Both extras are put by open, so starting this activity any other way throws here.
        goodsId = intent.getStringExtra("goodsId")!!
        openPrizeType=intent.getStringExtra("open_prize_type")!!

        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only JoinRecordInfo rows respond to taps; other item types in the multi-type
                // adapter are ignored. The detail screen is opened with the record's goodsId and
                // no.
                if(adapter!!.getItem(position) is TreasureGoodInfo.JoinRecordInfo) {
                    val info = adapter.getItem(position) as TreasureGoodInfo.JoinRecordInfo
                    QbTreasureDetailActivity.start(this@QBTreasureHistoryListActivity,info.goodsId,info.no)
                }
            }
        })

        presenter = TreasurePresenter(object : TreasurePresenter.TreasureView {
            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list,total)
            }

            override fun showError(code: String, msg: String) {
                this@QBTreasureHistoryListActivity.showError(code, msg)
            }
        })

        // The first page is requested only after the presenter is created just above, because
        // requestData dereferences it.
        requestData()
    }

    companion object Navigator {
        fun open(context: Context, goodsId:String,openPrizeType: String) {

            val bundle = Bundle()
            bundle.putString("goodsId",goodsId)
            bundle.putString("open_prize_type",openPrizeType)
            IntentUtils.startActivity(context, QBTreasureHistoryListActivity::class.java, false, bundle)
        }
    }
}
