/*
 * Renders a multi-section rewards screen from a flat list of MultiItemEntity rows, choosing a
 * layout and a binder for each row from its item type. Section rows of type VhListData hold their
 * own entity lists; their binders build a nested BoonAdapter over that list inside the shared
 * item_rv RecyclerView, so the same dispatch also renders the inner cells. The task section
 * binders retag each inner entry as a new-task or daily-task cell and pass the listener down, and
 * the shop grid passes pageKey down. Tap actions open web or scheme links, the shop detail screen
 * or login through App.getInstance().lastActivity, or report task taps to the listener.
 */
package com.jalmerio.qbstory.view.adapter

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.image.ImageLoader
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.data.ShopInfo
import com.jalmerio.qbstory.model.data.VhData
import com.jalmerio.qbstory.model.data.VhListData
import com.jalmerio.qbstory.model.data.ret.BoonReturn
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.QbShopDetailActivity
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.story.R

/**
 * Each entity's itemType must be one of the companion's type codes, and its class must match the
 * cast that bindItem makes for that code.
 */
class BoonAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {


    /**
     * Tapping anywhere on the row opens the shop detail screen for shop.id, passing this adapter's
     * pageKey, which the shop grid copies down from its parent.
     */
    private fun bindShopConversion(helper: BaseViewHolder, shop: ShopInfo) {
        helper.getView<SimpleDraweeView>(R.id.sdv_conversion_cover).setImageURI(shop.cover)
        helper.setText(R.id.tv_conversion_title, shop.title)
        helper.setText(R.id.tv_conversion_qbnum, "${shop.money}亲币")
        helper.getConvertView().setOnClickListener {
            QbShopDetailActivity.start(App.getInstance().lastActivity, shop.id, pageKey)
        }
    }

