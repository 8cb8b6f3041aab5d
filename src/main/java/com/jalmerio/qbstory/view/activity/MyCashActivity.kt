/*
 * Shows the user's cash list and lets them open the withdraw rules, start a withdrawal or jump to
 * the share-earn list. onCreate registers with EventBus, wires a CashListDataView callback into
 * MyCashPresenter and loads the first page. Each result refreshes the list and stores the withdraw
 * flag and texts that the adapter's click listener reads later. A WithDrawSuccessEvent reloads the
 * list, and onDestroy unregisters from EventBus.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.base.mvp.view.list.CashListDataView
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.ActivityJumpUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.MyCashReturn
import com.jalmerio.qbstory.model.eventbus.WithDrawSuccessEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.MyCashPresenter
import com.jalmerio.qbstory.view.adapter.MyCashAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import java.util.ArrayList

class MyCashActivity : BaseListActivity() {

    private var cashAdapter: MyCashAdapter? = null
    private lateinit var cashListener: CashListDataView
    private lateinit var presenter: MyCashPresenter

    /**
     * Stays false until the first result arrives, so a withdraw tap before then shows
     * unWithdrawText, which is still the empty default.
     */
    private var isWithdrawable: Boolean = false
    private var cashNum: Double = 0.toDouble()
    private var rulesText = ""
    private var unWithdrawText = ""

    companion object {

        fun start(context: Context) {

            // The click is logged before the login check, so it is counted even when the user is
            // sent to LoginActivity instead.
            MobclickAgent.onEvent(App.getInstance(), UMPoint.Mine_Cash_Click.value())
            if (AppUtil.isLogin()) {
                ActivityJumpUtil.start(context, MyCashActivity::class.java, false, null)
            } else{
                LoginActivity.start(context)
            }
        }
    }

    private fun loadData() {
        // page and pageSize come from BaseListActivity, so this one call serves the first load,
        // retry, reload after a withdrawal and load-more.
        presenter.loadCashList(page, pageSize)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built once and reused. Its listener reads rulesText, isWithdrawable and
        // unWithdrawText at click time, so it always sees the values from the latest result.
        if (cashAdapter == null) {
            cashAdapter = MyCashAdapter(ArrayList(), object : MyCashAdapter.MyCashItemClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.tv_rules -> DialogFactory.createWithdrawRulesDialog(this@MyCashActivity, rulesText).show()

                        R.id.tv_withdraw ->
                            if (isWithdrawable) {
                                WithDrawActivity.launch(this@MyCashActivity)
                            } else {
                                ToastUtil.show(unWithdrawText)
                            }

                        // Type 1 opens ShareListActivity in share-earn mode rather than
                        // free-listen mode.
                        R.id.tv_earn_more ->ShareListActivity.start(this@MyCashActivity,1)

                    }


                }

            })
        }
        return cashAdapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be paired with the unregister in onDestroy. EventBus delivers WithDrawSuccessEvent
        // to onEvent below by its method name.
        EventBus.getDefault().register(this)
        setToolbarTitle("我的现金")
        initRecyclerView()
        cashListener = object : CashListDataView {
            override fun onError(code: String, msg: String) {
                showError(code, msg)
            }

            override fun onListData(list: MutableList<MultiItemEntity>, result: MyCashReturn, totalCount: Int, isRefresh: Boolean) {
                setListData(list, totalCount, isRefresh)

                // Any nonzero isWithdraw enables withdrawal. For example, 0 means a tap shows the
                // toast, and 1 opens WithDrawActivity.
                isWithdrawable = result.isWithdraw != 0

                cashNum = result.cashNum.toDouble()

                rulesText = result.rulesText

                unWithdrawText = result.unWithdrawText

            }

        }
        // The presenter has to exist before loadData runs, because loadData calls it directly.
        presenter = MyCashPresenter(cashListener)
        showLoading()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 提现成功后重新加载
    fun onEvent(event: WithDrawSuccessEvent?) {
        // The loading state is shown again so the old balance is not on screen while the list
        // reloads after a withdrawal.
        showLoading()
        loadData()
    }

    override fun onRetry() {
        loadData()
    }

    /**
     * Load more goes through the same loadData with the base class's page and pageSize.
     */
    override fun onLoadMore() {
        loadData()
    }
}
