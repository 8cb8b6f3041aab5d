/*
 * Shows exchange records in a paged list, loaded through a RecordPresenter that also receives the
 * totalPoint string passed to open. initEvent reads totalPoint, makes the right toolbar title open
 * QbDetailActivity, sends row taps to a screen chosen by product type, and creates the presenter.
 * initEvent itself sends no request. The list is requested from onResume, and from loadMore and
 * onRetry, so it reloads each time the screen returns to the foreground.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.presenter.RecordPresenter
import com.jalmerio.qbstory.view.adapter.WalletRecordAdapter as QbConversionDetailAdapter

class QbConversionDetailActivity : BaseRefreshListActivity() {

    /**
     * Stays an empty string when the activity starts without extras, and that empty value is
     * passed to the presenter.
     */
    private var totalPoint = ""
    private var presenter: RecordPresenter? = null
    fun requestData() {
        presenter!!.loadConRecords(offset, pageSize,totalPoint)
    }

    override fun loadMore() {
        requestData()
    }

    override fun refresh() {

    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = QbConversionDetailAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as QbConversionDetailAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {

        return super.createItemDecoration()
    }

    override fun onRetry() {
        requestData()
    }

    /**
     * Runs on every resume, including return from the detail screens it opens, so the current page
     * is requested again each time. The presenter must already exist here, or the !! throws.
     */
    override fun onResume() {
        super.onResume()
        requestData()
    }

    override fun initEvent() {
        setToolbarTitle("兑换记录")
        enableRefresh(false)
        setRightTitle("亲币明细", Color.parseColor("#FF5343"))
        rightTitleView.setOnClickListener {
            QbDetailActivity.open(this)
        }
        // If the extras exist but do not contain totalPoint, the !! throws. Without extras,
        // totalPoint keeps its empty default.
        if(intent!=null){
            if(intent.extras!=null){
                totalPoint = intent.getStringExtra("totalPoint")!!
            }
        }

        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if(adapter!!.getItem(position) is QbConRecordRet){
                    val info = adapter.getItem(position) as QbConRecordRet
                    // A productType of "1" opens the shop item detail. Any other value, including
                    // null, opens the album exchange screen. Both screens are keyed by the
                    // record's id.
                    if("1" == info.productType){
                        QbExchangeShopDetailActivity.start(this@QbConversionDetailActivity,info.id)
                    }else{
                        QbExchangeAblumActivity.open(this@QbConversionDetailActivity,info.id)
                    }
                }
            }
        })

        presenter = RecordPresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@QbConversionDetailActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                setListData(list, total)
            }
        })
    }

    companion object Navigator {
        fun open(context: Context,totalPoint:String) {
            val bundle = Bundle()
            bundle.putString("totalPoint",totalPoint)
            IntentUtils.startActivity(context, QbConversionDetailActivity::class.java, false, bundle)
        }
    }
}
