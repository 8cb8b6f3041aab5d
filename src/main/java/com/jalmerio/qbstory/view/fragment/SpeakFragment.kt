/*
 * Builds a home tab page with a banner carousel, a tag row and three tabbed child lists under a
 * collapsing app bar. onViewCreated finds the views, creates the three SpeakChildFragment pages
 * once, then calls initPresenter, which shows loading and asks StoryListPresenter4 for data. The
 * presenter answers through listView: showList renders any BannerData into the banner and any
 * NavData into tagList, then setupViewPager binds the pages and tab strip. App bar state changes
 * set the expanded flag on all three children and report scrolling to the host activity's
 * OnTabScrollListener. EventBus is registered from onCreate to onDestroy to receive CmdEvent hot
 * word refreshes.
 */
package com.jalmerio.qbstory.view.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.share.SPUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.qbstory.AppIds
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.view.activity.BaseFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.data.BannerBean
import com.jalmerio.qbstory.model.data.BannerData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.eventbus.BannerTouchEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.StoryListPresenter4
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.adapter.AlbumPagerAdapter
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.banner.BannerView
import com.jalmerio.qbstory.view.widget.layout.LayoutMainTop
import com.jalmerio.qbstory.view.widget.qbtab.OnTabScrollListener
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import kotlin.math.pow

class SpeakFragment : BaseFragment() {
    companion object {
        fun create(): SpeakFragment = SpeakFragment()
    }

    /**
     * Assigned only in initPresenter, so loadIndexData and onRetry must not run before it or the
     * lateinit access throws.
     */
    private lateinit var indexPresenter: StoryListPresenter4
    private lateinit var listView: StoryListPresenter4.StoryListView
    private var appBarLayout: AppBarLayout? = null
    private var bannerView: BannerView? = null
    /**
     * Filled in onViewCreated and passed to QbtUtil.setTypeItemNavData when a NavData item
     * arrives.
     */
    var tagList: RecyclerView? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: AlbumPagerAdapter? = null
    private var tabStrip: PagerSlidingTabStrip? = null
    /**
     * Stays null when the host activity does not implement OnTabScrollListener, and every call on
     * it uses ?. so those reports are skipped.
     */
    private var tabListener: OnTabScrollListener? = null

    /**
     * Holds three SpeakChildFragment pages whose indices 0 to 2 match titles; applyAppBarState and
     * scrollToTop cast each entry to SpeakChildFragment.
     */
    private val childFragments = arrayListOf<Fragment>()
    private val titles = arrayOf("最新", "热门", "我关注的")

