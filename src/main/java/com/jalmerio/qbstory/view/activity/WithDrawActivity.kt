/*
 * Shows the user's withdrawable balance and a 3-column grid of withdrawal amounts, and lets the
 * user pick one and request a withdrawal through InvitePresenter. Each onResume asks the presenter
 * for the invite configuration; showInviteConfig stores it in configureInfo, derives isLocked,
 * rebuilds the grid and fills it with one item per configured amount. Tapping an item records
 * selectedPosition and recomputes the rule text and the state of the withdraw, lock, bind and
 * listen views from configureInfo, isLocked and the bound third-party id. The withdraw click sends
 * the selected amount, and showInviteCode either shows a result dialog and reloads or opens
 * MyWithDrawActivity and closes this screen.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.reflect.TypeToken
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.WithdrawMoneyData
import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.InvitePresenter
import com.jalmerio.qbstory.view.adapter.WithdrawAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.json.JSONObject

class WithDrawActivity : BaseActivity(), View.OnClickListener {

    /**
     * Opens the screen only for a logged-in user; otherwise the login screen is launched instead.
     */
    companion object Launcher {
        fun launch(context: Context) {
            if (AppUtil.isLogin())
                IntentUtils.startActivity(context, WithDrawActivity::class.java, false, Bundle())
            else
                LoginActivity.starter.launch(context)
        }
    }
    /**
     * Created once in onCreate; onResume and the withdraw click dereference it with !!, so neither
     * may run before onCreate.
     */
    var presenter: InvitePresenter? = null
    private set

    /**
     * Stays null until the first showInviteConfig; item taps and the share click dereference it
     * with !!.
     */
    var configureInfo: InviteConfigureRetrun.ConfigureInfo? = null
    var adapter: WithdrawAdapter? = null
    private set
    /**
     * True while totalPoints is below coinNumber, e.g. 800 points against a coinNumber of 1000
     * keeps withdrawal locked.
     */
    var isLocked = false

    /**
     * Index of the tapped amount in the grid, -1 while nothing is selected; it survives reloads so
     * the rebuilt list can mark the same item selected.
     */
    var selectedPosition = -1
    /**
     * Filled from the selected item on the withdraw click and sent to the presenter as text, e.g.
     * 5f becomes "5.0".
     */
    private var selectedMoney: Float = 0.toFloat()
    private var itemTouchListener: OnItemChildClickListener? = null

    // 初始化 RecyclerView
    private fun initRecyclerView() {

        // Sets the button views for the no-selection state before the list is rebuilt.
        updateLockViews()

        val itemEntities = ArrayList<MultiItemEntity>()
        adapter = WithdrawAdapter(itemEntities)

        val layoutManager = GridLayoutManager(this, 3)
        rv_withdrawal.adapter = adapter
        rv_withdrawal.layoutManager = layoutManager

        // initRecyclerView runs after every configuration load, so the previous spacing decoration
        // is removed first; otherwise each reload would add another 15dp gap.
        if (rv_withdrawal.itemDecorationCount > 0) {
            rv_withdrawal.removeItemDecorationAt(0)
        }
        rv_withdrawal.addItemDecoration(GridSpacingItemDecoration(
                DensityUtil.dp2px(this, 15f),
                DensityUtil.dp2px(this, 15f),
                resources.getColor(R.color.white)))

        // The old listener is detached for the same reason, so a tap is not handled once per past
        // reload.
        itemTouchListener?.let { rv_withdrawal.removeOnItemTouchListener(it) }
        itemTouchListener = object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {

                selectedPosition = i

                // With an empty list the range 0..-1 is empty and the loop does nothing.
                val lastIndex = adapter!!.data.size - 1
                for (index in 0..lastIndex) {
                    if (adapter.getItem(index) is WithdrawMoneyData) {
                        (adapter.getItem(index) as WithdrawMoneyData).isSelect = false
                        (adapter.getItem(index) as WithdrawMoneyData).isLock = false
                    }
                }

                (adapter.getItem(i) as WithdrawMoneyData).isSelect = true
                (adapter.getItem(i) as WithdrawMoneyData).isLock = isLocked

                // Only one item stays selected; it carries the lock flag so the adapter can draw
                // it locked.
                adapter.notifyDataSetChanged()

                // Dividing canTakeoutMoney by 100 brings it to the unit of the amounts: 250 gives
                // 2.5, which is below an amount of 5, so the withdraw button is dimmed.
                val money = (adapter.getItem(i) as WithdrawMoneyData).money.toFloat()
                //可提现金额不足, 不能提现
                if (configureInfo!!.canTakeoutMoney.toFloat() / 100 < money) {
                    iv_withdraw_wx.alpha = 0.6f
                } else {
                    iv_withdraw_wx.alpha = 1.0f
                }

                tv_rules.visibility = View.VISIBLE
                tv_rule_title.visibility = View.VISIBLE

                // money is a Float, so an amount "10" is titled "10.0元提现说明:".
                tv_rule_title.text = money.toString() + "元提现说明:"

                //首次提现 money[0]
                if (i == 0) {
                    // tips and day are indexed by grid position, so each needs at least as many
                    // entries as money.
                    tv_rules.text = configureInfo!!.tips[i]

                } else {
                    var tipsMoney: String = configureInfo!!.tips[i]
                    var tipsDay: String = configureInfo!!.day[i]

                    // The "*" in the tip is replaced with the day count; with day "7" and
                    // seriesLoginDay 4 the text asks for 3 more login days, and with
                    // seriesLoginDay 7 or more it says one withdrawal is available. Each day entry
                    // must parse as an integer.
                    tipsMoney = tipsMoney.replace("*", tipsDay)
                    if (configureInfo!!.seriesLoginDay >= tipsDay.toInt()) {
                        tv_rules.text = "$tipsMoney(当前可提现1次)"
                    } else {
                        tv_rules.text = "$tipsMoney(还需连续登录${tipsDay.toInt() - configureInfo!!.seriesLoginDay}天)"
                    }

                    iv_withdraw_to_listen.visibility = View.GONE
                }

                // A locked state overrides the text set above with the unlock requirement and
                // returns before the binding and listening checks run.
                if (isLocked) {
                    iv_withdraw_wx.visibility = View.GONE
                    iv_withdraw_lock.visibility = View.VISIBLE
                    ll_bind_wx.visibility = View.GONE
                    tv_rules.text = "首次提现需亲币达到${configureInfo!!.coinNumber}才可解锁提现操作"
                    tv_rule_title.text = "首次提现说明:"
                    return
                }
                //锁定状态停止执行

                iv_withdraw_lock.visibility = View.GONE
                iv_withdraw_wx.visibility = View.VISIBLE

                // With a bound third-party id the bind prompt is hidden; without one the button is
                // dimmed and the bind prompt shown.
                if (!TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString())) {
                    ll_bind_wx.visibility = View.GONE

                    //已收听次数>0执行
                    if (configureInfo!!.playNum > 0) {
                        iv_withdraw_to_listen.visibility = View.GONE
                    } else {
                        if (i == 0) {
                            iv_withdraw_to_listen.visibility = View.VISIBLE
                            iv_withdraw_wx.visibility = View.GONE
                        }
                    }
                } else {
                    iv_withdraw_wx.alpha = 0.6f
                    ll_bind_wx.visibility = View.VISIBLE
                }

                if (selectedPosition == -1) {
                    iv_withdraw_wx.alpha = 0.6f
                }
            }
        }
        rv_withdrawal.addOnItemTouchListener(itemTouchListener!!)
    }

    /**
     * Sets the lock, withdraw and bind views from isLocked and the bound id; with no selection the
     * withdraw button is dimmed even when bound.
     */
    fun updateLockViews() {
        if (isLocked) {
            iv_withdraw_wx.visibility = View.GONE
            iv_withdraw_lock.visibility = View.VISIBLE
            ll_bind_wx.visibility = View.GONE
        } else {
            iv_withdraw_lock.visibility = View.GONE
            iv_withdraw_wx.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString())) {
                iv_withdraw_wx.alpha = 1f
                ll_bind_wx.visibility = View.GONE
            } else {
                iv_withdraw_wx.alpha = 0.6f
                ll_bind_wx.visibility = View.VISIBLE
            }

            if (selectedPosition == -1) {
                iv_withdraw_wx.alpha = 0.6f
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_withdraw_to_listen -> WebSchemeRedirect.handleWebClick(this, "storyapp://storyapp.example/rankListInHot")
            R.id.tv_to_bind_wx -> AccountSafeActivity.launch(this)
            R.id.iv_withdraw_lock -> BoonCenterActivity.launch(this)
            // The amount is taken from the item flagged isSelect, and the request is sent only
            // once a position has been tapped.
            R.id.iv_withdraw_wx -> {
                if (!TextUtils.isEmpty(UserInfoModel.getThirdUserOpenId().toString())) {

                    val lastIndex = adapter!!.data.size - 1
                    for (index in 0..lastIndex) {
                        if (adapter!!.getItem(index) is WithdrawMoneyData) {
                            val data = adapter!!.getItem(index) as WithdrawMoneyData
                            if (data.isSelect) {
                                selectedMoney = data.money.toFloat()
                            }
                        }
                    }

                    if (selectedPosition != -1) {
                        presenter!!.withdraw(selectedMoney.toString())
                    }
                } else {
                    ToastUtil.show("请绑定微信后再使用此功能")
                }
            }
            // Shares the invite page with the user's id appended as shareUserId, joined with "&"
            // when the configured URL already has query parameters and with "?" otherwise.
            R.id.tv_get_more_money -> {
                val shareInfo = ShareInfo()
                shareInfo.title = this.configureInfo!!.title
                shareInfo.description = configureInfo!!.description

                val url = configureInfo!!.url
                val temp = Uri.parse(url)
                val param: String
                // 链接已带参数时用 & 拼接, 否则用 ?
                if (temp != null && StringUtil.isNotEmpty(temp.queryParameterNames))
                    param = "&shareUserId="
                else
                    param = "?shareUserId="
                val newUrl = url + param + UserInfoModel.getUserId()
                LogUtil.d("邀请链接-url=" + newUrl)

                shareInfo.url = newUrl
                shareInfo.cover = configureInfo!!.cover
                QbtUtil.shareStory(shareInfo = shareInfo, context = this)

                // The share info is passed to JsonUtil.toJson and the result kept in DataStore
                // under "InviteFriendShareInfo".
                val general = JsonUtil.toJson(shareInfo, object : TypeToken<String>() {}.type)
                DataStore.getInstance().put("InviteFriendShareInfo", general)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("我的提现")
        setContentView(R.layout.activity_withdraw)
        setRightTitle("提现明细", Color.parseColor("#FFB600"))
        // The right-hand title opens the withdrawal detail list.
        getRightTitleView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WithdrawListDetailActivity.start(this@WithDrawActivity)
            }
        })

        // The rules dialog needs cashRule, so taps before the first configuration load do nothing.
        iv_withdraw_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (configureInfo != null) {
                    DialogFactory.createWithdrawRulesDialog(this@WithDrawActivity, configureInfo!!.cashRule).show()
                }
            }
        })

        // The presenter reports back through these callbacks; showInviteConfig and showFailure end
        // the loading state started below.
        presenter = InvitePresenter(object : InviteView {
            override fun showInviteConfig(configureRes: InviteConfigureRetrun) {
                configureInfo = configureRes.info
                tv_balance.setText(CommonUtils.formatMoney(configureInfo!!.canTakeoutMoney.toFloat() / 100))
                // The rule text defaults to the unlock requirement and is only made visible while
                // locked.
                isLocked = configureInfo!!.totalPoints < configureInfo!!.coinNumber
                tv_rules.text = "首次提现需亲币达到${configureInfo!!.coinNumber}才可解锁提现操作"
                tv_rule_title.setText("首次提现说明:")

                if (isLocked) {
                    tv_rules.visibility = View.VISIBLE
                    tv_rule_title.visibility = View.VISIBLE
                } else {
                    tv_rules.visibility = View.GONE
                    tv_rule_title.visibility = View.GONE
                }
                iv_withdraw_to_listen.visibility = View.GONE

                // The grid and its listener are rebuilt before the new data is set, so setNewData
                // goes to the fresh adapter.
                initRecyclerView()

                val itemEntities = ArrayList<MultiItemEntity>()
                (0 until configureInfo!!.money.size).forEach {
                    val money = configureInfo!!.money[it]
                    val item = WithdrawMoneyData()
                    item.set_itemType(WithdrawAdapter.getItemType());
                    item.moneyStr = "￥" + money
                    item.money = money.toString()

                    if (selectedPosition == it) {
                        item.isSelect = true
                    }
                    itemEntities.add(item)
                }
                adapter!!.setNewData(itemEntities)

                showContentState()
            }

            override fun showInviteCode(res: String) {

                // A non-null "Response" object carries Message and TotalMoney for a result dialog,
                // after which the configuration is reloaded to refresh the balance.
                if (!JSONObject(res).isNull("Response")) {
                    val response = JSONObject(res).getJSONObject("Response")
                    val message = response.getString("Message")
                    val totalMoney = response.getString("TotalMoney")

                    DialogFactory.createWithdrawalResultDialog(this@WithDrawActivity, totalMoney, message).show()
                    presenter?.loadInviteConfigure()
                } else {
                    // Otherwise Message and Money are read from the top level; Money is divided by
                    // 100, e.g. "1000" becomes 10.0, before MyWithDrawActivity opens and this
                    // screen finishes.
                    val jsonObject = JSONObject(res)
                    val message = jsonObject.getString("Message")
                    val money = jsonObject.getString("Money")
                    MyWithDrawActivity.LAUNCHER.start(this@WithDrawActivity, money.toFloat() / 100, message)
                    finish()
                }
            }

            override fun showResult(code: String, error: String) {
                // Code "220" is shown as a hint dialog; every other code becomes a toast.
                if (code == "220") {
                    DialogFactory.createWithdrawalHintDialog(this@WithDrawActivity, error).show()
                } else {
                    ToastUtil.show(error)
                }
            }

            // A failed load replaces the content with an empty state showing the error.
            override fun showFailure(code: String, error: String) {
                setEmptyPrompt(error)
                showEmptyState()
            }
        })

        showLoading3()

        tv_to_bind_wx.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 添加下划线
        tv_to_bind_wx.setOnClickListener(this)
        iv_withdraw_wx.setOnClickListener(this)
        iv_withdraw_lock.setOnClickListener(this)
        tv_get_more_money.setOnClickListener(this)
        iv_withdraw_to_listen.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the lock and binding state after the user returns
        // from the bind or welfare screens.
        presenter!!.loadInviteConfigure()
    }
}
