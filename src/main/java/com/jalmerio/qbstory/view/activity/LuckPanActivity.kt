/*
 * Runs a nine-cell lucky-draw wheel screen. On each resume it fetches the wheel data, reorders the
 * prizes into cell order for NineLuckPan, and fills in the balance, the remaining-draw count and
 * the winners marquee. Tapping the wheel goes through canStartSpin, which checks the balance and
 * the daily limit, charges the cost locally and fires the draw request while the wheel already
 * spins. The server's reply picks the stopping cell. When the animation ends, the shared type
 * field decides between the win and fail dialogs. The loading flag is set while a draw is in
 * flight and keeps onResume from reloading the data mid-spin.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.StrUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.marquee.MarQueeBean
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.NineLuckPan
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_luckpan.*
import org.json.JSONObject

/**
 * Desc 幸运大转盘
 */
class LuckPanActivity : BaseActivity() {
    private val tag = "NineLuckPanActivity"
    /**
     * Local copy of the user's balance shown in tv_qb_num; it is deducted before each draw and
     * replaced by the server's value after a successful one.
     */
    var qbCount = 0
    /**
     * True from the start of a draw until the wheel animation ends; onResume skips reloading while
     * it is set.
     */
    var loading = false
    var luckInfo: LuckInfo? = null
    /**
     * Prizes in wheel-cell order, so a cell index reported by the wheel can index this list
     * directly.
     */
    var luckItems: MutableList<LuckInfo.LuckItem> = mutableListOf()
    /**
     * Cost of one draw; 100 holds only until the server's point value arrives.
     */
    var drawCost = 100
    var luckText = ""
    var marqueeItems = arrayListOf<MarQueeBean>()
    var type = 1// 奖项类型 1 没中奖 2 中奖
    var again = 2
    fun loadLuckData() {
        ApiHelper.getApi()!!.getLuckPanData(object : ApiCallback<LuckInfo>() {
            override fun success(t: LuckInfo?) {
                luckInfo = t
                //重新排列数据
                luckItems = mutableListOf()
                // Fill the list first so that every index exists before the reordering below
                // assigns by index.
                t!!.list.indices.forEach {
                    luckItems.add(t.list[it])
                }
                // Cell i gets the item at mapPosition(i); for example, cell 3 receives t.list[4]
                // and cell 7 receives t.list[3].
                t.list.indices.forEach {
                    luckItems[it] = t.list[mapPosition(it)]
                }
                luckpan.setLuckPanListData(luckItems)
                luckText = StrUtil.null2Str(t.Text)
                qbCount = StrUtil.toInt(t.userPoint)
                drawCost = StrUtil.toInt(t.point)
                tv_qb_num.text = "$qbCount"
                // Shows the remaining daily draws, with the count itself passed separately so the
                // helper can color it.
                tv_qb_luck_num.text = Html.fromHtml(AppUtil.formatStorySearchStr("#FFF8E71C", "今日剩余${t.limit}抽奖", "${t.limit}"))
                marqueeItems.clear()
                t.user.forEach {
                    val mQueueBean = MarQueeBean()
                    mQueueBean.title = it.name
                    mQueueBean.cover = it.img
                    mQueueBean.prize = it.prize
                    marqueeItems.add(mQueueBean)
                }
                qbt_luck_marquee.setData(marqueeItems)
                // Passes the draw cost on to the wheel view.
                luckpan.qbExpend = drawCost
            }
        })
    }

