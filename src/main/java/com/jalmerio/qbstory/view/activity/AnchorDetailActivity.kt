/*
 * Shows an anchor's profile screen: onCreate reads the anchor id and an optional tab type from the
 * intent, shows a loading state and asks AnchorDetailPresenter for the anchor info. The presenter
 * answers through showAnchorInfo, showError or showFailure. On success the header is bound
 * (counts, names, avatars, blurred backgrounds, follow button), three tab fragments are built and
 * the tab named by the type is selected. Follow and unfollow go through FollowPresenter, whose
 * callbacks update the cached anchorInfo in place instead of reloading. App bar scrolling fades
 * header views and switches paging on the fragments, and EventBus login or attention events,
 * registered in onStart and unregistered in onDestroy, trigger a full reload.
 */
package com.jalmerio.qbstory.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.popup.view.SlideFormPopup
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.NumberUtil
import com.obdeno.common.util.ScreenUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.obdeno.story.common.StoryConstants
import com.obdeno.story.mvp.view.contract.FollowView as FollowCallback
import com.obdeno.story.mvp.presenter.FollowPresenter
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.data.ret.GetAnchorInfoReturn
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.presenter.AnchorDetailPresenter
import com.jalmerio.qbstory.view.adapter.TabPagerAdapter
import com.jalmerio.qbstory.view.fragment.SpecialListFragment as AnchorAlbumFragment
import com.jalmerio.qbstory.view.fragment.AnchorStoryFragment
import com.jalmerio.qbstory.view.fragment.AnchorVideoFragment
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.statelayout.StateLayoutManager
import com.jalmerio.qbstory.view.widget.statelayout.StateViewProvider
import com.jalmerio.story.R

class AnchorDetailActivity : BaseActivity(), AnchorView {
    private var anchorPresenter: AnchorDetailPresenter? = null
    private var anchorId: String? = null
    /**
     * A 1-based tab index kept as a string; showAnchorInfo subtracts 1 to pick the page, so "1"
     * opens the story tab and "3" the video tab.
     */
    private var anchorType: String = "1"
    private var tabStrip: PagerSlidingTabStrip? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Filled in parallel with pageFragments by setupViewPager: index 0 story, 1 album, 2 video.
     * configureCrop casts by these positions, so the order must not change.
     */
    private var pageTitles = ArrayList<String>()
    private var pageFragments = ArrayList<Fragment>()
    /**
     * Both are assigned in onCreate before the first load starts, so the follow click handlers
     * bound later in bindAnchorInfo can rely on them.
     */
    private lateinit var attentionListener: FollowCallback
    private lateinit var attentionPresenter: FollowPresenter

    /**
     * Called after setViewPager in setupViewPager; tabs expand to the full width, the selected tab
     * uses the orange text and a 2-high orange indicator, and fading is off with only a 0.1 zoom
     * on selection.
     */
    private fun configureTabStrip(strip: PagerSlidingTabStrip) {
        strip.shouldExpand = true
        strip.dividerColor = resources.getColor(R.color.main_top_bg)
        strip.setDividerPaddingTopBottom(16)
        strip.underlineHeight = 0
        strip.underlineColor = resources.getColor(R.color.common_orange)
        strip.indicatorHeight = 2
        strip.indicatorColor = resources.getColor(R.color.common_orange)
        LogUtil.d("DensityUtil.px2sp(this,50)=${DensityUtil.px2sp(this, 50F)}")
        strip.textSize = 17
        strip.setSelectedTextColor(resources.getColor(R.color.common_orange))
        strip.textColor = resources.getColor(R.color.common_black)
        strip.tabPaddingLeftRight = 20
        strip.setTabMarginLeftRight(0)
        strip.setFadeEnabled(false)
        strip.setZoomMax(0.1F)
    }

