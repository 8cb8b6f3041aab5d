/*
 * Hosts the app's five bottom tabs. Each tab is backed by a page fragment that initViews creates
 * once; onTabSelected swaps these pages in the main frame with show/hide transactions when the tab
 * indicator reports a selection. onCreate sets the layout, push and update check, builds the tabs,
 * then starts background requests for share text, hot search words and, when logged in, notice
 * counts that feed RedPointControlManager. The onEvent handlers react to login, notice, tab-switch
 * and command events, and the notice handler drives the badge on the fifth tab. checkNewPrize
 * falls back to loadActivityPopup, and previousFragment and currentFragment carry the visible page
 * between selections.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import de.greenrobot.event.EventBus
import com.jaeger.library.StatusBarUtil
import com.google.gson.reflect.TypeToken
import com.igexin.sdk.PushManager
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.log.LogUtils
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.UrlUtil
import com.obdeno.common.util.badge.BadgeUtil
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.RedPointControlManager
import com.jalmerio.qbstory.base.model.UpdateManager
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.WebSchemeRedirect
import com.jalmerio.qbstory.base.model.eventbus.AllNoticeEvent
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.base.view.activity.BaseFragment as BasePageFragment
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.data.GetAllNumReturn
import com.jalmerio.qbstory.model.data.StorySearchHistoryReturn
import com.jalmerio.qbstory.model.data.ret.ActivityInfoReturn
import com.jalmerio.qbstory.model.data.ret.CheckNewPrizeReturn
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn
import com.jalmerio.qbstory.model.eventbus.CancelLoginEvent
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.HomeRefreshEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.QbtPushService
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.fragment.BoonCenterFragment
import com.jalmerio.qbstory.view.fragment.HomeFragment
import com.jalmerio.qbstory.view.fragment.IndexFragment
import com.jalmerio.qbstory.view.fragment.IndexFragment2
import com.jalmerio.qbstory.view.fragment.SpeakFragment
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.PlayerHorizontalExpandMenu
import com.jalmerio.qbstory.view.widget.qbtab.OnTabScrollListener
import com.jalmerio.qbstory.view.widget.qbtab.QbTabIndicator
import com.jalmerio.qbstory.view.widget.qbtab.TabView as QbTabView
import com.jalmerio.qbstory.view.widget.qbtab.TabItem
import com.jalmerio.story.R
import java.lang.reflect.InvocationTargetException
import kotlinx.android.synthetic.main.top_layout.*

class MainActivity : BaseActivity(), QbTabIndicator.OnTabClickListener, OnTabScrollListener {

    // Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
    // so the first press always shows the toast.
    private var lastBackPressTime: Long = 0
    // Tab descriptors in display order. Index i matches fragments[i] and the indicator child at i.
    private lateinit var tabs: ArrayList<TabItem>
    private lateinit var tabIndicator: QbTabIndicator
    private lateinit var frameLayout: FrameLayout
    // Page shown by the last selection; the next selection hides it.
    private var previousFragment: BasePageFragment? = null
    // Page shown now; it also receives the activity results forwarded by onActivityResult.
    private var currentFragment: BasePageFragment? = null
    // Activity popup dialog, kept so that a second popup is not opened while one is showing.
    var activityDialog: DialogFactory.CustomDialog? = null
    private val giftDialog: DialogFactory.CustomDialog? = null

    companion object {
        private val cateId = "cate_id"
        /**
         * DataStore key under which loadHotSearch stores the search word. Other classes can read
         * it, but only this class can set it.
         */
        var hotWordKey = "hot_word"
            private set
        /**
         * DataStore key for the JSON form of the whole hot search return.
         */
        var hotWordListKey = "hot_word_list"
            private set

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /** The drawer button of the home top bar (LayoutMainTop's logo) reports its taps here. */
    interface DrawerClickListener {
        fun onDrawerButtonClick()
    }


    // Requests hot search words with all five filter arguments empty, and does nothing if
    // ApiHelper.getApi() returns null. Both the network result and the cached result store the
    // search word. When hotWord is non-empty, they also store the whole return serialized to JSON.
    private fun loadHotSearch() {
        ApiHelper.getApi()?.run {
            getHotSearch("", "", "", "", "", object : ApiCallback<StorySearchHistoryReturn>() {
                override fun success(result: StorySearchHistoryReturn?) {
                    saveSearchResult(result)
                }

                override fun cache(result: StorySearchHistoryReturn?) {
                    cacheSearchResult(result)
                }

                private fun saveSearchResult(sshr: StorySearchHistoryReturn?) {
                    // sshr?.searchWord is passed as is, so a null result puts null under the key.
                    DataStore.getInstance().put(hotWordKey, sshr?.searchWord)
                    if (StringUtil.isNotEmpty(sshr?.hotWord)) {
                        sshr?.let {
                            // The anonymous TypeToken subclass keeps the generic type, so JsonUtil
                            // serializes with the declared return type.
                            val typetoken = object : TypeToken<StorySearchHistoryReturn>() {

                            }
                            val strJson = JsonUtil.toJson(it, typetoken.type)
                            DataStore.getInstance().put(hotWordListKey, strJson)
                            // Only the network path posts REFRESH_HOT_WORD so listeners reload the
                            // list; the cached path below stores the same data without posting
                            // anything.
                            EventBus.getDefault().post(CmdEvent.REFRESH_HOT_WORD)
                        }
                    }
                }

                private fun cacheSearchResult(sshr: StorySearchHistoryReturn?) {
                    DataStore.getInstance().put(hotWordKey, sshr?.searchWord)
                    if (StringUtil.isNotEmpty(sshr?.hotWord)) {
                        sshr?.let {
                            val typetoken = object : TypeToken<StorySearchHistoryReturn>() {

                            }
                            val strJson = JsonUtil.toJson(it, typetoken.type)
                            DataStore.getInstance().put(hotWordListKey, strJson)
                        }
                    }
                }

            })

        }

    }

    // Refreshes the player menu once the cleared play list has been broadcast
    class ExpandMenuHandler(layout: PlayerHorizontalExpandMenu) : Handler() {
        private val playerMenu: PlayerHorizontalExpandMenu? = layout

        /**
         * Any message triggers a refresh, and what and arg are ignored. onEvent sends message 0
         * after a 500 ms delay.
         */
        override fun handleMessage(msg: Message) {
            playerMenu?.refreshAudioInfo()
        }
    }

    // Looks up the indicator and frame, then builds the five tabs in index order 0 to 4, each with
    // its own fragment instance. It registers those fragments, hands the tabs to the indicator and
    // selects tab 0.
    private fun initViews() {
        tabIndicator = findViewById(R.id.mMainIndicator)!!
        frameLayout = findViewById(R.id.mMainFrame)!!
        tabIndicator.setOnTabClickListener(this)
        tabs = arrayListOf()
        tabs.add(TabItem(R.drawable.selector_tab_home, R.string.tab_1, IndexFragment.newInstance()))
        tabs.add(TabItem(R.drawable.selector_tab_look, R.string.tab_2, IndexFragment2.create()))
        tabs.add(TabItem(R.drawable.selector_tab_speak, R.string.tab_3, SpeakFragment.create()))
        tabs.add(TabItem(R.drawable.selector_tab_boon_center, R.string.tab_boon_center,
                BoonCenterFragment.newInstance()))
        tabs.add(TabItem(R.drawable.selector_tab_me, R.string.tab_5, HomeFragment.newInstance()))
        // Must run before setCurrentTab. When the fragment manager holds no page under the tab's
        // title, onTabSelected reads fragments[index].
        initTabFragments(tabs)
        tabIndicator.setTabs(tabs)
        tabIndicator.setCurrentTab(0)
        // A launch intent that carries a data URI is routed through WebSchemeRedirect once the
        // tabs exist.
        if (intent != null) {
            val uri = intent.data
            LogUtils.log("mainActivity uri = $uri")
            if (uri != null) {
                WebSchemeRedirect.handleWebClick(this, null, uri, true)
            }
        }
    }

    // Page fragments in tab order. initTabFragments fills it once, and onTabSelected and
    // onTabReselected index into it.
    private val fragments = ArrayList<BasePageFragment>()

    // Casts each tab's data to a page fragment, gives it an arguments bundle holding a single
    // "url" string, and appends it to fragments in list order.
    private fun initTabFragments(list: ArrayList<TabItem>) {
        try {
            for (aList in list) {
                val fragment = aList.data as BasePageFragment
                val bun = Bundle()
                bun.putString("url", "http://m.kidstory.example/Member/MLogin/login/")
                fragment.arguments = bun
                fragments.add(fragment)
            }

        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

    }

    // Fetches share text and stores it in Constant only when a success result is non-null. A
    // failure or a null result leaves any earlier value as it was.
    private fun loadShareTxt() {
        ApiHelper.getApi()?.run {
            shareTxt(object : ApiCallback<ShareTxtReturn>() {
                override fun success(o: ShareTxtReturn?) {
                    saveShareTxt(o)
                }

                private fun saveShareTxt(shareTxt: ShareTxtReturn?) {
                    if (shareTxt != null) {
                        Constant.setShareTxt(shareTxt)
                    }
                }


            })
        }
    }

    // A tap on the tab that is already selected asks that page to scroll to its top. A position at
    // or beyond fragments.size is ignored.
    override fun onTabReselected(position: Int) {
        LogUtil.log("main-onTabScorellTop=$position")
        if (fragments.size > position && fragments[position] != null) {
            fragments[position].scrollToTop()
        }
    }

    // Sets light status bar mode and logs one analytics event per tab; tabs 3 and 4 share one
    // event. The page is first looked up in the fragment manager by tab title, so a page already
    // added under that title is reused. Only when none is found is the instance from fragments
    // used and added. The previous page is hidden rather than removed, so every page keeps its
    // state between selections. The commit allows state loss, so a selection after
    // onSaveInstanceState does not throw.
    override fun onTabSelected(index: Int) {
        when (index) {
            0 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Listen_Click.value())
            }
            1 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Look_Click.value())
            }
            2 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.Label_Speak_Click.value())
            }
            3, 4 -> {
                StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, UMPoint.My_Personal_Center.value())
            }
        }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val id = R.id.mMainFrame
        val item = tabs[index]
        // The tag is the tab title, so titles must differ between tabs or a lookup returns another
        // tab's page.
        currentFragment = fm.findFragmentByTag(item.getTitle()) as BasePageFragment?
        if (null == currentFragment) {
            currentFragment = fragments[index]
            // The isAdded check keeps the same instance from being added twice.
            if (!currentFragment!!.isAdded) {
                transaction.add(id, currentFragment!!, item.getTitle())
            }
        }
        // On the first selection previousFragment is null and nothing is hidden. Reselecting the
        // same tab hides and shows the same page in one transaction, so it ends up shown.
        if (previousFragment != null) {
            transaction.hide(previousFragment!!)
        }
        val fragment = currentFragment as BasePageFragment
        if (fragment.isDetached) {
            transaction.attach(fragment)
        }
        // The personal page picks the status bar from its scroll offset. For example, a
        // verticalOffsetY of 120 gives a white bar, while 0 gives a translucent bar over its
        // header.
        if (currentFragment is HomeFragment) {
            if ((currentFragment as HomeFragment).verticalOffsetY > 0) {
                StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            } else {
                StatusBarUtil.setTranslucentForImageView(this, 0, null)
            }
        }
        transaction.show(fragment)
        // Recorded before the commit so that the next selection hides this page.
        previousFragment = currentFragment
        transaction.commitAllowingStateLoss()
    }

    // Switches tabs through the indicator rather than by calling onTabSelected directly.
    fun selectTab(index: Int) {
        tabIndicator.setCurrentTab(index)
    }

    // Asks the server whether a VIP-expiry popup applies to openid. It acts only when the result
    // is non-null, inReview is 0 and the activity is not finishing. A popup of type "Seven" or
    // "Three" opens MyVipActivity from its primary button and reports the click; any other type
    // falls back to loadActivityPopup. A request error also falls back, so the activity popup is
    // requested only when no VIP popup opens.
    fun checkNewPrize(openid: String) {
        ApiHelper.getApi()!!.checkNewPrize("", openid, object : ApiCallback<CheckNewPrizeReturn>() {
            override fun success(o: CheckNewPrizeReturn?) {
                handleNewPrize(o)
            }

            override fun error(errorCode: String?, msg: String?) {
                super.error(errorCode, msg)
                loadActivityPopup()
            }

            private fun handleNewPrize(cnpr: CheckNewPrizeReturn?) {
                if (cnpr != null && cnpr.inReview == 0 && !isFinishing) {
                    val data = cnpr.vipExpiredPop
                    if (data != null) {
                        var dialog: DialogFactory.CustomDialog? = null
                        if ("Seven" == data.type) {
                            dialog = DialogFactory.createVipMoneyDialog(this@MainActivity, data)
                            dialog!!.primaryView!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    MyVipActivity.start(this@MainActivity)
                                    // The click report has an empty success handler, so its result
                                    // is not used.
                                    ApiHelper.getApi()!!.popClick(object : ApiCallback<Void>() {
                                        override fun success(result: Void?) {
                                        }
                                    })
                                }
                            })
                        } else if ("Three" == data.type) {
                            dialog = DialogFactory.createVipMoney3Dialog(this@MainActivity, data)
                            dialog!!.primaryView!!.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    MyVipActivity.start(this@MainActivity)
                                    ApiHelper.getApi()!!.popClick(object : ApiCallback<Void>() {
                                        override fun success(result: Void?) {
                                        }
                                    })
                                }
                            })
                        } else {
                            // The return skips dialog.show(), because dialog is still null on this
                            // branch.
                            loadActivityPopup()
                            return
                        }
                        dialog.show()
                    }
                }
            }
        })
    }


    // Starts with a translucent status bar that content draws under, plus light mode, the same
    // mode onTabSelected sets for every tab.
    override fun applyStatusBarStyle() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarUtil.setLightMode(this)
    }

    // Results go only to the page shown now. A page that started an activity for a result and was
    // hidden before the result came back does not receive it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (currentFragment != null) {
            currentFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    // A second back press within two seconds leaves the app
    override fun onBackPressed() {
        // Example: a press at 10000 ms shows the toast and records the time. A press at 11500 ms
        // is 1500 ms later and exits. A press at 12500 ms instead is 2500 ms later, so it toasts
        // again and restarts the window. A press exactly 2000 ms later also exits, because the
        // test is strictly greater than.
        val currentPressTime = System.currentTimeMillis()
        if (currentPressTime - lastBackPressTime > 2000) {
            ToastUtil.show("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f")
            lastBackPressTime = currentPressTime
        } else {
            super.onBackPressed()
        }
    }

    // initViews must follow setContentView because it finds the indicator and frame by id. Notice
    // counts are fetched only when logged in, and the result reaches RedPointControlManager only
    // when its notice field is non-null.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        showPlayerExpandMenu()
        setContentView(R.layout.activity_main)
        // Clears the launcher badge count each time the activity is created.
        BadgeUtil.setBadgeCount(this, 0)
        PushManager.getInstance().initialize(applicationContext, QbtPushService::class.java)
        try {
            // Any exception from the update check is printed and startup continues.
            UpdateManager(this).update(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DataStore.getInstance().put("is_start_home_pull", true)
        initViews()
        loadShareTxt()
        loadHotSearch()
        if (AppUtil.isLogin()) {
            ApiHelper.getApi()!!.getAllNoticeNum(object : ApiCallback<GetAllNumReturn>() {
                override fun success(o: GetAllNumReturn?) {
                    updateRedPoints(o as GetAllNumReturn)
                }

                private fun updateRedPoints(getAllNumReturn: GetAllNumReturn) {
                    if (getAllNumReturn.notice != null) {
                        RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
                    }
                }
            })
        }
    }

    // Releases the shared audio service and sets AppConfig.show back to true.
    override fun onDestroy() {
        super.onDestroy()
        StoryAudioService.release()
        AppConfig.show = true
    }

    // Does nothing until the manager holds a mine-tab count. Otherwise it resets the badge on
    // indicator child 4 when eventsRedInfo is true, or calls setRed(0) when it is false. This
    // relies on the indicator holding its tab views as children in tab order, with the personal
    // tab at index 4.
    fun onEvent(event: AllNoticeEvent) {
        if (RedPointControlManager.getInstance().mineTabNum == null) {
            return
        }
        LogUtil.log("RedPointControlManager.instance.eventsRedInfo=" + RedPointControlManager.getInstance().eventsRedInfo)
        if (RedPointControlManager.getInstance().eventsRedInfo) {
            (tabIndicator.getChildAt(4) as QbTabView).resetBadge()
        } else {
            (tabIndicator.getChildAt(4) as QbTabView).setRed(0)
        }
    }

    // After login, opens any activity URL saved in UserInfoModel and then clears it to an empty
    // string, so each URL opens once. It then refreshes notice counts. Unlike onCreate, this
    // passes the result to the manager without checking its notice field.
    fun onEvent(event: LoginInEvent) {
        val url = UserInfoModel.getActivityUrl()
        LogUtil.log("activityUrl=" + url)
        if (StringUtil.isNotEmpty(url)) {
            WebSchemeRedirect.handleWebClick(this, url, true)
            UserInfoModel.setActivityUrl("")

        }
        if (AppUtil.isLogin()) {
            ApiHelper.getApi()!!.getAllNoticeNum(object : ApiCallback<GetAllNumReturn>() {
                override fun success(o: GetAllNumReturn?) {
                    updateRedPoints(o as GetAllNumReturn)
                }

                private fun updateRedPoints(getAllNumReturn: GetAllNumReturn) {
                    RedPointControlManager.getInstance().updateRedPointData(getAllNumReturn, true)
                }
            })
        }
    }


    // Lets any sender switch tabs by posting an index. The index must fall in 0 to 4 to match
    // tabs.
    fun onEvent(event: ToMainTabEvent) {
        tabIndicator.setCurrentTab(event.index)
    }

    fun onEvent(event: CancelLoginEvent) {
        if (giftDialog != null && giftDialog.isShowing) {
            giftDialog.dismiss()
        }
    }

    // Handles only REFRESH_CLEAR_PLAY_LIST and ignores every other command. It broadcasts the
    // audio service notification action with open set to false, then schedules a refresh of the
    // player expand menu from the top layout 500 ms later.
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_CLEAR_PLAY_LIST -> {
                val s = Intent()
                s.action = "com.obdeno.media.AudioService.notif"
                s.putExtra("open", false)
                // setPackage limits delivery to receivers inside this app.
                s.setPackage(packageName)
                sendBroadcast(s)
                ExpandMenuHandler(layout_player_expand_menu).sendEmptyMessageDelayed(0, 500)
            }
            else -> {}
        }
    }

    fun onEvent(event: HomeRefreshEvent) {

    }


    // Makes the new intent the activity intent and copies its extras onto it. initViews does not
    // run again, so a data URI in a new intent is not routed here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getIntent().putExtras(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    // Passes the scroll offset to the tab view at position only when that view exists and the tab
    // is the selected one. Scroll updates therefore show only on the selected tab.
    override fun onScrolled(position: Int, offset: Int) {
        if (tabIndicator.getTabView(position) != null) {
            if (tabIndicator.getTabIndex() == position) {
                val view = tabIndicator.getTabView(position)
                view!!.updateByScroll(tabs[position], offset)
            }
        }
    }


    // Requests activity info with argument "1". The popup is shown only when popupStatus is 1 and
    // no activity dialog is already showing. The analytics event is logged before the showing
    // check, so it is counted even when a dialog is already up.
    fun loadActivityPopup() {
        ApiHelper.getApi()?.run {
            getActivity("1", object : ApiCallback<ActivityInfoReturn>() {
                override fun success(o: ActivityInfoReturn?) {
                    showActivityPopup(o)
                }

                private fun showActivityPopup(air: ActivityInfoReturn?) {
                    if (air == null || air.popupStatus != 1) {
                        return
                    }
                    val url = air.popupUrl
                    MobclickAgent.onEvent(this@MainActivity, UMPoint.Index_Activity.value())
                    if (activityDialog != null && activityDialog!!.isShowing) {
                        return
                    }
                    activityDialog = DialogFactory.createActivityDialog(this@MainActivity, air.popupCover)
                    activityDialog!!.confirmButton!!.setOnClickListener {
                        // The confirm button converts the captured popupUrl with
                        // UrlUtil.getRealUrl, opens it through WebSchemeRedirect, then dismisses
                        // the dialog.
                        val realUrl = UrlUtil.getRealUrl(url)
                        WebSchemeRedirect.handleWebClick(this@MainActivity, realUrl, true)
                        activityDialog!!.dismiss()
                    }
                    activityDialog!!.show()
                }


            })
        }
    }


}
