package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.RedeemCodeBean
import com.jalmerio.qbstory.presenter.RedeemCodePresenter
import com.jalmerio.qbstory.view.adapter.RedeemCodeAdapter
import com.jalmerio.story.R

class RedeemCodeListActivity : BaseRefreshListActivity() {

    companion object {
        fun start(context: Context) {
            IntentUtils.startActivity(context, RedeemCodeListActivity::class.java, false, null)
        }
    }

    private var presenter: RedeemCodePresenter? = null

    /**
     * The next page uses the same request as the first load, with offset and pageSize taken from
     * the base class.
     */
    override fun loadMore() {
        loadCodes()
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = RedeemCodeAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as RedeemCodeAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return super.createItemDecoration()
    }

    fun loadCodes() {
        presenter!!.loadRedeemCodeList(offset, pageSize)
    }

    /**
     * Retry issues the same request again with the current offset.
     */
    override fun onRetry() {
        loadCodes()
    }

    override fun refresh() {}


    override fun initEvent() {
        setToolbarTitle("兑换记录")
        // Only pull-to-refresh is off. Load-more stays on for paging.
        enableRefresh(false)
        recyclerView.setBackgroundColor(resources.getColor(R.color.white))
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // couponType "1" opens the VIP screen and "2" opens the album. Other types do
                // nothing. For type "2", albumId must be non-null and numeric, or toInt throws.
                if (adapter!!.getItem(position) is RedeemCodeBean) {
                    val bean = adapter.getItem(position) as RedeemCodeBean
                    when (bean.couponType) {
                        "1" -> {
                            MyVipActivity.start(this@RedeemCodeListActivity)
                        }
                        "2" -> {
                            AlbumDetailActivity.start(this@RedeemCodeListActivity, bean.albumId!!.toInt())
                        }
                    }
                }
            }

        })
        val callback = object : RedeemCodeBase() {
            override fun showCodeList(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, pageCount: Int) {
                setListData(list, pageCount)
            }

            override fun handleResult(code: String, msg: String) {
                showError(code, msg)
            }
        }
        // The presenter is created only here. loadCodes, loadMore and onRetry rely on it through
        // presenter!!.
        presenter = RedeemCodePresenter(callback)

        loadCodes()
    }


}
