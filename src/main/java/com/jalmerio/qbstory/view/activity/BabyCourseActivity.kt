/*
 * Shows a paged list of course items for the id passed in as "lid", with a toolbar that fades in
 * over a background image as the list scrolls. initView reads the id, builds the callback, the
 * scroll and item-tap listeners and BabyCoursePresenter, then starts the first load. The presenter
 * answers through the callback: onList hands pages to showListData and onSuccess binds mini-app
 * sharing to the toolbar. The adapter's sort click flips sort, resets page and reloads. Tapping a
 * course item opens AudioPlayerActivity.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.base.mvp.view.callback.DataCallback
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StatusBarUtil
import com.jalmerio.qbstory.ViewIds.Id as ViewIds
import com.jalmerio.qbstory.base.view.activity.BaseListActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.BabyCourseReturn
import com.jalmerio.qbstory.model.data.storyplay.BabyCourseFreeBean
import com.jalmerio.qbstory.presenter.BabyCoursePresenter
import com.jalmerio.qbstory.view.adapter.BabyCourseFreeAdapter
import com.jalmerio.qbstory.view.widget.layout.LayoutShareToolBarItem
import com.jalmerio.story.R

class BabyCourseActivity : BaseListActivity() {
    /**
     * Built in initView and handed to the presenter, so it must exist before any load.
     */
    private lateinit var comListView: DataCallback<BabyCourseReturn>
    private var adapter: BabyCourseFreeAdapter? = null
    private lateinit var presenter: BabyCoursePresenter
    private var lid = ""
    /**
     * Toggled between "0" and "1" by the adapter's sort click and sent with every load request.
     */
    var sort = "0"
    /**
     * Makes the translucent status bar setup in onList run only once, after the first page
     * arrives.
     */
    var firstLoad = true
    override fun createAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // The adapter is created only once; loadData dereferences it with !!, so it must exist
        // before the first load.
        if (adapter == null) {
            adapter = BabyCourseFreeAdapter(ArrayList(), object : BabyCourseFreeAdapter.ClickListener {
                override fun onClick(view: View?) {
                    // Back to page 0 so the request after a sort change asks for the first page in
                    // the new order.
                    page = 0
                    if (sort == "1") {
                        sort = "0"
                        findViewById<TextView>(ViewIds.`tv_sort`)!!.isSelected = false
                    } else {
                        sort = "1"
                        findViewById<TextView>(ViewIds.`tv_sort`)!!.isSelected = true
                    }
                    loadData()
                    showLoading("加载中...")
                }
            })
        }
        return adapter as BabyCourseFreeAdapter
    }

    override fun getLayoutId() = R.layout.activity_baby_course_free
    override fun initView() {
        hideActionBar()
        // launch always supplies "lid"; if the extra is missing, assigning null to this non-null
        // String fails at runtime.
        lid = intent.getStringExtra("lid")
        initRecyclerView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            // post waits until the toolbar is laid out so its height is real. For example, height
            // 120 with a 60 status bar gives a height of 180 and a top padding of 60.
            findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.post { //适应高
                findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.layoutParams.height = findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.height + statusBarHeight
                findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.setPadding(0, statusBarHeight, 0, 0)
            }
        }
        findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`).setTranState(true)

        comListView = object : DataCallback<BabyCourseReturn> {
            override fun onSuccess(t: BabyCourseReturn) {
                findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`).bindMiniAppShare(this@BabyCourseActivity, t.info.name, t.miniAppShare, "")
            }

            override fun onFailure(code: String, msg: String) {
                showError(code, msg)
                dismissLoading()
            }

            // Each page goes to showListData, and the loading dialog is dismissed after every
            // page.
            override fun onList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, page: Int, hasMore: Boolean) {
                showListData(list, page, hasMore)
                if (firstLoad) {
                    com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this@BabyCourseActivity, 50, findViewById<SimpleDraweeView>(ViewIds.`iv_bg`))
                    firstLoad = false
                }
                dismissLoading()
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The scroll estimate assumes all items share the first visible child's height.
                val linearLayoutManager = this@BabyCourseActivity.recyclerView.getLayoutManager() as LinearLayoutManager
                val firstItemView: View = this@BabyCourseActivity.recyclerView.getChildAt(0) ?: return
                val firstItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
                val itemHeight: Int = firstItemView.height
                val firstItemBottom: Int = linearLayoutManager.getDecoratedBottom(firstItemView)
                // Example: position 0, item height 400, bottom at 300 gives scroll = 1*400 - 300 =
                // 100 px scrolled.
                val scroll: Int = (firstItemPosition + 1) * itemHeight - firstItemBottom

                LogUtil.log("onScrolled firstItemPosition = $firstItemPosition")
                LogUtil.log("onScrolled itemHeight = $itemHeight")
                LogUtil.log("onScrolled firstItemBottom = $firstItemBottom")
                LogUtil.log("onScrolled scroll = $scroll")
                //firstItemPosition为0时视为顶部
                if (firstItemPosition == 0) {
                    findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.post {
                        findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`).updateAlpha(scroll.toFloat() / findViewById<LayoutShareToolBarItem>(ViewIds.`share_tool_bar`)!!.bottom * 1f, this@BabyCourseActivity, findViewById<SimpleDraweeView>(ViewIds.`iv_bg`))
                    }
                }
            }
        })



        recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onSimpleItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only rows of this view type start playback; taps on other rows are ignored.
                if (adapter.getItemViewType(position) == BabyCourseFreeAdapter.ViewType.getItemType()) {
                    com.umeng.analytics.MobclickAgent.onEvent(this@BabyCourseActivity, UMPoint.Play_Click_Qinzi_List.value())
                    val _Bean = adapter.getData()[position] as BabyCourseFreeBean
                    AudioPlayerActivity.start(this@BabyCourseActivity, 0, _Bean.itemId,_Bean.title)
                }
            }
        })
        presenter = BabyCoursePresenter(comListView)
        loadData()
    }

    private fun loadData() {
        // page and pageSize are sent as strings, and the adapter is passed along with the request.
        presenter.loadList(lid, sort, page.toString(), pageSize.toString(), adapter!!)
    }

    companion object {
        /**
         * This is the entry point that supplies the "lid" extra required by initView.
         */
        fun launch(context: Context, lid: String) {
            val intent = Intent(context, BabyCourseActivity::class.java)
            intent.putExtra("lid", lid)
            context.startActivity(intent)
        }
    }

    /**
     * Refresh and load-more both reuse loadData with whatever page value is current at the time.
     */
    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }
}