    // 将数据下标转换为转盘格子的顺序
    fun mapPosition(position: Int): Int {
        if (position <= 2) {
            return position
        }
        // Indexes 3 to 7 are permuted (3 to 4, 4 to 7, 5 to 6, 6 to 5, 7 to 3); any index above 7
        // falls to 0.
        return when (position) {
            7 -> 3
            3 -> 4
            6 -> 5
            5 -> 6
            4 -> 7
            else -> 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_luckpan)
        bindBackClick(iv_back)
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_luck_pan)
        StatusBarUtil.setLightMode(this)
        tv_my_luck.setOnClickListener {
            MyLuckPrizeListActivity.launch(this)
        }
        //背景序列帧
        (iv_luck_bg.drawable as AnimationDrawable).start()
        //规则
        tv_luck_rule.setOnClickListener {
            DialogFactory.createLuckPanTipsDialog(this, luckText).show()
        }
        //充值
        ll_pan_qb.setOnClickListener {
            BoonCenterActivity.LAUNCHER.launch(this)
        }
        // The wheel calls canStartSpin before it spins, and calls onLuckPanAnimEnd with the
        // stopping cell once the animation is done.
        luckpan.onLuckPanAnimEndListener = object : NineLuckPan.OnLuckPanAnimEndListener {
            override fun canStartSpin(): Boolean {
                // Checks the balance before the daily limit; a null luckInfo, meaning the data has
                // not loaded yet, gets the same balance message.
                if (qbCount < drawCost || luckInfo == null) {
                    ToastUtil.show("亲币不够了，快去充值吧！")
                    return false
                }
                if (luckInfo!!.limit <= 0) {
                    ToastUtil.show("今日参与次数用完了，明天再来抽吧")
                    return false
                }
                // Charges up front: with a balance of 250 and a cost of 100, the display drops to
                // 150 and a limit of 3 becomes 2 before the server replies.
                qbCount -= drawCost
                tv_qb_num.text = "$qbCount"
                luckInfo!!.limit = luckInfo!!.limit - 1
                tv_qb_luck_num.text = Html.fromHtml(AppUtil.formatStorySearchStr("#FFF8E71C", "今日剩余${luckInfo!!.limit}抽奖", "${luckInfo!!.limit}"))
                loading = true
                ApiHelper.getApi()!!.luckDraw(object : ApiCallback<String>() {
                    override fun error(error: String?, code: String?) {
                        // Tells the wheel there is no result, then puts back the charge and the
                        // draw taken above.
                        luckpan.mLuckNum = -1
                        qbCount += drawCost
                        tv_qb_num.text = "$qbCount"
                        luckInfo!!.limit
                        luckInfo!!.limit += 1
                        Html.fromHtml(AppUtil.formatStorySearchStr("#FFF8E71C", "今日剩余${luckInfo!!.limit}抽奖", "${luckInfo!!.limit}"))
                                ?.let {
                                    tv_qb_luck_num.text = it
                                }
                    }

                    override fun success(t: String?) {
                        val json = JSONObject(t)
                        // A reply missing any of these keys leaves the wheel without a target
                        // cell.
                        if (!json.has("Id") || !json.has("Type") || !json.has("Again")) return
                        val id = JSONObject(t).getInt("Id")
                        type = JSONObject(t).getInt("Type")
                        again = JSONObject(t).getInt("Again")
                        // The server's balance replaces the local one; it is shown only when the
                        // win dialog appears.
                        qbCount = JSONObject(t).getInt("Point")
                        // Maps the prize id back to its wheel cell; the first match ends the
                        // search.
                        luckItems.indices.forEach {
                            if (luckItems[it].id == id) {
                                luckpan.setMyLuckNum(it)
                                return
                            }
                        }
                    }
                })
                // Returns true right away, so the wheel starts spinning while the draw request is
                // still pending.
                return true
            }

            override fun onLuckPanAnimEnd(prize: Int, msg: String) {
                loading = false
                // type comes from the last successful draw reply and otherwise keeps its previous
                // value.
                if (type == 2) {         //中奖
                    tv_qb_num.text = "$qbCount"
                    val dialog = DialogFactory.createWinPrizeDialog(this@LuckPanActivity, luckItems[prize])
                    dialog.show()
                    // Drawing again goes through the same checks and charge as a tap on the wheel.
                    dialog.primaryView!!.setOnClickListener {
                        dialog.dismiss()
                        if (luckpan.onLuckPanAnimEndListener!!.canStartSpin()) {
                            luckpan.startSpin()
                        }
                    }
                    dialog.secondaryView!!.setOnClickListener {
                        MyLuckPrizeListActivity.launch(this@LuckPanActivity)
                    }
                } else {  //没抽中
                    val dialog = DialogFactory.createFailPrizeDialog(this@LuckPanActivity, luckItems[prize])
                    dialog.show()
                    dialog.primaryView!!.setOnClickListener {
                        dialog.dismiss()
                        if (luckpan.onLuckPanAnimEndListener!!.canStartSpin()) {
                            luckpan.startSpin()
                        }
                    }
                }
            }
        }
        luckpan.setOnClickListener(LuckPanTapLogger)
        qbt_luck_marquee.setOnItemClickListener(MarqueeItemLogger())
    }

    override fun onResume() {
        super.onResume()
        // Reloads the wheel data each time the screen returns, except during a draw, so the
        // pending result is not replaced by fresh data.
        if (!loading) {
            loadLuckData()
        }
    }

    companion object {
        fun start(context: Context) {
            // Users who are not logged in are sent to the login screen instead.
            if (AppUtil.isLogin()) {
                IntentUtils.startActivity(context, LuckPanActivity::class.java, false, null)
            } else {
                LoginActivity.starter.start(context)
            }
        }
    }
}
