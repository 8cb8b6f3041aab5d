/*
 * Shows the user's luck-draw prizes in a paged list with pull-to-refresh turned off. Every load,
 * whether from onResume, onRetry or loadMore, asks a LuckPresenter for the page at the base list's
 * current offset and pageSize. The presenter is built in initEvent around a CommonListView whose
 * showList passes the rows to setListData, with a header row added before the first page. Tapping
 * the copy control on a row copies the WeChatId stored in DataStore's ContactInfo JSON to the
 * clipboard.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.view.base.CommonListView
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.presenter.LuckPresenter
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter as MyLuckPrizeAdapter
import com.jalmerio.story.R

class MyLuckPrizeListActivity : BaseRefreshListActivity() {


    companion object {
        fun launch(context: Context) {
            IntentUtils.startActivity(context, MyLuckPrizeListActivity::class.java, false, Bundle())
        }
    }

    override fun loadMore() {
        loadPrizes()
    }

    /**
     * Creates the TreasureMultiAdapter over an empty list on the first call and returns that same
     * instance afterwards, so every list operation in the base class works on one adapter.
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
     * Stays null until initEvent builds it, and loadPrizes dereferences it with !!, so initEvent
     * must run before any load.
     */
    private var presenter: LuckPresenter? = null

    /**
     * Does nothing here, because initEvent turns refresh off and onResume reloads the list
     * instead.
     */
    override fun refresh() {

    }
    fun loadPrizes() {
        presenter!!.loadLuckPrizeList(offset, pageSize)
    }
    override fun onRetry() {
        loadPrizes()
    }

    /**
     * Requests the page at the current offset each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadPrizes()
    }

    override fun initEvent() {
        setToolbarTitle("我的奖品")
        enableRefresh(false)
        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only the copy control is handled, and taps on any other child view are ignored.
                when (view!!.id) {
                    R.id.tv_copy -> {
                        // If ContactInfo is absent or does not parse to an object, the let block
                        // is skipped and nothing is copied.
                        JsonUtil.toJsonObject(DataStore.getInstance().getString("ContactInfo"))?.let {
                            // A missing or JSON-null WeChatId and an empty string are all skipped,
                            // so the success toast shows only after a clip has really been set.
                            it.get("WeChatId")?.takeIf { e -> !e.isJsonNull }?.asString?.let {
                                if (StringUtil.isNotEmpty(it)) {
                                    val clip = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                                    val data = android.content.ClipData.newPlainText("WeChatId", it)
                                    clip.setPrimaryClip(data)
                                    ToastUtil.show("复制成功")
                                }
                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter!!.getItem(position)
                if (item is LuckInfo) {}
            }
        })
        presenter = LuckPresenter(object : CommonListView {
            override fun showError(code: String, msg: String) {
                this@MyLuckPrizeListActivity.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                // Only the first page gets a header row. If offset is 0 and the presenter returns
                // 10 rows, the list becomes 11 with the VhData header at index 0, while later
                // pages pass through unchanged and total is not adjusted.
                if (offset == 0) {
                    val vh = VhData()
                    vh._itemType = MyLuckPrizeAdapter.companion.getMyPrizeHeaderType()
                    list.add(0,vh)
                }
                setListData(list,total)
            }
        })
    }
}
