/*
 * Lists the points shop's items. ShopListPresenter loads them and reports back through the
 * listener built in onCreate, which fills the adapter, stores the points balance and shows it in
 * the header. Pull-to-refresh and load-more are off, so the list loads only at startup and on each
 * CON_PRODUCT event received between onCreate and onDestroy. The app bar's collapse state switches
 * the toolbar between a transparent style with light icons and a white one with dark icons.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.IntentUtils
import com.jalmerio.qbstory.base.view.activity.BaseRefreshListActivity
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.presenter.ShopListPresenter
import com.jalmerio.qbstory.presenter.ShopListPresenter.ShopListView as ShopListListener
import com.jalmerio.qbstory.view.adapter.BoonShopAdapter as QbShopAdapter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.story.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.syvazo.pulltorefresh.PullToRefreshLayout
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_qb_shop.*

class QbShopActivity : BaseRefreshListActivity(), View.OnClickListener {
  private var shopAdapter: QbShopAdapter? = null
  private lateinit var presenter: ShopListPresenter
  private lateinit var listListener: ShopListListener
  // Balance from the latest successful load. It is empty until then and is passed on as is when
  // the exchange-records entry is tapped.
  private var points = ""
  override fun refresh() {
    refreshData()
  }

  // Both refresh and loadMore land here, and each call reloads the whole list rather than fetching
  // a further page.
  private fun refreshData() {
    showLoading3()
    presenter.loadShopList()
  }

  override fun loadMore() {
    refreshData()
  }

  override fun getLayoutResId(): Int {
    return R.layout.activity_qb_shop
  }

  override fun getAdapter(): BaseQuickAdapter<*, *> {
    // Built once with an empty list; later calls return the same instance, so the base class and
    // getShopAdapter share it.
    if (shopAdapter == null) {
      val adapterList = ArrayList<MultiItemEntity>()
      shopAdapter = QbShopAdapter(adapterList)
    }
    return shopAdapter as QbShopAdapter
  }

  override fun onClick(v: View?) {
    when (v?.id) {
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    hideActionBar()
    StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_qb_shop)
    StatusBarUtil.setLightMode(this)
    bindBackClick(iv_shop_back)
    appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
      override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
        configureCrop(state)
      }
    })

    tv_qb_detail_list.setOnClickListener {
      QbDetailActivity.open(this)
    }
    EventBus.getDefault().register(this)
    // With both gestures off, refreshData is reached only from this onCreate and from onEvent.
    enableLoadMore(false)
    enableRefresh(false)
    tv_qb_shop_list.setOnClickListener {
      QbConversionDetailActivity.open(this, points)
    }
    listListener = object : ShopListListener {
      override fun showError(code: String, msg: String) {
        this@QbShopActivity.showError(code, msg)
      }

      override fun showShopList(list: List<MultiItemEntity>, totalCount: Int, points: String) {
        // The points string is stored in the adapter's categoryId, so the adapter sees the same
        // balance the header shows.
        getShopAdapter()!!.categoryId = points
        this@QbShopActivity.setListData(list, totalCount)
        this@QbShopActivity.setPoints(points)
        tv_boon_qb_num.text = points
        // Ends loading with NO_MORE, so the list offers no further page after a load.
        refreshLayout.loadMoreFinish(PullToRefreshLayout.NO_MORE)
      }
    }
    // presenter is lateinit, so it must be assigned before refreshData runs; onEvent reaching
    // refreshData before this line would throw.
    presenter = ShopListPresenter(listListener)
    refreshData()
  }

  private fun configureCrop(state: AppBarStateChangeListener.State) {
    when (state) {
      // Expanded: transparent toolbar over the header with white back icon and title.
      AppBarStateChangeListener.State.EXPANDED -> {//展开
        toolbar_qb_shop.setBackgroundColor(resources.getColor(R.color.transparent))
        StatusBarUtil.setTranslucentForImageView(this@QbShopActivity, 0, toolbar_qb_shop)
        StatusBarUtil.setLightMode(this@QbShopActivity)
        iv_shop_back.setImageResource(R.mipmap.ic_back_w)
        tv_shop_title.setTextColor(resources.getColor(R.color.white))

      }
      else -> {//其他状态
        // Any other state: white toolbar and status bar with dark back icon and title, so they
        // stay readable.
        toolbar_qb_shop.setBackgroundColor(resources.getColor(R.color.white))
        StatusBarUtil.setColor(this@QbShopActivity, resources.getColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this@QbShopActivity)
        iv_shop_back.setImageResource(R.mipmap.ic_back_b)
        tv_shop_title.setTextColor(resources.getColor(R.color.black))
      }
    }
  }
  // EventBus delivers CmdEvent posts to this onEvent method. Only CON_PRODUCT triggers a reload;
  // other commands are ignored.
  fun onEvent(event: CmdEvent) {
    when (event) {
      CmdEvent.CON_PRODUCT -> {
        refreshData()
      }
      else -> {}
    }
  }
  override fun onDestroy() {
    super.onDestroy()
    // Unregistering stops EventBus from calling into the destroyed activity.
    EventBus.getDefault().unregister(this)
  }
  companion object {

    fun start(context: Context) {
      IntentUtils.startActivity(context, QbShopActivity::class.java, false, null)
    }
  }

  fun getShopAdapter(): QbShopAdapter? {
    return shopAdapter
  }

  fun getPoints(): String {
    return points
  }

  fun setPoints(points: String) {
    this.points = points
  }
}
