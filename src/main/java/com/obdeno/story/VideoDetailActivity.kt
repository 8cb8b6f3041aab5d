/*
 * Plays one story video and shows, in a single list, its details, anchor, category videos, likes
 * and comments, with bottom-bar actions for liking, favoriting, following, commenting, sharing,
 * downloading and a sleep timer. Details come either from a JSON extra backed by a local file or
 * from VideoDetailPresenter. The presenter's VideoDetailView callbacks store videoInfo, rebuild
 * itemsList in a fixed row order and start playback. User actions go to the presenter, and its
 * callbacks then patch videoInfo, single rows and bottom-bar views in place. A Handler hides
 * full-screen controls and then auto-locks the player, EventBus events update follow, share,
 * download and purchase state, and PlayTimerHolder can block or stop playback.
 */
package com.obdeno.story

import com.jalmerio.qbstory.base.model.Constant
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.syvazo.pulltorefresh.OnPullListener
import com.syvazo.pulltorefresh.PullToRefreshLayout
import com.syvazo.pulltorefresh.PullableRecyclerView
import com.obdeno.common.util.Logger
import com.obdeno.common.media.OnControlClickListener
import com.obdeno.common.media.OnFullScreenChangedListener
import com.obdeno.common.media.OnPlayPositionChangedListener
import com.obdeno.common.media.OnPlaySelectListener
import com.obdeno.common.media.OnUiTouchListener
import com.obdeno.common.media.VideoPlayer
import com.obdeno.common.proxy.CacheProxy
import com.obdeno.common.util.NetworkCallback
import com.obdeno.common.util.NetworkChecker
import com.obdeno.common.util.KeyboardUtil
import com.obdeno.common.share.ShareChannel
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.DensityUtil2
import com.obdeno.common.util.JsonUtil
import com.obdeno.common.util.NetworkUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.SlideUnlockView
import com.obdeno.story.db.PlayVideoDBHelper
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.obdeno.story.event.BuySuccessEvent
import com.obdeno.story.event.DownloadCompleteEvent
import com.obdeno.story.event.MoneyDialogEvent
import com.obdeno.story.event.ShareRespEvent
import com.obdeno.story.event.ShareResultEvent
import com.obdeno.story.event.ShareStateEvent
import com.obdeno.story.mvp.m.UserAccount
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn
import com.obdeno.story.mvp.m.apimodel.pojo.CommentItem
import com.obdeno.story.mvp.m.apimodel.pojo.PraiseItem
import com.obdeno.story.mvp.m.apimodel.video.ItemVideoCateData
import com.obdeno.story.mvp.m.apimodel.video.ItemVideoDescData
import com.obdeno.story.mvp.m.item.AnchorItemData
import com.obdeno.story.mvp.m.item.CommentCountItemData
import com.obdeno.story.mvp.m.item.CommentItemData
import com.obdeno.story.mvp.m.item.NoCommentItemData
import com.obdeno.story.mvp.m.item.PraiseItemData
import com.obdeno.story.mvp.presenter.VideoDetailPresenter
import com.obdeno.story.mvp.v.AnchorDetailActivity
import com.obdeno.story.mvp.v.LoginActivity
import com.obdeno.story.mvp.v.PlayTimerHolder
import com.obdeno.story.mvp.v.PlayerSettingsListener
import com.obdeno.story.mvp.v.VideoDetailView
import com.obdeno.story.mvp.v.adapter.DetailAdapter
import com.obdeno.story.mvp.v.adapter.FullscreenAdapter
import com.obdeno.story.mvp.v.adapter.VideoNextListener
import com.obdeno.story.mvp.v.base.BaseActivity
import com.obdeno.story.view.DialogUtil
import com.obdeno.story.view.SlideDelCommentBottomPopup
import com.obdeno.story.view.SpaceItemDecoration
import com.obdeno.story.view.VideoTimerListPopup
import com.obdeno.story.view.retryview.LoadingAndRetryManager
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener
import com.jalmerio.story.R
import com.jalmerio.qbstory.model.audio.TimerManager
import com.jalmerio.qbstory.model.download.StoryDownloadManager

import de.greenrobot.event.EventBus
import com.obdeno.common.popup.base.OnDismissListener

import java.io.File

class VideoDetailActivity : BaseActivity() {

  /**
   * Rows shown by DetailAdapter, built by buildVideoInfo in this order: 0 description, 1 anchor, 2
   * category list, 3 praise, 4 comment count, then comment rows or one no-comment row. Several
   * methods rewrite rows 0, 1, 3 and 4 by index, so that order must be kept when rows are added.
   */
  private val itemsList = ArrayList<MultiItemEntity>()
  /**
   * Id of the video on screen. It is set from the intent, replaced from each full presenter
   * result, and passed with !! to most presenter calls, so it must be non-null before the user can
   * act.
   */
  private var videoId: String? = null
  /**
   * Index of the current video in videoInfo's video list. playOrBlockNextVideo advances it, and
   * buildVideoInfo resets it to the entry whose id matches videoId.
   */
  private var selectedIndex: Int = 0
  /**
   * Latest detail result. It stays null until the intent JSON is kept or the presenter answers, so
   * many methods return early on null or read it with !!.
   */
  private var videoInfo: VideoInfoReturn? = null
  /**
   * Created in initLoadingAndPresenter, before any listener or adapter can call it.
   */
  private lateinit var videoDetailPresenter: VideoDetailPresenter
  private lateinit var loadingAndRetryManager: LoadingAndRetryManager
  private var pageIndex: Int = 0
  /**
   * Comment rows loaded so far; also used as the offset for the next page request.
   */
  private var currentCommentCount: Int = 0
  /**
   * Server total of comments; once currentCommentCount reaches it, no more pages are requested.
   */
  private var totalCommentCount: Int = 0
  /**
   * True while a delete-comment popup is open, so a second tap does not open another.
   */
  private var hasDeletedCommentPopup: Boolean = false
  lateinit var videoPlayer: VideoPlayer
  lateinit var pullToRefreshLayout: PullToRefreshLayout
  lateinit var recyclerView: PullableRecyclerView
  private var adapter: DetailAdapter? = null
  private lateinit var listener: VideoNextListener
  private var fullscreenAdapter: FullscreenAdapter? = null
  /**
   * Share-result gate. A share tap sets it to false, and the first share event to arrive sets it
   * back to true before counting the share, so one tap credits at most one success.
   */
  private var eventAvailable: Boolean = true
  /**
   * Created on the first share and kept, so onActivityResult can forward results to it.
   */
  private var vDialog: ShareHelper? = null

  /**
   * Playback source: a local file path from the intent, or the play URL from the latest presenter
   * result.
   */
  private var mUrl: String? = null

  /**
   * Image views inside the player's preload and cover layouts, looked up in onCreate after those
   * layouts are set.
   */
  private var mPreloadCoverView: SimpleDraweeView? = null
  private var mCoverView: SimpleDraweeView? = null
  /**
   * Start and retry controls inside the player's layouts; their click handlers are set in
   * setupPlayerListeners.
   */
  private var mStartBtn: View? = null
  private var mErrorView: View? = null

  // whether the video was playing when playback was paused
  private var mShowCover: Boolean = false

