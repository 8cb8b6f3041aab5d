/*
 * Shows one video with its album, plays it from a local file or a network URL, and lets the user
 * move through the album's other videos, like, favorite, comment and share. Callers start it
 * through the companion's launch functions, which put ids, optional JSON info, a file path or a
 * story list into intent extras that parseIntent reads in onCreate. For network videos,
 * VideoPresenter loads a VideoInfoReturn and calls back showVideoInfo, which fills the header,
 * sets up the player and bottom bar, starts playback when allowed and feeds both tab fragments.
 * videoInfo is the shared state that most handlers read and mutate. Results for likes, login,
 * sharing and refresh come back as EventBus events; the activity registers for them in onStart.
 */
package com.jalmerio.qbstory.view.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.log.LogUtils
import com.obdeno.common.proxy.CacheProxy
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.NetworkUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.VideoInfoReturn
import com.jalmerio.qbstory.model.db.PlayVideoDBHelper
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.PraiseEvent
import com.jalmerio.qbstory.model.eventbus.TencentReturnEvent
import com.jalmerio.qbstory.model.eventbus.WeiboReturnEvent
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.VideoPresenter
import com.jalmerio.qbstory.view.adapter.AlbumPagerAdapter
import com.jalmerio.qbstory.view.adapter.VideoListAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.fragment.CommentFragment as AlbumCommentFragment
import com.jalmerio.qbstory.view.fragment.StoryFragment as VideoListFragment
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener
import com.jalmerio.qbstory.view.widget.AppBarStateChangeListener.State
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.AlbumPayPopup
import com.jalmerio.qbstory.view.widget.layout.DetailVideoItemLayout
import com.jalmerio.qbstory.view.widget.layout.DetailVideoPlayer
import com.jalmerio.story.R
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import kotlinx.android.synthetic.main.activity_video_detail.*
import java.io.File

/**
 * 视频详情页(可播放本地文件)
 */
class VideoDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate right after parseIntent. initPlayer, initPlayerListener, the handler
     * and every playback helper use it, so none of them may run before that assignment.
     */
    lateinit var player: DetailVideoItemLayout

    /**
     * Id of the video on screen, kept as a string. It starts as the "uid" extra and is replaced by
     * the loaded info's videoId or by the selected story's itemId. Several calls use it with !!,
     * so it must be set before them.
     */
    private var videoId: String? = null
    /**
     * What startPlayOrBlock actually plays. It holds the local file path when isLocal is true;
     * otherwise it holds the playUrl from the loaded info or the officialUrl of a selected story.
     */
    private var mediaUrl: String? = null
    /**
     * Stays null until info is parsed from the "key" extra for a local file, or until
     * showVideoInfo delivers it. The next/previous helpers, showVideoList and shareVideo do
     * nothing, or return early, while it is null.
     */
    private var videoInfo: VideoInfoReturn? = null
    private lateinit var presenter: VideoPresenter
    private var listAdapter: VideoListAdapter? = null
    private var listItemListener: com.chad.library.adapter.base.listener.OnItemChildClickListener? = null
    /**
     * True only when the "path" extra names a file that exists. It makes the activity skip the
     * mobile-data prompt, the fullscreen video list and the player's back handling.
     */
    private var isLocal = false
    /**
     * Snapshot taken by pausePlayer of whether the player was playing. onResume only resumes
     * playback when this is true.
     */
    private var isPlaying = false
    private val commentRequestCode = 1001
    /**
     * Last accepted text from CommentInputActivity. It is kept so that the REFRESH_VIDEO_COMMENT
     * event can hand it to the comment fragment.
     */
    private var commentContent = ""
    private val couponRequestCode = 1002
    private var couponPrice: Float = 0f
    private var couponDialog: AlbumPayPopup? = null
    private var miniAppShare = ""
    /**
     * Index 0 is the video list fragment and index 1 is the comment fragment. showVideoInfo,
     * configureCrop and onEvent(CmdEvent) cast by position, so this order must not change.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Mutable titles shared with the pager adapter through setTitles. setTabText rewrites entries
     * in place.
     */
    private val tabTitles = arrayOf("其它作品", "评论")
    /**
     * Stories passed in by launchWithList, or an empty list. showVideoInfo attaches this same list
     * to each loaded videoInfo, and the next/previous and fullscreen list logic walks it.
     */
    private var videoList = ArrayList<Story>()
    lateinit var pagerAdapter: AlbumPagerAdapter
    lateinit var tabStrip: PagerSlidingTabStrip

    companion object Launcher {
        /**
         * Message code for the delayed "hide fullscreen list" message. sendHideMessage and
         * removeHideMessages act on it, and the handler reacts only to it.
         */
        var hideMessageWhat = 2
        /**
         * Delay before the fullscreen video list hides itself, so 6000 ms means the list
         * disappears six seconds after it was last shown or touched.
         */
        private var hideDelayMs: Long = 6000//收起列表延时
        private val idleTimeoutMs: Long = 9000

        @JvmStatic
        fun launch(context: Context, videoId: String) {
            // Passes the id as "uid" with empty key and path. parseIntent then finds no info and
            // no local file, so onCreate loads the video from the network.
            launchWithPlayInfo(context, videoId, "", "", "", "", "", "")
        }

        fun launchWithPlayInfo(
            context: Context,
            uid: String?,
            key: String?,
            bgCover: String?,
            len: String?,
            title: String?,
            desc: String?,
            filePath: String
        ) {
            // The "key" extra carries the info as JSON and "path" carries a local file. The JSON
            // is kept only when that file exists; otherwise parseIntent drops it and the video is
            // fetched by uid.
            val bundle = Bundle()
            bundle.putString("uid", uid)
            bundle.putString("key", key)
            bundle.putString("path", filePath)
            bundle.putString("bgCover", bgCover)
            bundle.putString("len", len)
            bundle.putString("title", title)
            bundle.putString("desc", desc)
            IntentUtils.startActivity(context, VideoDetailActivity::class.java, false, bundle)
        }

        fun launchWithList(context: Context, videoId: String, dataList: List<com.chad.library.adapter.base.entity.MultiItemEntity>) {
            val bundle = Bundle()
            bundle.putString("uid", videoId)
            val videoList = ArrayList<Story>()

            // Only ItemStoryData entries add their story; any other item type is skipped. With a
            // mixed list of five entries where two are ItemStoryData, the list passed on holds two
            // stories.
            for (item in dataList) {
                if (item is ItemStoryData) {
                    videoList.add(item.story)
                }
            }

            bundle.putSerializable("videoList", videoList)
            IntentUtils.startActivity(context, VideoDetailActivity::class.java, false, bundle)
        }
    }

    /**
     * Anonymous Handler bound to the main looper. Its only job is hiding the fullscreen list once
     * sendHideMessage's delay expires.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == hideMessageWhat) {
                LogUtil.log("hhh---,full = Gone")
                // Activity.isDestroyed needs API 17, hence the TargetApi annotation. The check
                // stops a message that is still pending after onDestroy from touching the player's
                // views.
                if (!this@VideoDetailActivity.isDestroyed) {
                    player.getFullscreenRecycleView()?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Public access to the intent's story list, which is the same instance that each loaded
     * videoInfo.videoList points at.
     */
    fun getVideoList(): ArrayList<Story> {
        return videoList
    }

    /**
     * 更新指定位置的标签标题
     */
    fun setTabText(index: Int, tit: String) {
        // An index at or past the end of the array is ignored, so setTabText(2, …) does nothing
        // with two tabs. The array entry and the strip are both updated so that they stay in step.
        if (index < tabTitles.size) {
            tabTitles[index] = tit
            tabStrip.setTabText(index, tit)
        }
    }

    /**
     * Runs last in onCreate, after the player exists and parseIntent has set videoId. The comment
     * fragment receives videoId as a string when it is created.
     */
    private fun initView() {
        videoPlayToolbar.title = ""
        videoPlayToolbar.setNavigationIcon(R.mipmap.ic_back_w)
        videoPlayToolbar.setNavigationOnClickListener { finish() }

        // Must run after player is assigned, because it registers the player's next, previous,
        // completion and list callbacks.
        initPlayerListener()

        ll_like_count.setOnClickListener(this)
        ll_favorite.setOnClickListener(this)
        ll_comment.setOnClickListener(this)
        tv_share.setOnClickListener(this)


        fragments.add(VideoListFragment.newInstance())
        fragments.add(AlbumCommentFragment.newInstance(videoId.toString()))

        tabStrip = findViewById<PagerSlidingTabStrip>(R.id.videoPlayPagerSlidingTabLayout)
        pagerAdapter = AlbumPagerAdapter(supportFragmentManager)
        pagerAdapter.setFragments(fragments)
        pagerAdapter.setTitles(tabTitles)
        videoPlayTagVp.adapter = pagerAdapter
        // With only two pages, a limit of 3 keeps both fragments alive when the user switches
        // tabs, so neither is recreated and both can still receive initData.
        videoPlayTagVp.offscreenPageLimit = 3
        videoPlayTagVp.currentItem = 0

        tabStrip.setViewPager(videoPlayTagVp)
        QbtUtil.initTab(tabStrip, resources)

    }

    private fun initPresenter() {
        // The presenter reports back only through these three callbacks. showVideoInfo is reached
        // from the first load, from retry, from login and CmdEvent refreshes, and after playStory
        // picks a playable story.
        presenter = VideoPresenter(object : VideoDetailView {
            override fun showVideoInfo(info: VideoInfoReturn) {
                // Called before the new video is shown and played, as it is again in onResume.
                AudioModel.execStop(this@VideoDetailActivity)
                miniAppShare = info.miniAppShare.trim()
                videoInfo = info
                // The loaded info does not bring its own list here. It is replaced by the intent's
                // story list, so next/previous and the fullscreen list always walk the stories the
                // caller passed in.
                videoInfo?.videoList = videoList
                videoId = videoInfo?.video?.videoId
                mediaUrl = videoInfo?.video?.playUrl
                tv_video_album_title.text = videoInfo?.album?.title
                tv_recommend.text = videoInfo?.album?.recommend
                showContentState()
                tv_video_title.text = videoInfo?.video?.title
                tv_play_count.text = "${videoInfo?.video?.playCount}次"
                tv_like_count.text = "${videoInfo?.video?.praiseCount}点赞"

                // initPlayer loads the thumbnail and sets up the bottom bar. playIfPurchased then
                // decides whether playback starts or a toast explains why it cannot.
                initPlayer()
                refreshLikeAndFavorite()

                // 播放视频
                playIfPurchased(false)

                // This local info shadows the callback parameter. The same AlbumInfo and Bundle
                // are reused: the list fragment gets the album id and type under the SPECIAL key
                // first.
                val bundle = Bundle()
                val info = AlbumInfo()
                info.albumId = videoInfo?.album?.albumId!!
                info.type = videoInfo?.album!!.type
                bundle.putSerializable(Constant.KeyStatus.SPECIAL.value, info)
                (fragments[0] as VideoListFragment).initData(bundle)


                // For the comment fragment, the reused AlbumInfo's albumId is replaced by the
                // video id, which must parse as an Int, and the comment type key is set to 1.
                info.albumId = videoId!!.toInt()
                bundle.putInt(AlbumCommentFragment.getCommentType(), 1)
                (fragments[1] as AlbumCommentFragment).initData(bundle)

            }

            override fun showError(statusCode: String, msg: String) {

                // Once a video has loaded, a failed request shows its message instead of the
                // retry screen.
                if (videoInfo != null) {
                    ToastUtil.show(msg)
                } else {
                    setMessage(msg)
                    showRetryState()
                }
            }

            // Stores the presenter's result as 1 or 0 so that the next toggleFavorite picks the
            // opposite action. The icon then follows the same flag.
            override fun setFavorite(favorite: Boolean) {
                if (favorite) {
                    videoInfo?.video?.isFavorite = 1
                } else {
                    videoInfo?.video?.isFavorite = 0
                }
                updateFavoriteIcon(favorite)
            }
        })
    }

    /**
     * Despite its name, this only reports a play of the current video to the presenter; videoId
     * must be non-null. playIfPurchased calls it after a first play.
     */
    private fun requestVideoInfo() {
        presenter.reportPlayCount(videoId!!)
    }

    private fun refreshLikeAndFavorite() {
        // A missing video counts as not liked and not favorited. updateLikeIcon also writes the
        // flag back into videoInfo.
        val isLiked = videoInfo?.video?.isLike == 1
        updateLikeIcon(isLiked)

        val isFavorite = videoInfo?.video?.isFavorite == 1
        updateFavoriteIcon(isFavorite)
    }

    /**
     * 保存历史至本地
     */
    private fun saveToHistory() {
        // A history row is written on each call, and startPlayOrBlock calls this for every play
        // that has a URL.
        val helper = PlayVideoDBHelper(this)
        val id = videoId
        val title: String?
        val desc: String?
        val len : String?
        val path: String?
        if (isLocal) {
            // A local file has no loaded info for these fields, so the texts come from the launch
            // extras. The "bgCover" extra serves as the stored image path.
            val extras = intent.extras
            title = extras?.getString("title")
            desc = extras?.getString("desc")
            len = extras?.getString("len")
            path = extras?.getString("bgCover")
        } else {
            // For network videos, the anchor's nickname is stored in the description column and
            // the cover URL in the image path column.
            title = videoInfo?.video?.title
            desc = videoInfo?.anchor?.userNick
            len = videoInfo?.video?.videoLen
            path = videoInfo?.video?.coverUrl
        }
        helper.insertVideo(id, title, desc, len, path)
    }

    private fun initPlayer() {
        // Shows the network playUrl and cover from videoInfo. The actual start of playback goes
        // through startPlayOrBlock with mediaUrl.
        player.playWithThumb(this, videoInfo?.video?.playUrl, videoInfo?.video?.coverUrl)

        // Album type picks the bottom bar layout. Type 0 hides the bar. Types 1, 3 and 4 show the
        // purchase label, and type 2 shows the free label. A bought album keeps the bar but hides
        // the label, and any other or null type returns without changing anything. For example,
        // type 2 with isBuy 0 shows the bar with buyTv visible.
        val type  = videoInfo?.album?.type
        val text = when(type){
            0 -> {
                detail_bottom_layout.visibility = View.GONE
                // Every return inside this when leaves initPlayer, so buyTv.text is set only by
                // the branches that end in a string.
                return
            }
            1 -> {
                detail_bottom_layout.visibility = View.VISIBLE
                if (videoInfo?.album?.isBuy == 1) {
                    buyTv.visibility = View.GONE
                    return
                }
                buyTv.visibility = View.VISIBLE
                "立即购买"
            }
            3 -> {
                detail_bottom_layout.visibility = View.VISIBLE
                if (videoInfo?.album?.isBuy == 1) {
                    buyTv.visibility = View.GONE
                    return
                }
                buyTv.visibility = View.VISIBLE
                "立即购买"
            }
            4 -> {
                detail_bottom_layout.visibility = View.VISIBLE
                if (videoInfo?.album?.isBuy == 1) {
                    buyTv.visibility = View.GONE
                    return
                }
                buyTv.visibility = View.VISIBLE
                "立即购买"
            }
            2 -> {
                detail_bottom_layout.visibility = View.VISIBLE
                if (videoInfo?.album?.isBuy == 1) {
                    buyTv.visibility = View.GONE
                    return
                }
                buyTv.visibility = View.VISIBLE
                "免费播"
            }
            else -> return
        }
        buyTv.text = text
    }

    // 初始化参数
    private fun parseIntent() {
        // With no extras at all, videoId stays null and the !! in onCreate's network branch
        // throws.
        val extras = intent.extras
        if (extras != null) {
            videoId = extras.getString("uid")
            // Read only from launchWithList. The unchecked cast relies on that launcher storing an
            // ArrayList of Story.
            if (extras.getSerializable("videoList") != null) {
                this.videoList = extras.getSerializable("videoList") as ArrayList<Story>
            }
            val key = extras.getString("key")
            if (!TextUtils.isEmpty(key)) {
                this.videoInfo = JsonUtil.fromJson(key, VideoInfoReturn::class.java) as VideoInfoReturn
            }
            LogUtils.log("onCreate getVideoId = $videoInfo")
            val filePath = extras.getString("path")//本地视频
            LogUtils.log("onCreate filePath = $filePath")
            // An empty path, or a file that no longer exists, clears any info parsed from "key".
            // That sends the activity down the network branch of onCreate.
            if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                mediaUrl = filePath
                isLocal = true
            } else {
                this.videoInfo = null
            }

            LogUtils.log("onCreate mUrl = $mediaUrl")
        }
    }

    /**
     * 开始播放上一个视频
     */
    private fun playPreviousVideo() {
        // Steps back with wrap-around. With five stories at position 0 it moves to 4, and at
        // position 3 it moves to 2. With one story or none it resumes the current video. A null
        // videoList while videoInfo is set throws.
        videoInfo?.let {
            val size = videoInfo?.videoList?.size ?: throw NullPointerException()
            if (size <= 1)
                player.resumePlayback()
            else if (videoInfo?.cateVideoPosition == 0) {
                val story = videoInfo?.videoList?.get(videoInfo!!.videoList!!.size - 1) ?: throw NullPointerException()
                videoInfo?.cateVideoPosition = videoInfo!!.videoList!!.size - 1
                playStory(story)
            } else {
                val i = videoInfo?.cateVideoPosition!! - 1
                val story = videoInfo?.videoList?.get(i) ?: throw NullPointerException()
                videoInfo?.cateVideoPosition = i
                playStory(story)
            }
        }
    }

    /**
     * 开始播放下一个视频
     */
    private fun playNextVideo() {
        // Steps forward with wrap-around and is also used when a video completes. With three
        // stories, position 2 goes to 0 and position 0 goes to 1. A null position is treated as 0.
        videoInfo?.let {
            val size = videoInfo?.videoList?.size ?: throw NullPointerException()
            if (size <= 1)
                player.resumePlayback()
            else {
                var s = videoInfo?.cateVideoPosition ?: 0
                val story: Story
                if (s >= size - 1) {
                    story = videoInfo?.videoList?.get(0) ?: throw NullPointerException()
                    videoInfo?.cateVideoPosition = 0
                } else {
                    s += 1
                    story = videoInfo?.videoList?.get(s) ?: throw NullPointerException()
                    videoInfo?.cateVideoPosition = s
                }
                playStory(story)
            }
        }
    }

    /**
     * Not offered for local files. Opening the list starts the hide timer at once, so an untouched
     * list closes after hideDelayMs.
     */
    private fun showVideoList() {
        if (isLocal) return
        sendHideMessage()
        player.getFullscreenRecycleView()?.visibility = View.VISIBLE
        player.resetPlayer()
        // cateVideoPosition must be set here; the same index marks the highlighted item and the
        // scroll target.
        listAdapter = VideoListAdapter(videoInfo?.videoList, videoInfo?.cateVideoPosition!!)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        player.getFullscreenRecycleView()?.layoutManager = layoutManager
        listAdapter?.setSelectedPosition(videoInfo?.cateVideoPosition!!)
        listAdapter?.setShowPlaying(true)
        player.getFullscreenRecycleView()?.adapter = listAdapter
        // The previous listener is removed before a new one is attached, so opening the list
        // several times does not stack click handlers on the RecyclerView.
        listItemListener?.let { player.getFullscreenRecycleView()?.removeOnItemTouchListener(it) }
        listItemListener = object :
            com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, v: View, position: Int) {
                LogUtils.log("video msg from onSimpleItemClild")
                // Hides the list right away. Picking the current video ends there; otherwise the
                // position is recorded, playStory runs, and the hide timer is restarted.
                removeHideMessages()
                player.getFullscreenRecycleView()?.visibility = View.GONE
                val story = adapter.data[position] as Story
                if (story.itemId.toString() == videoId) {
                    return
                }
                videoInfo?.cateVideoPosition = position
                playStory(story)
                sendHideMessage()
            }
        }
        player.getFullscreenRecycleView()?.addOnItemTouchListener(listItemListener!!)
        player.getFullscreenRecycleView()?.scrollToPosition(videoInfo?.cateVideoPosition!!)
    }

    /**
     * Cancels any pending hide before posting a new one, so repeated calls push the hide back
     * rather than queueing several.
     */
    private fun sendHideMessage() {
        LogUtils.log("video msg sendHideMsg")
        handler.removeMessages(hideMessageWhat)
        val msg = handler.obtainMessage(hideMessageWhat)
        handler.sendMessageDelayed(msg, hideDelayMs)
    }

    private fun removeHideMessages() {
        LogUtils.log("video msg removeAllMsg")
        handler.removeMessages(hideMessageWhat)
    }

    /**
     * Logged-in users share directly. Others get a dialog whose confirm button shares anyway and
     * whose cancel button opens login; both buttons close the dialog.
     */
    private fun requestShare() {
        if (UserInfoModel.isLogin()) {
            shareVideo()
        } else {
            val dialog = DialogFactory.createConfirmWithTitleDialog(
                this, "登录后分享故事，可以得宝豆哦", "",
                "继续分享", "去登录"
            )
            dialog.confirmButton?.setOnClickListener {
                shareVideo()
                dialog.dismiss()
            }
            dialog.cancelButton?.setOnClickListener {
                LoginActivity.starter.start(this)
                dialog.dismiss()
            }
            dialog.show()
        }

    }

    private fun pausePlayer() {
        // The state must be read before pausing, because after the pause the player no longer
        // reports playing.
        isPlaying = player.getPlayState() == GSYVideoPlayer.CURRENT_STATE_PLAYING
        player.pausePlayback()
    }

    /**
     * The action follows the cached isFavorite flag, and the presenter's answer comes back through
     * setFavorite. Users who are not logged in are sent to login and nothing is changed.
     */
    private fun toggleFavorite() {
        if (UserInfoModel.isLogin()) {
            val isFavorite = videoInfo?.video?.isFavorite == 1
            if (isFavorite) {
                presenter.removeFavorite(videoId!!)
            } else {
                presenter.addFavorite(videoId!!)
            }
        } else {
            LoginActivity.starter.start(this)
        }
    }

    private fun updateFavoriteIcon(isFavorite: Boolean) {
        if (isFavorite) {
            iv_favorite.setImageResource(R.mipmap.icon_saved)
        } else {
            iv_favorite.setImageResource(R.mipmap.icon_saved_b)
        }
    }

    /**
     * Unlike updateFavoriteIcon, this also writes isLike into videoInfo, so the like button's next
     * click reads the new state.
     */
    private fun updateLikeIcon(isLiked: Boolean) {
        if (isLiked) {
            videoInfo?.video?.isLike = 1
            iv_like.setImageResource(R.mipmap.icon_liked)
        } else {
            iv_like.setImageResource(R.mipmap.icon_like_b)
            videoInfo?.video?.isLike = 0
        }
    }

    /**
     * 播放
     */
    private fun playVideo(context: Context) {
        startPlayOrBlock(context, false)
    }

    /**
     * A null mediaUrl puts the player into an empty state and skips the history entry. Otherwise
     * history is saved before any prompt, so even a video that waits for the user's choice is
     * recorded.
     */
    private fun startPlayOrBlock(context: Context, isResume: Boolean) {
        LogUtils.log("startPlayOrBlockOrError mUrl = $mediaUrl")
        if (mediaUrl == null) {
            player.playWithThumb(this, "", "")
            return
        }

        saveToHistory()

        // Does the actual play, either right away or later from the mobile-data dialog. An empty
        // URL falls back to the empty player; otherwise the cover is loaded and playback resumes.
        val onClickListener = View.OnClickListener {
            if (TextUtils.isEmpty(mediaUrl)) {
                player.playWithThumb(this@VideoDetailActivity, "","")
                return@OnClickListener
            }
            player.playWithThumb(this@VideoDetailActivity, mediaUrl, videoInfo?.video?.coverUrl)
            player.resumePlayback()
        }

        // Both checks are logged and feed the prompt condition below.
        val net = NetworkUtil.isNetworkAvailable(context)
        LogUtils.log("startPlayOrBlockOrError net = $net")
        val w = NetworkUtil.isWifi(context)
        LogUtils.log("startPlayOrBlockOrError wifi = $w")

        // The prompt applies only to a non-local file when a network is available and it is not
        // Wi-Fi. Otherwise playback starts at once. When the dialog is shown, playback waits for
        // the user's choice.
        if (!isLocal && net && !w && showNetworkPromptIfNeeded(context, onClickListener, null)) {
            return
        }

        LogUtils.log("startPlayOrBlockOrError onClick = null")
        // Reached for local files, with no network, on Wi-Fi, or when showNetworkPromptIfNeeded
        // declined to show its dialog. The null view is never read by the listener.
        onClickListener.onClick(null)
    }

    /**
     * The dialog's confirm button only closes it, while its cancel button runs the play listener
     * and then closes. Touching outside is disabled, so the user has to press one of them.
     */
    private fun showNetPlayDialog(listener: View.OnClickListener) {
        val value = Constant.NetNotifyTitle.PLAY.value
        val dialog = DialogFactory.createConfirmDialog(
            this, value, "取消", "继续播放"
        )
        dialog.setConfirmOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.setCancelOnClickListener(View.OnClickListener {
            listener.onClick(it)
            dialog.dismiss()
        })
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns true only when the dialog was shown and playback now waits for it. It returns false,
     * so the caller plays at once, when there is no URL, when the Wi-Fi-only play setting is off,
     * or when CacheProxy already holds the whole file (a toast says so). listener must be non-null
     * on the dialog path.
     */
    private fun showNetworkPromptIfNeeded(
        context: Context,
        listener: View.OnClickListener?,
        needBlockListener: View.OnClickListener?
    ): Boolean {

        if (mediaUrl == null)//播放地址为空不进行后续弹出流程
            return false

        if (!Constant.getWifiPlayConstant()) {
            return false
        }

        // check is cached
        if (CacheProxy.isCached(mediaUrl!!)) {
            // fully cached, show toast and play directly
            Toast.makeText(context, R.string.video_cached_completely, Toast.LENGTH_SHORT).show()
            return false
        }
        // show wifi confirm dialog
        showNetPlayDialog(listener!!)
        return true
    }


    /**
     * 播放视频专辑中的视频
     *
     * @param itemData
     */
    fun playStory(itemData: Story) {
        // Choosing the video already on screen is ignored.
        if (itemData.itemId.toString() == videoId) {
            return
        }

        // A playable story only switches ids and URL here. Playback starts once loadVideoInfo
        // returns through showVideoInfo.
        if (itemData.isPlay == 1) {
            mediaUrl = itemData.officialUrl
            videoId = itemData.itemId.toString()
            presenter.loadVideoInfo(videoId!!)
        } else {
            var s = ""
            val album = videoInfo?.album
            // Album types 1, 3 and 4 get the purchase message. A missing album or any other type
            // gets the invite message.
            s = if (album == null)
                "完成邀请后即可免费播放~"
            else if (album!!.type == 1 || album.type == 3 || album.type == 4)
                "请先购买专辑，购买后才能播哦~"
            else
                "完成邀请后即可免费播放~"
            ToastUtil.show(s)
        }
    }

    /**
     * 根据折叠状态设置标题样式及列表的刷新、加载更多
     *
     * @param state 折叠状态
     */
    private fun configureCrop(state: State) {
        // Expanded header: the title is hidden and only the comment list may refresh. Collapsed:
        // the title is shown in black, and both lists may load more but not refresh.
        // COLLAPSED_START only changes the title and leaves the lists' flags as the previous state
        // set them. Any other state turns everything off.
        val videoListFragment = fragments[0] as VideoListFragment
        val commentFragment = fragments[1] as AlbumCommentFragment
        if (state == State.EXPANDED) {
            mTitleTv.setTextColor(resources.getColor(R.color.white))
            mTitleTv.visibility = View.INVISIBLE

            videoListFragment.enableRefresh(false)
            videoListFragment.enableLoadMore(false)
            commentFragment.enableRefresh(true)
            commentFragment.enableLoadMore(false)

        } else if (state == State.COLLAPSED || state == State.COLLAPSED_START) {
            mTitleTv.setTextColor(resources.getColor(R.color.common_black))
            mTitleTv.visibility = View.VISIBLE
            if (state != State.COLLAPSED_START) {
                videoListFragment.enableRefresh(false)
                videoListFragment.enableLoadMore(true)
                commentFragment.enableRefresh(false)
                commentFragment.enableLoadMore(true)
            }
        } else {
            mTitleTv.setTextColor(resources.getColor(R.color.white))
            mTitleTv.visibility = View.INVISIBLE

            videoListFragment.enableRefresh(false)
            videoListFragment.enableLoadMore(false)
            commentFragment.enableRefresh(false)
            commentFragment.enableLoadMore(false)
        }
    }

    private fun playIfPurchased(isResume: Boolean) {

        // Playback needs isPlay == 1. On a first play it also reports the play count; on a resume
        // it continues the paused player, or starts again if it was not playing.
        val canPlayStatus = videoInfo?.video?.isPlay == 1

        if (canPlayStatus) {
            if (isResume) {
                if (isPlaying) {
                    LogUtils.log("video  onResume")
                    player.resumePlayback()
                } else {
                    startPlayOrBlock(this, true)
                }
            } else {
                playVideo(this)
                requestVideoInfo()
            }
            return
        }

        // The message depends only on login state: logged-in users are asked to buy the album,
        // others to log in.
        var s = ""
        s = when {
            UserInfoModel.isLogin() -> "请先购买专辑，购买后才能播放哦~"
            else -> "请先登录，登录后才能播放"
        }
        ToastUtil.show(s)
    }

    private fun loadVideo(s: String, isInfo: Boolean) {
        // Only the first load from onCreate shows the loading view; retry and new-intent loads
        // pass false.
        if (isInfo) showLoading3()
        presenter.loadVideoInfo(s)
    }


    override fun onRetryAction() {
        // Reloads whatever id is current, so videoId must be non-null when the retry screen is
        // used.
        loadVideo(videoId!!, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is only acted on for logged-in users. Others are sent to login, and the text
        // stays in commentContent.
        if (requestCode == commentRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                commentContent = data?.getStringExtra("content") ?: ""
                if (!AppUtil.isLogin()) {
                    LoginActivity.starter.start(this)
                    return
                }
                val length = commentContent.length
                // Accepts 1 to 120 characters. More than 120 is rejected with the maximum-length
                // message.
                if (length > 0 && commentContent.length <= 120) {
                    // A video id that is missing or not numeric is sent as 0.
                    presenter.addComment(videoId?.toInt() ?: 0, commentContent)
                } else {
                    ToastUtil.show(if (commentContent.length == 0) "请输入评论内容" else "最多输入120个字哦")
                }
            }
        } else if (requestCode == couponRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras become an empty id or name and a price of 0. The album price
                // defaults to "0" when no album is loaded.
                val couponId = data?.getStringExtra("couponId") ?: ""
                val couponName = data?.getStringExtra("couponName") ?: ""
                couponPrice = data?.getFloatExtra("couponPrice", 0f) ?: 0.toFloat()
                couponDialog?.bindCouponPrice(videoInfo?.album?.price ?: "0", couponName, couponId, couponPrice.toString())
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Local playback always goes back. Otherwise the player decides: when its onBackPressed
        // returns false, the press is consumed there and the activity stays.
        if (isLocal || findViewById<DetailVideoPlayer>(R.id.video_player).onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_like_count -> {
                // The add or remove call follows the cached isLike flag. The icon and count change
                // only in onEvent(PraiseEvent).
                val isLiked = videoInfo?.video?.isLike == 1
                if (isLiked) {
                    presenter.removePraise(videoId!!)
                } else {
                    presenter.addPraise(videoId!!)
                }
            }
            R.id.ll_favorite -> {
                toggleFavorite()
            }
            R.id.ll_comment -> {
                // The comment input opens only when an album with a positive id is loaded; its
                // text comes back in onActivityResult under commentRequestCode.
                val albumId = videoInfo?.album?.albumId ?: 0
                if (albumId > 0) {
                    CommentInputActivity.launcher.start(this, "", commentRequestCode)
                }
            }
            R.id.tv_share -> requestShare()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideActionBar()
    }

    /**
     * Order matters: parseIntent sets isLocal, videoId and videoInfo; then the player is looked
     * up; the presenter is built before any load; and initView runs last because it creates the
     * fragments and the player listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_video_detail)

        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 30, videoPlayToolbar)

        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, offset: Int) {
                configureCrop(state)
            }
        })
        parseIntent()
        this@VideoDetailActivity.player = findViewById<DetailVideoItemLayout>(R.id.topic_video_layout)!!

        initPresenter()
        LogUtils.log("onCreate mVideoInfo = $videoInfo")

        // For a local file the content is shown and played at once, looping, with the select
        // control hidden. No network info is requested.
        if (isLocal) {
            showContentState()
            LogUtil.log("hhh---,cover = ${intent.extras?.getString("bgCover")}")
            initPlayer()
            saveToHistory()
            player.setLoop(true)
            player.setHideSelect(true)
            playVideo(this)
            player.startPlayback(this)
        } else {
            // Without preloaded info, the video is fetched, and setup continues in showVideoInfo.
            if (videoInfo == null) {
                LogUtils.log("onCreate getInfo")
                loadVideo(videoId!!, true)
            } else {
                showContentState()
                initPlayer()
                saveToHistory()
                player.setLoop(true)
                player.setHideSelect(true)
                playVideo(this)
                player.startPlayback(this)
            }
        }

        initView()
    }

    override fun onDestroy() {
        LogUtils.log("xxx video  onDestroy")
        // Releases the player, then unregisters from EventBus, which onStart registered.
        player.stopPlayback()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reloads after login so that purchase, like and favorite flags reflect the new user.
     */
    fun onEvent(event: LoginInEvent) {
        presenter.loadVideoInfo(videoId!!)
    }

    /**
     * A detail refresh reloads through onRetryAction. A comment refresh switches to the comment
     * tab and passes it the last accepted comment text.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIDEO_DETAIL -> onRetryAction()
            CmdEvent.REFRESH_VIDEO_COMMENT -> {
                videoPlayTagVp.currentItem = 1
                (fragments[1] as AlbumCommentFragment).sendComment(commentContent)
            }
            else -> {}
        }
    }

    fun onEvent(event: PraiseEvent) {
        // The lookup guards against the layout not being set. The count is parsed as an Int and
        // moved by one in either direction, so "12" becomes "13点赞" after a praise.
        if (findViewById<TextView>(R.id.tv_like_count) != null) {
            //isPraise
            if (event.isPraise) {
                videoInfo?.video?.isLike = 1
                videoInfo?.video?.praiseCount = (videoInfo?.video?.praiseCount?.toInt()!! + 1).toString()
                tv_like_count.text = "${videoInfo?.video?.praiseCount}点赞"
                iv_like .setImageResource(R.mipmap.icon_liked)
            } else {
                iv_like .setImageResource(R.mipmap.icon_like_b)
                videoInfo?.video?.isLike = 0
                videoInfo?.video?.praiseCount = (videoInfo?.video?.praiseCount?.toInt()!! - 1).toString()
                tv_like_count.text = "${videoInfo?.video?.praiseCount}点赞"
            }
        }
    }

    /**
     * Each platform reports success through its own return code: 1 here, 0 for Weibo, and 0, -2 or
     * -4 for Weixin. Each of those calls reportShare.
     */
    fun onEvent(event: TencentReturnEvent?) {
        if (event != null) {
            if (event.returnCode == 1) {
                reportShare()
            }
        }
    }

    fun onEvent(event: WeiboReturnEvent?) {
        if (event != null) {
            if (event.returnCode == 0) {
                reportShare()
            }
        }
    }

    override fun onEvent(event: WeixinReturnEvent?) {
        if (event != null) {
            // The loading view is dismissed for every Weixin return code, not only those that
            // report a share.
            dismissLoading()
            when (event.returnCode) {
                0 -> reportShare()
                -2 -> reportShare()
                -4 -> reportShare()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.log("videoDetail onNewIntent new id= ${intent.getStringExtra("uid")}")
        // Only "uid" is read from the new intent. The story list, key and path of the new intent
        // are ignored, and the same id does not reload.
        val newId = intent.getStringExtra("uid")
        if (videoId != newId) {
            loadVideo(newId!!, false)
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Called each time the activity comes back. The player resumes 500 ms later, and only if
        // pausePlayer saw it playing.
        AudioModel.execStop(this)
        if (isPlaying) {
            LogUtils.log("video  onResume")
            player.postDelayed({ player.resumePlayback() }, 500)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the check stops a second
        // registration.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this)
        }
    }


    /**
     * 设置播放器及底部栏的监听
     */
    protected fun initPlayerListener() {
        // The next button and natural completion both advance with wrap-around, so a list of
        // several stories plays on in a loop.
        player.setPlayerListener(object : DetailVideoPlayer.PlayerListener {

            override fun onShowVideoList() {
                showVideoList()
            }

            override fun onPlayNext() {
                playNextVideo()
            }

            override fun onPlayPrevious() {
                playPreviousVideo()
            }

            override fun onPlayCompletion() {
                playNextVideo()
            }
        })
        val videoPlayer = findViewById<DetailVideoPlayer>(R.id.video_player)
        val fullScreenBackButton = videoPlayer!!.getFullScreenBackButton()
        fullScreenBackButton?.setOnClickListener { onBackPressed() }
        // Album types 1, 3 and 4 open the album page for logged-in users and otherwise fall
        // through to login. Type 2 starts a share, and any other type does nothing.
        detail_bottom_layout.setOnClickListener {
            when(videoInfo?.album?.type) {
                1 -> {
                    if (AppUtil.isLogin()) {
                        AlbumDetailActivity.start(this@VideoDetailActivity, videoInfo?.album?.albumId?:0)
                        return@setOnClickListener
                    }
                }
                2 -> {
                    requestShare()
                    return@setOnClickListener
                }
                3 -> {
                    if(AppUtil.isLogin() ) {
                        AlbumDetailActivity.start(this@VideoDetailActivity, videoInfo?.album?.albumId?:0)
                        return@setOnClickListener
                    }
                }
                4 -> {
                    if(AppUtil.isLogin() ) {
                        AlbumDetailActivity.start(this@VideoDetailActivity, videoInfo?.album?.albumId?:0)
                        return@setOnClickListener
                    }
                }
                else -> return@setOnClickListener
            }
            LoginActivity.starter.start(this@VideoDetailActivity)
        }
    }

    /**
     * Before sharing, the share's cover is replaced by the video cover when one exists. Its media
     * URL is set to the video's playUrl, which must be non-null.
     */
    fun shareVideo() {
        if (videoInfo != null
            && videoInfo?.share != null
        ) {
            if (StringUtil.isNotEmpty(videoInfo?.video?.coverUrl)) {
                videoInfo?.share?.cover = videoInfo?.video?.coverUrl!!
            }

            if (videoInfo?.share != null) {
                videoInfo?.share?.meidaUrl = videoInfo?.video?.playUrl!!
                QbtUtil.shareStory(shareInfo = videoInfo?.share!!, context = this, shareType = Constant.ShareType.VIDEO)
            }
        }
    }

    /**
     * 上报服务端，分享一次
     */
    fun reportShare() {
        // Returns when videoInfo is not loaded or has no video.
        if (videoInfo?.video == null)
            return

        // Sends the current videoId with a fixed "5" argument; when the API object is null,
        // nothing is reported.
        val api = ApiHelper.getApi()
        if (api != null) {
            val itemId = videoInfo?.video?.videoId
            api.addShareCount(itemId!!, "5", ShowMessageCallback())
        }
    }

    /**
     * The response is ignored on success.
     */
    class ShowMessageCallback : ApiCallback<String>() {
        override fun success(result: String?) {}
    }
}
