/*
 * Shows one rule text, passed in by the caller, as a single-row list. Refresh and load-more are
 * switched off, and no presenter or network request is involved.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter as MyLuckPrizeAdapter

class QBRuleListActivity : BaseRefreshListActivity() {
    private var rule=""
    /**
     * Left empty because paging is disabled in initEvent and the whole list is set at once.
     */
    override fun loadMore() {

    }

    override fun refresh() {

    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = MyLuckPrizeAdapter(mutableListOf<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return adapter as MyLuckPrizeAdapter
    }

    override fun initEvent() {
        setToolbarTitle("活动规则")
        enableRefresh(false)
        enableLoadMore(false)
        // Requires the "rule" extra. open always puts it, so the !! throws only if the activity is
        // started without that extra.
        rule = intent.getStringExtra("rule")!!
        val list = mutableListOf<VhData>()

        // An empty rule gives an empty list, so setListData receives zero items and a total of 0.
        if(StringUtil.isNotEmpty(rule)){
            val data = VhData()
            // The item type tells the multi-type adapter to use its rule layout, which shows desc.
            data._itemType = MyLuckPrizeAdapter.companion.treasureRuleType
            data.desc = rule
            list.add(data)
        }

        setListData(list,list.size)

    }

    companion object Navigator {
        fun open(context: Context,rule:String) {
            val bundle = Bundle()
            bundle.putString("rule",rule)
            IntentUtils.startActivity(context, QBRuleListActivity::class.java, false, bundle)
        }
    }
}
