/*
 * Shows a rewards screen with a collapsing app bar, sign-in controls and a task list, and keeps
 * them in sync with TaskPresenter. Each reload goes through loadData to presenter.checkTask, and
 * the result comes back through the SignInView callbacks built in initAfterViews. showBoonList
 * fills the list, caches boonReturn and userSignInfo, updates the counters and may start one
 * automatic sign-in. Task clicks go from the adapter listener to presenter.receivePoints and come
 * back through showTask. presenter is lateinit and is assigned at the end of initAfterViews, so
 * loadData must not run before that.
 */
package com.jalmerio.qbstory.view.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.util.FormatUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.SignInfo
import com.jalmerio.qbstory.model.data.ret.BoonReturn
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.TaskPresenter
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.activity.QbDetailActivity
import com.jalmerio.qbstory.view.activity.QbShopActivity
import com.jalmerio.qbstory.view.activity.SignInView
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.adapter.BoonAdapter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener.State
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.activity_boon_center.*

class BoonCenterFragment : BaseRefreshFragment() {
  // Read from the host activity's "isNeedSign" extra. When true, the first showBoonList that sees
  // signState != 1 signs in once and clears it, so later reloads do not sign in again.
  var needSign: Boolean = false
  private lateinit var boonCenterView: SignInView
  private lateinit var presenter: TaskPresenter
  var boonReturn: BoonReturn? = null
  var userSignInfo: BoonReturn.UserSignInfo? = null

  var boonAdapter: BoonAdapter? = null
    private set

  // Set only in showBoonList from userSignInfo.isSign, so it reflects the last loaded list, not a
  // sign-in made since.
  var signState = 0   // 签到状态,1表示已签到，0表示未签到

  // Written on each scroll but not read by any code here.
  private var lastPosition: Int = 0

  /**
   * 设置ToolBar Alpha
   *
   * @param alpha
   * @param originalColor
   * @return
   */
  fun withAlpha(originalColor: Int, alpha: Float): Int {
    // Only the input's alpha is kept and the RGB is always white. For example, opaque white with
    // alpha 0.5 gives 255 * 0.5 = 127.
    val alphaInt = (Color.alpha(originalColor) * alpha).toInt()
    return Color.argb(alphaInt, 255, 255, 255)
  }