  private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
    }
  }

  /**
   * Handler() with no looper binds to the thread that creates the activity, so these messages run
   * on the main thread and can change views.
   */
  @SuppressLint("HandlerLeak")
  private val controlMessageHandler = object : Handler() {
    override fun handleMessage(msg: Message) {
      when (msg.what) {
        // Hiding the title bar and full-screen list schedules the auto-lock. With the delays in
        // the companion, an untouched full-screen player hides its controls after 6000 ms and
        // locks 9000 ms later, 15 s after the last touch.
        MSG_HIDE_CONTROL -> {
          (findViewById<View>(R.id.titleLayout) as RelativeLayout).visibility = View.INVISIBLE
          (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).visibility = View.GONE
          sendAutoLockMsg()
        }
        // The lock applies only while the player is still in full screen.
        MSG_AUTO_LOCK -> if (videoPlayer.isFullScreen()) {
          lockPlayer()
        }
        MSG_HIDE_UNLOCK_VIEW -> (findViewById<View>(R.id.slideUnlockView) as SlideUnlockView).visibility = View.GONE
      }
    }
  }

  /**
   * Reacts to connectivity broadcasts. When the device is connected to a non-Wi-Fi network while
   * video plays, it may ask before using mobile data.
   */
  private val mNetworkChangedReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (NetworkUtil.isConnected(context) && !NetworkUtil.isWifi(context) && videoPlayer.isPlaying()) {
        val playOnClickListener = View.OnClickListener { videoPlayer.start() }
        // Pauses only when the data-saving dialog was actually shown; the dialog's continue action
        // calls start() again. When the video is cached or the setting is off, playback goes on.
        if (showCacheOrMobileDialog(context, playOnClickListener, null)) {
          videoPlayer.pause()
        }
      }
    }
  }

  /**
   * Sets up the receiver, layout, player sub-layouts, presenter and listeners, then either plays
   * the video described by the intent or fetches it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 注册一个监听器 网络变化的广播
    val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
    // Registered here and unregistered in onDestroy, so the two calls must stay paired.
    registerReceiver(mNetworkChangedReceiver, intentFilter)
    setContentView(R.layout.activity_video_detail)
    hideCustomerTitBar()
    readIntentExtras()

    // The player sub-layouts must be set before the cover, start and retry views are looked up
    // below, because those views live inside them.
    videoPlayer = findViewById<View>(R.id.videoplayer_layout) as VideoPlayer
    //init video layout view
    videoPlayer.setPreloadLayout(R.layout.video_preload_view)
    videoPlayer.setBufferLayout(R.layout.video_buffer_view)
    videoPlayer.setErrorLayout(R.layout.video_error_view)
    videoPlayer.setCoverLayout(R.layout.video_cover_view)
    videoPlayer.setNetWarningLayout(R.layout.video_net_warning_view)

    mPreloadCoverView = videoPlayer.findViewById<View>(R.id.preload_cover_img) as SimpleDraweeView
    mCoverView = videoPlayer.findViewById<View>(R.id.cover_img) as SimpleDraweeView
    mStartBtn = videoPlayer.findViewById<View>(R.id.video_start)
    mErrorView = videoPlayer.findViewById<View>(R.id.video_retry)

    pullToRefreshLayout = findViewById<View>(R.id.RefreshLayout) as PullToRefreshLayout
    recyclerView = findViewById<View>(R.id.recyclerview) as PullableRecyclerView

    // The presenter and loading manager are created before listeners and adapters, since their
    // callbacks use both.
    initLoadingAndPresenter()
    initListeners()
    setupAdapters()

    Logger.d("onCreate mVideoInfo = " + videoInfo)
    // videoInfo is non-null here only when readIntentExtras kept the JSON because a local file
    // exists. The video then plays from that file without a request; otherwise it is fetched with
    // the loading overlay shown.
    if (videoInfo != null) {
      loadingAndRetryManager.showContent()
      startPlayback(this)
      initVideoDetailInfo()
      buildVideoInfo()
      saveToHistory()
    } else {
      Logger.d("onCreate getInfo")
      loadDataAutoChekNet(videoId!!, true)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards activity results to the share helper, which exists only after the share dialog has
    // been opened once.
    if (vDialog != null) {
      vDialog?.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onResume() {
    super.onResume()
    PlayerController.onResume(this)

    // Resumes 500 ms after returning, and only when video was playing at the last pause and the
    // sleep timer has not run out.
    if (!PlayTimerHolder.instance.isTimeUp() && mShowCover) {
      Logger.d("video  onResume")
      videoPlayer.postDelayed({ startPlayback(this) }, 500)
    }
  }

  override fun onPause() {
    super.onPause()
    // Shows the cover, then pausePlayback leaves full screen, unlocks and records the playing
    // state that onResume checks.
    videoPlayer.setCoverVisibility(View.VISIBLE)
    pausePlayback()
  }

  override fun onDestroy() {
    // 注销网络变化广播接收器
    unregisterReceiver(mNetworkChangedReceiver)
    // Releases the player, the EventBus registration and the play timer after the receiver is
    // removed; super.onDestroy runs last.
    Logger.d("xxx video  onDestroy")
    videoPlayer.release()
    EventBus.getDefault().unregister(this)
    PlayTimerHolder.instance.release()
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    // Registers with EventBus only once. The registration lasts until onDestroy, so events still
    // arrive while the activity is stopped.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  /**
   * When a follow change concerns this video's anchor, the anchor row's follow state and listener
   * count are updated.
   */
  fun onEvent(event: AddAttentionEvent) {
    if (videoInfo == null || videoInfo?.getAnchor() == null) {
      return
    }
    val userId = event.getUserId()
    val anchor = videoInfo?.getAnchor()
    if (anchor != null && userId == anchor.getUserId()) {
      Logger.d("videoDetail AddAttentionEvent")
      val isAttention = event.isFollow()
      followUpdateVideoInfo(isAttention)
    }
  }

  /**
   * Counts a success only when a share was started here (eventAvailable is false) and the code is
   * 0. The flag is reset for other codes too.
   */
  fun onEvent(event: ShareResultEvent?) {
    if (!eventAvailable) {
      eventAvailable = true
      if (event != null) {
        when (event.getCode()) {
          0 -> videoDetailPresenter.shareSuccess()
        }
      }
    }
  }

  /**
   * Same gate as the ShareResultEvent handler, applied to this event type.
   */
  fun onEvent(event: ShareRespEvent?) {
    if (!eventAvailable) {
      eventAvailable = true
      if (event != null) {
        when (event.getCode()) {
          0 -> videoDetailPresenter.shareSuccess()
        }
      }
    }
  }

  /**
   * Marks the download button as finished when the completed download belongs to the video on
   * screen.
   */
  fun onEvent(event: DownloadCompleteEvent) {
    Logger.d("video DownloadSuccessEvent = " + event.getVideoId() + "---localID = " + videoId)
    if (event.getVideoId() == videoId) {
      (findViewById<View>(R.id.ivLoad) as ImageView).setImageResource(R.mipmap.download_buttom_fin_icon)
      (findViewById<View>(R.id.tvLoad) as TextView).setTextColor(resources.getColor(R.color.common_orange))
    }
  }

  /**
   * After a purchase, refetches the current video as a refresh, which redraws only the praise,
   * favorite and follow state.
   */
  fun onEvent(event: BuySuccessEvent) {
    videoDetailPresenter.getVideoInfo(videoId!!, true, false)
  }

  /**
   * Same gate as the other share handlers, but here code 1 counts as success.
   */
  fun onEvent(event: ShareStateEvent?) {
    if (!eventAvailable) {
      eventAvailable = true
      if (event != null) {
        when (event.getCode()) {
          1 -> videoDetailPresenter.shareSuccess()
        }
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    Logger.d("videoDetail onNewIntent new id= " + intent.getStringExtra(INTENT_KEY_UID))
    val newId = intent.getStringExtra(INTENT_KEY_UID)
    // Loads the new id only when it differs from the current one, without the loading overlay.
    // This path reads only the id extra, not the JSON or file path extras.
    if (videoId != newId) {
      loadDataAutoChekNet(newId, false)
    }
  }

  private fun initListeners() {
    setupPlayerListeners()
  }

  protected fun setupPlayerListeners() {
    // A touch while locked offers the slide-to-unlock view; otherwise it restarts the hide
    // countdown so the controls stay visible.
    videoPlayer.setOnUiTouchListener(object : OnUiTouchListener {
      override fun onUiTouch() {
        if (videoPlayer.getLockStatus()) {
          handleLockState()
        } else {
          sendHideMsg()
        }
      }
    })
    videoPlayer.setOnPlayPositionChangedListener(object : OnPlayPositionChangedListener {
      // Next and previous requests from the player move through the category's video list,
      // wrapping at both ends.
      override fun onNext() {
        playOrBlockNextVideo()
      }

      override fun onPrevious() {
        playOrBlockPreviousVideo()
      }
    })
    videoPlayer.setOnControlClickListener(object : OnControlClickListener {
      override fun onListClick() {
        displayFullscreenVideoList()
      }
    })
    videoPlayer.setOnFullScreenChangedListener(object : OnFullScreenChangedListener {
      override fun onFullScreenChanged(isFullScreen: Boolean) {
        setsShareEnable(true)
        // Full screen hides the bottom bars and shows the lock and the full title; leaving it
        // restores them with the lock reset to unlocked.
        if (isFullScreen) {
          findViewById<View>(R.id.llCommentEditButtom).visibility = View.INVISIBLE
          findViewById<View>(R.id.llToolButtom).visibility = View.GONE
          findViewById<View>(R.id.lockImg).visibility = View.VISIBLE
          findViewById<View>(R.id.video_title_full).visibility = View.VISIBLE
          sendHideMsg()
        } else {
          // Cancels any pending hide and auto-lock messages, so they cannot hide or lock controls
          // after full screen is left.
          removeAllMsg()
          findViewById<View>(R.id.llCommentEditButtom).visibility = View.VISIBLE
          findViewById<View>(R.id.llToolButtom).visibility = View.VISIBLE
          (findViewById<View>(R.id.lockImg) as ImageView).setImageResource(R.mipmap.video_unlock3x)
          findViewById<View>(R.id.lockImg).visibility = View.GONE
          (findViewById<View>(R.id.titleLayout) as RelativeLayout).visibility = View.VISIBLE
          (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).visibility = View.GONE
          (findViewById<View>(R.id.slideUnlockView) as SlideUnlockView).visibility = View.GONE
          findViewById<View>(R.id.video_title_full).visibility = View.INVISIBLE
        }
      }
    })
    (findViewById<View>(R.id.lockImg) as ImageView).setOnClickListener(View.OnClickListener { handleLockState() })
    // Play requests from the player count as user retries, so a time-up toast can appear.
    videoPlayer.setPlaySelectListener(object : OnPlaySelectListener {
      override fun onPlaySelect() {
        startPlay(this@VideoDetailActivity, true)
      }
    })
    // Returns true for every player error; in MediaPlayer's listener contract, true marks the
    // error as handled.
    videoPlayer.setOnErrorListener(MediaPlayer.OnErrorListener { _, _, _ -> true })

    // Both buttons act as user actions: start plays with retry toasts, and retry reloads the
    // current id after a network check.
    mStartBtn!!.setOnClickListener(View.OnClickListener { startPlay(this, true) })
    mErrorView!!.setOnClickListener(View.OnClickListener { loadDataAutoChekNet(videoId!!) })

    (findViewById<View>(R.id.backImg) as ImageView).setOnClickListener(View.OnClickListener { onBackPressed() })
    (findViewById<View>(R.id.shareImg) as ImageView).setOnClickListener(View.OnClickListener { showShareDialog() })
    (findViewById<View>(R.id.llTimer) as LinearLayout).setOnClickListener(View.OnClickListener { showTimingPopup() })
    (findViewById<View>(R.id.llDownloadButtom) as LinearLayout).setOnClickListener(View.OnClickListener { downloadVideo() })
    (findViewById<View>(R.id.llFavButtom) as LinearLayout).setOnClickListener(View.OnClickListener { bindFavoriteData() })
    (findViewById<View>(R.id.llCommentEditButtom) as RelativeLayout).viewTreeObserver.addOnGlobalLayoutListener(
        onGlobalLayoutListener)
    (findViewById<View>(R.id.llCommentButton) as LinearLayout).setOnClickListener(View.OnClickListener { editComment() })
    (findViewById<View>(R.id.tvSendComment) as TextView).setOnClickListener(View.OnClickListener { sendComment() })
    (findViewById<View>(R.id.llLikeCount) as LinearLayout).setOnClickListener(View.OnClickListener { bindPraiseData() })
    // Timer changes restyle the timer button. Time-up pauses through pausePlayback, which also
    // leaves full screen.
    PlayTimerHolder.instance.setTimerListener(object : PlayerSettingsListener {
      override fun onTimerChanged() {
        setTimerEnable()
      }

      override fun onTimeUp() {
        pausePlayback()
      }
    })
  }

  private fun initLoadingAndPresenter() {
    // BASE_RETRY_LAYOUT_ID is a static field, so this assignment is shared with any other code
    // that reads it.
    LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.video_reload_layout

    loadingAndRetryManager = LoadingAndRetryManager.generate(findViewById<View>(R.id.content_layout) as RelativeLayout,
        object : OnLoadingAndRetryListener() {
            override fun setRetryEvent(retryView: View) {
                retryView.findViewById<View>(R.id.back)?.setOnClickListener { finish() }
                // A tap anywhere on the retry view shows loading and asks the presenter to retry
                // the current id; the back view inside it finishes the activity.
                retryView.setOnClickListener {
                    loadingAndRetryManager.showLoading()
                    requestVideoInfo()
                }
            }
        })
    // Presenter callbacks. Each one first updates videoInfo or the counters, then the matching
    // rows or bottom-bar views.
    videoDetailPresenter = VideoDetailPresenter(object : VideoDetailView {
      override fun onVideoInfo(info: VideoInfoReturn, isRefresh: Boolean) {
        videoInfo = info
        // A refresh keeps the list and playback as they are, and only redraws like, favorite and
        // follow state from the new result.
        if (isRefresh) {
          refreshPraiseAndFavAndFollowView()
          return
        }
        // videoId and mUrl are taken from the result before startPlayback and buildVideoInfo run,
        // because playback reads mUrl and buildVideoInfo finds the selected video by videoId.
        videoId = info.getVideo()?.let { it.getVideoId().toString() }
        mUrl = info.getVideo()?.getPlayUrl()
        loadingAndRetryManager.showContent()
        startPlayback(this@VideoDetailActivity)
        initVideoDetailInfo()
        buildVideoInfo()
        saveToHistory()
      }

      override fun onVideoInfoFail() {
        loadingAndRetryManager.showRetry()
      }

      override fun onPraiseAdded() {
        onAddPraiseSuccess()
      }

      override fun onPraiseCanceled() {
        onRemovePraiseSuccess()
      }

      override fun onFavoriteChanged(isFavorite: Boolean) {
        // Stores the flag as 1 or 0, so the next tap in bindFavoriteData toggles the right way.
        videoInfo?.getVideo()?.setIsFavorite(if (isFavorite) 1 else 0)
        updateFavoriteView(isFavorite)
      }

      override fun onCommentList(result: GetCommentListReturn) {
        updateCommentList(result)
        // pageIndex counts answered pages; the next request uses currentCommentCount as its
        // offset, not this counter.
        pageIndex = pageIndex + 1
      }

      override fun onCommentAdded(comment: CommentItem) {
        val video = videoInfo?.getVideo()
        // The stored comment count is raised first, because onAddCommentSuccess and the rows it
        // refreshes read it. A missing count is treated as 0.
        video?.setCommentCount((video.getCommentCount() ?: 0) + 1)
        onAddCommentSuccess(comment)
        refreshVisibleItems()
      }

      // The presenter passes back the row position and comment id chosen in the delete popup.
      override fun onCommentDeleted(position: Int, commentId: Int) {
        removeCommentInList(position, commentId)
      }

      override fun onFollowChanged(isFollow: Boolean) {
        followUpdateVideoInfo(isFollow)
      }

      override fun onShowMoney(title: String, content: String) {
        showMoneyDialog(title, content)
      }

      override fun onMessage(message: String) {
        showErrorToast(message)
      }
    })
  }

  private fun setupAdapters() {
    listener = object : VideoNextListener {
      // A pick in the category row of the list records its index and loads that video.
      override fun onVideoSelected(position: Int, videoId: String) {
        selectedIndex = position
        loadDataAutoChekNet(videoId)
      }
    }
    // The adapter is given itemsList, and later setNewData calls pass the same list back after
    // edits.
    adapter = DetailAdapter(itemsList)
    adapter?.setVideoNextListener(listener)
    recyclerView.adapter = adapter
    recyclerView.layoutManager = LinearLayoutManager(this)
    // Comment rows open the delete popup; the anchor row follows or opens the anchor, the praise
    // row likes. The size check ignores positions past the list.
    recyclerView.addOnItemTouchListener(object : OnItemChildClickListener() {
      override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position < itemsList.size) {
          val item = itemsList[position]
          if (item is CommentItemData) {
            showDeleteCommentPopup(item.getComment().getCommentId().toString(), position)
          } else if (item is AnchorItemData && item.getAnchor() != null) {
            onAnchorClick(item.getAnchor(), view?.id == R.id.llFollowButton)
          } else if (item is PraiseItemData) {
            bindPraiseData()
          }
        }
      }
    })
    // Pull-down stays disabled. Pull-up is turned on later by buildVideoInfo or updateCommentList
    // and fetches the next comment page.
    pullToRefreshLayout.setPullDownEnable(false)
    pullToRefreshLayout.setPullUpEnable(false)
    pullToRefreshLayout.setOnPullListener(object : OnPullListener {
      override fun onRefresh(layout: PullToRefreshLayout) {
      }

      override fun onLoadMore(layout: PullToRefreshLayout) {
        getMoreCommentListData()
      }
    })

    (findViewById<View>(R.id.etComment) as EditText).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text longer than 120 characters is cut to its first 120 with a toast, and the cursor
        // moves to the end. The watcher is removed around setText because setText would call
        // onTextChanged again. Pasting 130 characters leaves 120.
        if (s.length > 120) {
          val buffer = StringBuffer(s.subSequence(0, 120))
          ToastUtil.show("最多输入120个字哦")
          val editText = findViewById<View>(R.id.etComment) as EditText
          editText.removeTextChangedListener(this)
          editText.setText(buffer.toString())
          editText.addTextChangedListener(this)
          editText.setSelection(editText.text.length)
        }
      }

      override fun afterTextChanged(editable: Editable) {
      }
    })
  }

  /**
   * The follow button needs a login; isFollow 1 unfollows, anything else follows. A tap elsewhere
   * on the row opens the anchor's page.
   */
  private fun onAnchorClick(anchor: PlayStoryReturn.Anchor, followButton: Boolean) {
    if (!followButton) {
      AnchorDetailActivity.launch(this, anchor.getUserId())
      return
    }
    if (!LoginHelper.isLogin()) {
      LoginActivity.start(this)
      return
    }
    if (anchor.getIsFollow() == 1) {
      videoDetailPresenter.cancelFollow(anchor.getUserId().toString())
    } else {
      videoDetailPresenter.follow(anchor.getUserId().toString())
    }
  }

  /**
   * Sets the full-screen title to "category - video", loads both cover images, and sets the like,
   * favorite, comment-count and download states of the bottom bar from videoInfo.
   */
  private fun initVideoDetailInfo() {
    (findViewById<View>(R.id.video_title_full) as TextView).text =
        "${videoInfo?.getCate()?.getTitle()} - ${videoInfo?.getVideo()?.getTitle()}"
    mPreloadCoverView?.visibility = View.VISIBLE
    mPreloadCoverView?.setImageURI(videoInfo?.getVideo()?.getCoverUrl())
    mCoverView?.setImageURI(videoInfo?.getVideo()?.getCoverUrl())
    // true makes updatePraiseView end by showing the stored praise count, replacing whatever
    // number was displayed.
    updatePraiseView(true)
    updateFavoriteView(videoInfo?.getVideo()?.getIsFavorite() == 1)
    updateCommentCountTextView()
    updateDownloadView(videoInfo?.getVideo()?.getPlayUrl()!!)
  }

  /**
   * Share gate setter for other classes; false means the next share event will be counted.
   */
  fun setEventEnabled(enabled: Boolean) {
    eventAvailable = enabled
  }

  fun getShareDialog(): ShareHelper? = vDialog

  /**
   * Scrolls so rows of adapter view type 5 come into view. Such a row at or above the first
   * visible position is scrolled to directly. One at or below the last visible position is
   * scrolled one past, while still under itemCount. Rows between the two are left alone.
   */
  fun refreshVisibleItems() {
    if (adapter == null) {
      return
    }

    if (adapter!!.data == null) {
      return
    }

    val startIndex = recyclerView.firstVisibleItemPosition
    val endIndex = recyclerView.lastVisibleItemPosition
    val dataSize = adapter!!.data.size
    for (i in 0 until dataSize) {
      val itemType = adapter!!.getItemViewType(i)
      if (itemType != 5) {
        continue
      }
      if (i <= startIndex) {
        recyclerView.scrollToPosition(i)
      } else if (i >= endIndex) {
        if (i < adapter!!.itemCount) {
          recyclerView.scrollToPosition(i + 1)
        }
      }
    }
  }

  /**
   * On a locked player, a touch shows the slide-to-unlock view, and a complete slide hides it and
   * unlocks. On an unlocked player, it locks at once.
   */
  private fun handleLockState() {
    if (videoPlayer.getLockStatus()) {
      (findViewById<View>(R.id.slideUnlockView) as SlideUnlockView).visibility = View.VISIBLE
      (findViewById<View>(R.id.slideUnlockView) as SlideUnlockView).setOnUnLockListener(object : SlideUnlockView.OnUnLockListener {
        override fun onUnLock(isUnLock: Boolean) {
          if (!isUnLock) return
          (findViewById<View>(R.id.slideUnlockView) as SlideUnlockView).visibility = View.GONE
          unlockPlayer()
        }
      })
    } else {
      lockPlayer()
    }

    // In both cases the hide countdown restarts, so the controls hide later and an auto-lock can
    // follow.
    sendHideMsg()
  }

  private fun lockPlayer() {
    // The guard keeps a scheduled auto-lock from repeating the work when the user has already
    // locked.
    if (!videoPlayer.getLockStatus()) {
      videoPlayer.setLocked(true)
      (findViewById<View>(R.id.lockImg) as ImageView).setImageResource(R.mipmap.video_lock3x)
      (findViewById<View>(R.id.titleLayout) as RelativeLayout).visibility = View.INVISIBLE
      (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).visibility = View.GONE
    }
  }

  /**
   * Unlocking shows the title bar again; the full-screen list stays hidden until the list button
   * is used.
   */
  private fun unlockPlayer() {
    videoPlayer.setLocked(false)
    (findViewById<View>(R.id.lockImg) as ImageView).setImageResource(R.mipmap.video_unlock3x)
    (findViewById<View>(R.id.titleLayout) as RelativeLayout).visibility = View.VISIBLE
    (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).visibility = View.GONE
  }

  /**
   * Steps back one video in the category. With one video or none, it replays the current one when
   * the timer allows and shows the cover otherwise. Position 0 wraps to the last entry: with 4
   * videos, position 0 loads index 3 and position 2 loads index 1. This reads cateVideoPosition,
   * while next reads selectedIndex.
   */
  private fun playOrBlockPreviousVideo() {
    if (videoInfo == null) {
      return
    }

    val totalSize = videoInfo?.getVideoList()?.size!!
    if (totalSize <= 1) {
      if (!PlayTimerHolder.instance.isTimeUp() && PlayTimerHolder.instance.canPlay()) {
        videoPlayer.start()
      } else {
        videoPlayer.setCoverVisibility(View.VISIBLE)
      }
      return
    }
    if (videoInfo?.getCateVideoPosition() == 0) {
      val previousVideoSize = videoInfo?.getVideoList()?.size!!
      val previousVideoId = videoInfo?.getVideoList()?.get(previousVideoSize - 1)?.let { it.getVideoId().toString() }
      loadDataAutoChekNet(previousVideoId!!, false)
      return
    }
    val tmpPosition = videoInfo?.getCateVideoPosition()!! - 1
    val previousVideoId = videoInfo?.getVideoList()?.get(tmpPosition)?.let { it.getVideoId().toString() }
    loadDataAutoChekNet(previousVideoId!!, false)
  }

  /**
   * Advances selectedIndex and loads that video, wrapping to 0 after the last. With 4 videos,
   * index 3 goes to 0 and index 1 goes to 2. A single-entry list replays the current video when
   * the timer allows.
   */
  private fun playOrBlockNextVideo() {
    if (videoInfo == null) {
      return
    }

    val totalSize = videoInfo?.getVideoList()?.size!!
    if (totalSize <= 1) {
      if (!PlayTimerHolder.instance.isTimeUp() && PlayTimerHolder.instance.canPlay()) {
        videoPlayer.start()
      } else {
        videoPlayer.setCoverVisibility(View.VISIBLE)
      }
      return
    }
    val lastIndex = videoInfo?.getVideoList()?.size!!
    if (selectedIndex >= lastIndex - 1) {
      val firstVideoId = videoInfo?.getVideoList()?.get(0)?.let { it.getVideoId().toString() }
      selectedIndex = 0
      loadDataAutoChekNet(firstVideoId!!, false)
    } else {
      selectedIndex++
      val nextVideoId = videoInfo?.getVideoList()?.get(selectedIndex)?.let { it.getVideoId().toString() }
      loadDataAutoChekNet(nextVideoId!!, false)
    }
  }

  /**
   * Shows the horizontal list of category videos over the full-screen player. The adapter, layout
   * manager, spacing and listeners are created only on the first call, so repeat calls do not
   * stack listeners. The selection and scroll position are reset to cateVideoPosition on every
   * call.
   */
  private fun displayFullscreenVideoList() {
    sendHideMsg()

    (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).visibility = View.VISIBLE
    videoPlayer.showControlBar()
    if (fullscreenAdapter == null) {
      val cateVideoList = videoInfo?.getVideoList()
      val cateVideoPosition = videoInfo?.getCateVideoPosition()!!
      fullscreenAdapter = FullscreenAdapter(cateVideoList, cateVideoPosition)
      val mLayoutManager = LinearLayoutManager(this)
      mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
      (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).layoutManager = mLayoutManager
      (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView)
          .addItemDecoration(SpaceItemDecoration(DensityUtil2.dip2px(this, 20.0f)))
      (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).addOnItemTouchListener(
          object : OnItemClickListener() {
            // A tap records the index and loads the video at that position in videoInfo's list.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
              selectedIndex = position
              val id = videoInfo?.getVideoList()?.get(position)?.let { it.getVideoId().toString() }
              if (id != null) {
                loadDataAutoChekNet(id)
              }
            }
          })
      (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).addOnScrollListener(
          object : RecyclerView.OnScrollListener() {
            // Scrolling restarts the hide countdown, so the list stays up while the user browses.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
              sendHideMsg()
            }
          })
    }
    fullscreenAdapter?.setSelectPosition(videoInfo?.getCateVideoPosition()!!)
    fullscreenAdapter?.setFullScreen(true)
    (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).adapter = fullscreenAdapter

    // scroll to currentVideoIndex
    (findViewById<View>(R.id.fullscreenRecycleView) as PullableRecyclerView).scrollToPosition(
        videoInfo?.getCateVideoPosition()!!)
  }

  /**
   * Cancels both pending hide and lock messages, then schedules one hide after HIDE_CONTROL_DELAY.
   * At most one of each is ever waiting, and each touch restarts the countdown.
   */
  private fun sendHideMsg() {
    Logger.d("video msg sendHideMsg")
    controlMessageHandler.removeMessages(MSG_HIDE_CONTROL)
    controlMessageHandler.removeMessages(MSG_AUTO_LOCK)
    val message = controlMessageHandler.obtainMessage(MSG_HIDE_CONTROL)
    controlMessageHandler.sendMessageDelayed(message, HIDE_CONTROL_DELAY)
  }

  /**
   * Runs when the hide message fires and replaces any pending lock with one after AUTO_LOCK_DELAY.
   */
  private fun sendAutoLockMsg() {
    Logger.d("video msg sendAutoLockMsg")
    controlMessageHandler.removeMessages(MSG_AUTO_LOCK)
    val message = controlMessageHandler.obtainMessage(MSG_AUTO_LOCK)
    controlMessageHandler.sendMessageDelayed(message, AUTO_LOCK_DELAY)
  }

  /**
   * Stops the hide and lock countdown; used when full screen is left or when the timer blocks
   * playback.
   */
  private fun removeAllMsg() {
    Logger.d("video msg removeAllMsg")
    controlMessageHandler.removeMessages(MSG_HIDE_CONTROL)
    controlMessageHandler.removeMessages(MSG_AUTO_LOCK)
  }

  /**
   * Puts a new comment above the existing comment rows. The scan stops at the no-comment row,
   * removing it, or at the first comment row; if it finds neither, the comment is appended. With
   * rows 0 to 4 plus a no-comment row at 5, that row is removed and the comment goes in at 5.
   */
  private fun onAddCommentSuccess(returnComment: CommentItem) {
    // 去掉“无评论”
    var position = 0
    while (position < itemsList.size) {
      if (itemsList[position] is NoCommentItemData) {
        itemsList.removeAt(position)
        break
      }
      if (itemsList[position] is CommentItemData) {
        break
      }
      position++
    }
    val commentData = CommentItemData()
    commentData.setComment(returnComment)
    itemsList.add(position, commentData)

    // The counter rises so the next page offset skips the inserted comment; the count views read
    // the stored count, which was already raised.
    currentCommentCount++
    updateCommentCountTextView()
    updateCommentCountData()
    updateVideoInfo()
    // setNewData redraws the whole list, since rows may have been both removed and added.
    adapter?.setNewData(itemsList)
  }

  /**
   * true shows the keyboard and focuses the comment box; false only hides the keyboard.
   */
  private fun showComment(show: Boolean) {
    if (show) {
      KeyboardUtil.showSoftInput((findViewById<View>(R.id.etComment) as EditText),
          this@VideoDetailActivity)
      (findViewById<View>(R.id.etComment) as EditText).isFocusable = true
      (findViewById<View>(R.id.etComment) as EditText).isFocusableInTouchMode = true
      (findViewById<View>(R.id.etComment) as EditText).requestFocus()
    } else {
      KeyboardUtil.hideSoftInput((findViewById<View>(R.id.etComment) as EditText),
          this@VideoDetailActivity)
    }
  }

  /**
   * Sets the anchor row (row 1) to the given follow state and moves its listener count by one,
   * only when the state actually changes; "10" with a new follow becomes "11". It does nothing
   * when the list has two rows or fewer, or when row 1 is not an anchor row.
   */
  private fun followUpdateVideoInfo(visiable: Boolean) {
    if (adapter == null || adapter!!.data == null) {
      return
    }
    val dataSize = adapter!!.data.size
    if (dataSize <= 2) {
      return
    }

    val itemData = adapter!!.getItem(1)
    if (itemData !is AnchorItemData) {
      return
    }

    if (visiable) {
      if (itemData.getAnchor().getIsFollow() == 1) {
        return
      }
      itemData.getAnchor().setIsFollow(1)
      itemData.getAnchor()
          .setListenerNum((StringUtil.toInt(itemData.getAnchor().getListenerNum()) + 1).toString())
      adapter?.notifyItemChanged(1)
      return
    }

    if (itemData.getAnchor().getIsFollow() == 0) {
      return
    }
    itemData.getAnchor().setIsFollow(0)
    itemData.getAnchor().setListenerNum((StringUtil.toInt(itemData.getAnchor().getListenerNum()) - 1).toString())
    adapter?.notifyItemChanged(1)
  }

  /**
   * Removes a deleted comment only when the row at that position is still a comment with the same
   * id, so a row that moved while the request was pending is left alone. Both the loaded counter
   * and the stored count drop by one.
   */
  private fun removeCommentInList(mPosition: Int, deleteId: Int) {
    if (mPosition >= itemsList.size || itemsList[mPosition] !is CommentItemData) {
      return
    }
    if ((itemsList[mPosition] as CommentItemData).getComment().getCommentId() != deleteId) {
      return
    }
    itemsList.removeAt(mPosition)
    currentCommentCount--
    var commentCount = videoInfo?.getVideo()?.getCommentCount() as Int
    val video = videoInfo?.getVideo()
    if (video != null) {
      commentCount--
      video.setCommentCount(commentCount)
    }
    updateCommentCountTextView()
    updateVideoInfo()
    updateCommentCountData()

    // When the stored count reaches 0, a no-comment row is appended and the whole list is redrawn;
    // otherwise only the removed row is animated out.
    if (videoInfo?.getVideo()?.getCommentCount()!! <= 0) {
      itemsList.add(NoCommentItemData())
      adapter?.setNewData(itemsList)
      return
    }
    adapter?.notifyItemRemoved(mPosition)
  }

  private fun showErrorToast(message: String) {
    ToastUtil.show(message)
  }

  /**
   * Copies the stored comment count into row 0's description data. Row 0 must be an
   * ItemVideoDescData, or the cast throws.
   */
  private fun updateVideoInfo() {
    if (itemsList.size > 0) {
      val atItemData = itemsList[0] as ItemVideoDescData
      atItemData.setCommentCount(videoInfo?.getVideo()?.getCommentCount().toString())
      adapter?.notifyItemChanged(0)
    }
  }

  private fun updateCommentCountTextView() {
    (findViewById<View>(R.id.tvCommentCount) as TextView).text = videoInfo?.getVideo()?.getCommentCount().toString()
  }

  /**
   * Replaces row 4 with a new comment-count row built from the stored count; this relies on the
   * row order set by buildVideoInfo.
   */
  private fun updateCommentCountData() {
    val commentCountItemData = CommentCountItemData()
    commentCountItemData.setCommentCount(videoInfo?.getVideo()?.getCommentCount()!!)
    itemsList[4] = commentCountItemData
    adapter?.notifyItemChanged(4)
  }

  /**
   * Writes the current video's id, title, anchor nickname, length and cover to the play-history
   * database.
   */
  fun saveToHistory() {
    val playVideoDb = PlayVideoDBHelper(this)
    playVideoDb.saveHistory(videoId, videoInfo?.getVideo()?.getTitle(),
        videoInfo?.getAnchor()?.getUserNick(),
        videoInfo?.getVideo()?.getVideoLen(), videoInfo?.getVideo()?.getCoverUrl())
  }

  /**
   * Rebuilds itemsList from videoInfo in the fixed row order, then resets the comment counters and
   * the pull-up state, and finally notifies the adapter.
   */
  private fun buildVideoInfo() {
    itemsList.clear()
    val itemVideoDescData = ItemVideoDescData()
    itemVideoDescData.setTitle("${videoInfo?.getCate()?.getTitle()} - ${videoInfo?.getVideo()?.getTitle()}")
    itemVideoDescData.setPlayCount(videoInfo?.getVideo()?.getPlayCount())
    itemVideoDescData.setCommentCount(videoInfo?.getVideo()?.getCommentCount().toString())
    itemVideoDescData.setContent(videoInfo?.getVideo()?.getIntroduction())
    itemsList.add(itemVideoDescData)

    val anchorItemData = AnchorItemData()
    val anchor = PlayStoryReturn.Anchor()
    anchor.setAvatarUrl(videoInfo?.getAnchor()?.getAvatarUrl())
    // The anchor copy needs isFollow and userId to be present, because both are read with !!.
    anchor.setIsFollow(videoInfo?.getAnchor()?.getIsFollow()!!)
    anchor.setUserNick(videoInfo?.getAnchor()?.getUserNick())
    anchor.setListenerNum(videoInfo?.getAnchor()?.getListenerNum())
    anchor.setUserId(videoInfo?.getAnchor()?.getUserId()!!)
    anchorItemData.setAnchor(anchor)
    itemsList.add(anchorItemData)

    val itemVOfVideoData = ItemVideoCateData()
    itemVOfVideoData.setCateCount(videoInfo?.getCate()?.getVideoCount()!!.toString())
    itemVOfVideoData.setCateName(videoInfo?.getCate()?.getTitle())
    itemVOfVideoData.setList(videoInfo?.getVideoList())
    val listSize = itemVOfVideoData.getList().size
    // Finds the current video in the category list by id and stores its index in the row, in
    // selectedIndex and in videoInfo. If no id matches, selectedIndex and the stored position keep
    // their previous values.
    for (i in 0 until listSize) {
      if (itemVOfVideoData.getList()[i].getVideoId().toString() == videoId) {
        itemVOfVideoData.setSelectPosition(i)
        selectedIndex = i
        videoInfo?.setCateVideoPosition(i)
        break
      }
    }
    itemsList.add(itemVOfVideoData)

    val itemVOPraiseData = PraiseItemData()
    val getPraiseListReturn = GetPraiseListReturn()
    // The praise total comes from the praise-count string through Integer.parseInt, which throws
    // NumberFormatException unless it is a plain integer.
    getPraiseListReturn.setTotal(Integer.parseInt(videoInfo?.getVideo()?.getPraiseCount()!!))
    getPraiseListReturn.setList(videoInfo?.getLikeUserList())
    itemVOPraiseData.setPraiseList(getPraiseListReturn)
    itemVOPraiseData.setLike(videoInfo?.getVideo()?.getIsLike() == 1)
    itemsList.add(itemVOPraiseData)

    //comment count
    val commentCountItemData = CommentCountItemData()
    commentCountItemData.setCommentCount(videoInfo?.getVideo()?.getCommentCount()!!)
    itemsList.add(commentCountItemData)

    // The first comment page in the detail result becomes comment rows; an empty page gives one
    // no-comment row instead.
    if (videoInfo?.getCommentList()?.size!! > 0) {
      for (comment in videoInfo!!.getCommentList()) {
        val commentItemData = CommentItemData()
        commentItemData.setComment(comment)
        itemsList.add(commentItemData)
      }
    } else {
      val noCommentItemData = NoCommentItemData()
      itemsList.add(noCommentItemData)
    }

    // Pull-up stays on in both cases. It finishes with 2 when all comments are already loaded and
    // with 0 when more remain; with 20 of 35 loaded it finishes with 0, and a pull fetches from
    // offset 20.
    totalCommentCount = videoInfo!!.getVideo()?.getCommentCount()!!
    currentCommentCount = videoInfo!!.getCommentList().size
    if (currentCommentCount >= totalCommentCount) {
      pullToRefreshLayout.setPullUpEnable(true)
      pullToRefreshLayout.loadMoreFinish(2)
    } else {
      pullToRefreshLayout.setPullUpEnable(true)
      pullToRefreshLayout.loadMoreFinish(0)
    }

    adapter?.notifyDataSetChanged()
  }

  /**
   * Reads the video id, the optional detail JSON and a local file path from the extras. The JSON
   * result is kept only when the path names an existing file, which then becomes mUrl. Without
   * such a file, videoInfo is cleared, so onCreate fetches the video instead.
   */
  private fun readIntentExtras() {
    val bundle = intent.extras
    if (bundle != null) {
      videoId = bundle.getString(INTENT_KEY_UID)
      val video = bundle.getString(INTENT_KEY_VIDEO)
      if (!TextUtils.isEmpty(video)) {
        val obj = JsonUtil.fromJson(video, VideoInfoReturn::class.java) as VideoInfoReturn
        if (obj != null) {
          videoInfo = obj
        }
      }
      Logger.d("onCreate getVideoId = " + videoInfo)

      val path = bundle.getString(INTENT_KEY_FILEPATH)
      Logger.d("onCreate filePath = " + path)
      if (!TextUtils.isEmpty(path) && File(path).exists()) {
        mUrl = path
      } else {
        videoInfo = null
      }

      Logger.d("onCreate mUrl = " + mUrl)
    }
  }

  /**
   * Hides the custom title bar again after a configuration change.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    hideCustomerTitBar()
  }

  /**
   * Refills the share item from videoInfo's share data on every call, then shows either the normal
   * dialog or, in full screen, the panel inside the layout. Picking a target sets eventAvailable
   * to false, so the next share event is counted.
   */
  private fun showShareDialog() {
    if (vDialog == null) {
      vDialog = ShareHelper(this)
    }

    val shareContent = ShareHelper.ShareItem()
    shareContent.setDescription(videoInfo?.getShare()?.getDescription())
    shareContent.setImageUrl(videoInfo?.getShare()?.getCover())
    shareContent.setTitle(videoInfo?.getShare()?.getTitle())
    shareContent.setTargetUrl(videoInfo?.getShare()?.getUrl())
    vDialog?.setShareItem(shareContent)

    // The title embeds the coin amount from Constant.getQCoinConstant through %d.
    val DIALOG_TITLE = String.format("【分享成功返回童话盒，最高可得%d星币】",
        Constant.getQCoinConstant())
    if (videoPlayer.isFullScreen()) {
      showFullScreenSharePanel()
    } else {
      vDialog?.showShareDialog(ShareChannel.ALL, DIALOG_TITLE, 0, "",
          ShareHelper.OnShareItemClickListener { eventAvailable = false })
    }
  }

  /**
   * Full-screen share panel: a 5-column grid of five channels labelled with their enum names. A
   * tap on the panel's background hides it. A tap on a channel opens the share gate, shares
   * through vDialog and hides the panel.
   */
  private fun showFullScreenSharePanel() {
    val DIALOG_TITLE = String.format("【分享成功返回童话盒，最高可得%d星币】",
        Constant.getQCoinConstant())
    findViewById<View>(R.id.share_hori_layout)!!.visibility = View.VISIBLE
    (findViewById<View>(R.id.title_tv) as TextView).text = DIALOG_TITLE
    (findViewById<View>(R.id.title_tv) as TextView)
        .setTextColor(resources.getColor(R.color.white))
    (findViewById<View>(R.id.gridview_dialog) as GridView).numColumns = 5
    findViewById<View>(R.id.share_hori_layout)!!.setOnClickListener(View.OnClickListener {
      findViewById<View>(R.id.share_hori_layout)!!.visibility = View.GONE
    })
    val shareGrid = ArrayList<ShareChannel>()
    shareGrid.add(ShareChannel.WEIXIN_FRIEND)
    shareGrid.add(ShareChannel.WEIXIN_FRIEND_CIRCLE)
    shareGrid.add(ShareChannel.QQ_FRIEND)
    shareGrid.add(ShareChannel.SINA_WEIBO)
    shareGrid.add(ShareChannel.TENCENT_QZONE)
    val adapter = object : BaseAdapter() {
      override fun getCount(): Int = shareGrid.size

      override fun getItem(position: Int): Any = shareGrid[position]

      override fun getItemId(position: Int): Long = position.toLong()

      override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled cell when it is a TextView and creates one otherwise.
        val textView = convertView as? TextView ?: TextView(this@VideoDetailActivity)
        textView.text = shareGrid[position].name
        textView.setTextColor(resources.getColor(R.color.white))
        return textView
      }
    }
    (findViewById<View>(R.id.gridview_dialog) as GridView).adapter = adapter
    (findViewById<View>(R.id.gridview_dialog) as GridView).onItemClickListener =
        AdapterView.OnItemClickListener { _, _, position, _ ->
          eventAvailable = false
          vDialog?.share(shareGrid[position])
          findViewById<View>(R.id.share_hori_layout)!!.visibility = View.GONE
        }
  }

  /**
   * Leaves full screen and unlocks, then reads isPlaying before calling pause, so the stored flag
   * reflects the state from before this call.
   */
  private fun pausePlayback() {
    if (videoPlayer.isFullScreen()) {
      videoPlayer.setFullScreen(false)
    }
    videoPlayer.setLocked(false)
    mShowCover = videoPlayer.isPlaying()
    videoPlayer.pause()
  }

  /**
   * In the timer popup, type NOME cancels the timer and any other type starts it with the chosen
   * value; the button is restyled in both cases.
   */
  private fun showTimingPopup() {
    val timerListPopup = VideoTimerListPopup(this, object : VideoTimerListPopup.OnTimerItemClickListener {
      override fun onItemClick(type: TimerManager.Type, data: Int) {
        if (type == TimerManager.Type.NOME) {
          PlayTimerHolder.instance.cancelTimer()
        } else {
          PlayTimerHolder.instance.startTimer(type, data)
        }
        setTimerEnable()
      }
    })
    timerListPopup.showPopupWindow()
  }

  /**
   * The icon and text are orange while a timer runs and gray otherwise; the text comes from
   * PlayTimerHolder.
   */
  private fun setTimerEnable() {
    if (PlayTimerHolder.instance.isTimerOn()) {
      (findViewById<View>(R.id.llTimerImg) as ImageView).setImageResource(R.mipmap.timer_buttom_org_icon)
      (findViewById<View>(R.id.llTimerTv) as TextView).setTextColor(resources.getColor(
          R.color.common_orange))
    } else {
      (findViewById<View>(R.id.llTimerImg) as ImageView).setImageResource(R.mipmap.timer_buttom_gary_icon)
      (findViewById<View>(R.id.llTimerTv) as TextView).setTextColor(resources.getColor(R.color.gray))
    }

    (findViewById<View>(R.id.llTimerTv) as TextView).text = PlayTimerHolder.instance.getTimerText()
  }

  /**
   * Likes or unlikes according to the stored isLike flag, and sends users who are not logged in to
   * the login screen. The count and rows change only in the presenter's callbacks.
   */
  private fun bindPraiseData() {
    if (!LoginHelper.isLogin()) {
      LoginActivity.start(this)
      return
    }
    if (videoInfo?.getVideo()?.getIsLike() == 1) {
      videoDetailPresenter.cancelPraise(videoId!!)
      return
    }
    videoDetailPresenter.addPraise(videoId!!)
  }

  /**
   * Only 1 to 120 characters are sent. An empty box and longer text each get their own toast. The
   * box is cleared and the keyboard hidden after sending.
   */
  private fun sendComment() {
    if (!LoginHelper.isLogin()) {
      LoginActivity.start(this)
      return
    }
    val length = (findViewById<View>(R.id.etComment) as EditText).text.length
    if (length < 1 || length > 120) {
      if ((findViewById<View>(R.id.etComment) as EditText).text.isEmpty()) {
        ToastUtil.show("请输入评论内容")
      } else {
        ToastUtil.show("最多输入120个字哦")
      }
    } else {
      val content = (findViewById<View>(R.id.etComment) as EditText).text.toString()
      videoDetailPresenter.addComment(videoId!!, content)
      (findViewById<View>(R.id.etComment) as EditText).setText("")
      showComment(false)
    }
  }

  /**
   * Opens the keyboard on the comment box, or the login screen when no one is logged in.
   */
  private fun editComment() {
    if (!LoginHelper.isLogin()) {
      LoginActivity.start(this)
    } else {
      showComment(true)
    }
  }

  /**
   * Toggles favorite according to the stored flag after the same login check; the button changes
   * only in onFavoriteChanged.
   */
  private fun bindFavoriteData() {
    if (LoginHelper.isLogin()) {
      if (videoInfo?.getVideo()?.getIsFavorite() == 1) {
        videoDetailPresenter.cancelFavorite(videoId!!)
        return
      }
      videoDetailPresenter.addFavorite(videoId!!)
    } else {
      LoginActivity.start(this)
    }
  }

  /**
   * Does nothing without a URL. An already downloaded file refreshes the button and shows a toast.
   * Otherwise NetworkChecker decides, and only onAllowed starts the download through the
   * presenter.
   */
  private fun downloadVideo() {
    if (!TextUtils.isEmpty(mUrl)) {
      if (!StoryDownloadManager.isFileSuccess(this, mUrl)) {
        NetworkChecker.check(this, Constant.NetNotifyTitle.DOWNLOAD.value, true, object : NetworkCallback {
          override fun onAllowed() {
            videoDetailPresenter.downloadVideo(videoId!!)
          }

          override fun onDenied() {
          }
        })
      } else {
        updateDownloadView(mUrl!!)
        showErrorToast("该内容已下载过")
      }
    }
  }

  /**
   * Lowers the stored praise count by one and clears isLike, then rebuilds the praise row and
   * restyles the like button.
   */
  private fun onRemovePraiseSuccess() {
    if (videoInfo != null) {
      videoInfo?.getVideo()?.setPraiseCount(
          (StringUtil.toInt(videoInfo?.getVideo()?.getPraiseCount()) - 1).toString())
      videoInfo?.getVideo()?.setIsLike(0)
      updatePraiseFromList(false)
      updatePraiseView(false)
    }
  }

  /**
   * Raises the stored praise count by one and sets isLike, before the praise row and the like
   * button read them.
   */
  private fun onAddPraiseSuccess() {
    if (videoInfo != null) {
      videoInfo?.getVideo()?.setPraiseCount(
          (StringUtil.toInt(videoInfo?.getVideo()?.getPraiseCount()) + 1).toString())
      videoInfo?.getVideo()?.setIsLike(1)
      updatePraiseFromList(true)
      updatePraiseView(false)
    }
  }

  /**
   * Shows the orange finished style when StoryDownloadManager reports the file for this URL as
   * done, and the gray style otherwise.
   */
  private fun updateDownloadView(url: String) {
    if (StoryDownloadManager.isFileSuccess(this, url)) {
      (findViewById<View>(R.id.ivLoad) as ImageView).setImageResource(R.mipmap.download_buttom_fin_icon)
      (findViewById<View>(R.id.tvLoad) as TextView).setTextColor(resources.getColor(R.color.common_orange))
    } else {
      (findViewById<View>(R.id.ivLoad) as ImageView).setImageResource(R.mipmap.download_buttom_icon)
      (findViewById<View>(R.id.tvLoad) as TextView).setTextColor(resources.getColor(R.color.gray))
    }
  }

  private fun updateFavoriteView(isFav: Boolean) {
    Logger.d("updateFav isFavorite = " + isFav)
    if (isFav) {
      (findViewById<View>(R.id.ivCollect) as ImageView).setImageResource(R.mipmap.fav_buttom_fin_icon)
      (findViewById<View>(R.id.tvCollect) as TextView).setTextColor(resources.getColor(R.color.common_orange))
    } else {
      (findViewById<View>(R.id.ivCollect) as ImageView).setImageResource(R.mipmap.fav_buttom_icon)
      (findViewById<View>(R.id.tvCollect) as TextView).setTextColor(resources.getColor(R.color.gray))
    }
  }

  /**
   * Styles the like button from the stored isLike flag and moves the displayed number based on the
   * text already shown: up by one when liked, down by one when not liked and above 0. A shown "7"
   * becomes "8" after a like. With isPraised true, the text is then replaced by the stored praise
   * count.
   */
  private fun updatePraiseView(isPraised: Boolean) {
    if (videoInfo == null) {
      return
    }
    if (videoInfo?.getVideo()?.getIsLike() == 1) {
      (findViewById<View>(R.id.ivLike) as ImageView).setImageResource(R.mipmap.like_buttom_yellow_icon)
      (findViewById<View>(R.id.tvLikeCount) as TextView).setTextColor(resources.getColor(R.color.common_orange))
      val likeCount = StringUtil.toInt((findViewById<View>(R.id.tvLikeCount) as TextView).text.toString())
      (findViewById<View>(R.id.tvLikeCount) as TextView).text = "" + (likeCount + 1)
    } else {
      (findViewById<View>(R.id.ivLike) as ImageView).setImageResource(R.mipmap.like_buttom_gray_icon)
      (findViewById<View>(R.id.tvLikeCount) as TextView).setTextColor(resources.getColor(R.color.common_666))
      var likeCount = StringUtil.toInt((findViewById<View>(R.id.tvLikeCount) as TextView).text.toString())
      if (likeCount > 0) {
        likeCount--
        (findViewById<View>(R.id.tvLikeCount) as TextView).text = "" + likeCount
      }
    }

    if (isPraised) {
      (findViewById<View>(R.id.tvLikeCount) as TextView).text = videoInfo?.getVideo()?.getPraiseCount()
    }
  }

  /**
   * true shows the share icon; false hides it but keeps its space.
   */
  private fun setsShareEnable(canSet: Boolean) {
    if (canSet) {
      (findViewById<View>(R.id.shareImg) as ImageView).visibility = View.VISIBLE
    } else {
      (findViewById<View>(R.id.shareImg) as ImageView).visibility = View.INVISIBLE
    }
  }

  /**
   * Starts playback as an automatic start, so no time-up toast is shown.
   */
  fun startPlayback(context: Context) {
    startPlay(context, false)
  }

  /**
   * Runs its checks in order. When time is up, it shows the cover, with a toast only for user
   * retries. When the timer forbids play, it pauses, shows the title and cover and cancels the
   * control messages. A null mUrl clears the player's source. Otherwise the play action sets the
   * URI and starts.
   */
  private fun startPlay(context: Context, fromRetry: Boolean) {
    Logger.d("startPlayOrBlockOrError mUrl = " + mUrl)
    if (PlayTimerHolder.instance.isTimeUp()) {
      videoPlayer.setCoverVisibility(View.VISIBLE)
      if (fromRetry) {
        ToastUtil.show("时间到啦，休息下吧~")
      }
      return
    }

    if (!PlayTimerHolder.instance.canPlay()) {
      pausePlayback()
      (findViewById<View>(R.id.titleLayout) as RelativeLayout).visibility = View.VISIBLE
      videoPlayer.setCoverVisibility(View.VISIBLE)
      Logger.d("video msg from startPlay")
      removeAllMsg()
      return
    }

    if (mUrl == null) {
      videoPlayer.setVideoURI(null)
      return
    }

    val playOnClickListener = View.OnClickListener {
      videoPlayer.setVideoURI(Uri.parse(mUrl))
      videoPlayer.start()
    }

    val net = NetworkUtil.isConnected(context)
    Logger.d("startPlayOrBlockOrError net = $net")
    val wifi = NetworkUtil.isWifi(context)
    Logger.d("startPlayOrBlockOrError wifi = $wifi")

    // Plays at once when offline, on Wi-Fi, or when no data-saving dialog was shown; otherwise the
    // dialog's continue button runs the play action. On mobile data, with getWifiPlayConstant on
    // and nothing cached, the dialog appears and playback waits.
    if (!net || wifi || !showCacheOrMobileDialog(context, playOnClickListener, null)) {
      Logger.d("startPlayOrBlockOrError onClick = " + null)
      playOnClickListener.onClick(null)
    }
  }

  /**
   * Returns true only when the dialog was shown: mUrl is set, getWifiPlayConstant is on and
   * CacheProxy has not cached the URL. A fully cached video gets a toast and false, so callers
   * play it.
   */
  private fun showCacheOrMobileDialog(context: Context, playOnClickListener: View.OnClickListener?,
                                      playOnCancel: View.OnClickListener?): Boolean {
    var show = false
    // 打开希望省流量时,首先判断是否有缓存
    if (mUrl != null && Constant.getWifiPlayConstant()) {
      if (!CacheProxy.isCached(mUrl)) {
        // 弹出省流量框
        showMobileDataDialog(playOnClickListener!!)
        show = true
      } else {
        //视频全缓存完成提示
        Toast.makeText(context, R.string.video_cached_completely, Toast.LENGTH_SHORT).show()
      }
    }
    return show
  }

  /**
   * The dialog cannot be dismissed by an outside touch. The OK listener only dismisses; the other
   * listener runs the play action and then dismisses.
   */
  private fun showMobileDataDialog(playOnClickListener: View.OnClickListener) {
    val mDialog = DialogUtil
        .createConfirmOnlyContentDialog(this,
            Constant.NetNotifyTitle.PLAY.value, "取消", "继续播放")
    mDialog.setOkClickListener(View.OnClickListener { mDialog.dismiss() })
    mDialog.setOtherClickListener(View.OnClickListener { view ->
      playOnClickListener.onClick(view)
      mDialog.dismiss()
    })
    mDialog.setCanceledOnTouchOutside(false)
    mDialog.show()
  }

  /**
   * Posts MoneyDialogEvent before showing the money dialog, which an outside touch can dismiss.
   */
  fun showMoneyDialog(title: String, content: String) {
    EventBus.getDefault().post(MoneyDialogEvent())
    val dialog = DialogUtil.createMoneyDialog(this, title, content)
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
  }

  /**
   * Called from the retry view; uses the presenter's retry call with the current id.
   */
  private fun requestVideoInfo() {
    videoDetailPresenter.retryVideoInfo(videoId!!)
  }

  /**
   * After a refresh result, rebuilds the praise row, restyles the favorite and like buttons and
   * syncs the anchor row's follow state.
   */
  private fun refreshPraiseAndFavAndFollowView() {
    updatePraiseFromList(videoInfo?.getVideo()?.getIsLike() == 1)
    updateFavoriteView(videoInfo?.getVideo()?.getIsFavorite() == 1)
    updatePraiseView(true)
    followUpdateVideoInfo(videoInfo?.getAnchor()?.getIsFollow() == 1)
  }

  private fun loadDataAutoChekNet(id: String) {
    loadDataAutoChekNet(id, false)
  }

  /**
   * With isShowLoading, the overlay is shown and the request goes out without a network check.
   * Otherwise the request runs only when connected; offline, the player pauses, shows its error
   * view and a toast.
   */
  private fun loadDataAutoChekNet(id: String, isShowLoading: Boolean) {
    if (isShowLoading) {
      loadingAndRetryManager.showLoading()
      videoDetailPresenter.getVideoInfo(id, false, true)
    } else if (NetworkUtil.isConnected(this)) {
      videoDetailPresenter.getVideoInfo(id, false, false)
    } else {
      videoPlayer.pause()
      videoPlayer.showErrorView()
      ToastUtil.show("网络异常，请确保你的网络可用")
    }
  }

  /**
   * Applies one comment page from the presenter and sets the comment-count text to the server
   * total.
   */
  private fun updateCommentList(result: GetCommentListReturn) {
    (findViewById<View>(R.id.tvCommentCount) as TextView).text = result.getTotal().toString()
    totalCommentCount = result.getTotal()
    // When nothing is loaded yet, all comment and no-comment rows are removed first. i steps back
    // after each removal, so the row that shifts into i is still checked.
    if (currentCommentCount == 0) {
      //清除“无评论”背景
      var i = 0
      while (i < itemsList.size) {
        if (itemsList[i] is NoCommentItemData || itemsList[i] is CommentItemData) {
          itemsList.removeAt(i)
          i--
        }
        i++
      }
      // An empty or null first page leaves a single no-comment row and turns pull-up off.
      if (result.getList() != null && result.getList().size > 0) {
        for (comment in result.getList()) {
          val commentItemData = CommentItemData()
          commentItemData.setComment(comment)
          itemsList.add(commentItemData)
        }
        currentCommentCount += result.getList().size
        if (currentCommentCount >= totalCommentCount) {
          pullToRefreshLayout.setPullUpEnable(true)
          pullToRefreshLayout.loadMoreFinish(2)
        } else {
          pullToRefreshLayout.setPullUpEnable(true)
          pullToRefreshLayout.loadMoreFinish(0)
        }
      } else {
        itemsList.add(NoCommentItemData())
        pullToRefreshLayout.setPullUpEnable(false)
      }
    } else {
      // Later pages are appended; the counter grows by the page size and decides whether more
      // pages can be loaded.
      for (comment in result.getList()) {
        val commentItemData = CommentItemData()
        commentItemData.setComment(comment)
        itemsList.add(commentItemData)
      }
      currentCommentCount += result.getList().size
      if (currentCommentCount >= totalCommentCount) {
        pullToRefreshLayout.setPullUpEnable(true)
        pullToRefreshLayout.loadMoreFinish(2)
      } else {
        pullToRefreshLayout.setPullUpEnable(true)
        pullToRefreshLayout.loadMoreFinish(0)
      }
    }

    adapter?.setNewData(itemsList)
  }

  /**
   * Rebuilds row 3 from the stored praise count and like list. Unliking removes the first entry
   * whose user id matches the logged-in user. Liking puts a new entry for that user at the front,
   * creating the list if it was null.
   */
  private fun updatePraiseFromList(isPraised: Boolean) {
    val praiseStatus = PraiseItemData()
    val praiseList = GetPraiseListReturn()
    praiseList.setTotal(Integer.parseInt(videoInfo?.getVideo()?.getPraiseCount()!!))
    if (!isPraised) {
      for (praiseUser in videoInfo!!.getLikeUserList()) {
        if (praiseUser.getUserId() == UserAccount.getUserId()) {
          videoInfo?.getLikeUserList()?.remove(praiseUser)
          break
        }
      }
      praiseList.setList(videoInfo?.getLikeUserList())
    } else {
      val user = PraiseItem()
      user.setAvatarUrl(UserAccount.getAvatarUrl())
      user.setUserNick(UserAccount.getUserNick())
      user.setUserId(UserAccount.getUserId())
      if (videoInfo?.getLikeUserList() == null) {
        videoInfo?.setLikeUserList(ArrayList())
      }
      videoInfo?.getLikeUserList()?.add(0, user)
      praiseList.setList(videoInfo?.getLikeUserList())
    }
    praiseStatus.setPraiseList(praiseList)
    praiseStatus.setLike(isPraised)
    itemsList[3] = praiseStatus
    adapter?.notifyItemChanged(3)
  }

  /**
   * Requests the next page at offset currentCommentCount unless all comments are loaded, in which
   * case the pull finishes with 2. With 20 of 35 loaded, the request starts at 20.
   */
  private fun getMoreCommentListData() {
    if (currentCommentCount >= totalCommentCount) {
      pullToRefreshLayout.loadMoreFinish(2)
    } else {
      videoDetailPresenter.getCommentList(videoId!!, currentCommentCount)
    }
  }

  /**
   * The popup opens only when none is showing, and the flag is cleared on dismiss. Menu position 1
   * asks the presenter to delete the comment with this id at this row.
   */
  private fun showDeleteCommentPopup(deleteId: String, mPosition: Int) {
    if (!hasDeletedCommentPopup) {
      val slideCommentPopup = SlideDelCommentBottomPopup(this)
      slideCommentPopup.initTitleData("删除我的评论", "删除", "取消")
      slideCommentPopup.setSlideMenuBottomPopupListener(
          object : SlideDelCommentBottomPopup.SlideMenuBottomPopupListener {
            override fun onClickMenu(position: Int) {
              if (position == 1) videoDetailPresenter.deleteComment(deleteId, mPosition)
            }
          })
      slideCommentPopup.showPopupWindow()
      hasDeletedCommentPopup = true
      slideCommentPopup.setOnDismissListener(object : OnDismissListener {
        override fun onDismiss() {
          hasDeletedCommentPopup = false
        }
      })
    }
  }

  /**
   * In full screen, back leaves full screen only when the player is unlocked and does nothing
   * while it is locked. Outside full screen, the normal back handling runs.
   */
  override fun onBackPressed() {
    if (videoPlayer.isFullScreen()) {
      // quit full screen first
      if (!videoPlayer.getLockStatus()) {
        videoPlayer.setFullScreen(false)
      }
      return
    }
    super.onBackPressed()
  }

  /**
   * Intent keys shared by the two launch helpers and readIntentExtras.
   */
  companion object {

    private const val INTENT_KEY_UID = "uid"
    private const val INTENT_KEY_VIDEO = "key"
    private const val INTENT_KEY_FILEPATH = "path"

    /**
     * Message codes handled by controlMessageHandler.
     */
    private val MSG_AUTO_LOCK = 1
    private val MSG_HIDE_CONTROL = 2
    private val MSG_HIDE_UNLOCK_VIEW = 3
    /**
     * Delays in milliseconds: controls hide 6000 ms after the last touch, and the lock follows
     * 9000 ms after they hide.
     */
    private val HIDE_CONTROL_DELAY = 6000L
    private val AUTO_LOCK_DELAY = 9000L

    /**
     * Opens the activity with only a video id, so onCreate fetches the details with the loading
     * overlay shown.
     */
    @JvmStatic
    fun start(context: Context, videoId: String) {
      val intent = Intent(context, VideoDetailActivity::class.java)
      intent.putExtra(INTENT_KEY_UID, videoId)
      context.startActivity(intent)
    }

    /**
     * Opens the activity with the id, the detail JSON and a local file path. When that file
     * exists, the video plays from it without a request.
     */
    @JvmStatic
    fun startWithLocalFile(context: Context, videoId: String, jsonStr: String,
                           filePath: String) {
      val intent = Intent(context, VideoDetailActivity::class.java)
      intent.putExtra(INTENT_KEY_UID, videoId)
      intent.putExtra(INTENT_KEY_VIDEO, jsonStr)
      intent.putExtra(INTENT_KEY_FILEPATH, filePath)
      context.startActivity(intent)
    }
  }

}