    /**
     * Maps the app bar state to each tab's refresh and load-more switches. It returns early until
     * setupViewPager has built the three fragments, since the app bar can report states before the
     * anchor info arrives. Fully collapsed turns load-more on; COLLAPSED_START only turns
     * load-more off; any other state turns both off, so refresh is never enabled here.
     */
    private fun configureCrop(state: AppBarStateChangeListener.State) {
        if (pageFragments.size < 3) return
        val story = pageFragments[0] as AnchorStoryFragment
        val album = pageFragments[1] as AnchorAlbumFragment
        val video = pageFragments[2] as AnchorVideoFragment
        when (state) {
            AppBarStateChangeListener.State.COLLAPSED -> {
                story.enableRefresh(false)
                story.enableLoadMore(true)
                album.enableRefresh(false)
                album.enableLoadMore(true)
                video.enableRefresh(false)
                video.enableLoadMore(true)
            }
            AppBarStateChangeListener.State.COLLAPSED_START -> {
                story.enableLoadMore(false)
                album.enableLoadMore(false)
                video.enableLoadMore(false)
            }
            else -> {
                story.enableRefresh(false)
                story.enableLoadMore(false)
                album.enableRefresh(false)
                album.enableLoadMore(false)
                video.enableRefresh(false)
                video.enableLoadMore(false)
            }
        }
    }

    /**
     * Clears the text so only the background image shows; a value of 1 picks the followed image
     * and any other value the not-followed one.
     */
    private fun setFollowButtonBackground(i: Int) {
        val view = findViewById<android.widget.TextView>(R.id.userHomeAttentionTv)
        view!!.text = ""
        if (i == 1) {
            view!!.setBackgroundResource(R.mipmap.shiping_yiguanzhu_3x)
        } else {
            view!!.setBackgroundResource(R.mipmap.shipin_guanzhu_3x)
        }
    }

