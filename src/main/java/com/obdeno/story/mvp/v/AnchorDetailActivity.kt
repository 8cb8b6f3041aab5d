/*
 * Shows an anchor's profile: a header with avatar, blurred backdrop, brief, follow and listener
 * counts, plus a pager with story, album and video tabs. onCreate reads the anchor id and the
 * 1-based tab type from the Intent, sizes the header, shows the loading layout and asks
 * StoryPresenter2 for the anchor, which answers through showAnchorInfo, showEmptyState or
 * showRetryState. showAnchorInfo stores the result, binds the header, builds the tabs and opens
 * the requested tab. Follow and unfollow go through the follow presenter, whose AttentionCallback
 * edits the stored anchor info in place and redraws the button and listener count. Scrolling the
 * app bar fades the header and title and turns on pull-up in the tab fragments only when fully
 * collapsed, while EventBus events, registered from onStart to onDestroy, reload the data or
 * switch tabs.
 */
package com.obdeno.story.mvp.v

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.obdeno.common.frescolib.FrescoPlusView
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper.ShareItem as ShareContent
import com.obdeno.common.share.ShareHelper as ShareDialog
import com.obdeno.common.share.ShareHelper.OnShareItemClickListener as ShareListener
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.DensityUtil2
import com.obdeno.common.util.ListUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.ServiceUtil
import com.obdeno.common.util.StatusBarUtil
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.Constant
import com.obdeno.story.event.BuySuccessEvent
import com.obdeno.story.event.PageSelectEvent
import com.obdeno.story.mvp.m.UserAccount
import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoReturn
import com.obdeno.story.mvp.presenter.FollowPresenter as AttentionPresenter
import com.obdeno.story.mvp.presenter.StoryPresenter2
import com.obdeno.story.mvp.v.adapter.AnchorPagerAdapter
import com.obdeno.story.mvp.v.base.BaseActivity
import com.obdeno.story.mvp.v.fragment.AnchorAlbumFragment
import com.obdeno.story.mvp.v.fragment.AnchorStoryFragment
import com.obdeno.story.mvp.v.fragment.AnchorVideoFragment
import com.obdeno.story.mvp.view.contract.FollowView as AttentionView
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.obdeno.story.view.retryview.LoadingAndRetryManager
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import com.obdeno.story.view.SlideDelCommentBottomPopup as ActionPopup
import com.obdeno.story.view.SlideDelCommentBottomPopup.SlideMenuBottomPopupListener as ActionPopupListener

class AnchorDetailActivity : BaseActivity(), AnchorDetailView {

    companion object {
        /**
         * The id goes in as a String, because onCreate and onNewIntent read it with getStringExtra.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, anchorId: Any, type: String = "1") {
            // type is the 1-based tab to open. onCreate falls back to "1" when it is missing, and
            // showAnchorInfo selects page type minus 1, so "1" opens stories, "2" albums and "3"
            // videos.
            context.startActivity(Intent(context, AnchorDetailActivity::class.java)
                    .putExtra(Constant.KeyStatus.ANCHOR_ID.value, "" + anchorId).putExtra(Constant.KeyStatus.TYPE.value, type))
        }

        /**
         * Same as start with the default type "1", so the story tab opens first.
         */
        @JvmStatic
        fun launch(context: Context, anchorId: Any) = start(context, anchorId)
    }

    /**
     * Holds the AttentionCallback that attentionPresenter reports follow and unfollow results to.
     * It is created in onCreate before the presenter that needs it.
     */
    private var presenter: AttentionView? = null
    /**
     * 关注presenter
     */
    private var attentionPresenter:AttentionPresenter? = null

    /**
     * 占位工具条对象
     */
    private var loadingManager: LoadingAndRetryManager? = null
    /**
     * Filled in by LoadingRetryListener.setEmptyEvent once the empty layout is inflated, so it is
     * null until then.
     */
    private var emptyPromptView:TextView? = null
    /**
     * 主播详情
     */
    private var anchorInfo: GetAnchorInfoReturn? = null
    /**
     * 分享
     */
    private var shareDialog: ShareDialog? = null
    /**
     * 0简介折叠，1简介展开
     */
    var briefState:Int = 0
        private set