    /**
     * Shows the section title, and shows the llMore block only when moreDesc is not empty, adding
     * up to two coloured spans to that text.
     */
    private fun bindLabel(helper: BaseViewHolder, item: VhData) {
        helper.setText(R.id.tvLabel, item.title)
        if (StringUtil.isNotEmpty(item.moreDesc)) {
            helper.setGone(R.id.llMore, true)
            //找到个的位置
            //找到亲的位置
            //找到赚的位置
            val geInt = item.moreDesc. indexOf("个")
            // indexOf returns -1 when a character is missing, so each span below is skipped if its
            // character is absent or, for geInt, sits at index 0.
            val qinInt = item.moreDesc. indexOf("亲")
            // The +1 starts the span just after "赚"; when "赚" is missing, zuan becomes 0 and the
            // check below fails.
            val zuan:Int = (item.moreDesc. indexOf("赚")) + 1
            val spanString = SpannableString(item.moreDesc)
            // For "还有12个任务可赚30亲币", geInt is 4, so chars 2 to 4 ("12") are coloured; zuan is 9 and
            // qinInt is 11, so "30" is coloured too.
            if(geInt>0){
                val ganColor = ForegroundColorSpan(Color.parseColor("#FFB600"))
                spanString.setSpan(ganColor, 2, geInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if(qinInt>0 && zuan>0){
                val zuanColor = ForegroundColorSpan(Color.parseColor("#FFB600"))
                spanString.setSpan(zuanColor, zuan, qinInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            helper.setText(R.id.tvMore, spanString)
        } else {
            helper.setGone(R.id.llMore, false)
        }
        // The listener is cleared when there is no link, so a recycled holder does not keep the
        // previous row's link.
        if (StringUtil.isNotEmpty(item.linkUrl)) {
            helper.getView<LinearLayout>(R.id.llMore).setOnClickListener {
                WebSchemeRedirect.handleWebClick(mContext!! as Activity, item.linkUrl)
            }
        } else {
            helper.getView<LinearLayout>(R.id.llMore).setOnClickListener(null)
        }
    }

    /**
     * Builds a two-column grid of the section's entities in a nested adapter that inherits
     * pageKey, so each shop cell opens its detail screen with it.
     */
    private fun bindShopGrid(helper: BaseViewHolder, data: VhListData) {
        val gridData = data.multiItemEntitys!!
        val shopAdapter = BoonAdapter(gridData)
        shopAdapter.pageKey = pageKey
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        val rv = helper.getView<RecyclerView>(R.id.vh_rv)
        rv.setNestedScrollingEnabled(false)
        rv.setAdapter(shopAdapter)
        rv.setLayoutManager(gridLayoutManager)

        // Holders are reused, so the decoration added on an earlier bind is removed first;
        // otherwise the spacing would stack on every rebind.
        if (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(mContext, 10f), 20, mContext.resources.getColor(R.color.white) ))
    }

    /**
     * The cover image doubles as the button that opens info.url.
     */
    private fun bindActivity(helper: BaseViewHolder, info: BoonReturn.ActivityInfo) {
        val sdvCover = helper.getView<SimpleDraweeView>(R.id.sdv_activity_cover)
        sdvCover.setImageURI(info.image)
        sdvCover.setOnClickListener { WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity, info.url) }
    }

    /**
     * Binds one row of the vertical task list, with a progress line and a status button whose text
     * and action depend on receive and limit.
     */
    private fun bindDailyTask(helper: BaseViewHolder, task: BoonReturn.TaskInfoMult) {
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_task_cover), task.image)
        helper.setText(R.id.tv_task_title, task.title)
        helper.setText(R.id.tv_task_qb, "+${task.points}")
        // With max 5 and limit 2, this gives "每日3/5次"; the slash is at index 3, so the span
        // colours chars 2 to 3, the "3".
        val find = "每日${task.max - task.limit}/${task.max}次"
        val desc = SpannableString(find)
        val fgColor = ForegroundColorSpan(Color.parseColor("#FFB600"))
        val slashInt = find.indexOf("/")
        desc.setSpan(fgColor, 2, slashInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.tv_task_desc, desc)
        val tvStatus = helper.getView<TextView>(R.id.tv_get_task)
        // Three states: receive 1 shows "领取"; receive 2 with limit 0 shows "已领取" dimmed; any other
        // pair shows "去完成" with a red hollow background.
        if (task.receive == 1) {//未领取
            tvStatus.setText("领取")
        } else if (task.receive == 2 && task.limit == 0) {//已经领取
            tvStatus.setText("已领取")
            tvStatus.setAlpha(0.6f)
        } else {
            tvStatus.setText("去完成")
            tvStatus.setTextColor(Color.parseColor("#FF5343"))
            tvStatus.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_ff5343_hollow_27))
        }
        // The click follows the same three states: the first reports to the listener, the second
        // does nothing, the third opens task.url, or login when the user is not signed in.
        tvStatus.setOnClickListener {
            if (task.receive == 1) {//未领取
                listener?.onTaskClick(task, 2)
            } else if (task.receive == 2 && task.limit == 0) {
            } else {
                if (AppUtil.isLogin()) {
                    WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity, task.url)
                } else {
                    LoginActivity.starter.launch(App.getInstance().lastActivity)
                }
            }
        }
    }

    /**
     * Same nested two-column grid as bindShopGrid but with 15dp spacing; the nested adapter here
     * gets neither pageKey nor listener.
     */
    private fun bindGridList(helper: BaseViewHolder, data: VhListData) {
        val gridData = data.multiItemEntitys!!
        val shopAdapter = BoonAdapter(gridData)
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        val rv = helper.getView<RecyclerView>(R.id.vh_rv)
        rv.setNestedScrollingEnabled(false)
        rv.setAdapter(shopAdapter)
        rv.setLayoutManager(gridLayoutManager)

        if (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(mContext, 15f), DensityUtil.dp2px(mContext, 15f), mContext.resources.getColor(R.color.white) ))
    }

    /**
     * Binds one card of the horizontal new-task strip, where complete decides between the claim
     * states and "去完成".
     */
    private fun bindNewTask(helper: BaseViewHolder, task: BoonReturn.TaskInfoMult) {
        ImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_equity_cover), task.image)
        helper.setText(R.id.tv_new_task_title, task.title)
        helper.setText(R.id.tv_new_task_qb, "+${task.points}")
        val view = helper.getView<TextView>(R.id.tv_status)

        // Completed tasks get a white-on-filled style, with "已领取" also dimmed; uncompleted ones
        // get red text on the other background.
        if (task.complete == 1) {//完成
            if (task.receive == 1) {//未领取
                view.setText("领取")
            } else {//已领取
                view.setText("已领取")
                view.setAlpha(0.6f)
            }
            view.setTextColor(Color.parseColor("#ffffff"))
            view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_ff4b3a_27))
        } else {
            view.setText("去完成")
            view.setTextColor(Color.parseColor("#FF5343"))
            view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_ff5343_tran_27))
        }
        // Only a completed and unclaimed task reaches the listener; an uncompleted one opens
        // task.url, or login when the user is not signed in.
        view.setOnClickListener {
            if (task.complete == 1) {//完成
                if (task.receive == 1) {//未领取
                    listener?.onTaskClick(task, 1)
                } else {//已领取
                }
            } else {
                if (AppUtil.isLogin()) {
                    WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity, task.url)
                } else {
                    LoginActivity.starter.launch(App.getInstance().lastActivity)
                }
            }
        }
    }

    /**
     * The second argument tells which binder fired: bindNewTask passes 1 and bindDailyTask passes
     * 2.
     */
    interface TaskClickListener {
        fun onTaskClick(task: BoonReturn.TaskInfoMult, position: Int)
    }

    /**
     * Every inner entity must be a TaskInfoMult, or the cast throws; each one is retagged so the
     * nested adapter binds it with bindDailyTask.
     */
    private fun bindLinearTasks(helper: BaseViewHolder, data: VhListData) {
        val temp = ArrayList<MultiItemEntity>()
        val horData = data.multiItemEntitys!!
        horData.forEach {
            // The itemType change is made on the shared entity object, not on a copy, so the entry
            // keeps TYPE_DAILY_TASK afterwards.
            val sdd = it as BoonReturn.TaskInfoMult
            sdd.itemType = TYPE_DAILY_TASK
            temp.add(sdd)
        }
        // The listener is handed to the nested adapter so that taps on inner rows reach the same
        // TaskClickListener.
        val shopGoodsAdapter = BoonAdapter(temp)
        shopGoodsAdapter.listener = listener
        var linearLayoutManager = LinearLayoutManager(mContext)
        val recyclerView = helper.getView<RecyclerView>(R.id.vh_rv)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(shopGoodsAdapter)
        recyclerView.setLayoutManager(linearLayoutManager)
    }

    /**
     * Like bindLinearTasks but retags entries as TYPE_NEW_TASK and lays them out in a single
     * horizontal row.
     */
    private fun bindHorizontalTasks(helper: BaseViewHolder, data: VhListData) {
        val temp = ArrayList<MultiItemEntity>()
        val horData = data.multiItemEntitys!!
        horData.forEach {
            val item = it as BoonReturn.TaskInfoMult
            item.itemType = TYPE_NEW_TASK
            temp.add(item)
        }
        val shopAdapter = BoonAdapter(temp)
        shopAdapter.listener = listener
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        val rv = helper.getView<RecyclerView>(R.id.vh_rv)
        rv.setNestedScrollingEnabled(false)
        rv.setAdapter(shopAdapter)
        rv.setLayoutManager(linearLayoutManager)

        if (rv.getItemDecorationCount() > 0) {
            rv.removeItemDecorationAt(0)
        }
        rv.addItemDecoration(GridSpacingItemDecoration(DensityUtil.dp2px(mContext, 10f), 20, mContext.resources.getColor(R.color.white) ))
    }

    /**
     * The base adapter calls convert for each bound position; all work is in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * Picks the binder from the holder's view type, which comes from the entity's itemType; a type
     * matching no branch leaves the row unbound.
     */
    private fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val type = helper.getItemViewType()
        if (type == TYPE_LABEL_MORE) {//更多标签
            bindLabel(helper, item as VhData)
        } else if (type == TYPE_HORIZONTAL_TASKS) {//水平任务
            bindHorizontalTasks(helper, item as VhListData)
        } else if (type == TYPE_NEW_TASK) {
            bindNewTask(helper, item as BoonReturn.TaskInfoMult)
        } else if (type == TYPE_VERTICAL_TASKS) {//垂直任务
            bindLinearTasks(helper, item as VhListData)
        } else if (type == TYPE_DAILY_TASK) {
            bindDailyTask(helper, item as BoonReturn.TaskInfoMult)
        } else if (type == TYPE_TASK_GRID) {
            bindGridList(helper, item as VhListData)
        } else if (type == TYPE_ACTIVITY) {//活动
            bindActivity(helper, item as BoonReturn.ActivityInfo)
        } else if (type == TYPE_SHOP_GRID) {//亲币商品
            bindShopGrid(helper, item as VhListData)
        } else if (type == TYPE_CONVERSION) {//转化
            bindShopConversion(helper, item as ShopInfo)
        } else if (type == TYPE_DESC) {//文字展示
            // desc is treated as HTML and parsed into styled text.
            val desc = (item as VhData).desc
            val tvMpt = helper.getView<TextView>(R.id.tv_mpt)
            // The flags overload of Html.fromHtml exists only from API 24 (N); older devices use
            // the single-argument form.
            val htmlDesc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(desc)
            }
            tvMpt.setText(htmlDesc)
        } else if (type == TYPE_LUCKPAN) {
            // Expects at least one entry: the first supplies the treasure image and link, and a
            // second, if present, supplies the luck pan.
            val multiItemEntitys = (item as VhListData).multiItemEntitys as MutableList<BoonReturn.TaskInfoMult>
            val qbTreasure = helper.getView<SimpleDraweeView>(R.id.sdv_qb_treasure)
            val luckPan = helper.getView<SimpleDraweeView>(R.id.sdv_luck_pan)
            qbTreasure.setImageURI(multiItemEntitys[0].image)
            qbTreasure.setOnClickListener(View.OnClickListener {
                WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity!!, multiItemEntitys[0].url)
            })
            // With one entry, luckPan is not touched and keeps whatever image and listener it had
            // before.
            if (multiItemEntitys.size > 1) {
                luckPan.setImageURI(multiItemEntitys[1].image)
                luckPan.setOnClickListener {
                    WebSchemeRedirect.handleWebClick(App.getInstance().lastActivity!!, multiItemEntitys[1].url)
                }
            }
        }
    }

    /**
     * Receives task claim taps; the section binders copy it into their nested adapters.
     */
    var listener: TaskClickListener? = null

    /**
     * Passed to QbShopDetailActivity.start when a conversion cell is tapped.
     */
    var pageKey = ""

    
    /**
     * Type codes are private vars with read-only getters; TYPE_NEW_TASK and TYPE_DAILY_TASK have
     * no getter and, within this class, are assigned only by the two task list binders.
     */
    companion object {
         private var TYPE_LABEL_MORE = 2
         private var TYPE_HORIZONTAL_TASKS = 3
         private var TYPE_NEW_TASK = 49
         private var TYPE_VERTICAL_TASKS = 4
         private var TYPE_DAILY_TASK = 65
         private var TYPE_TASK_GRID = 5
         private var TYPE_ACTIVITY = 81
         private var TYPE_SHOP_GRID = 6
         private var TYPE_CONVERSION = 97
         private var TYPE_DESC = 7
         private var TYPE_LUCKPAN = 8

        val typeLabelMore: Int
            get() = TYPE_LABEL_MORE

        val typeHorizontalTasks: Int
            get() = TYPE_HORIZONTAL_TASKS

        val typeVerticalTasks: Int
            get() = TYPE_VERTICAL_TASKS

        val typeGridTasks: Int
            get() = TYPE_TASK_GRID

        val typeActivity: Int
            get() = TYPE_ACTIVITY

        val typeShopGrid: Int
            get() = TYPE_SHOP_GRID

        val typeConversion: Int
            get() = TYPE_CONVERSION

        val typeDesc: Int
            get() = TYPE_DESC
        val typeLuckpan: Int
            get() = TYPE_LUCKPAN
    }


    /**
     * Maps each type code to its layout; the four section types share item_rv, which must hold the
     * vh_rv RecyclerView that their binders look up.
     */
    init {
        addItemType(TYPE_LABEL_MORE, R.layout.vh_lable_boon_more)
        addItemType(TYPE_HORIZONTAL_TASKS, R.layout.item_rv)
        addItemType(TYPE_NEW_TASK, R.layout.vh_boon_new_task)
        addItemType(TYPE_VERTICAL_TASKS, R.layout.item_rv)
        addItemType(TYPE_DAILY_TASK, R.layout.vh_boon_daily_task)
        addItemType(TYPE_TASK_GRID, R.layout.item_rv)
        addItemType(TYPE_ACTIVITY, R.layout.vh_boon_activity)
        addItemType(TYPE_SHOP_GRID, R.layout.item_rv)
        addItemType(TYPE_CONVERSION, R.layout.vh_boon_conversion)
        addItemType(TYPE_DESC, R.layout.vh_boon_desc)
        addItemType(TYPE_LUCKPAN, R.layout.vh_treasure_luckpan)
    }
}
