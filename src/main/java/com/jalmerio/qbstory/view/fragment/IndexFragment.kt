/*
 * Shows the home feed in a refreshable list and drives a floating gift button over it.
 * HomePresenter loads the feed and hands it back through the HomeView object built in
 * initAfterViews, which fills IndexAdapter3 through setListData. The gift button's visibility,
 * icon and click target come from a JSON string stored under "BuoyInfo" and depend on login state.
 * Once measured, the button slides toward the right screen edge when the list scrolls down or when
 * a countdown fires after scrolling stops, and slides back when the list scrolls up. EventBus
 * events for login, logout, banner touches, commands and baby info edits trigger reloads or gift
 * updates.
 */
package com.jalmerio.qbstory.view.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obdeno.common.CountDownTimer as CountdownTimer
import com.obdeno.common.share.SPUtils
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ScreenUtil
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginOutEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.EditBabyInfoEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.HomePresenter
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.adapter.IndexAdapter3
import com.jalmerio.story.R
import kotlinx.android.synthetic.main.index_fragment.*

class IndexFragment : BaseRefreshFragment() {

    companion object {

        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    // Created in initAfterViews; loadIndexData dereferences it, so a refresh reaching it before
    // that point would throw for an uninitialized lateinit.
    private lateinit var indexPresenter: HomePresenter

    // Bridge handed to HomePresenter: it forwards errors to the base error view and list data to
    // setListData.
    private lateinit var listView: HomePresenter.HomeView

    // Resets the adapter's offset before asking for a new home page; the cast relies on getAdapter
    // having put an IndexAdapter3 into mAdapter.
    private fun loadIndexData() {
        (mAdapter as IndexAdapter3).resetOffset()
        indexPresenter.loadHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus 2 delivers events to the public onEvent methods below by parameter type.
        // Registration lasts from onCreate to onDestroy, longer than the view, so handlers may run
        // with no view, which is why they null-check the synthetic views.
        de.greenrobot.event.EventBus.getDefault().register(this)

    }

    override fun getLayoutResId(): Int = R.layout.index_fragment


    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        animationViewSign?.cancelAnimation()
        // Stops the scroll-idle countdown so its tick can no longer reach the gift view.
        timer?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // Waits 1000 ms so the gift view is laid out, then measures it and tucks it toward the right
    // edge. Both animations are built only once, so the offset measured on the first call stays in
    // them. Example: screen 1080 px, x 900, width 120 and 7 dp = 21 px give giftOffset 1080 - 900
    // - 60 - 21 = 99 and giftRightX 999, which is 900 + 99, leaving half the width plus 21 px on
    // screen.
    fun startGiftAnimation() {
        if (rl_index_new_baby_gift == null) {
            return
        }
        rl_index_new_baby_gift.postDelayed({
            // The view may be gone by the time the delayed block runs.
            if (App.getInstance() == null || rl_index_new_baby_gift == null) return@postDelayed

            val dm = ScreenUtil.getDisplayMetrics(App.getInstance())
            val x = rl_index_new_baby_gift.x
            val width: Int = rl_index_new_baby_gift.width
            giftOffset =
                (dm.widthPixels - x - width / 2 - DensityUtil.dipToPx(App.getInstance(), 7f))
            giftInitialX = x
            giftRightX =
                (dm.widthPixels - width / 2 - DensityUtil.dipToPx(App.getInstance(), 7f)).toFloat()

            if (leftAnimation == null)
                leftAnimation = TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, giftOffset,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                ).apply {
                    duration = 500
                    repeatCount = 0
                    repeatMode = Animation.REVERSE
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        // A view animation moves only the drawing, so the end handler writes the
                        // real x; without it the button would jump back to where it started.
                        override fun onAnimationEnd(animation: Animation?) {
                            rl_index_new_baby_gift?.let {
                                rl_index_new_baby_gift.x = giftRightX
                            }
                            // animating keeps the scroll and timer paths from starting a second
                            // animation mid-flight.
                            animating = false
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            animating = true
                        }
                    })
                }

            if (rightAnimation == null)
                // Moves by -giftOffset, the reverse of leftAnimation, taking the button from
                // giftRightX back to giftInitialX.
                rightAnimation = TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, -giftOffset,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                ).apply {
                    duration = 500
                    repeatCount = 0
                    repeatMode = Animation.REVERSE
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            rl_index_new_baby_gift?.let {
                                rl_index_new_baby_gift.x = giftInitialX
                            }
                            animating = false
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            animating = true
                        }
                    })
                }
            rl_index_new_baby_gift.clearAnimation()
            // Every call ends by tucking the button, using the positions just measured.
            rl_index_new_baby_gift.startAnimation(leftAnimation)
        }, 1000)
    }

    // giftInitialX is the untucked x and stays 0 until the first measurement, so 0 serves as the
    // not-yet-measured marker in updateBabyGift and the login handlers; giftRightX is the tucked
    // x.
    var giftInitialX = 0f
    var giftRightX = 0f
    var giftOffset = 0f
    var leftAnimation: TranslateAnimation? = null
    var rightAnimation: TranslateAnimation? = null
    // True from an animation's start to its end; scrolling going idle also clears it.
    var animating = false
    // Built in initAfterViews and started only when scrolling goes idle.
    var timer: CountdownTimer? = null

    // Re-reads the stored gift config on each call and applies it to the current login state.
    fun updateBabyGift() {
        if (rl_index_new_baby_gift == null) {
            return
        }
        //设置悬浮窗的位置和图片
        val jsonObject: JsonObject? = JsonUtil.parseObject(SPUtils.getInstance().getString("BuoyInfo"))
        LogUtil.log("jsonObject=$jsonObject")

        // Only UnlistedUrl is checked for presence; the other five keys are read as if present,
        // and a config that is missing or lacks that key hides the button.
        if (null != jsonObject && jsonObject.has("UnlistedUrl")) {

            val unlistedUrl = jsonObject.get("UnlistedUrl").asString
            val unlistedIcon = jsonObject.get("UnlistedIcon").asString
            // A switch value of 1 shows the button for that login state; any other value hides it.
            val unlistedSwitch: Int = jsonObject.get("UnlistedSwitch").asInt

            val loggedSwitch: Int = jsonObject.get("LoggedSwitch").asInt
            val loggedUrl = jsonObject.get("LoggedUrl").asString
            val loggedIcon = jsonObject.get("LoggedIcon").asString

            if (AppUtil.isLogin()) {
                if (loggedSwitch == 1) {
                    rl_index_new_baby_gift.visibility = View.VISIBLE
                    iv_index_new_baby_gift.setImageURI(loggedIcon)
                } else {
                    // INVISIBLE rather than GONE keeps the view laid out, so its x and width stay
                    // measurable for the animations.
                    rl_index_new_baby_gift.visibility = View.INVISIBLE
                }
            } else {
                if (unlistedSwitch == 1) {
                    rl_index_new_baby_gift.visibility = View.VISIBLE
                    iv_index_new_baby_gift.setImageURI(unlistedIcon)
                } else {
                    rl_index_new_baby_gift.visibility = View.INVISIBLE
                }
            }

            iv_index_new_baby_gift.setOnClickListener {
                // analytics event for the gift entry click
                com.umeng.analytics.MobclickAgent.onEvent(context, UMPoint.Index_Vip7_Popup.value())
                // Login state is read again at click time, so a later login picks the logged URL
                // without re-binding the listener.
                val url = if (AppUtil.isLogin()) {
                    loggedUrl
                } else {
                    unlistedUrl
                }
                WebSchemeRedirect.handleWebClick(context as Activity, url, true)
            }
        } else {
            rl_index_new_baby_gift.visibility = View.INVISIBLE
        }
        // Starts the measuring animation only before any measurement; later calls keep the stored
        // positions.
        if (giftInitialX == 0f) {
            startGiftAnimation()
        }
    }

    override fun getAdapter(): com.chad.library.adapter.base.BaseQuickAdapter<*, *> {
        // Created lazily with an empty list; loadIndexData casts this same instance.
        if (mAdapter == null) {
            mAdapter = IndexAdapter3(ArrayList())
        }
        return mAdapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // white divider of dp_40 between items, also after the last one
        return com.obdeno.common.views.divider.DividerBuilder(requireActivity())
            .colorResId(R.color.white)
            .sizeResId(R.dimen.dp_40)
            .showLastDivider()
            .build()
    }

    override fun onScrollStateChanged2(recyclerView: RecyclerView, newState: Int) {
        if (rl_index_new_baby_gift == null) return
        // Copied to a local so the smart cast to non-null holds for the calls below.
        val timer = this.timer
        if (newState == RecyclerView.SCROLL_STATE_IDLE && timer != null) {
            animating = false
            timer.stop()
            // Each idle restarts the countdown with 5000, so only the last stop in a series of
            // scrolls counts; its tick then tucks the button if it is still untucked.
            timer.start(5000)
        }
    }

    // totalScrollY seen on the previous callback; comparing against it gives the scroll direction.
    private var scrollY = 0
    override fun onRecyclerScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        // Reported before the gift checks, so the tab listener still hears about scrolls when the
        // gift view is missing.
        tabListener?.onScrolled(0, totalScrollY)

        if (rl_index_new_baby_gift == null) return
        val x = rl_index_new_baby_gift.x
        // Example: scrollY 300 and totalScrollY 250 mean scrolling up, which brings the button
        // back; an equal or larger value counts as scrolling down and tucks it.
        if (totalScrollY < scrollY) {
            // Skips when the button is mid-animation or already in place, but still records the
            // new offset so direction stays relative to the latest callback.
            if (rightAnimation == null || animating || x == giftInitialX) {
                scrollY = totalScrollY
                return
            }
            rl_index_new_baby_gift.clearAnimation()
            rl_index_new_baby_gift.startAnimation(rightAnimation)
        } else {
            if (leftAnimation == null || animating || x == giftRightX) {
                scrollY = totalScrollY
                return
            }
            rl_index_new_baby_gift.clearAnimation()
            rl_index_new_baby_gift.startAnimation(leftAnimation)
        }
        scrollY = totalScrollY

    }

    override fun loadMore() {

    }

    override fun refresh() {
        loadIndexData()
    }

    override fun initAfterViews() {
        mainTopLayout.setIndexTab(1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarHeight = AppUtil.getStatusBarHeight(activity)
            mainTopLayout.setPadding(0, mainTopLayout.paddingTop + statusBarHeight, 0, 0)
        }
        // Load-more stays off, matching the empty loadMore, so the list is filled only by the
        // initial load and refresh.
        enableLoadMore(false)
        val lp = recyclerView.layoutParams

        listView = object : HomePresenter.HomeView {

            override fun showError(code: String, msg: String) {
                this@IndexFragment.showError(code, msg)
            }

            override fun showList(list: MutableList<com.chad.library.adapter.base.entity.MultiItemEntity>, itemEntityCount: Int) {
                setListData(list, itemEntityCount)
                // After each list delivery, a hosting MainActivity is asked to check for a new
                // prize with the stored third-party open id.
                if (activity is MainActivity) {
                    (activity as MainActivity).checkNewPrize(UserInfoModel.getThirdUserOpenId())
                }
            }
        }

        // Must exist before loadIndexData below, which dereferences it.
        indexPresenter = HomePresenter(listView)

        showLoading()
        loadIndexData()

        // first-launch guide pages, shown once under the label "guide_index"
        val indexGuidePage = com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.guide_index, R.id.animationViewSign)
        // Each guide page can be dismissed by tapping anywhere.
        indexGuidePage.setEverywhereCancelable(true)
        val xwGuidePage = com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.guide_index_xw)
        xwGuidePage.setEverywhereCancelable(true)
        val meGuidePage = com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.guide_index_me)
        meGuidePage.setEverywhereCancelable(true)
        com.app.hubert.guide.NewbieGuide.with(context as Activity)
            .setLabel("guide_index")
            .setShowCounts(1)
            .addGuidePage(indexGuidePage)
            .addGuidePage(xwGuidePage)
            .addGuidePage(meGuidePage)
            .show()

        // Measures and tucks the gift one second after the views are set up.
        startGiftAnimation()

        // Created after startGiftAnimation but not started here; onScrollStateChanged2 starts it.
        timer = CountdownTimer().apply {
            setOnTickListener(object : CountdownTimer.OnTickListener {
                override fun onTick() {

                    if (rl_index_new_baby_gift == null) {
                        return
                    }
                    // Tucks the button only when it sits at its untucked x and no animation is
                    // running, then stops the timer from within its own tick.
                    if (rl_index_new_baby_gift.x == giftInitialX) {
                        if (!animating) {
                            rl_index_new_baby_gift.clearAnimation()
                            rl_index_new_baby_gift.startAnimation(leftAnimation)
                        }
                    }
                    timer?.stop()
                }
            })
        }
    }


    // Unlike the logout handler, this also calls onRetry. Both put the button back at its untucked
    // x once it has been measured, so the new config shows in full view.
    fun onEvent(event: LoginInEvent) {
        onRetry()
        rl_index_new_baby_gift?.let {
            if (giftInitialX != 0f) {
                rl_index_new_baby_gift.x = giftInitialX
            }
        }
        updateBabyGift()
    }

    fun onEvent(event: LoginOutEvent) {
        rl_index_new_baby_gift?.let {
            if (giftInitialX != 0f) {
                rl_index_new_baby_gift.x = giftInitialX
            }
        }
        updateBabyGift()
    }

    fun onEvent(event: BannerTouchEvent) {
        // Pull-to-refresh is off while the banner reports a touch-down and on again once it does
        // not.
        enableRefresh(!event.isTouchDown)
    }

    fun onEvent(event: CmdEvent) {
        when (event) {
            // REFRESH_VIP and REFRESH_INDEX both go through onRetry; commands other than these and
            // the hot word are ignored.
            CmdEvent.REFRESH_VIP -> {
                onRetry()
            }
            CmdEvent.REFRESH_INDEX -> {
                onRetry()
            }
            CmdEvent.REFRESH_HOT_WORD -> {
                // Needs a view for mainTopLayout and a non-empty stored hot word; otherwise the
                // current search text is left as is.
                if (view != null && StringUtil.isNotEmpty(SPUtils.getInstance().getString(MainActivity.hotWordKey))) {
                    mainTopLayout.setSearchHotTxt(SPUtils.getInstance().getString(MainActivity.hotWordKey))
                }
            }
            else -> {
            }
        }
    }

    // Edited baby info reloads through onRetry, like the refresh commands.
    fun onEvent(event: EditBabyInfoEvent) {
        onRetry()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so config or login changes made while another screen was open show
        // up here.
        updateBabyGift()
    }
}