    private var storyPresenter: StoryPresenter2? = null
    /**
     * Starts as the Intent extra and is replaced by the server's userId in showAnchorInfo. Follow,
     * unfollow, reloads and the follow and listener list screens all use whatever value it holds
     * at that moment.
     */
    private var anchorId: String? = null
    /**
     * 1-based tab index from the Intent. Any value that Integer.parseInt cannot read makes
     * showAnchorInfo throw NumberFormatException.
     */
    private var type = "1"

    private lateinit var tabStrip: PagerSlidingTabStrip
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: AnchorPagerAdapter

    /**
     * Tab labels, rebuilt on every setupTabs call and handed to AnchorPagerAdapter together with
     * fragments.
     */
    private val titles = ArrayList<String>()

    /**
     * Always filled in the order story, album, video. updateFragmentsForState casts by those
     * indexes, and the type extra selects by them.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideCustomerTitBar()

        setContentView(R.layout.activity_anchor_detail)


        // Read with getStringExtra because start puts the id in as a String. It may be null if the
        // activity is started another way.
        anchorId = intent.getStringExtra(Constant.KeyStatus.ANCHOR_ID.value)
        type = intent.getStringExtra(Constant.KeyStatus.TYPE.value) ?: "1"

        // From API 21 the layout extends under the status bar, so that height is added. Example: a
        // 72 px status bar at density 3 gives 72 + 840 = 912 px for the backdrop, and a 72 + 150
        // px top margin for the header container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 API 级别是 21 或更高
            val statusbarHeight = ServiceUtil.getStatusBarHeight(this)
            var rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParams.height = statusbarHeight + DensityUtil2.dip2px(this, 280f)
            findViewById<View>(R.id.user_home_bg_rl)!!.setLayoutParams(rlParams)

            rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParams.setMargins(0, statusbarHeight + DensityUtil2.dip2px(this, 50f), 0, 0)
            findViewById<View>(R.id.ll_header_container)!!.setLayoutParams(rlParams)
        } else {
            var rlParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rlParams.height = DensityUtil2.dip2px(this, 280f)
            findViewById<View>(R.id.user_home_bg_rl)!!.setLayoutParams(rlParams)
        }

        // Puts a blurred default backdrop in place at once. bindAnchorInfo later swaps it for the
        // blurred avatar.
        loadBlurImage(findViewById<View>(R.id.user_home_blur_sdv) as SimpleDraweeView, R.mipmap.default_user_home_bg, 7, 2)

        (findViewById<View>(R.id.back_img) as ImageView).setOnClickListener(BackClickListener(this))

        /**
         * 添加滑动监听器
         */
        (findViewById<View>(R.id.appBarLayout) as AppBarLayout).addOnOffsetChangedListener(AppBarOffsetListener(this))

        /**
         * 初始化关注presenter
         */
        presenter = AttentionCallback(this)
        // The presenter reports back through the AttentionCallback built on the line above.
        // attentionPresenter must be set before any follow click, since the click listeners
        // dereference it with !!.
        attentionPresenter = AttentionPresenter(presenter!!)

        // These shared static layout ids must be set before initLoadingManager calls generate, so
        // the empty and retry views get the toolbar variants. They stay set for any later generate
        // call in the process.
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.reload_content_toolbar_activity
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty_toolbar
        initLoadingManager(findViewById<View>(R.id.collspingLayout)!!)

        storyPresenter = StoryPresenter2(this)