  /**
   * 监听列表的滑动
   *
   */
  override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    // Passes the constant 3 together with the accumulated scroll offset kept by the base class.
    tabListener?.onScrolled(3, totalScrollY)
    lastPosition = totalScrollY
  }

  private fun loadData() {
    // Every reload sends the same fixed arguments, and results arrive in showBoonList.
    presenter.checkTask("0", "10")
  }

  override fun getAdapter(): BaseQuickAdapter<*, *> {
    // The adapter is created once and reused, but its click listener is reassigned on every call.
    if (boonAdapter == null) {
      boonAdapter = BoonAdapter(ArrayList())
    }
    boonAdapter!!.listener = object : BoonAdapter.TaskClickListener {
      override fun onTaskClick(bean: BoonReturn.TaskInfoMult, position: Int) {
        presenter.receivePoints(bean, position)
      }

    }
    return boonAdapter as BoonAdapter
  }

  // Left empty because load-more is switched off in initAfterViews.
  override fun loadMore() {
  }

  override fun refresh() {
    loadData()
  }

  private fun updateToolbarForState(state: State) {
    // status bar style changes depending on appbar's state.
    if (state === State.EXPANDED) {
      StatusBarUtil.setTranslucentForImageView(this.context as Activity, 0, toolbar_boon_center)
    } else {
      StatusBarUtil.setColor(this.context as Activity, resources.getColor(R.color.white), 0)
    }
    // Light mode is applied in both branches, after the translucent or white status bar is set.
    StatusBarUtil.setLightMode(this.context as Activity)
  }

  override fun initAfterViews() {
    appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
      override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
        updateToolbarForState(state!!)
      }

      override fun onScrolled(offset: Int) {
        // Opacity follows how far the bar has collapsed. For example, offset -150 with
        // totalScrollRange 300 gives 0.5, so a white background at alpha 127.
        val toolbarColor = withAlpha(resources.getColor(R.color.white), Math.abs(Math.abs(offset).toFloat() / appBarLayout!!.totalScrollRange))
        toolbar_boon_center.setBackgroundColor(toolbarColor)
      }
    })
    // activity!! throws if the fragment is not attached.
    needSign = activity!!.intent.getBooleanExtra("isNeedSign", false)
    // Paging and pull-to-refresh are off, so data changes only through loadData or onRetry.
    enableLoadMore(false)
    enableRefresh(false)
    // Inside MainActivity the back button is hidden; in any other host it finishes that activity.
    if (activity is MainActivity) {
      iv_audio_back.visibility = View.GONE
    } else {
      iv_audio_back.setOnClickListener { activity?.finish() }
    }
    // 亲币详情
    tv_boon_qb_detail.paint.flags = tv_boon_qb_detail.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    tv_boon_qb_detail.setOnClickListener {
      if (AppUtil.isLogin()) {
        QbDetailActivity.open(activity!!)
      } else {
        LoginActivity.launch(context!!)
      }
    }
    ll_sign.setOnClickListener {
      if (AppUtil.isLogin()) {
        presenter.signIn()
      } else {
        LoginActivity.launch(context!!)
      }
    }
    ll_sign_rule.setOnClickListener {
      // The rule dialog opens only after a successful load has cached boonReturn, so taps made
      // before that do nothing.
      if (boonReturn != null) {
        DialogFactory.createSignRuleDialog(activity!!, boonReturn!!.signConfig)!!.show()
      }
    }
    iv_qb_shop_enter.setOnClickListener {
      if (AppUtil.isLogin()) {
        MobclickAgent.onEvent(activity!!, UMPoint.Pro_Coin_Mall.value())
        QbShopActivity.start(activity!!)
      } else {
        LoginActivity.launch(context!!)
      }
    }
    boonCenterView = object : SignInView {
      override fun showSignInfo(signInfo: SignInfo) {
        // The sign dialog fills one cell per day of the week: a list of fewer than seven days
        // returns early, with no dialog and no reload.
        if (!(StringUtil.isNotEmpty(signInfo.signInList) && signInfo.signInList!!.size >= 7)) {
          return
        }
        // The dialog is skipped if the activity is finishing. signState still holds the last
        // loaded value, which is normally 0 right after signing in, so the list reloads to show
        // the new points.
        if (activity != null) {
          if (!activity!!.isFinishing) {
            DialogFactory.createSignDialog(activity!!, signInfo)!!.show()
          }
          if (signState != 1) {
            loadData()
          }
        }
      }

      override fun showTask(bean: BoonReturn.TaskInfoMult, position: Int) {
        // 刷新用户信息、亲币
        if (position == 1 || position == 2) {
          loadData()
        }
        ToastUtil.show("+" + bean.points + "亲币")
      }

      override fun showError(code: String, msg: String) {
        this@BoonCenterFragment.showError(code, msg)
      }

      override fun showBoonList(list: List<MultiItemEntity>, t: BoonReturn, position: Int, userSignInfoRet: BoonReturn.UserSignInfo) {
        setListData(list, position)
        this@BoonCenterFragment.boonReturn = t
        this@BoonCenterFragment.userSignInfo = userSignInfoRet
        // The adapter's pageKey receives the raw points string.
        boonAdapter!!.pageKey = this@BoonCenterFragment.userSignInfo!!.points
        signState = this@BoonCenterFragment.userSignInfo!!.isSign
        // Synthetic views can be null when a callback arrives after the view is destroyed, hence
        // these checks.
        if (tv_boon_qb_num != null) {
          // A null or non-numeric value shows as 0; for example "abc" becomes 0 through
          // toIntOrNull.
          tv_boon_qb_num.text = FormatUtil.format(this@BoonCenterFragment.userSignInfo!!.points?.toIntOrNull() ?: 0)
        }
        if (tv_boon_days != null) {
          tv_boon_days.text = FormatUtil.format(this@BoonCenterFragment.userSignInfo!!.signInNum?.toIntOrNull() ?: 0)
        }
        if (tv_boon_sign_num_mpt != null) {
          // A value of 1 shows tomorrow's reward; any other value shows today's.
          if (userSignInfoRet.isSign == 1) {
            tv_boon_sign_num_mpt.text = "明日签到+" + this@BoonCenterFragment.userSignInfo!!.signInPoints
          } else {
            tv_boon_sign_num_mpt.text = "今日签到+" + this@BoonCenterFragment.userSignInfo!!.signInPoints
          }
        }

        if (presenter != null && needSign && signState != 1) {
          needSign = false
          presenter.signIn()
        }
      }

    }
    presenter = TaskPresenter(boonCenterView)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration covers the fragment's whole lifetime, not just its view, so events can arrive
    // while the view is gone. EventBus dispatches to the public onEvent methods by parameter type.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  fun onEvent(event: LoginInEvent) {
    // Login, logout and baby-info edits go through the base class's onRetry, not directly through
    // loadData.
    onRetry()
  }

  fun onEvent(event: LoginOutEvent) {
    onRetry()
  }

  fun onEvent(event: CmdEvent) {
    when (event) {
      // Only REFRESH_BOON reloads; other commands are ignored.
      CmdEvent.REFRESH_BOON ->
        loadData()
      else -> {
      }
    }
  }

  fun onEvent(event: EditBabyInfoEvent) {
    onRetry()
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so counts are fetched again when the user comes back from the
    // login, shop or detail screens.
    loadData()
  }

  companion object {

    /**
     * 创建一个新的实例
     *
     * @return
     */
    fun newInstance(): BoonCenterFragment {
      return BoonCenterFragment()
    }

  }

  // Supplies the layout whose views the synthetic imports refer to.
  override fun getLayoutResId() = R.layout.activity_boon_center
}