    /**
     * Builds a Fresco request for a local resource with an iterative box blur (iterations, radius)
     * and passes the old controller so the view can reuse it. Any exception is printed and
     * swallowed, leaving whatever image was shown before.
     */
    fun loadBlurImageRes(draweeView: SimpleDraweeView, resId: Int, iterations: Int, blurRadius: Int) {
        try {
            val request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(resId).setPostprocessor(com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(iterations, blurRadius)).build()
            draweeView.controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.controller)
                    .setImageRequest(request)
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as loadBlurImageRes but for a URL parsed with Uri.parse; callers in this class use 7
     * iterations and radius 2.
     */
    fun loadBlurImageUrl(draweeView: SimpleDraweeView, url: String, iterations: Int, blurRadius: Int) {
        try {
            val request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(iterations, blurRadius)).build()
            draweeView.controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.controller)
                    .setImageRequest(request)
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The order matters: anchorId is replaced by the server's userId before bindAnchorInfo and
     * setupViewPager, so click handlers and the new fragments use that id. The page is then
     * selected without animation, e.g. type "2" selects index 1, the album tab.
     */
    override fun showAnchorInfo(v: GetAnchorInfoReturn?) {
        loadingLayout!!.showContent()
        anchorInfo = v
        anchorId = anchorInfo!!.info.userId.toString()
        bindAnchorInfo(anchorInfo!!)
        setupViewPager()
        this.findViewById<ViewPager>(R.id.pager)!!.setCurrentItem(anchorType.toInt() - 1, false)
    }

    /**
     * Shows the retry view built in setupLoadingLayout, where a tap reloads.
     */
    override fun showError(title: String?, msg: String?) {
        loadingLayout?.showOther()
    }

    /**
     * Shows the empty view, which offers only back navigation and no reload.
     */
    override fun showFailure(title: String?, msg: String?) {
        loadingLayout?.showEmpty()
    }

    /**
     * Last loaded response; the follow callbacks change its isFollow and listenerNum in place, so
     * later clicks see the current follow state.
     */
    private var anchorInfo: GetAnchorInfoReturn? = null
    /**
     * For the current user's own profile the follow button is made INVISIBLE, keeping its space.
     * Otherwise the click handler reads item.info.isFollow at click time: when already followed a
     * popup with a hidden middle button asks first and only button index 0 unfollows; otherwise it
     * follows at once.
     */
    fun bindAnchorInfo(item: GetAnchorInfoReturn) {
        if (item.info.userId == UserInfoModel.getUserId()) {
            findViewById<TextView>(R.id.userHomeAttentionTv)!!.visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.userHomeAttentionTv)!!.setOnClickListener {
                if (item.info.isFollow == 1) {
                    val popup = SlideFormPopup(this@AnchorDetailActivity)
                    popup.setButtonTexts("取消关注", "", "取消")
                    popup.button2!!.visibility = View.GONE
                    popup.setListener(object : SlideFormPopup.ButtonClickListener {
                        override fun onButtonClick(index: Int) {
                            if (index == 0) {
                                attentionPresenter.unfollow(anchorId!!)
                            }
                        }
                    })
                    popup.show()
                } else {
                    attentionPresenter.follow(anchorId!!)
                }
            }
            setFollowButtonBackground(item.info.isFollow!!)
        }

        findViewById<TextView>(R.id.anchorDetailBriefTv)!!.text = item.info.desc
        // Posting waits for layout, so lineCount reflects the full text before maxLines is clamped
        // to 2. Example: a 5-line brief keeps the expand arrow and shows 2 lines; a 2-line brief
        // hides the arrow.
        findViewById<TextView>(R.id.anchorDetailBriefTv)!!.post {
            val lineCount = findViewById<TextView>(R.id.anchorDetailBriefTv)!!.lineCount
            LogUtil.d("brief-lineCount=$lineCount")
            if (lineCount <= 2) {
                findViewById<ImageView>(R.id.anchorDetailBriefMoreIv)!!.visibility = View.GONE
            }
            findViewById<TextView>(R.id.anchorDetailBriefTv)!!.maxLines = 2
        }

        // Opens ComListActivity with the follow-list config for this anchor; the fans count below
        // opens the listener-list config.
        findViewById<LinearLayout>(R.id.activity_user_home_attention_num_lt)!!.setOnClickListener {
            ComListActivity.start(this@AnchorDetailActivity, Constant.TabsConfigParams.FollowList.value, anchorId!!)
        }

        findViewById<LinearLayout>(R.id.activity_user_home_fans_num_lt)!!.setOnClickListener {
            ComListActivity.start(this@AnchorDetailActivity, Constant.TabsConfigParams.ListenerList.value, anchorId!!)
        }

        findViewById<android.widget.TextView>(R.id.activity_user_home_attention_num)!!.text = item.info.followNum.toString()
        findViewById<TextView>(R.id.activity_user_home_fans_num)!!.text = item.info.listenerNum.toString()
        findViewById<TextView>(R.id.userNameTv)!!.text = item.info.userNick
        findViewById<SimpleDraweeView>(R.id.user_home_top_avator_fpv)!!.setImageURI(item.info.avatarUrl)
        findViewById<SimpleDraweeView>(R.id.avator)!!.setImageURI(item.info.avatarUrl)
        // Setting a listener makes the avatar clickable, so taps are consumed there without any
        // action.
        findViewById<SimpleDraweeView>(R.id.avator)!!.setOnClickListener(NoOpClickListener)
        // Both blurred backgrounds use the avatar URL when it is non-empty and the default avatar
        // otherwise, while the top default layer always uses the default avatar. The two top
        // layers only become visible once the app bar has scrolled past the offset checked in
        // onStateChanged.
        if (StringUtil.isNotEmpty(item.info.avatarUrl)) {
            loadBlurImageUrl(findViewById(R.id.user_home_blur_sdv), item.info.avatarUrl.toString(), 7, 2)
        } else {
            loadBlurImageRes(findViewById(R.id.user_home_blur_sdv), R.mipmap.default_avatar, 7, 2)
        }
        if (StringUtil.isNotEmpty(item.info.avatarUrl)) {
            loadBlurImageUrl(findViewById(R.id.user_home_blur_sdv_top), item.info.avatarUrl.toString(), 7, 2)
        } else {
            loadBlurImageRes(findViewById(R.id.user_home_blur_sdv_top), R.mipmap.default_avatar, 7, 2)
        }
        loadBlurImageRes(findViewById(R.id.user_home_blur_sdv_top_default), R.mipmap.default_avatar, 7, 2)
        findViewById<android.widget.TextView>(R.id.tvTitle)!!.text = item.info.userNick
    }


