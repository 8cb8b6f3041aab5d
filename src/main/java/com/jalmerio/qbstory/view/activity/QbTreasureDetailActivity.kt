/*
 * Shows one period of a goods draw: the item, its countdown or result, the user's draw codes, and
 * a paged list of everyone's join records. `onCreate` wires the views, builds a `TreasureView`
 * callback object and hands it to `TreasurePresenter`. `reloadTreasureData` asks the presenter for
 * the goods info and the first page of records. The info comes back through `showGoodsInfo` into
 * `bindTreasureInfo`, and the records go through `showList` into the base list. Load-more is
 * enabled only while the app bar is fully collapsed, and an EventBus `REFRESH_TREASURE` command,
 * like a successful order, reloads both parts.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.ScreenUtil
import com.obdeno.common.util.TextUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.data.TreasureGoodInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.presenter.TreasurePresenter
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter as MyLuckPrizeAdapter
import com.jalmerio.qbstory.view.callback.CountDownListener
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener.State
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.layout.LayoutQbTreasureDetailTime
import com.jalmerio.story.R

class QbTreasureDetailActivity : BaseRefreshListActivity(), View.OnClickListener {

    /**
     * Filled in `onCreate` from the "goodsId" extra and sent with every presenter request.
     */
    var goodsId: String = ""
    /**
     * Filled in `onCreate` from the "no" extra that `start` puts in the bundle.
     */
    var periodNo: String = ""

    /**
     * Adapter for the base class's paged join-record list, created lazily by `getAdapter`.
     */
    private var luckPrizeAdapter: MyLuckPrizeAdapter? = null

    private lateinit var presenter: TreasurePresenter
    private lateinit var commonListView: TreasurePresenter.TreasureView

    /**
     * Stretches the empty view's scroll container to the device height less 200 px, so it fills
     * the page under the header.
     */
    override fun bindEmptyView(emptyView: View?) {
        super.bindEmptyView(emptyView)
        emptyView?.let {
            val rootView = it.findViewById<RelativeLayout>(R.id.rl_base_empty_scoll)
            val params = rootView!!.layoutParams
            params.height = AppConfig.DeviceConfig.HEIGHT - 200
            rootView!!.layoutParams = params
        }
    }

    override fun getEmptyLayoutId() = R.layout.base_empty_scoll

    override fun getLayoutResId() = R.layout.activity_treasure_detail

    companion object {

        /**
         * The bundle keys "goodsId" and "no" are the ones `onCreate` reads with `!!`, so both must
         * be set here.
         */
        fun start(context: Context, goodsId: String, no: String) {
            val bundle = Bundle()
            bundle.putString("goodsId", goodsId)
            bundle.putString("no", no)
            IntentUtils.startActivity(context, QbTreasureDetailActivity::class.java, false, bundle)
        }
    }

    /**
     * Last info from the presenter; click handlers check it before acting, because it stays null
     * until the first `showGoodsInfo`.
     */
    var treasureInfo: TreasureGoodInfo? = null

    var showAllRecords: Boolean = false

    /**
     * Full list of the user's draw codes; when the list is folded it also ends with a pack-up
     * item.
     */
    var datas = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
    /**
     * What the code grid shows while folded: either the same list as `datas`, or its first seven
     * codes plus a "more" item.
     */
    var visibleDrawItems: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity> = ArrayList()

    /**
     * Initialised here so the property is never null, then replaced in `onCreate` before it is
     * attached to the grid.
     */
    var joinAdapter: MyLuckPrizeAdapter = MyLuckPrizeAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideActionBar()
        // Lets the header image draw under the status bar, with the toolbar pushed down below it;
        // `configureCrop` repeats or undoes this as the app bar moves.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.toolbar_qb_treasure))
        com.jaeger.library.StatusBarUtil.setLightMode(this)

        // Must stay paired with the `unregister` in `onDestroy`, or the bus keeps a reference to
        // the finished activity.
        de.greenrobot.event.EventBus.getDefault().register(this)
        // Pull-to-refresh stays off, and load-more starts off; `configureCrop` turns load-more on
        // only when the app bar is collapsed.
        enableRefresh(false)
        enableLoadMore(false)
        bindBackClick(findViewById<ImageView>(R.id.iv_back))

        // The `!!` throws if the activity was started without the "goodsId" and "no" extras that
        // `start` supplies.
        goodsId = intent.getStringExtra("goodsId")!!
        periodNo = intent.getStringExtra("no")!!

        findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                configureCrop(state)
            }
        })

        findViewById<TextView>(R.id.tv_treasure_detail_rule)!!.setOnClickListener {
            // Opens the rule page only once info has loaded and its rule passes
            // `TextUtil.isValidate`.
            if (treasureInfo != null && TextUtil.isValidate(treasureInfo!!.rule)) {
                QBRuleListActivity.open(this, treasureInfo!!.rule)
            }
        }

        findViewById<TextView>(R.id.tv_luck_rule)!!.setOnClickListener {
            TreasureRuleActivtiy.Companion.start(this, goodsId, periodNo)
        }


        // History needs `openPrizeType` from the loaded info, so taps before the first load do
        // nothing.
        findViewById<LinearLayout>(R.id.ll_qb_treasure_history)!!.setOnClickListener { _ ->
            val openPrizeType = treasureInfo?.goodsInfo?.openPrizeType
            if (openPrizeType != null) {
                QBTreasureHistoryListActivity.open(this, goodsId, openPrizeType)
            }
        }

        findViewById<ImageView>(R.id.iv_my_prize)!!.setOnClickListener {
            MyQBTreasurePrizeListActivity.launch(this)
        }

        findViewById<LinearLayout>(R.id.ll_treasure_join)!!.setOnClickListener {
            // Joining needs goods, user and gold figures from the loaded info; until then the tap
            // is ignored.
            if (treasureInfo != null && treasureInfo!!.goodsInfo != null && treasureInfo!!.userInfo != null) {
                // The dialog gets 2 when `openPrizeType` is "1" and 7 for any other value.
                val payType = if ("1" == treasureInfo!!.goodsInfo!!.openPrizeType) 2 else 7
                val dialog = DialogFactory.createTreasureJoinDialog(this, Integer.parseInt(treasureInfo!!.userGold), Integer.parseInt(treasureInfo!!.goodsInfo!!.payPoint!!)
                        , payType, Integer.parseInt(treasureInfo!!.userInfo!!.loginCount))
                val joinable = dialog.secondaryView!!.isClickable // setOnClickListener makes it clickable; the dialog's refusal is restored below
                dialog.secondaryView!!.setOnClickListener {
                    val text = (dialog.primaryView as TextView).text.toString()

                    // Integer division gives the most entries the gold can buy; for example 100
                    // gold at 30 points each gives 3.
                    val totalCount = Integer.parseInt(treasureInfo!!.userGold) / Integer.parseInt(treasureInfo!!.goodsInfo!!.payPoint!!)

                    // Accepts only a non-empty count other than "0" that is no larger than
                    // `totalCount`; any other input leaves the dialog open and sends no order.
                    if (TextUtil.isValidate(text) && "0" != text && Integer.parseInt(text) <= totalCount) {
                        // Success comes back through `showOrderResult`, which reloads the page.
                        presenter.createOrder(treasureInfo!!.goodsInfo!!.goodsId, treasureInfo!!.noInfo!!.no, text)
                        dialog.dismiss()
                    }
                }
                dialog.secondaryView!!.isClickable = joinable
                dialog.show()
            }
        }

        joinAdapter = MyLuckPrizeAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        // Four codes per row; folding keeps seven codes plus the "more" item, so the folded grid
        // is two full rows.
        val layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(this, 15f), 20, resources.getColor(R.color.white)))
        findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.adapter = joinAdapter
        // With nested scrolling off, the grid moves with the outer scrolling layout instead of
        // taking the scroll itself.
        findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                val viewType = adapter!!.getItemViewType(position)

                // Tapping "more" shows the full `datas` list, which ends with a pack-up item;
                // tapping pack-up goes back to the folded `visibleDrawItems`.
                if (viewType == MyLuckPrizeAdapter.companion.treasureLuckNumMoreType) {
                    showAllRecords = false
                    joinAdapter.setNewData(datas)
                } else if (viewType == MyLuckPrizeAdapter.companion.treasureLuckNumMorePackUpType) {
                    showAllRecords = true
                    joinAdapter.setNewData(visibleDrawItems)
                } else if (viewType == MyLuckPrizeAdapter.companion.treasureLuckNumType) {

                }
            }
        })

        // The presenter reports to the activity only through this object, so each callback either
        // stores state or forwards to the base list or the toast.
        commonListView = object : TreasurePresenter.TreasureView {
            override fun showGoodsInfo(treasureGoodInfo: TreasureGoodInfo) {
                treasureInfo = treasureGoodInfo
                bindTreasureInfo()
            }

            override fun showError(code: String, msg: String) {
                this@QbTreasureDetailActivity.showError(code, msg)
            }

            override fun showList(list: List<com.chad.library.adapter.base.entity.MultiItemEntity>, total: Int) {
                // The header shows the record count from the server's `total`, not the size of the
                // page received.
                findViewById<TextView>(R.id.tv_join_p_total)!!.text = "本期参与记录 ($total)"
                setListData(list, total)
            }

            override fun showOrderResult(goodInfo: TreasureGoodInfo.GoodsInfoBean) {
                // After an order, both goods info and records are fetched again, so the gold,
                // codes and record list all update.
                reloadTreasureData()
            }

            override fun showOrderError(code: String, error: String) {
                ToastUtil.showToast(error)
            }
        }

        presenter = TreasurePresenter(commonListView)
        reloadTreasureData()
    }

    /**
     * Sends two independent requests; info and records may arrive in any order, since each has its
     * own callback.
     */
    private fun reloadTreasureData() {
        presenter.loadGoodsInfo(goodsId, periodNo)
        // `offset` and `pageSize` come from the base list class, which also tracks paging.
        presenter.loadJoinRecords(goodsId, periodNo, offset, pageSize)
    }


    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus by method-name convention for posted `CmdEvent`s; only `REFRESH_TREASURE`
     * reloads, and any other command is ignored.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_TREASURE -> {
                reloadTreasureData()
            }
            else -> {
            }
        }
    }

    override fun loadMore() {
        // Requests the next page with the base class's current `offset`.
        presenter.loadJoinRecords(goodsId, periodNo, offset, pageSize)
    }

    override fun refresh() {
        reloadTreasureData()
    }

    /**
     * Lazily creates the record adapter so the base class gets the same instance each time it
     * asks.
     */
    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        if (luckPrizeAdapter == null) {
            luckPrizeAdapter = MyLuckPrizeAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>())
        }
        return luckPrizeAdapter as MyLuckPrizeAdapter
    }

    /**
     * Redraws the whole detail from `treasureInfo`; it is called again after each reload, so it
     * resets every view state it touches.
     */
    fun bindTreasureInfo() {
        if (treasureInfo == null) {
            return
        }

        // An `openPrizeType` of "1" picks the daily icon; any other value picks the weekly one.
        findViewById<ImageView>(R.id.iv_treasure_type)!!.setImageResource(if ("1" == treasureInfo!!.goodsInfo!!.openPrizeType) R.mipmap.ic_treasure_day else R.mipmap.ic_treasure_week)

        //判断是否有开奖时间
        val time = treasureInfo!!.noInfo!!.noOpenPrizeTime - AppConfig.APIConfig.ServerTime
        // With time left, the countdown runs and the result row stays hidden until `onFinish`,
        // which marks the period ended and disables joining.
        if (time > 0) {//存在开奖时间
            // The difference is scaled by 1000 before `setData`; for example, a difference of 3600
            // is passed as 3,600,000.
            findViewById<LayoutQbTreasureDetailTime>(R.id.mLayoutQbTreasureDetailTime)!!.setData(time * 1000)
            findViewById<LayoutQbTreasureDetailTime>(R.id.mLayoutQbTreasureDetailTime)!!.setCountDownTimerListener(object : CountDownListener {
                override fun onFinish() {
                    findViewById<TextView>(R.id.tv_treasure_statue)!!.text = "已结束"
                    findViewById<TextView>(R.id.tv_treasure_join)!!.alpha = 0.4f
                    findViewById<TextView>(R.id.tv_treasure_join)!!.text = "已结束"
                    findViewById<TextView>(R.id.tv_treasure_join)!!.isClickable = false
                    findViewById<LinearLayout>(R.id.ll_treasure_join)!!.isClickable = false
                    findViewById<LinearLayout>(R.id.ll_luck)!!.visibility = View.VISIBLE
                }
            })
            findViewById<LinearLayout>(R.id.ll_luck)!!.visibility = View.GONE
        } else {//不存在开奖时间
            // With no time left, a valid prize code means the draw has happened, so the open-draw
            // row is hidden; without one, the period shows as waiting for the draw.
            if (TextUtil.isValidate(treasureInfo!!.noInfo!!.prizeCode)) {
                findViewById<TextView>(R.id.tv_treasure_statue)!!.text = "已结束"
                findViewById<TextView>(R.id.tv_treasure_join)!!.text = "已结束"
                findViewById<LinearLayout>(R.id.ll_luck)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_open_luck)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_treasure_statue)!!.text = "待开奖"
                findViewById<TextView>(R.id.tv_treasure_join)!!.text = "待开奖"
                findViewById<LinearLayout>(R.id.ll_luck)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_open_luck)!!.visibility = View.VISIBLE
            }
            // In both no-time cases the join button is dimmed and both it and its container stop
            // taking clicks.
            findViewById<TextView>(R.id.tv_treasure_join)!!.alpha = 0.4f
            findViewById<TextView>(R.id.tv_treasure_join)!!.isClickable = false
            findViewById<LinearLayout>(R.id.ll_treasure_join)!!.isClickable = false
        }

        // Uses the first banner URL when the array passes `TextUtil.isValidate`, otherwise an
        // empty string, at the full screen width.
        ImageLoader.loadImageFixedWidth(findViewById<SimpleDraweeView>(R.id.sdv_cover),
                if (TextUtil.isValidate(treasureInfo!!.goodsInfo!!.bannerArr)) treasureInfo!!.goodsInfo!!.bannerArr[0] else "", ScreenUtil.getDisplayMetrics(App.getInstance()).widthPixels)
        findViewById<TextView>(R.id.tv_treasure_title)!!.text = treasureInfo!!.goodsInfo!!.goodsName
        findViewById<TextView>(R.id.tv_treasure_desc)!!.text = treasureInfo!!.goodsInfo!!.goodsIntro
        findViewById<TextView>(R.id.tv_db_no)!!.text = "期号：" + treasureInfo!!.noInfo!!.no
        findViewById<TextView>(R.id.tv_db_no_time)!!.text = treasureInfo!!.noInfo!!.noStartTime
        findViewById<TextView>(R.id.tv_qb_no)!!.text = "期号：" + treasureInfo!!.noInfo!!.no
        findViewById<TextView>(R.id.tv_no_start_time)!!.text = treasureInfo!!.noInfo!!.noStartTime + "开始"
        // Rebuilt on every bind, so codes from an earlier load never stay in the list.
        datas = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
        if (treasureInfo!!.noInfo!!.drawCodeList != null && TextUtil.isValidate(treasureInfo!!.noInfo!!.drawCodeList!!.drawCodeArr)) {
            findViewById<TextView>(R.id.tv_my_join_num)!!.text = "您参与了" + treasureInfo!!.noInfo!!.drawCodeList!!.drawCodeTotal + "次，夺宝号码如下"
            for (code in treasureInfo!!.noInfo!!.drawCodeList!!.drawCodeArr) {
                val vhData = VhData()
                vhData._itemType = MyLuckPrizeAdapter.companion.treasureLuckNumType
                vhData.desc = code
                datas.add(vhData)
            }

            visibleDrawItems = ArrayList()
            //号码较多时折叠显示
            if (TextUtil.isValidate(datas) && datas.size > 9) {
                for (i in 0..6) {
                    showAllRecords = true
                    visibleDrawItems.add(datas[i])
                }
                val moreItem = VhData()
                moreItem._itemType = MyLuckPrizeAdapter.companion.treasureLuckNumMoreType
                visibleDrawItems.add(moreItem)

                val packUpItem = VhData()
                packUpItem._itemType = MyLuckPrizeAdapter.companion.treasureLuckNumMorePackUpType
                // The pack-up item goes only at the end of the full list, so it appears only after
                // the user expands the grid.
                datas.add(packUpItem)
            } else {
                visibleDrawItems = datas
            }

            // Every bind starts folded, even if the user had expanded the codes before a reload.
            joinAdapter.setNewData(visibleDrawItems)
            findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_my_prize)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_my_join_num)!!.text = "您尚未参与本期夺宝"
            findViewById<RecyclerView>(R.id.rv_treasure_join_num)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_my_prize)!!.visibility = View.GONE
        }

        // The winner block shows only when there is a winner with a non-null nickname; it shows
        // the period's prize code as the winning number.
        if (treasureInfo!!.winUserInfo != null && treasureInfo!!.winUserInfo!!.nickname != null) {
            findViewById<LinearLayout>(R.id.ll_luck_people)!!.visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.sdv_luck_cover)!!.setImageURI(treasureInfo!!.winUserInfo!!.headimgurl)
            findViewById<TextView>(R.id.tv_luck_name)!!.text = treasureInfo!!.winUserInfo!!.nickname
            findViewById<TextView>(R.id.tv_luck_num)!!.text = treasureInfo!!.noInfo!!.prizeCode
        } else {
            findViewById<LinearLayout>(R.id.ll_luck_people)!!.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {

        }
    }

    /**
     * Expanded means a transparent toolbar with light icons over the image; any other state means
     * a white toolbar and status bar with dark icons.
     */
    private fun configureCrop(state: State) {
        if (state == State.EXPANDED) {
            findViewById<Toolbar>(R.id.toolbar_qb_treasure)!!.setBackgroundColor(resources.getColor(R.color.transparent))
            com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.toolbar_qb_treasure))
            com.jaeger.library.StatusBarUtil.setLightMode(this)
            findViewById<ImageView>(R.id.iv_back)!!.setImageResource(R.mipmap.ic_back_w)
            findViewById<TextView>(R.id.tv_title)!!.setTextColor(resources.getColor(R.color.white))
            findViewById<ImageView>(R.id.iv_my_prize)!!.setImageResource(R.mipmap.ic_my_prize_g)
        } else {
            findViewById<Toolbar>(R.id.toolbar_qb_treasure)!!.setBackgroundColor(resources.getColor(R.color.white))
            com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            com.jaeger.library.StatusBarUtil.setLightMode(this)
            findViewById<ImageView>(R.id.iv_back)!!.setImageResource(R.mipmap.ic_back_b)
            findViewById<TextView>(R.id.tv_title)!!.setTextColor(resources.getColor(R.color.black))
            findViewById<ImageView>(R.id.iv_my_prize)!!.setImageResource(R.mipmap.ic_my_prize_r)
            // Only the collapsed state enables load-more, and the early return skips the final
            // disable; the expanded state and any in-between state fall through to disable it.
            if (state == State.COLLAPSED) {
                enableLoadMore(true)
                return
            }
        }
        enableLoadMore(false)
    }
}