        // Hides the follow button early when the id from the Intent is the signed-in user.
        // bindAnchorInfo repeats the check against the id the server returns.
        if(UserAccount.getUserId() == StringUtil.toInt(anchorId)){
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).visibility = View.GONE
        }

        (findViewById<View>(R.id.anchorDetailBriefMoreIv) as ImageView).setOnClickListener(BriefMoreClickListener(this))

        // The loading layout stays up until the presenter calls showAnchorInfo, showEmptyState or
        // showRetryState.
        loadingManager?.showLoading()
        storyPresenter?.loadAnchorInfo(anchorId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onStart. onStart checks isRegistered because it runs
        // again every time the screen comes back to the foreground.
        EventBus.getDefault().unregister(this)
        if(shareDialog != null){
            // The share dialog is created lazily by showShareDialog, so it is only released if it
            // was ever opened.
            shareDialog!!.release()
        }
    }

    /**
     * 关注监听器
     */
    class FollowClickListener(private val activity:AnchorDetailActivity, private val info:GetAnchorInfoReturn):View.OnClickListener{
        /**
         * 取消关注监听器
         */
        class FollowPopupListener(private val clickListener: FollowClickListener):ActionPopupListener{
            override fun onClickMenu(index: Int) {
                when(index){
                    // Index 1 is the "取消关注" item. The cancel item falls through and does nothing.
                    1 -> {
                        // Uses the activity's current anchorId, which showAnchorInfo has already
                        // replaced with the server's userId.
                        clickListener.activity.attentionPresenter!!.unfollow(clickListener.activity.anchorId!!)
                    }
                }
            }

        }

        override fun onClick(v: View?) {
            if(info != null){
                // info is the same object stored in activity.anchorInfo, and AttentionCallback
                // rewrites its isFollow in place. Each click therefore sees the latest follow
                // state without rebinding the listener.
                val isFollow = info.getInfo().isFollow

                if(isFollow == 1){//已关注，取消关注
                    // An anchor who is already followed gets a confirmation popup instead of an
                    // immediate unfollow. The empty, hidden title leaves only the unfollow and
                    // cancel items, handled by FollowPopupListener.
                    val popup = ActionPopup(activity)
                    val title:String = ""
                    popup.initTitleData(title, "取消关注", "取消")
                    popup.titleTv.setVisibility(View.GONE)
                    popup.setSlideMenuBottomPopupListener(FollowPopupListener(this))
                    popup.showPopupWindow()

                    return
                }
            }
            // Reached when the anchor is not followed yet: it follows directly with no
            // confirmation.
            activity.attentionPresenter!!.follow(activity.anchorId!!)
        }

    }

    class BriefLayoutRunnable(private val activity:AnchorDetailActivity):Runnable{
        /**
         * Posted from bindAnchorInfo so it runs after the brief TextView has been laid out.
         * lineCount is only meaningful after layout.
         */
        override fun run() {
            val lineCount = (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).lineCount
            LogUtil.debug("brief-lineCount=$lineCount")

            // With two lines or fewer there is nothing to expand, so the expand arrow is hidden.
            // Longer text keeps the arrow and is cut to two lines on the next statement.
            if(lineCount<=2){
                (activity.findViewById<View>(R.id.anchorDetailBriefMoreIv) as ImageView).visibility = View.GONE
            }

            (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).maxLines = 2
        }

    }

    /**
     * 简介更多监听器
     */
    class BriefMoreClickListener(private val activity: AnchorDetailActivity): View.OnClickListener{
        override fun onClick(v: View?) {
            // briefState 0 means collapsed. The click expands the brief to at most 8 lines and
            // records 1; the next click goes back to 2 lines and 0, and the arrow icon is swapped
            // to match.
            if(activity.briefState == 0){
                (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).maxLines = 8
                (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).invalidate()
                activity.setBriefStateValue(1)
                (activity.findViewById<View>(R.id.anchorDetailBriefMoreIv) as ImageView).setImageResource(R.mipmap.zhankai3x)
            } else{
                (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).maxLines = 2
                (activity.findViewById<View>(R.id.anchorDetailBriefTv) as TextView).invalidate()
                activity.setBriefStateValue(0)
                (activity.findViewById<View>(R.id.anchorDetailBriefMoreIv) as ImageView).setImageResource(R.mipmap.shouqi3x)
            }
        }

    }

    /**
     * 修改主播简介状态
     */
    public fun setBriefStateValue(newValue:Int){
        briefState = newValue
    }

    /**
     * Builds a Fresco request for a bundled resource with an IterativeBoxBlurPostProcessor, where
     * each of the iterations runs a box blur of blurRadius. The old controller is passed along so
     * Fresco can reuse it. If anything throws, the trace is printed and the view keeps its current
     * image. Every call here uses 7 iterations with radius 2.
     */
    fun loadBlurImage(simpleDraweeView: SimpleDraweeView, sourceId: Int, iterations: Int, blurRadius: Int) {
        try {
            val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(sourceId).setPostprocessor(IterativeBoxBlurPostProcessor(iterations, blurRadius)).build()
            val controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.controller).setImageRequest(imageRequest).build()
            simpleDraweeView.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as loadBlurImage, but the source is a URL parsed with Uri.parse instead of a resource
     * id.
     */
    fun loadBlurImageUrl(simpleDraweeView: SimpleDraweeView, sourceUrl: String, iterations: Int, blurRadius: Int) {
        try {
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(sourceUrl)).setPostprocessor(IterativeBoxBlurPostProcessor(iterations, blurRadius)).build()
            val controller = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.controller).setImageRequest(imageRequest).build()
            simpleDraweeView.controller = controller
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAnchorInfo(anchorInfo: GetAnchorInfoReturn) {
        // The anchor is stored before bindAnchorInfo and setupTabs run, because setupTabs reads
        // the tab totals from this.anchorInfo and the share listener checks it later.
        loadingManager!!.showContent()

        this.anchorInfo = anchorInfo
        // From here on the server's id replaces the one from the Intent for every later request.
        anchorId = anchorInfo.info.userId.toString()

        bindAnchorInfo(anchorInfo)

        // The pager needs its adapter before the requested tab can be selected. Example: type "3"
        // selects index 2, the video tab, with no scroll animation.
        setupTabs()

        (findViewById<View>(R.id.pager) as ViewPager).setCurrentItem(Integer.parseInt(type) - 1, false)
    }

    /**
     * The code and message are ignored; only the empty layout is shown.
     */
    override fun showEmptyState(code: String?, errMsg: String?) {
        loadingManager?.showEmpty()
    }

    override fun showRetryState(code: String?, errMsg: String?) {
        loadingManager?.showRetry()
    }

    /**
     * obj is the view the manager wraps with its loading, empty and retry layouts.
     * LoadingRetryListener sets up those layouts once they are created.
     */
    private fun initLoadingManager(obj: Any) {
        this.loadingManager = LoadingAndRetryManager.generate(obj, LoadingRetryListener(this))
    }

    class AppBarOffsetListener(private val activity: AnchorDetailActivity):AppBarStateChangeListener(){
        /**
         * Fraction of the scroll range covered so far, from 0 when expanded to 1 when fully
         * collapsed.
         */
        private var offsetRatio:Float = 0f
        private var headerAlpha:Float = 0f
        private var alphaDivisor:Float = 2f

        override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, verticalOffset: Int) {
            // verticalOffset is zero or negative while collapsing, so its absolute value is used.
            // Example: range 500 and offset -100 give ratio 0.2 and header alpha 1 - 0.4 = 0.6,
            // and the header is fully transparent by ratio 0.5. The title alpha (ratio * 1.2 -
            // 0.5) * 2 first becomes positive just past ratio 0.42 and reaches 1 at ratio about
            // 0.83.
            offsetRatio = Math.abs(verticalOffset).toFloat()/appBarLayout.totalScrollRange
            headerAlpha = 1 - offsetRatio*alphaDivisor

            (activity.findViewById<View>(R.id.ll_header_container) as LinearLayout).alpha = headerAlpha
            (activity.findViewById<View>(R.id.llTitle) as LinearLayout).alpha = (offsetRatio * 1.2f - 1/alphaDivisor)*alphaDivisor
            LogUtil.debug("Math.abs(verticalOffset).toFloat()="+(Math.abs(verticalOffset).toFloat()))
            // Past this fixed offset in pixels the two blurred top layers are shown behind the
            // title bar; below it they are removed from layout.
            if(Math.abs(verticalOffset).toFloat() > 603){
                (activity.findViewById<View>(R.id.user_home_blur_sdv_top_default) as SimpleDraweeView).visibility = View.VISIBLE
                (activity.findViewById<View>(R.id.user_home_blur_sdv_top) as SimpleDraweeView).visibility = View.VISIBLE
            } else{
                (activity.findViewById<View>(R.id.user_home_blur_sdv_top_default) as SimpleDraweeView).visibility = View.GONE
                (activity.findViewById<View>(R.id.user_home_blur_sdv_top) as SimpleDraweeView).visibility = View.GONE
            }

            LogUtil.info("state = " + state.name)
            // Runs on every offset change, not only when the state changes.
            activity.updateFragmentsForState(state)
        }
    }

    /**
     * 根据AppBarLayout折叠状态，调整Fragment显示
     */
    private fun updateFragmentsForState(state: AppBarStateChangeListener.State) {

        // The three casts rely on setupTabs having filled fragments with the story, album and
        // video fragments in that order. Pull-down is never enabled here, and pull-up only in the
        // fully COLLAPSED state.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            (fragments[0] as AnchorStoryFragment).setPullDownEnable(false)
            (fragments[0] as AnchorStoryFragment).setPullUpEnable(false)
            (fragments[1] as AnchorAlbumFragment).setPullDownEnable(false)
            (fragments[1] as AnchorAlbumFragment).setPullUpEnable(false)
            (fragments[2] as AnchorVideoFragment).setPullDownEnable(false)
            (fragments[2] as AnchorVideoFragment).setPullUpEnable(false)
        } else if (state == AppBarStateChangeListener.State.COLLAPSED || state == AppBarStateChangeListener.State.COLLAPSED_START) {
            // COLLAPSED_START falls into this branch but changes nothing, so the fragments keep
            // the flags from the previous state.
            if (state != AppBarStateChangeListener.State.COLLAPSED_START) {
                (fragments[0] as AnchorStoryFragment).setPullDownEnable(false)
                (fragments[0] as AnchorStoryFragment).setPullUpEnable(true)
                (fragments[1] as AnchorAlbumFragment).setPullDownEnable(false)
                (fragments[1] as AnchorAlbumFragment).setPullUpEnable(true)
                (fragments[2] as AnchorVideoFragment).setPullDownEnable(false)
                (fragments[2] as AnchorVideoFragment).setPullUpEnable(true)
            }
        } else {
            (fragments[0] as AnchorStoryFragment).setPullDownEnable(false)
            (fragments[0] as AnchorStoryFragment).setPullUpEnable(false)
            (fragments[1] as AnchorAlbumFragment).setPullDownEnable(false)
            (fragments[1] as AnchorAlbumFragment).setPullUpEnable(false)
            (fragments[2] as AnchorVideoFragment).setPullDownEnable(false)
            (fragments[2] as AnchorVideoFragment).setPullUpEnable(false)
        }
    }

    class LoadingRetryListener(private val activity: AnchorDetailActivity): OnLoadingAndRetryListener(){


        class EmptyNavigationClickListener(private val listener: LoadingRetryListener):View.OnClickListener{
            override fun onClick(v: View?) {
                // The navigation icon on the empty layout closes the screen.
                listener.activity.finish()
            }

        }

        /**
         * Sets up the empty layout: the title text, a spacer the height of the status bar on API
         * 21 and later, a navigation icon that finishes the activity, and the prompt TextView kept
         * in emptyPromptView.
         */
        override fun setEmptyEvent(emptyView: View) {
            val toolbar = emptyView.findViewById<View>(R.id.emptyToolbar) as Toolbar
            val bar = emptyView.findViewById<View>(R.id.bar)
            val emptyTitleTv = emptyView.findViewById<View>(R.id.empty_title) as TextView
            emptyTitleTv.setText("主播详情")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bar.setVisibility(View.VISIBLE)

                //获取bar的LayoutParams对象
                val params = bar.getLayoutParams()
                //设置bar的高度为状态栏高度
                params.height = StatusBarUtil.getStatusBarHeight(activity)
                //设置bar的LayoutParams对象
                bar.setLayoutParams(params)
            }
            // The toolbar title is cleared because empty_title already shows the screen name.
            toolbar.setTitle("")
            toolbar.setNavigationOnClickListener(EmptyNavigationClickListener(this))
            activity.emptyPromptView = emptyView.findViewById<View>(R.id.baseEmptyPrompt) as TextView
        }

        class RetryNavigationClickListener(private val listener: LoadingRetryListener):View.OnClickListener{
            override fun onClick(v: View?) {
                listener.activity.finish()
            }

        }

        class RetryReloadClickListener(private val listener: LoadingRetryListener):View.OnClickListener{
            override fun onClick(v: View?) {
                // Shows loading again first, so the retry layout is replaced while the new request
                // is in flight.
                listener.activity.loadingManager!!.showLoading()
                listener.activity.loadAnchorData()
            }

        }

        /**
         * Gets the same title, status bar spacer and back handling as the empty layout. In
         * addition, a tap anywhere on the retry view reloads the anchor.
         */
        override fun setRetryEvent(retryView: View?) {
            if (retryView !== null) {
                val toolbar = retryView.findViewById<View>(R.id.reloadToolbar) as Toolbar
                val bar = retryView.findViewById<View>(R.id.bar)
                val reloadTitleTv = retryView.findViewById<View>(R.id.reload_title) as TextView
                reloadTitleTv.setText("主播详情")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bar.setVisibility(View.VISIBLE)

                    //获取bar的LayoutParams对象
                    val params = bar.getLayoutParams()
                    //设置bar的高度为状态栏高度
                    params.height = StatusBarUtil.getStatusBarHeight(activity)
                    //设置bar的LayoutParams对象
                    bar.setLayoutParams(params)
                }
                toolbar.setTitle("")
                toolbar.setNavigationOnClickListener(RetryNavigationClickListener(this))

                retryView!!.setOnClickListener(RetryReloadClickListener(this))
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent is needed because the lines below read getIntent(), which would otherwise
        // still return the first Intent. Only the anchor id is reloaded here; type keeps its old
        // value.
        setIntent(intent)
        if (intent != null) {
            if (intent.getExtras() != null) {
                anchorId = getIntent().getStringExtra(Constant.KeyStatus.ANCHOR_ID.value)
                this.loadingManager!!.showLoading()
                storyPresenter!!.loadAnchorInfo(anchorId)
            }
        }
    }

    fun loadAnchorData(){
        // Reloads without showing loading; RetryReloadClickListener shows it before calling this.
        storyPresenter!!.loadAnchorInfo(anchorId)
    }


    fun bindAnchorInfo(anchor: GetAnchorInfoReturn) {
        // The signed-in user viewing their own page gets an INVISIBLE follow button, which keeps
        // its space in the layout. Anyone else gets a FollowClickListener bound to this same
        // anchor object.
        if(anchor.info.userId == UserAccount.getUserId()){
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).visibility = View.INVISIBLE
        } else{
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).setOnClickListener(FollowClickListener(this, anchor))

            // isFollow is unwrapped with !!, so the server must send it for any anchor other than
            // the signed-in user.
            updateAttentionButton(anchor.info.isFollow!!)
        }

        //主播基本信息
        (findViewById<View>(R.id.anchorDetailBriefTv) as TextView).text = anchor.info.brief
        (findViewById<View>(R.id.anchorDetailBriefTv) as TextView).post(BriefLayoutRunnable(this))

        //分享
        (findViewById<View>(R.id.shareImg) as ImageView).setOnClickListener(ShareClickListener(this))

        //关注列表、听众列表
        (findViewById<View>(R.id.activity_user_home_attention_num_lt) as LinearLayout).setOnClickListener(FollowListClickListener(this))
        (findViewById<View>(R.id.activity_user_home_fans_num_lt) as LinearLayout).setOnClickListener(FansListClickListener(this))


        (findViewById<View>(R.id.activity_user_home_attention_num) as TextView).text = anchor.info.followNum.toString()
        (findViewById<View>(R.id.activity_user_home_fans_num) as TextView).text = anchor.info.listenerNum.toString()
        (findViewById<View>(R.id.userNameTv) as TextView).text = anchor.info.userNick

        (findViewById<View>(R.id.user_home_top_avator_fpv) as FrescoPlusView).showImage(anchor.info.avatarUrl, R.mipmap.default_avatar, true)

        (findViewById<View>(R.id.avator) as FrescoPlusView).showImage(anchor.info.avatarUrl, R.mipmap.default_avatar, true)
        (findViewById<View>(R.id.avator) as FrescoPlusView).setOnClickListener(EmptyClickListener)

        // The backdrop uses the blurred avatar URL when ListUtil.isNotEmpty accepts it, otherwise
        // the blurred bundled default avatar.
        if (ListUtil.isNotEmpty(anchor.info.avatarUrl)) {
            loadBlurImageUrl(findViewById<View>(R.id.user_home_blur_sdv) as SimpleDraweeView, anchor.info.avatarUrl.toString(), 7, 2)
        } else {
            loadBlurImage(findViewById<View>(R.id.user_home_blur_sdv) as SimpleDraweeView, R.mipmap.default_avatar, 7, 2)
        }

        if (ListUtil.isNotEmpty(anchor.info.avatarUrl)) {
            loadBlurImageUrl(findViewById<View>(R.id.user_home_blur_sdv_top) as SimpleDraweeView, anchor.info.avatarUrl.toString(), 7, 2)
        } else {
            loadBlurImage(findViewById<View>(R.id.user_home_blur_sdv_top) as SimpleDraweeView, R.mipmap.default_avatar, 7, 2)
        }
        // This top layer always shows the blurred default avatar. It is toggled together with
        // user_home_blur_sdv_top by the offset listener.
        loadBlurImage(findViewById<View>(R.id.user_home_blur_sdv_top_default) as SimpleDraweeView, R.mipmap.default_avatar, 7, 2)

        (findViewById<View>(R.id.tvTitle) as TextView).text = anchor.info.userNick
    }

    fun setupTabs() {

        // Titles are rebuilt on each call. A total of 0 gives the bare label, and a total of 5
        // gives "故事(5)".
        titles.clear()

        if (anchorInfo?.story?.total==0)
            titles.add("故事")
        else titles.add("故事(${anchorInfo?.story?.total})")

        if (anchorInfo?.album?.total==0)
            titles.add("专辑")
        else titles.add("专辑(${anchorInfo?.album?.total})")

        if (anchorInfo?.video?.total==0)
            titles.add("视频")
        else titles.add("视频(${anchorInfo?.video?.total})")

        // Fragments are created only once and reused when the data reloads. Each gets the anchorId
        // current at first creation.
        if (fragments.isEmpty()) {
            fragments.add(AnchorStoryFragment.newInstance(anchorId))
            fragments.add(AnchorAlbumFragment.newInstance(anchorId))
            fragments.add(AnchorVideoFragment.newInstance(anchorId))
        }

        tabStrip = findViewById<View>(R.id.tabs) as PagerSlidingTabStrip
        viewPager = findViewById<View>(R.id.pager) as ViewPager

        // A new adapter is built on every call. It shares the titles and fragments lists, so
        // reloads show the new counts.
        pagerAdapter = AnchorPagerAdapter(supportFragmentManager, this, titles, fragments)

        (findViewById<View>(R.id.pager) as ViewPager).adapter = pagerAdapter
        (findViewById<View>(R.id.tabs) as PagerSlidingTabStrip).setViewPager(findViewById<View>(R.id.pager) as ViewPager)

        styleTabStrip(findViewById<View>(R.id.tabs) as PagerSlidingTabStrip)
    }

    /**
     * tab指示条样式
     */
    private fun styleTabStrip(tabStrip: PagerSlidingTabStrip) {
        // The tabs share the width equally. The orange indicator and orange selected text mark the
        // current tab, and the underline height is 0.
        tabStrip.setShouldExpand(true)
        tabStrip.dividerColor = resources.getColor(R.color.main_top_bg)

        tabStrip.setDividerPaddingTopBottom(16)

        tabStrip.setUnderlineHeight(0)
        tabStrip.setUnderlineColor(resources.getColor(R.color.common_orange))

        tabStrip.indicatorHeight = 2
        tabStrip.setIndicatorColor(resources.getColor(R.color.common_orange))

        // Only logs a conversion; it does not change the strip.
        LogUtil.debug("DensityUtil.px2sp(this,50)=" + DensityUtil.px2sp(this, 50f))

        tabStrip.setTextSize(17)
        tabStrip.setSelectedTextColor(resources.getColor(R.color.common_orange))
        tabStrip.setTextColor(resources.getColor(R.color.common_black))

        tabStrip.setTabPaddingLeftRight(20)
        tabStrip.tabMarginLeftRight = 0

        tabStrip.setFadeEnabled(false)
        tabStrip.setZoomMax(0.1f)
    }

    /**
     * 更新头部关注按钮状态
     */
    private fun updateAttentionButton(isFollow:Int){
        // Only the background image differs between the followed and not-followed states; the text
        // is always cleared.
        if(isFollow == 1){
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).text = ""
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).setBackgroundResource(R.mipmap.shiping_yiguanzhu_3x)
        } else{
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).text = ""
            (findViewById<View>(R.id.userHomeAttentionTv) as TextView).setBackgroundResource(R.mipmap.shipin_guanzhu_3x)
        }
    }

    class BackClickListener(private val activity:AnchorDetailActivity):View.OnClickListener{
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    /**
     * 关注回调
     */
    class AttentionCallback(private val activity: AnchorDetailActivity):AttentionView{
        override fun onFollowSuccess(aid: String) {
            // Marks the stored anchor as followed and adds one listener, e.g. 10 becomes 11, then
            // redraws the count and button. FollowClickListener reads this same object on its next
            // click.
            activity.anchorInfo?.getInfo()?.isFollow = 1
            activity.anchorInfo?.getInfo()?.listenerNum = activity.anchorInfo?.getInfo()?.listenerNum!! + 1
            (activity.findViewById<View>(R.id.activity_user_home_fans_num) as TextView).text = activity.anchorInfo?.getInfo()?.listenerNum.toString()

            activity.updateAttentionButton(activity.anchorInfo?.getInfo()?.isFollow!!)
        }

        /**
         * On failure nothing changes, so the button keeps its previous state.
         */
        override fun onFollowFail() {
        }

        override fun onUnfollowSuccess(aid: String) {
            // Mirrors onFollowSuccess: the stored anchor is marked not followed and one listener
            // is taken off, e.g. 11 becomes 10.
            activity.anchorInfo?.getInfo()?.isFollow = 0
            activity.anchorInfo?.getInfo()?.listenerNum = activity.anchorInfo?.getInfo()?.listenerNum!! - 1
            (activity.findViewById<View>(R.id.activity_user_home_fans_num) as TextView).text = activity.anchorInfo?.getInfo()?.listenerNum.toString()

            activity.updateAttentionButton(activity.anchorInfo?.getInfo()?.isFollow!!)
        }

        override fun onUnfollowFail() {
        }

    }

    /**
     * 分享监听器
     */
    class ShareClickListener(private val activity: AnchorDetailActivity):View.OnClickListener{
        override fun onClick(v: View?) {
            // The dialog opens only after anchor info has loaded, because showShareDialog
            // dereferences anchorInfo with !!.
            if(activity.anchorInfo != null){
                val info = activity.anchorInfo!!.getInfo()
                if(info != null){
                    activity.showShareDialog()
                }
            }
        }

    }

    /**
     * 关注列表点击监听器
     */
    class FollowListClickListener(private val activity:AnchorDetailActivity):View.OnClickListener{
        override fun onClick(v: View?) {
            // Opens the shared list screen on its follow-list tab for the current anchorId.
            // FansListClickListener opens the listener-list tab the same way.
            ComListActivity.startWithAid(activity, Constant.TabsConfigParams.FollowList.value, activity.anchorId)
        }

    }

    /**
     * 听众列表点击监听器
     */
    class FansListClickListener(private val activity: AnchorDetailActivity):View.OnClickListener{
        override fun onClick(v: View?) {
            ComListActivity.startWithAid(activity, Constant.TabsConfigParams.ListenerList.value, activity.anchorId)
        }

    }

    class ShareItemListener: ShareListener{
        /**
         * A channel pick triggers nothing in this activity.
         */
        override fun onItemClick(channel: ShareChannel) {

        }

    }

    /**
     * 弹出分享窗口
     */
    private fun showShareDialog() {
        // The dialog is created once and reused; only its share content is replaced on each open.
        // onDestroy releases it.
        if (shareDialog == null)
            shareDialog = ShareDialog(this)

        val sc = ShareContent()
        // Each share field goes through StringUtil.toSafeString before it is set on the share
        // content.
        sc.setTitle(StringUtil.toSafeString(anchorInfo!!.getShare().getTitle()))
        sc.setTargetUrl(StringUtil.toSafeString(anchorInfo!!.getShare().getUrl()))
        sc.setDescription(StringUtil.toSafeString(anchorInfo!!.getShare().getDescription()))
        sc.setImageUrl(StringUtil.toSafeString(anchorInfo!!.getShare().getCover()))
        shareDialog!!.setShareItem(sc)

        shareDialog!!.showShareDialog(ShareChannel.ALL, "- 分享至 -", 0, "", ShareItemListener())
    }

    /**
     * EventBus 订阅购买成功通知
     */
    fun onEvent(event: BuySuccessEvent){
        // The de.greenrobot EventBus delivers events to public methods named onEvent by parameter
        // type. A purchase reloads the anchor so the counts and tabs are refreshed, without
        // showing the loading layout.
        storyPresenter!!.loadAnchorInfo(anchorId)
    }

    fun onEvent(event: PageSelectEvent){
        // Switches the pager to the page index the event carries, with no animation.
        if (event != null) {
            (findViewById<View>(R.id.pager) as ViewPager).setCurrentItem(event.index,false)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Set on the large avatar, so a tap on it does nothing.
     */
    object EmptyClickListener: View.OnClickListener{
        override fun onClick(v: View?) {

        }

    }

}