    /**
     * Created in onCreate around the collapsing layout; it is null before that, so it must exist
     * before any presenter callback arrives.
     */
    private var loadingLayout: StateLayoutManager? = null

    /**
     * Both the retry and empty views get the same title, a status-bar-high spacer on Lollipop and
     * later, and a toolbar whose back button finishes the activity. Only the retry view reloads: a
     * tap anywhere on it shows loading and calls onRetry.
     */
    fun setupLoadingLayout(o: Any?) {
        loadingLayout = StateLayoutManager.create(o, object : StateViewProvider() {
            override fun bindRetryView(view: View?) {
                if (view != null) {
                    val toolbar = view.findViewById<View>(R.id.reloadToolbar) as? Toolbar
                    val bar = view.findViewById<RelativeLayout>(R.id.bar)
                    val title = view.findViewById<View>(R.id.reload_title) as TextView
                    title.text = "主播详情"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bar!!.visibility = View.VISIBLE
                        val layoutParams = bar!!.layoutParams
                        layoutParams.height = ScreenUtil.getStatusBarHeight(this@AnchorDetailActivity)
                        bar!!.layoutParams = layoutParams
                    }
                    toolbar!!.title = ""
                    toolbar!!.setNavigationOnClickListener { finish() }
                    view.setOnClickListener {
                        loadingLayout!!.showLoading()
                        this@AnchorDetailActivity.onRetry()
                    }
                }
            }

            override fun bindEmptyView(emptyView: View) {
                val toolbar = emptyView.findViewById<View>(R.id.emptyToolbar) as? Toolbar
                val bar = emptyView.findViewById<RelativeLayout>(R.id.bar)
                val title = emptyView.findViewById<View>(R.id.empty_title) as TextView
                title.text = "主播详情"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bar!!.visibility = View.VISIBLE
                    val layoutParams = bar!!.layoutParams
                    layoutParams.height = ScreenUtil.getStatusBarHeight(this@AnchorDetailActivity)
                    bar!!.layoutParams = layoutParams
                }
                toolbar!!.title = ""
                toolbar!!.setNavigationOnClickListener { finish() }
            }
        })
    }

    /**
     * Reloads with the current anchorId, which may already be the server's id from an earlier
     * success.
     */
    override fun onRetry() {
        anchorPresenter!!.loadAnchorInfo(anchorId!!)
    }

    /**
     * Toggle for the brief text in onCreate's arrow handler: 0 means clamped to 2 lines, 1 means
     * expanded to 8.
     */
    var followState = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_anchor_detail)
        showPlayerExpandMenu()
        anchorId = intent.getStringExtra(Constant.KeyStatus.ANCHOR_ID.value)
        anchorType = intent.getStringExtra(Constant.KeyStatus.TYPE.value) ?: "1"
        // Makes the status bar translucent with alpha 20 and offsets the anchor toolbar so it is
        // not drawn under it.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 20, findViewById<Toolbar>(R.id.anchorToolbar))
        // Placeholder blurred background until bindAnchorInfo replaces it with the avatar.
        loadBlurImageRes(findViewById(R.id.user_home_blur_sdv), R.mipmap.default_user_home_bg, 7, 2)
        findViewById<ImageView>(R.id.back_img)!!.setOnClickListener { finish() }
        findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
                // offsetRatio runs from 0 when expanded to 1 when fully collapsed. The header
                // fades as 1 - 2r and is transparent by half-collapse; the title follows (1.2r -
                // 0.5) * 2, e.g. r = 0.75 gives 0.8, and only turns positive once r passes about
                // 0.42.
                var offsetRatio: Float = Math.abs(verticalOffset).toFloat() / appBarLayout!!.totalScrollRange
                var factor: Float = 2.0F
                var fadeAlpha = 1.0F - offsetRatio * factor
                findViewById<LinearLayout>(R.id.ll_header_container)!!.alpha = fadeAlpha
                findViewById<LinearLayout>(R.id.anchorDetailInfoLl)!!.alpha = fadeAlpha
                findViewById<LinearLayout>(R.id.llTitle)!!.alpha = (offsetRatio * 1.2F - 1 / factor) * factor
                LogUtil.d("Math.abs(verticalOffset).toFloat()=${Math.abs(verticalOffset).toFloat()}")
                // The top blurred layers appear only after the absolute offset exceeds 603 and are
                // removed again below it.
                findViewById<SimpleDraweeView>(R.id.user_home_blur_sdv_top_default)!!.visibility = if (Math.abs(verticalOffset).toFloat() > 603) View.VISIBLE else View.GONE
                findViewById<SimpleDraweeView>(R.id.user_home_blur_sdv_top)!!.visibility = if (Math.abs(verticalOffset).toFloat() > 603) View.VISIBLE else View.GONE
                LogUtil.i("state = ${state?.name}")
                // Re-applies the fragments' refresh and load-more switches for every state report.
                configureCrop(state!!)
            }
        })
        // Failures are ignored. On success the cached info is updated locally without a reload:
        // isFollow is flipped and listenerNum moves by one, e.g. 10 becomes 11 on follow and 9 on
        // unfollow, then the fans count and the button image are refreshed.
        attentionListener = object : FollowCallback {
            override fun onFollowFail() {}

            override fun onUnfollowFail() {
            }

            override fun onFollowSuccess(aid: String) {
                anchorInfo?.info?.isFollow = 1
                anchorInfo?.info?.listenerNum = anchorInfo?.info?.listenerNum!! + 1
                findViewById<TextView>(R.id.activity_user_home_fans_num)!!.text = anchorInfo?.info?.listenerNum.toString()
                setFollowButtonBackground(anchorInfo?.info?.isFollow!!)
            }

            override fun onUnfollowSuccess(aid: String) {
                anchorInfo?.info?.isFollow = 0
                anchorInfo?.info?.listenerNum = anchorInfo?.info?.listenerNum!! - 1
                findViewById<TextView>(R.id.activity_user_home_fans_num)!!.text = anchorInfo?.info?.listenerNum.toString()
                setFollowButtonBackground(anchorInfo?.info?.isFollow!!)
            }
        }
        attentionPresenter = FollowPresenter(attentionListener)
        // These are set through the class rather than an instance, and they are assigned before
        // the state layout is created here.
        StateLayoutManager.retryLayoutId = R.layout.reload_content_toolbar_activity
        StateLayoutManager.emptyLayoutId = R.layout.base_empty_toolbar
        this.setupLoadingLayout(this.findViewById<View>(R.id.collspingLayout))
        anchorPresenter = AnchorDetailPresenter(this)

        // Early hide based on the intent's id; bindAnchorInfo repeats the own-profile check with
        // the server's userId.
        if (UserInfoModel.getUserId() == NumberUtil.parseInt(anchorId)) {
            findViewById<TextView>(R.id.userHomeAttentionTv)!!.visibility = View.GONE
        }
        // Switches the brief between 8 and 2 lines and swaps the arrow image to match the new
        // state.
        findViewById<ImageView>(R.id.anchorDetailBriefMoreIv)!!.setOnClickListener {
            if (followState == 0) {
                findViewById<TextView>(R.id.anchorDetailBriefTv)!!.maxLines = 8
                findViewById<TextView>(R.id.anchorDetailBriefTv)!!.invalidate()
                followState = 1
                findViewById<ImageView>(R.id.anchorDetailBriefMoreIv)!!.setImageResource(R.mipmap.zhankai3x)
            } else {
                findViewById<TextView>(R.id.anchorDetailBriefTv)!!.maxLines = 2
                findViewById<TextView>(R.id.anchorDetailBriefTv)!!.invalidate()
                followState = 0
                findViewById<ImageView>(R.id.anchorDetailBriefMoreIv)!!.setImageResource(R.mipmap.shouqi3x)
            }
        }


        // Shows loading first; the presenter's reply replaces it with content, the retry view or
        // the empty view.
        loadingLayout?.showLoading()
        anchorPresenter?.loadAnchorInfo(anchorId!!)
    }

    private var resourceReleaser: ShareHelper? = null

    /**
     * Pairs with the registration in onStart, so events stop reaching the activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        resourceReleaser?.release()
    }

    fun onEvent(event: StoryConstants) {

    }

    /**
     * A login elsewhere changes what this screen shows, such as follow state, so the whole anchor
     * info is reloaded and the tabs rebuilt.
     */
    fun onEvent(event: LoginInEvent) {
        anchorPresenter!!.loadAnchorInfo(anchorId!!)
    }

    fun onEvent(event: AddAttentionEvent) {
        // An attention change made elsewhere triggers the same full reload as a login.
        anchorPresenter!!.loadAnchorInfo(anchorId!!)
    }

    /**
     * onStart runs on every return to the foreground while unregistering only happens in
     * onDestroy, so the check keeps the activity from being registered twice.
     */
    override fun onStart() {
        super.onStart()
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, which the lookup below reads.
        setIntent(intent)
        if (intent != null && intent.extras != null) {
            // A new intent is read through the SPECIAL_ID extra, falling back to ANCHOR_ID. Any
            // intent carrying extras triggers a reload with that id.
            anchorId = getIntent().getStringExtra(Constant.KeyStatus.SPECIAL_ID.value)
                    ?: getIntent().getStringExtra(Constant.KeyStatus.ANCHOR_ID.value)
            // anchorType is not re-read here, so the reload keeps the previously chosen tab index.
            loadingLayout!!.showLoading()
            anchorPresenter!!.loadAnchorInfo(anchorId!!)
        }
    }

    /**
     * Titles show the total in parentheses unless it is 0, e.g. a story total of 12 gives the
     * story title with "(12)". Fresh lists, fragments and a new adapter replace any earlier ones
     * on every successful load.
     */
    fun setupViewPager() {
        pageTitles = ArrayList()
        pageFragments = ArrayList()
        val storyTotal = anchorInfo?.story?.total
        pageTitles.add(if (storyTotal == 0) "故事" else "故事($storyTotal)")
        val albumTotal = anchorInfo?.album?.total
        pageTitles.add(if (albumTotal == 0) "专辑" else "专辑($albumTotal)")
        val videoTotal = anchorInfo?.video?.total
        pageTitles.add(if (videoTotal == 0) "视频" else "视频($videoTotal)")

        pageFragments.add(AnchorStoryFragment.newInstance(anchorId))

        pageFragments.add(AnchorAlbumFragment.newInstance(anchorId))

        pageFragments.add(AnchorVideoFragment.newInstance(anchorId))


        this.tabStrip = findViewById<View>(R.id.tabs) as PagerSlidingTabStrip
        this.viewPager = findViewById<View>(R.id.pager) as ViewPager
        this.pagerAdapter = TabPagerAdapter(supportFragmentManager, this, pageTitles, pageFragments)
        findViewById<ViewPager>(R.id.pager)!!.adapter = pagerAdapter
        // The strip is bound to the pager after the adapter is set, and configureTabStrip is
        // applied afterwards.
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(findViewById(R.id.pager))

        val strip = findViewById<View>(R.id.tabs) as PagerSlidingTabStrip
        configureTabStrip(strip)
    }

    /**
     * Shared empty listener used to swallow taps on the avatar.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {}
    }

    companion object Launcher {
        /**
         * Passes the id as a string extra to match getStringExtra in onCreate; no type extra is
         * set, so the story tab opens.
         */
        fun start(context: Context, anchorId: Int) {
            context.startActivity(Intent(context, AnchorDetailActivity::class.java).putExtra(Constant.KeyStatus.ANCHOR_ID.value, "" + anchorId.toString()))
        }
    }
}