    /**
     * With non-empty data it installs the listener, data, start item, visibility and autoplay;
     * with empty data it stops autoplay and clears the carousel instead.
     */
    private fun renderBanner(data: BannerData) {
        bannerView!!.apply {
            buttonPanelMarginBottom = 10
            if (StringUtil.isNotEmpty(data.data)) {
                // Start and end of a drag post BannerTouchEvent with isTouchDown true and then
                // false, so subscribers can tell when the banner is being touched.
                setOnBannerListener(object : BannerView.BannerListener {
                    override fun onScrollStart() {

                        val bannerTouchEvent = BannerTouchEvent()
                        bannerTouchEvent.isTouchDown = true
                        EventBus.getDefault().post(bannerTouchEvent)
                    }

                    override fun onItemClick(view: View?, position: Int) {
                        // The click position indexes data.data directly, so it must fall within
                        // that list, and each entry must be a BannerBean.
                        val bannerBean = (data.data[position] as BannerBean)

                        WebSchemeRedirect.handleWebClick(
                            activity!!,
                            bannerBean.linkUrl
                            , true
                        )

                        // This map shadows the data parameter; it carries only the clicked
                        // position as a string, e.g. "2", to the analytics event.
                        val data = hashMapOf<String, String>()
                        data["Position"] = position.toString()
                        com.umeng.analytics.MobclickAgent.onEvent(this@SpeakFragment.context, UMPoint.Home_Banner_Click.value(), data)
                    }

                    override fun onScrollEnd() {
                        val bannerTouchEvent = BannerTouchEvent()
                        bannerTouchEvent.isTouchDown = false
                        EventBus.getDefault().post(bannerTouchEvent)
                    }
                })
                setDatas(data.data)
                notifyDataChanged()
                // The start index is the item count raised to the tenth power: 3 items give 3^10 =
                // 59049, 1 item gives 1 and 0 gives 0. From 9 items on the double exceeds
                // Int.MAX_VALUE, so a multiple of the count near half of Int.MAX_VALUE is used instead.
                val startPower = bannerList.size.toDouble().pow(10.0)
                setCurrentItem(if (startPower <= Int.MAX_VALUE) startPower.toInt() else (Int.MAX_VALUE / 2 / bannerList.size) * bannerList.size)
                visibility = View.VISIBLE
                // isStartBanner alone decides whether the carousel starts or stops auto-playing
                // after the data is set.
                if (data.isStartBanner) {
                    startAutoPlay()
                } else {
                    stopAutoPlay()
                }
            } else {
                // Any exception while clearing is only printed, so an empty banner response never
                // stops the rest of showList.
                try {
                    stopAutoPlay()
                    clear()
                    notifyDataChanged()
                    destroyDrawingCache()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }

    // appBarListener
    private fun applyAppBarState(state: AppBarStateChangeListener.State) {
        // EXPANDED marks all children expanded and reports offset 0; COLLAPSED and COLLAPSED_START
        // mark them collapsed, but only full COLLAPSED reports 5000; any other state just marks
        // them collapsed.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            (childFragments[0] as SpeakChildFragment).setExpanded(true)
            (childFragments[1] as SpeakChildFragment).setExpanded(true)
            (childFragments[2] as SpeakChildFragment).setExpanded(true)
            tabListener?.onScrolled(2, 0)
        } else if (state == AppBarStateChangeListener.State.COLLAPSED
            || state == AppBarStateChangeListener.State.COLLAPSED_START
        ) {
            (childFragments[0] as SpeakChildFragment).setExpanded(false)
            (childFragments[1] as SpeakChildFragment).setExpanded(false)
            (childFragments[2] as SpeakChildFragment).setExpanded(false)
            if (state == AppBarStateChangeListener.State.COLLAPSED)
                tabListener?.onScrolled(2, 5000)
        } else {
            (childFragments[0] as SpeakChildFragment).setExpanded(false)
            (childFragments[1] as SpeakChildFragment).setExpanded(false)
            (childFragments[2] as SpeakChildFragment).setExpanded(false)
        }

    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it, so container only supplies layout
        // parameters.
        val view = inflater!!.inflate(R.layout.fragment_speak, container, false)
        return view
    }

    fun initPresenter() {
        listView = object : StoryListPresenter4.StoryListView {
            // A failed load shows the message and a retry view; onRetry then repeats the same
            // request.
            override fun showError(code: String, msg: String) {
                setMessage(msg)
                showRetry()
            }

            override fun showList(list: List<MultiItemEntity>, next: Int) {
                LogUtil.log("list=" + list)
                // Items are handled in list order by type; items that are neither BannerData nor
                // NavData are ignored, and each BannerData re-renders the same banner.
                for (i in list.indices) {
                    if (list[i] is BannerData) {
                        renderBanner(list[i] as BannerData)
                    } else if (list[i] is NavData) {
                        QbtUtil.setTypeItemNavData(
                            context!!,
                            list[i] as NavData,
                            tagList!!
                        )
                    }
                }
                // Runs after every successful list, even one with no banner or nav items, so the
                // tabs appear whenever data loads.
                setupViewPager()

            }
        }

        indexPresenter = StoryListPresenter4(listView)

        // Loading is shown before the request, and showContent in setupViewPager or showRetry in
        // showError replaces it.
        showLoading()
        loadIndexData()
    }

    private fun loadIndexData() {
        // Always requests with arguments 0 and 10, on first load and on retry alike.
        indexPresenter.loadSayPage(0, 10)
    }

    fun setupViewPager() {
        showContent()
        // Each call builds a new adapter over the same three child fragments, using
        // childFragmentManager so the pages are owned by this fragment.
        pagerAdapter = AlbumPagerAdapter(childFragmentManager)
        pagerAdapter!!.setFragments(childFragments)
        pagerAdapter!!.setTitles(titles)
        viewPager!!.adapter = pagerAdapter
        // A limit of 3 is more than the two neighbours three pages can have, so all three pages
        // stay loaded.
        viewPager!!.offscreenPageLimit = 3
        // The strip is bound only after the adapter is set, so it picks up the three titled pages
        // before QbtUtil styles it.
        tabStrip!!.setViewPager(viewPager)
        QbtUtil.initTab(tabStrip!!, resources)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnTabScrollListener throws ClassCastException here,
            // which is logged and leaves tabListener null.
            tabListener = activity as OnTabScrollListener?
        } catch (e: ClassCastException) {
            Log.e("", activity!!.toString() + "must implement TabOnScorllChangerListener")
        }

    }

    /**
     * Listener whose callbacks do nothing; it is added to the pager in onViewCreated.
     */
    class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment stays registered until onDestroy, so events can arrive while no view
        // exists, which onEvent checks for.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Without a view (before onViewCreated or after onDestroyView) the hot word is left alone.
     */
    fun onEvent(cmdEvent: CmdEvent) {
        // Only REFRESH_HOT_WORD is acted on; every other command is ignored.
        when (cmdEvent) {
            CmdEvent.REFRESH_HOT_WORD -> {
                // An empty or missing stored hot word also leaves the top bar text unchanged.
                if (view != null && StringUtil.isNotEmpty(SPUtils.getInstance().getString(MainActivity.hotWordKey))) {
                    val voiceSearchHotTxt =
                        requireView().findViewById<LayoutMainTop>(AppIds.ViewIds.mainTopLayout)
                    val hotTxt = SPUtils.getInstance().getString(MainActivity.hotWordKey)
                    voiceSearchHotTxt.setSearchHotTxt(hotTxt)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The state layout is set up before initPresenter calls showLoading, since the loading,
        // content and retry views depend on it.
        initStateLayout(requireView().findViewById<LinearLayout>(AppIds.ViewIds.ll_speak_fragment))
        // From API 21 the top bar's top padding grows by the status bar height, added to the
        // inflated padding of the new view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarHeight = AppUtil.getStatusBarHeight(activity)
            val top = requireView().findViewById<LayoutMainTop>(AppIds.ViewIds.mainTopLayout)
            // mainTopLayout状态栏动态适配
            requireView().findViewById<LayoutMainTop>(AppIds.ViewIds.mainTopLayout)
                .setPadding(0, top.paddingTop + statusBarHeight, 0, 0)
        }
        bannerView = view.findViewById(R.id.speakBanner) as BannerView?
        tagList = view.findViewById(R.id.rv_tags) as RecyclerView?
        appBarLayout = view.findViewById(R.id.appBarLayout) as AppBarLayout?
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.State,
                verticalOffset: Int
            ) {
                //更改状态
                applyAppBarState(state)

            }
        })


        // Pages are created only on the first view creation; later view recreations reuse the same
        // three fragments.
        if (childFragments.isEmpty()) {
            childFragments.add(SpeakChildFragment.newInstance(0))
            childFragments.add(SpeakChildFragment.newInstance(1))
            childFragments.add(SpeakChildFragment.newInstance(2))
        }
        tabStrip = view.findViewById(R.id.speakTabLayout) as PagerSlidingTabStrip
        viewPager = view.findViewById(R.id.activityTagVp) as ViewPager
        viewPager!!.addOnPageChangeListener(SpeakFragment.EmptyPageChangeListener())


        // Runs last because its callbacks use bannerView, tagList, viewPager and tabStrip, which
        // are all assigned above.
        initPresenter()
    }

    /**
     * Only logs; the data request starts in onViewCreated instead.
     */
    override fun lazyLoad() {
        LogUtil.log("fetchData--")

    }

    /**
     * Expands the app bar and scrolls every child list to the top; does nothing while appBarLayout
     * is still null.
     */
    override fun scrollToTop() {
        if (appBarLayout != null) {
            appBarLayout!!.setExpanded(true)
            for (fragment in childFragments) {
                (fragment as SpeakChildFragment).scrollToTop()
            }
        }
    }

    /**
     * Repeats the same first-page request that initPresenter made.
     */
    override fun onRetry() {
        loadIndexData()
    }
}
