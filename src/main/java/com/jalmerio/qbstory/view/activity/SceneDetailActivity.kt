/*
 * Plays the stories of one scene through SceneAudioService and mirrors playback state on screen.
 * Playback is driven only through startAudioService, which sends an opt code and a StoryAudioInfo
 * to the service. The service reports back by broadcast to AudioStateReceiver, which replaces the
 * shared currentStory and swaps the play button. loadStory fetches a story's details, binds them,
 * and then either plays it or opens a VIP or share countdown dialog; swipes, story end, load
 * errors and expired countdowns move through sceneStories with wrap-around. currentStory and
 * sceneStories live in the companion object, so they are shared by every instance and outlive the
 * activity. onCreate runs initViews and then initData; onStart registers the receiver and
 * EventBus, and onDestroy releases both.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.share.DataStore
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StrUtil
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.audio.StorySceneTimerManager
import com.jalmerio.qbstory.model.data.GetUserInfoReturn
import com.jalmerio.qbstory.model.data.PlayStoryReturn
import com.jalmerio.qbstory.model.data.SceneData
import com.jalmerio.qbstory.model.data.SceneInfo
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.eventbus.CmdEvent
import com.jalmerio.qbstory.model.eventbus.SelectSceneEvent
import com.jalmerio.qbstory.model.eventbus.ShareCancelClickEvent
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.model.util.QbtUtil
import com.jalmerio.qbstory.presenter.CommentPresenter
import com.jalmerio.qbstory.view.SceneAudioService
import com.jalmerio.qbstory.view.adapter.SceneAdapter
import com.jalmerio.qbstory.view.widget.SceneTitleAdapter
import com.jalmerio.qbstory.view.widget.SleepTimerPopup
import com.jalmerio.story.R
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_scene_detail.*
import java.util.ArrayList

/**
 * Implements View.OnClickListener so that every view wired in initViews is handled by the single
 * onClick below.
 */
class SceneDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the launch bundle in initData and then from each loaded story; a value of 0 makes
     * initData pick a random story instead of looking one up.
     */
    private var storyId = 0
    /**
     * 1 when the loaded story is a favourite. onClick uses it to choose between addFavorite and
     * removeFavorite. loadStory and the onLoadingChanged callback keep it current.
     */
    private var collectStatus = 0
    /**
     * Praise state, 0 or 1, taken from the loaded story. It chooses between addStoryPraise and
     * delStoryPraise, and the API callbacks flip it.
     */
    private var likeStatus = 0
    /**
     * List handed over in the launch bundle; initData copies it into the shared sceneStories when
     * it is not empty.
     */
    private var sceneStoryList: ArrayList<StoryAudioInfo> = arrayListOf()
    /**
     * Guards showPausedState and showPlayingState, so the icon swap and the start or clear of the
     * mask animation run only on a real transition.
     */
    private var playing = false
    /**
     * Non-null only between registerAudioReceiver and unregisterAudioReceiver, which makes a
     * second unregister do nothing.
     */
    private var audioReceiver: AudioStateReceiver? = null
    private lateinit var sceneDetailPresenter: CommentPresenter
    private lateinit var apView: AudioCallback
    private var storyBean: PlayStoryReturn.StoryBean? = null
    private var shareInfo: ShareInfo? = null
    /**
     * DataStore key for the one-time guide; after the first visit it is stored as true.
     */
    private var firstEnterKey = "IsFirstEnter"
    /**
     * DataStore key that decides whether the description panel or its "show" button is visible,
     * and it persists across visits.
     */
    private var displayDescKey = "IsDisplayDesc"
    /**
     * Length in milliseconds of each half of the mask fade loop, so one full fade out and back
     * takes 4000 ms.
     */
    private var animDuration = 2000L
    val sceneAdapter = SceneTitleAdapter()
    /**
     * Set by WeixinReturnEvent. When the invite countdown expires it decides whether the current
     * story is replayed or the next story is loaded; the countdown then resets it to false.
     */
    var shareCompleted = false
    /**
     * Self-reposting countdown Runnable; null when no invite countdown exists or after it has
     * expired.
     */
    private var inviteTimer: Runnable? = null
    /**
     * While true, the invite Runnable returns without reposting, so the countdown freezes until
     * something reposts it.
     */
    var invitePaused: Boolean = false
    val vipHandler = Handler()
    /**
     * Overwritten with maxCountdown each time the VIP dialog opens, so this starting value is
     * never shown.
     */
    var vipCountdown = 7
    var vipTimer: Runnable? = null
    var vipPaused: Boolean = false
    /**
     * Number of 10 ms ticks in a dialog countdown; it is also used as the progress bar's starting
     * value.
     */
    private val maxCountdown = 1000
    var fadeInAnimation: AlphaAnimation? = null
    var fadeOutAnimation: AlphaAnimation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_detail)
        LogUtil.verbose("storyRecord onCreate")
        StatusBarUtil.setTranslucentForImageView(this, 30, rlBar)
        albumDialogShowing = true
        initViews()
        // The non-null assertion throws if the activity is started without extras;
        // startSceneDetail always builds a bundle for it.
        val extras = intent.extras!!
        initData(extras)

        // The timer manager's callbacks are turned into messages for messageHandler: what=1
        // carries the remaining seconds in arg1, and what=0 resets the label.
        StorySceneTimerManager.getInstance().setSceneShowTimerListener(object : StorySceneTimerManager.SceneShowTimerListener {
            override fun show(msgArg1: Int) {
                val msg = Message()
                msg.what = 1
                msg.arg1 = msgArg1
                messageHandler.sendMessage(msg)
            }

            override fun stop() {
                messageHandler.sendEmptyMessage(0)
            }
        })
    }

    /**
     * Tears down in this order: the sleep timer, the audio service, the broadcast receiver, and
     * finally EventBus, which was registered in onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        MobclickAgent.onEvent(this, UMPoint.Sence_Close.value())
        StorySceneTimerManager.getInstance().stop()
        SceneAudioService.getInstance()?.stop()
        unregisterAudioReceiver()
        EventBus.getDefault().unregister(this)//反注册EventBus
    }

    /**
     * 同步数据
     */
    fun onEvent(loginInEvent: LoginInEvent) {
        LogUtil.debug("登录成功----")
        refreshVipStatus()
    }

    /**
     * Only REFRESH_VIP is acted on; every other command is ignored here.
     */
    fun onEvent(event: CmdEvent) {
        when (event) {
            CmdEvent.REFRESH_VIP -> refreshVipStatus()
            else -> {
            }
        }
    }

    /**
     * A scene picked elsewhere arrives as a bundle and reruns initData. initData first sends opt
     * 1002 for the story that is currently set.
     */
    fun onEvent(event: SelectSceneEvent) {
        val bundle = event.bundle
        if (bundle != null) {
            initData(bundle)
        }
    }

    /**
     * Cancelling the share sheet clears the pause and reposts the frozen invite Runnable after 100
     * ms. Without the repost the countdown would stay stopped, because a paused tick does not
     * reschedule itself.
     */
    fun onEvent(event: ShareCancelClickEvent) {
        invitePaused = false
        if (inviteTimer != null) {
            inviteHandler.postDelayed(inviteTimer!!, 100)
        }
    }

    /**
     * On a share result this resumes the invite countdown. When a countdown exists, it also hides
     * the dialog and marks the story unlocked in sceneStories. The countdown keeps running out of
     * sight; at expiry shareCompleted makes it replay the story rather than skip it.
     */
    override fun onEvent(weixinReturnEvent: WeixinReturnEvent?) {
        if (weixinReturnEvent != null) {
            dismissLoading()
            val returnCode = weixinReturnEvent.returnCode

            shareCompleted = true
            invitePaused = false
            if (inviteTimer != null) {
                inviteHandler.postDelayed(inviteTimer!!, 100)
                if (rl_scene_dialog != null) {
                    rl_scene_dialog.visibility = View.GONE
                }
                markStoryUnlocked(currentStory.storyId)
            }
        }
    }

    val inviteHandler = Handler()
    var inviteCountdown = 7
    override fun onPause() {
        super.onPause()
    }

    /**
     * Restarts a VIP countdown that was frozen when the user opened the VIP page. refreshVipStatus
     * clears vipPaused first for VIP users, so in that case the countdown is not restarted.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.debug("  mVipPause =$vipPaused")
        if (vipPaused && vipTimer != null) {
            vipPaused = false
            LogUtil.debug(" 2--mVipPause =$vipPaused")
            vipHandler.postDelayed(vipTimer!!, 10)
        }
    }

    /**
     * Runs on every return to the foreground. registerAudioReceiver unregisters any earlier
     * receiver first, and the isRegistered check stops EventBus from registering twice, because it
     * is unregistered only in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        SceneAudioService.start(this)
        registerAudioReceiver()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debug("11-mVipPause=" + vipPaused)
    }

    /**
     * Shows the play icon and stops the mask fade loop; it does nothing when already paused.
     */
    private fun showPausedState() {
        if (playing) {
            LogUtil.info("setPause")
            iv_play.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_bigplay))
            playing = false
            mask_upside.clearAnimation()
        }
    }

    /**
     * Shows the stop icon and starts the fade loop from the fade-out half.
     */
    private fun showPlayingState() {
        if (!playing) {
            LogUtil.info("setPlaying")
            iv_play.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_bigstop))
            playing = true
            mask_upside.startAnimation(fadeOutAnimation)
        }
    }

    /**
     * Sets up views: two alpha animations that loop, the first-visit guide, the description
     * toggle, click listeners and swipe handling.
     */
    fun initViews() {
        fadeInAnimation = AlphaAnimation(0.1f, 0.7f)
        fadeInAnimation?.duration = animDuration
        fadeOutAnimation = AlphaAnimation(0.7f, 0.1f)
        fadeOutAnimation?.duration = animDuration
        // Each animation starts the other when it ends, so the mask keeps fading between 0.7 and
        // 0.1 until clearAnimation is called in showPausedState.
        fadeInAnimation?.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationEnd(animation: Animation?) {
                mask_upside.startAnimation(fadeOutAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })

        fadeOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                mask_upside.startAnimation(fadeInAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        // The guide is shown only while firstEnterKey is unset. The first visit stores both flags,
        // so the description panel starts visible on that visit and the guide never appears again.
        val firstEnter = DataStore.getInstance().getBoolean(firstEnterKey, false)
        if (!firstEnter) {
            rl_scene_guide.visibility = View.VISIBLE
            DataStore.getInstance().putBoolean(displayDescKey, true)
            DataStore.getInstance().putBoolean(firstEnterKey, true)
            // Hides the guide after 10 seconds and starts the mask animation. The isFinishing
            // check skips touching views once the activity is closing.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    LogUtil.debug("rl_scene_guide - 隐藏")
                    if (isFinishing) {
                        return
                    }
                    rl_scene_guide.visibility = View.GONE
                    mask_upside.startAnimation(fadeOutAnimation)
                }
            }, 10000)
        } else {
            rl_scene_guide.visibility = View.GONE
        }
        // Reads the flag that the hide and show buttons in onClick persist.
        val isDisplay = DataStore.getInstance().getBoolean(displayDescKey, false)
        if (isDisplay) {
            rl_content_desc.visibility = View.VISIBLE
            iv_scene_display.visibility = View.GONE
        } else {
            rl_content_desc.visibility = View.GONE
            iv_scene_display.visibility = View.VISIBLE
        }
        llTimeSelect.setOnClickListener(this)
        rl_play_layout.setOnClickListener(this)
        ll_scene_select.setOnClickListener(this)
        rlLeftAction.setOnClickListener(this)
        ll_like.setOnClickListener(this)
        ll_save.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        iv_scene_hide.setOnClickListener(this)
        iv_scene_display.setOnClickListener(this)
        iv_scene_guide.setOnClickListener(this)
        rl_share_invite.setOnClickListener(this)
        rl_share_vip.setOnClickListener(this)
        rl_scene_dialog.setOnClickListener(this)
        // Records where a touch starts. On release, dx = startX - endX decides the swipe: starting
        // at 300 and ending at 400 gives dx = -100, which loads the previous story; starting at
        // 400 and ending at 300 gives dx = 100, which loads the next. Moves shorter than 80 px do
        // nothing. Returning true consumes every touch on llContent.
        var startX = 0
        var startY = 0
        llContent.setOnTouchListener { v, event ->
            val action = event.action
            val endX = event.rawX.toInt()
            val endY = event.rawY.toInt()
            when (action) {
                MotionEvent.ACTION_DOWN->{
                    startX = event.rawX.toInt()
                    startY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP->{
                    val dx = startX - endX
                    if (dx<0){
                        if (Math.abs(dx) >= 80 && CommonUtils.isClickAllowed()) {
                            LogUtil.debug("上一首")
                            playPreviousStory()
                        }
                    }else if (dx > 0){
                        val diff = startX - endX
                        if (diff >= 80 && CommonUtils.isClickAllowed()) {
                            LogUtil.debug("下一首")
                            playNextStory()
                            resetPlayUi()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE->{
                    val moveX = event.rawX
                    val moveY = event.rawY
                }
            }
            true
        }
    }

    fun resetPlayUi() {


    }

    /**
     * 单击事件处理
     */
    override fun onClick(v: View) {
        var point: UMPoint? = null
        when (v.id) {
            R.id.rlLeftAction -> {
                vipPaused = true
                finish()
            }

            R.id.ll_like -> {
                point = UMPoint.Sence_Like
                // Sends the praise request for the story's versionId and updates the UI only on
                // success. The local count moves by one without a refetch, for example 5 becomes 6
                // on a like and 6 becomes 5 on an unlike.
                if (likeStatus == 0) {
                    //点赞接口
                    val api = ApiHelper.getApi()
                    api?.addStoryPraise(currentStory?.storyBean?.versionId.toString(), object : ApiCallback<Void>() {
                        override fun success(v: Void?) {
                            likeStatus = 1
                            iv_like.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_liked))
                            var praiseCount = currentStory?.storyBean?.praiseCount?.plus(1)
                            currentStory?.storyBean?.praiseCount = praiseCount?:0
                            tv_like.text = "" + praiseCount + "点赞"

                        }

                        override fun error(code: String, error: String) {
                            super.error(code, error)
                        }
                    })
                } else {
                    val api = ApiHelper.getApi()
                    api?.delStoryPraise(currentStory?.storyBean?.versionId.toString(), object : ApiCallback<Void>() {
                        override fun success(v: Void?) {
                            likeStatus = 0
                            iv_like.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_like))
                            var praiseCount = currentStory?.storyBean?.praiseCount?.minus(1)
                            currentStory?.storyBean?.praiseCount = praiseCount?:0
                            tv_like.text = "" + praiseCount + "点赞"
                        }

                        override fun error(code: String, error: String) {
                            super.error(code, error)
                        }
                    })

                }
            }

            // Only the request is sent here. The outcome returns through apView.onLoadingChanged,
            // which sets the icon and collectStatus.
            R.id.ll_save -> {
                point = UMPoint.Sence_Collect
                if (collectStatus == 0) {
                    sceneDetailPresenter.addFavorite("" + currentStory?.storyBean?.versionId)
                } else {
                    sceneDetailPresenter.removeFavorite("" + currentStory?.storyBean?.versionId)
                }
            }

            R.id.ll_share -> {
                point = UMPoint.Sence_Share
                // shareInfo is set only in loadStory's success, so nothing is shared until a story has loaded.
                shareInfo?.let { QbtUtil.shareStory(shareInfo = it, context = this) }
            }

            R.id.llTimeSelect -> {
                point = UMPoint.Sence_Cron
                SleepTimerPopup(this).show()
            }

            R.id.rl_scene_dialog -> {
            }

            // Chooses the opt code from the last state the service broadcast: "playing" sends
            // 1003, and any other state, or none, sends 1001.
            R.id.rl_play_layout -> {
                if (!CommonUtils.isClickAllowed()) {
                    return
                }
                if (currentStory != null) {
                    if ("playing" == currentStory?.state) {
                        startAudioService(currentStory, 1003)
                    } else if (currentStory != null) {
                        startAudioService(currentStory, 1001)
                    }
                }
            }

            R.id.ll_scene_select -> {
                point = UMPoint.Sence_Select
                // Opens scene selection with sceneRequestCode as the request code.
                SelectSceneActivity.launch(this, sceneRequestCode)
            }

            // The choice to hide or show the description is stored, so initViews restores it on
            // the next visit.
            R.id.iv_scene_hide -> {
                point = UMPoint.Sence_Explain_Off
                DataStore.getInstance().putBoolean(displayDescKey, false)
                rl_content_desc.visibility = View.GONE
                iv_scene_display.visibility = View.VISIBLE
            }
            R.id.iv_scene_display -> {
                point = UMPoint.Sence_Explain_On

                DataStore.getInstance().putBoolean(displayDescKey, true)
                rl_content_desc.visibility = View.VISIBLE
                iv_scene_display.visibility = View.GONE
            }
            R.id.iv_scene_guide -> {
                rl_scene_guide.visibility = View.GONE
            }
            // Freezes the invite countdown while the share flow is open. The WeixinReturnEvent and
            // ShareCancelClickEvent handlers resume it. shareInfo!! requires a story to have
            // finished loading.
            R.id.rl_share_invite -> {
                invitePaused = true
                QbtUtil.shareStory(shareInfo = shareInfo!!, context = this)
            }
            // Freezes the VIP countdown while MyVipActivity is open; onResume resumes it when the
            // user returns.
            R.id.rl_share_vip -> {

                vipPaused = true
                MyVipActivity.launch(this)
            }
        }
        val umPoint = point
        if (umPoint != null) {
            MobclickAgent.onEvent(this, umPoint.value())
        }
    }


    /**
     * Reloads the user info and, if the user is now VIP, clears the pause, hides the dialog,
     * unlocks the current story in sceneStories and plays it with opt 1001. Errors are ignored,
     * which leaves the dialog as it was.
     */
    fun refreshVipStatus() {
        // Returns early when the dialog view or the API is not available.
        if ((rl_scene_dialog == null || ApiHelper.getApi() == null)) {
            return
        }
        val api = ApiHelper.getApi()
        api?.getUserInfo(object : ApiCallback<GetUserInfoReturn>() {
            override fun success(guir: GetUserInfoReturn?) {
                if (guir != null) {
                    UserInfoModel.setUserInfo(guir)
                    if (UserInfoModel.getVipStatus() == 1) {
                        LogUtil.debug("dealVipStory--2-mVipPause =$vipPaused")
                        vipPaused = false
                        rl_scene_dialog.visibility = View.GONE
                        markStoryUnlocked(currentStory.storyId)
                        startAudioService(currentStory, 1001)
                    }
                }
            }

            override fun error(code: String, error: String) {

            }

        })
    }

    /**
     * 显示VIP或分享解锁弹窗并开始倒计时
     */
    fun showWifiPlayDialog(storyInfo: StoryAudioInfo?) {
        if (storyInfo == null || storyInfo.isPayment == 0) {
            rl_scene_dialog.visibility = View.GONE
            rl_share_invite.visibility = View.GONE
            rl_share_vip.visibility = View.GONE
        } else if (storyInfo.isPayment == 2) {
            startAudioService(currentStory, 1002)
            // The countdown runs in 1000 ticks, each reposted after 10 ms, and the label shows
            // ticks / 100. So 1000 shows "10s", 999 shows "9s", and 99 shows "0s". The dialog
            // closes after tick 1001, when the count drops below zero.
            inviteCountdown = maxCountdown
            tv_share_invite_time.setText("" + inviteCountdown / 100 + "s")
            rl_scene_dialog.visibility = View.VISIBLE
            rl_share_invite.visibility = View.VISIBLE
            pb_share.progress = maxCountdown
            rl_share_vip.visibility = View.GONE
            // A tick made while invitePaused is true neither counts nor reposts, so the loop
            // stops. It restarts only when the share events repost inviteTimer.
            inviteTimer = object : Runnable {
                override fun run() {
                    LogUtil.debug("mInvitePause=$invitePaused")
                    if (isFinishing) {
                        return
                    }
                    if (!invitePaused) {
                        inviteCountdown--
                        if (inviteCountdown < 0) {
                            invitePaused = false

                            rl_scene_dialog.visibility = View.GONE
                            rl_share_invite.visibility = View.GONE
                            // Expiry after a completed share plays the story the dialog was opened
                            // for; otherwise the next story in the list is loaded.
                            if (shareCompleted) {
                                startAudioService(storyInfo, 1001)
                                shareCompleted = false
                            } else {
                                playNextStory()
                                resetPlayUi()
                            }
                            inviteTimer = null
                        } else {
                            pb_share.progress = inviteCountdown
                            tv_share_invite_time.setText("" + inviteCountdown / 100 + "s")
                            inviteHandler.postDelayed(this, 10)
                        }
                    }
                }
            }
            // Starts the first tick after 1 ms; each later tick reposts itself after 10 ms.
            inviteHandler.postDelayed(inviteTimer!!, 1)
        } else if (storyInfo.isPayment == 1) {
            startAudioService(currentStory, 1002)
            vipCountdown = maxCountdown
            pb_vip.progress = maxCountdown
            tv_share_vip_time.setText("" + vipCountdown / 100 + "s")
            rl_scene_dialog.visibility = View.VISIBLE
            rl_share_invite.visibility = View.GONE
            rl_share_vip.visibility = View.VISIBLE
            // Works like the invite countdown, but a paused tick is logged instead of skipped, and
            // expiry always moves on to the next story. onResume restarts it after a pause.
            vipTimer = object : Runnable {
                override fun run() {
                    LogUtil.debug("1mVipPause=$vipPaused")
                    if (isFinishing) {
                        return
                    }
                    if (vipPaused) {
                        LogUtil.debug("mVipPause=$vipPaused")
                    } else {
                        vipCountdown--
                        if (vipCountdown < 0) {
                            vipPaused = false
                            rl_scene_dialog.visibility = View.GONE
                            rl_share_vip.visibility = View.GONE
                            playNextStory()
                            resetPlayUi()
                            vipTimer = null
                        } else {
                            pb_vip.progress = vipCountdown
                            tv_share_vip_time.setText("" + vipCountdown / 100 + "s")
                            vipHandler.postDelayed(this, 10)
                        }
                    }
                }
            }
            vipHandler.postDelayed(vipTimer!!, 1)
        } else {
            rl_scene_dialog.visibility = View.GONE
            rl_share_invite.visibility = View.GONE
            rl_share_vip.visibility = View.GONE
        }
    }

    /**
     * api!! throws if no API client is available. The response is copied into the object that
     * currentStory refers to, not into the storyAudioInfo argument. Tag fields and isPayment come
     * from the argument, because the list entry carries them.
     */
    fun loadStory(storyAudioInfo: StoryAudioInfo) {
        val userId = UserInfoModel.getUserId().toString()
        val api = ApiHelper.getApi()
        api!!.playStory(storyAudioInfo.storyId.toString(), storyAudioInfo.versionId.toString(), userId, object : ApiCallback<PlayStoryReturn>() {
            override fun success(psr: PlayStoryReturn?) {
                if (psr == null) {
                    return
                }
                // A success with no response or no story returns quietly, leaving the previous
                // story and UI in place.
                val story = psr.story ?: return
                currentStory.title = story.title
                currentStory.storyId = story.storyId
                currentStory.versionId = story.versionId
                currentStory.posithon = 0
                currentStory.isNeedReload = false
                currentStory.desc = StrUtil.null2Str(story.content)
                currentStory.cover = StrUtil.null2Str(story.cover)
                currentStory.bg = StrUtil.null2Str(story.bg)
                currentStory.isFavorite = story.isFavorite
                // A story counts as enabled unless isPlay is 2.
                currentStory.isEnable = story.isPlay != 2

                // The album is attached only for a positive albumId, so a story without an album
                // keeps whatever albumBean the shared object already held.
                if (story.albumId > 0) {
                    currentStory.albumBean = psr.album
                }
                currentStory.setPlay(story.isPlay)
                currentStory.albumId = story.albumId

                currentStory.path = story.url
                currentStory.times = 0
                currentStory.versionTitle = story.title

                currentStory.share = psr.share

                currentStory.storyBean = story
                storyBean = story
                shareInfo = psr.share

                storyId = story.storyId
                collectStatus = story.isFavorite
                currentStory.tagId = storyAudioInfo.tagId
                currentStory.tagName = storyAudioInfo.tagName ?: ""
                currentStory.subTitle = storyAudioInfo.subTitle ?: ""
                currentStory.tagDesc = storyAudioInfo.tagDesc ?: ""
                currentStory.isPayment = storyAudioInfo.isPayment
                bindStoryInfo()

                if (collectStatus == 1) {
                    iv_collect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_saved))
                } else {
                    iv_collect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_save))
                }

                likeStatus = story.isPraise
                if (likeStatus == 1) {
                    iv_like.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_liked))
                } else {
                    iv_like.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_like))
                }
                tv_like.text = "" + story.praiseCount + "点赞"
                currentStory.isPayment = storyAudioInfo.isPayment
                // Free stories play straight away, and VIP-only stories play for VIP users.
                // Everything else, such as isPayment 1 for a non-VIP user or isPayment 2 for any
                // user, goes to showWifiPlayDialog.
                if (currentStory.isPayment == 0) {
                    startAudioService(currentStory, 1001)
                } else if (currentStory.isPayment == 1 && UserInfoModel.getVipStatus() == 1) {
                    startAudioService(currentStory, 1001)
                } else {
                    //VIP或者分享情况
                    showWifiPlayDialog(currentStory)
                }

            }

            // On a failed load the next story is tried, so one unplayable entry does not stop the
            // scene.
            override fun error(code: String, error: String) {
                super.error(code, error)
                LogUtil.debug(code + "-code=" + error)
                playNextStory()
                resetPlayUi()

            }
        })
    }

    /**
     * Copies the title and the tag texts of the shared currentStory into the header views.
     */
    fun bindStoryInfo() {
        tv_scene_story_title.text = currentStory.title
        tv_scene_story_title_top.text = currentStory.tagName
        tv_scene_sub_title.text = currentStory.subTitle
        tv_content_desc.text = currentStory.tagDesc
    }

    /**
     * Does nothing when findNextStory finds no match, which includes an empty list.
     */
    private fun playNextStory() {
        val story = findNextStory()
        if (story != null) {
            loadStory(story)
        }
    }

    private fun playPreviousStory() {
        val story = findPreviousStory()
        if (story != null) {
            loadStory(story)
        }
    }

    /**
     * 得到同时播放列表的下一首
     *
     * @return 下一首
     */
    fun findNextStory(): StoryAudioInfo? {
        if (sceneStories.size > 0) {
            for ((index, storyInfo) in sceneStories.withIndex()) {
                //判断当前故事的Id在同时听列表存在,并且在同时听列表的位置
                val currentId = currentStory.storyId
                if (storyInfo.storyId == currentId || storyInfo.storyId == 0) {
                    try {
                        /**
                         * 如果当前故事位置小于列表的个尾,下一首等于同时听个尾故事索引+1,
                         * 否则下一首播放从同时听列表的首个播放
                         */
                        val nextStory = if (index < sceneStories.size - 1) {
                            sceneStories[index + 1]
                        } else {
                            sceneStories[0]
                        }
                        return nextStory
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        return null
    }

    /**
     * 得到同时播放列表的上一首
     */
    fun findPreviousStory(): StoryAudioInfo? {
        val emptyStory: StoryAudioInfo? = null
        if (sceneStories.size > 0) {
            //同时听列表
            for ((index, sceneStory) in sceneStories.withIndex()) {
                if (sceneStory.storyId == currentStory.storyId || sceneStory.storyId == 0) {
                    try {
                        val preStory = if (index > 0) {
                            sceneStories[index - 1]
                        } else {
                            sceneStories[sceneStories.size - 1]
                        }
                        return preStory
                    } catch (e: Exception) {
                        // 忽略异常，继续查找
                    }
                }
            }
        }
        return emptyStory
    }

    /**
     * For what=1, arg1 holds seconds, which are converted to milliseconds for formatting as mm:ss.
     * At 3600 seconds or more the whole hours are added in front: 3725 gives hour 1 followed by
     * the formatted time. For what=0 the label is reset to its idle text.
     */
    val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                1-> {
                    val time = msg.arg1*1000L
                    LogUtil.debug("msg.arg1="+msg.arg1)
                    if (msg.arg1 >= 3600 ){
                        val hour = msg.arg1/3600
                        tv_scene_detail_time.setText("$hour:"+DateUtils.formatTime(time ,"mm:ss"))
                    }else{
                        tv_scene_detail_time.setText(""+DateUtils.formatTime(time ,"mm:ss"))
                    }
                }
                0-> {
                    tv_scene_detail_time.setText("定时")
                }
            }
        }
    }

    /**
     * Sets isPayment to 0 on the first entry with this id. loadStory takes isPayment from the list
     * entry, so the next load of that story plays without a dialog.
     */
    fun markStoryUnlocked(unlockedId: Int) {

        for (i in sceneStories.indices) {
            if (sceneStories[i].storyId == unlockedId) {
                sceneStories[i].isPayment = 0
                break
            }
        }
    }


    /**
     * 注册广播接收器
     */
    private fun registerAudioReceiver() {
        unregisterAudioReceiver()
        audioReceiver = AudioStateReceiver()
        val filter = IntentFilter()
        filter.addAction("com.obdeno.story.SceneAudioService")
        registerReceiver(audioReceiver, filter)
    }

    /**
     * 注销广播接收器
     */
    private fun unregisterAudioReceiver() {
        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver)
            audioReceiver = null
        }
    }

    /**
     * Receives the service's playback broadcasts. An intent with no action, audio or state is
     * ignored. Otherwise the serialized StoryAudioInfo replaces currentStory, and its state drives
     * the play button. "end" also advances to the next story, so a scene plays on continuously.
     */
    private inner class AudioStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            LogUtil.debug("intent.action=" + intent.action)
            if ("com.obdeno.story.SceneAudioService" == intent.action) {
                if (intent.getSerializableExtra("audio") == null) {
                    return
                }
                val audioInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
                if (audioInfo.state == null) {
                    return
                }
                currentStory = audioInfo

                when (audioInfo.state) {
                    "prepared" -> {
                        showPausedState()
                    }
                    "playing" -> {
                        showPlayingState()
                    }
                    "pause" -> {
                        showPausedState()
                    }
                    "stop" -> {
                        showPausedState()
                    }
                    "end" -> {
                        showPausedState()
                        playNextStory()
                        resetPlayUi()
                    }
                    "error" -> {
                        LogUtil.debug("播放异常")
                        showPausedState()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the screen from a launch or scene-selection bundle. The stored story gets opt 1002
     * first. The new current story is then the entry that matches storyId, or a random entry when
     * storyId is 0. When storyId is positive but no entry matches, currentStory stays as it was.
     */
    fun initData(bundle: Bundle) {
        if (currentStory != null) {
            startAudioService(currentStory, 1002)
        }

        storyId = bundle.getInt("storyId")
        if (bundle.getSerializable("sceneStoryList") != null) {
            sceneStoryList = bundle.getSerializable("sceneStoryList") as ArrayList<StoryAudioInfo>

            //当前播放歌曲
            if (storyId > 0) {
                for (i in sceneStoryList.indices) {
                    val item = sceneStoryList[i]
                    if (storyId == item.storyId) {
                        currentStory = item
                        break
                    }
                }
            } else if (sceneStoryList.size > 0) {
                //随机
                currentStory = sceneStoryList[AppUtil.getRandom(if (sceneStoryList.size > 0) sceneStoryList.size - 1 else 0)]
            }
        }

        // The background follows the story's tag name, and any tag not listed falls back to the
        // sleep background.
        val morningSleep = "早早睡" == currentStory.tagName
        var bgRes = R.mipmap.bg_scene_sleep
        if (!morningSleep) {
            bgRes = when (currentStory.tagName) {
                "爱学习" -> R.mipmap.bg_scene_learn
                "吃饭香" -> R.mipmap.bg_scene_eat
                "幼儿园" -> R.mipmap.bg_scene_kindergarten
                "学安全" -> R.mipmap.bg_scene_safe
                "身体棒" -> R.mipmap.bg_scene_sport
                "交朋友" -> R.mipmap.bg_scene_make_friend
                "懂礼貌" -> R.mipmap.bg_scene_good_manners
                "讲卫生" -> R.mipmap.bg_scene_keep_healthy
                else -> R.mipmap.bg_scene_sleep
            }
        }
        sdv_scene_bg.setActualImageResource(bgRes)

        bindStoryInfo()

        LogUtil.verbose("SceneDetail initData")
        AudioModel.execStop(this)
        hideActionBar()
        // onLoadingChanged reports the result of a favourite request: true marks the story as
        // saved and sets collectStatus to 1, while false sets it back to 0.
        apView = object : AudioCallback {
            override fun onAudioReset() {
                pbLoading.visibility = View.VISIBLE
            }

            override fun onAudioChanged(story: StoryAudioInfo?) {

            }

            override fun onLoadingChanged(loading: Boolean) {
                if (loading) {
                    if (storyBean != null) {
                        storyBean?.isFavorite = 1
                        collectStatus = 1
                    }
                    iv_collect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_saved))
                } else {
                    if (storyBean != null) {
                        storyBean?.isFavorite = 0
                        collectStatus = 0
                    }
                    iv_collect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_save))
                }
            }

            override fun onAudioStop() {
                pbLoading.visibility = View.INVISIBLE
            }
        }
        // showSceneInfo turns the server's list for the scene into StoryAudioInfo entries that
        // copy the tag texts of currentStory. It replaces sceneStories and the adapter data only
        // when the result is not empty.
        sceneDetailPresenter = CommentPresenter(object : CommentPresenter.CommentView {
            override fun showItems(items: List<MultiItemEntity>, allcount: Int) {

            }

            override fun showSceneInfo(t: SceneInfo) {
                val stories = ArrayList<StoryAudioInfo>()
                run {
                    var i = 0
                    val size = t.list.size
                    while (i < size) {
                        val sceneInfoStory = t.list.get(i)
                        val story = StoryAudioInfo()
                        story.storyId = sceneInfoStory.storyId
                        story.title = sceneInfoStory.title
                        story.isPayment = sceneInfoStory.isPayment
                        story.tagId = currentStory.tagId
                        story.tagName = currentStory.tagName
                        story.tagDesc = currentStory.tagDesc
                        story.subTitle = currentStory.subTitle
                        stories.add(story)
                        i++
                    }
                }
                if (StringUtil.isNotEmpty(stories)) {
                    LogUtil.debug("sceneStoryList.size=" + stories.size)
                    sceneStories = stories
                    sceneAdapter.setData(sceneStories)
                }
            }

            override fun showError(code: String, msg: String) {

            }

        })
        sceneDetailPresenter.setPlayView(apView)
        // A list from the bundle is used at once and the chosen story is loaded. loadSceneList,
        // which follows, may later replace sceneStories with the server's list for the same tagId.
        if (StringUtil.isNotEmpty(sceneStoryList)) {
            sceneStories = sceneStoryList
            sceneAdapter.setData(sceneStories)
            loadStory(currentStory)
        }
        sceneDetailPresenter.loadSceneList(currentStory.tagId.toString())
    }

    /**
     * 启动服务
     */
    private fun startAudioService(storyAudio: StoryAudioInfo?, opt: Int) {
        val service = Intent(this, SceneAudioService::class.java)
        val bundle = Bundle()
        bundle.putInt("opt", opt)
        bundle.putSerializable("audio", storyAudio)

        service.putExtras(bundle)
        startService(service)
    }

    /**
     * Static state shared by every instance, which also remains after the activity is destroyed.
     */
    companion object {
        var sceneRequestCode = 2001
        /**
         * Never null. It starts as an empty StoryAudioInfo and is replaced by initData and by
         * every broadcast from the service.
         */
        var currentStory: StoryAudioInfo= StoryAudioInfo()


        var sceneStories: List<StoryAudioInfo> = arrayListOf()


        /**
         * Opens this screen only when a target scene id is stored; otherwise it opens
         * SelectSceneActivity. With no caller list, the stories of the matching tag are built from
         * the stored scene JSON. For example, a stored id of 5 collects the entries of the scene
         * whose tagId is 5 and stops scanning there.
         */
        fun startSceneDetail(activity: Activity, storyId: Int = 0, sceneStoryList: java.util.ArrayList<StoryAudioInfo> = arrayListOf()) {
            var storyList = sceneStoryList
            //判断用户是否设置了目标场景
            val id = DataStore.getInstance().getInt(SelectSceneActivity.sceneIdKey)
            if (id != 0) {
                val bundle = Bundle()
                val stories = ArrayList<StoryAudioInfo>()
                //从场景列表中提取故事给入参
                if (storyList.size == 0) {
                    val sceneBackDataKey = DataStore.getInstance().getString(SelectSceneActivity.sceneBackDataKey)
                    val sceneData = Gson().fromJson(sceneBackDataKey, SceneData::class.java)

                    //场景列表
                    var i = 0
                    val itemCount = sceneData.data.size
                    while (i < itemCount) {
                        val s = sceneData.data[i]
                        s._itemType = SceneAdapter.typeScene
                        if (s.tagId == id) {
                            var j = 0
                            val len = s.list.size
                            while (j < len) {
                                val sceneInfoStory = s.list[j]
                                val story = StoryAudioInfo()
                                story.storyId = sceneInfoStory.storyId
                                story.title = sceneInfoStory.title
                                story.isPayment = sceneInfoStory.isPayment
                                story.tagId = s.tagId
                                story.tagName = s.tagName
                                story.tagDesc = s.tagDesc
                                story.subTitle = s.subTitle
                                stories.add(story)
                                j++
                            }
                            break
                        }
                        i++
                    }
                    storyList = stories
                }
                // Stored with putSerializable, and initData reads it back with getInt; with the
                // default of 0, initData picks a random story.
                bundle.putSerializable("storyId", storyId)
                bundle.putSerializable("sceneStoryList", storyList)

                IntentUtils.startActivity(activity, SceneDetailActivity::class.java, false, bundle)
            } else {
                //没设置目标场景，跳转到设置页面
                IntentUtils.startActivity(activity, SelectSceneActivity::class.java, false, null)
            }

        }
    }
}
