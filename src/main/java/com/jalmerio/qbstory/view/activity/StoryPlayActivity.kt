/*
 * Screen that plays one story and shows its details and comments in a single RecyclerView.
 * initPlayback picks the audio to play from a JSON extra, the service playlist or the service's
 * current item, then starts it with AudioModel.execPlay. The list keeps five fixed header slots
 * (audio, anchor, description, like list, comment label), filled by index, followed by appended
 * comment rows. The presenter reports results to the playView object, and a broadcast receiver
 * passes on service states (loading, playing, paused, error, new story, finish). initViews must
 * run after setContentView and reruns on login, state restore and error retry, rebuilding the
 * presenter, list and playback each time.
 */
package com.jalmerio.qbstory.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvazo.pulltorefresh.OnPullListener
import com.syvazo.pulltorefresh.PullToRefreshLayout
import com.obdeno.story.PlayerController
import com.obdeno.common.util.NumberUtil
import com.obdeno.common.util.KeyboardUtil
import com.obdeno.common.helper.NetNotifyHelper
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.share.ShareChannel as SharePlatform
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TimeUtil
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.LoginInEvent
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.PlayStoryReturn
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn
import com.jalmerio.qbstory.model.data.ret.GetCommentListReturn
import com.jalmerio.qbstory.model.data.ret.GetPraiseListReturn
import com.jalmerio.qbstory.model.data.storyplay.ItemAnchorData
import com.jalmerio.qbstory.model.data.storyplay.ItemAudioInfoData
import com.jalmerio.qbstory.model.data.storyplay.ItemCommentData
import com.jalmerio.qbstory.model.data.storyplay.ItemCommentLabData
import com.jalmerio.qbstory.model.data.storyplay.ItemEmptyData
import com.jalmerio.qbstory.model.data.storyplay.ItemErrorData
import com.jalmerio.qbstory.model.data.storyplay.ItemLikelistData
import com.jalmerio.qbstory.model.data.storyplay.ItemStoryDescData
import com.jalmerio.qbstory.model.download.StoryDownloadManager
import com.jalmerio.qbstory.model.eventbus.AddAttentionEvent
import com.jalmerio.qbstory.model.eventbus.DownloadSuccessEvent
import com.jalmerio.qbstory.model.eventbus.FinishStoryPlayEvent
import com.jalmerio.qbstory.model.eventbus.StoryFavoriteEvent
import com.jalmerio.qbstory.model.eventbus.TencentReturnEvent
import com.jalmerio.qbstory.model.eventbus.WeiboReturnEvent
import com.jalmerio.qbstory.model.eventbus.WeixinReturnEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.presenter.StoryPlayPresenter
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.adapter.StoryPlayAdapter
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.TimerPopup
import com.obdeno.story.view.SlideDelCommentBottomPopup
import com.jalmerio.story.R
import de.greenrobot.event.EventBus
import com.obdeno.common.popup.base.BasePopup
import kotlinx.android.synthetic.main.story_play_activity.*

import java.util.Locale

class StoryPlayActivity : BaseActivity() {

    companion object {
        /**
         * Broadcast action this screen listens for in StoryPlayReceiver; receiving it closes the
         * activity.
         */
        private const val FINISH_SELF_ACTION = "finsh_self"
    }

    /**
     * Story version id as text. It starts from the "vid" extra and is later overwritten from the
     * audio info or the story bean. The like handlers dereference it with !!, so it must be set
     * before those buttons are used.
     */
    var currentVidText: String? = null
    var storyTitle: String? = null
    /**
     * Optional serialized StoryAudioInfo. When it is non-empty, initPlayback parses it instead of
     * asking the audio service. The receiver clears it after a PLAY broadcast, so a later
     * initViews reads service state.
     */
    var storyJson: String? = null
    /**
     * Story id as text, compared against "" + audioInfo.storyId. An id of 12 therefore only
     * matches the text "12", and an empty value means no story was requested.
     */
    var storyIdText: String = ""

    /**
     * Stops a second delete popup from opening over the first one; the popup's dismiss listener
     * resets it.
     */
    private var deleteDialogShown = false
    private var storyBean: PlayStoryReturn.StoryBean? = null
    /**
     * Last comment total from the comment label item. It is copied into every description item so
     * that slot shows the same count.
     */
    private var commentCount = 0
    private var shareInfo: ShareInfo? = null
    /**
     * Favorite and praise flags from the story bean: 1 means set and any other value means unset.
     * The toggle handlers use them to choose between add and remove calls.
     */
    private var favoriteState = 0
    private var praiseState = 0
    private var audioInfo: StoryAudioInfo? = null
    private lateinit var presenter: StoryPlayPresenter
    private var shareHelper: ShareHelper? = null
    private var adapter: StoryPlayAdapter? = null
    private var receiver: StoryPlayReceiver? = null
    /**
     * Paging counters for comments. loadedCommentCount is the offset passed to getCommentList, and
     * totalCommentCount is the server total. Both are reset to 0 to reload from the first page.
     */
    private var loadedCommentCount = 0
    private var totalCommentCount = 0
    /**
     * Pixels scrolled past the top of the first row; updateToolbar uses it to fade the toolbar in.
     */
    private var scrollOffset = 0
    private var keyboardHeight = 0
    /**
     * Target id passed to sendComment. setCommentInput(true) sets it to the current version id,
     * and it is cleared after either comment result.
     */
    private var replyCommentId: String? = null
    /**
     * False only between choosing a share channel and the first share-return event. Each event
     * handler sets it back to true, so one share asks for coins at most once.
     */
    private var eventHandled: Boolean = true
    /**
     * Backing list shared with the adapter. Indices 0 to 4 are the fixed slots created by
     * initItems, and comment or empty rows come after them.
     */
    private val items = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
    private var loadEnabled = true
    /**
     * initViews can run several times against the same views. This flag makes sure the touch,
     * scroll and text listeners are only added once, while the adapter and pull listener are
     * replaced on each run.
     */
    private var listenersAdded = false

    //软键盘弹出时显示评论输入栏，收起时显示底部工具栏
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Estimates the keyboard height from where the comment bar sits. Example: screen height
        // 1920, bar y 1000, bar height 120 and status bar 60 give 740, so the keyboard counts as
        // open. With the bar at y 1740, the same numbers give 0 and the keyboard counts as closed.
        keyboardHeight = AppConfig.DeviceConfig.HEIGHT - llCommentEditButtom.y.toInt() - llCommentEditButtom.height - AppUtil.getStatusBarHeight(this@StoryPlayActivity)
        if (keyboardHeight > 0) {
            llCommentEditButtom.visibility = View.VISIBLE
            // Touches that reach the bar container are consumed and close the keyboard. The layout
            // pass after that switches back to the bottom toolbar.
            llCommentEditButtom.setOnTouchListener { _, _ ->
                setCommentInput(false)
                true
            }
            llToolButtom.visibility = View.INVISIBLE
        } else {
            llCommentEditButtom.visibility = View.INVISIBLE
            llToolButtom.visibility = View.VISIBLE
            llCommentEditButtom.setOnTouchListener(null)
        }
    }

    private fun finishIfSelf() {
        val i = intent
        // Finishes only when the launching intent names this class as its component. An intent
        // whose component is null or another class leaves the screen open.
        if (i.component?.className == StoryPlayActivity::class.java.name) {
            finish()
        }
    }

    /**
     * Offers deletion of the user's own comment. onDeleteCommentSuccess then reloads comments from
     * the first page.
     */
    private fun showDeleteDialogFor(commentId: String) {
        if (!deleteDialogShown) {
            val popup = SlideDelCommentBottomPopup(this)
            popup.initTitleData("删除我的评论", "删除", "取消")
            popup.setSlideMenuBottomPopupListener(object : SlideDelCommentBottomPopup.SlideMenuBottomPopupListener {
                override fun onClickMenu(position: Int) {
                    // Only the menu entry at position 1 deletes; any other position just closes
                    // the popup.
                    if (position == 1) {
                        presenter.deleteComment(commentId)
                    }
                }
            })
            popup.showPopupWindow()
            deleteDialogShown = true
            popup.setOnDismissListener(object : BasePopup.OnDismissListener {
                override fun onDismiss() {
                    deleteDialogShown = false
                }
            })
        }
    }

    private fun updateToolbar() {
        // Fills the device size lazily, because the alpha below divides by WIDTH and the keyboard
        // listener reads HEIGHT. Without this, a zero width would give an infinite alpha.
        if (AppConfig.DeviceConfig.WIDTH == 0) {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            AppConfig.DeviceConfig.WIDTH = dm.widthPixels
            AppConfig.DeviceConfig.HEIGHT = dm.heightPixels
        }
        // Below 100 px the toolbar is transparent with light icons. From 100 px, alpha is 2 ×
        // offset / width. With a width of 1080, an offset of 270 gives 0.5 with no title, and 540
        // gives 1.0 and shows the title.
        if (scrollOffset >= 100) {
            if (audioInfo != null) {
                val alpha = scrollOffset * 2.0f / AppConfig.DeviceConfig.WIDTH
                if (alpha >= 1.0f) {
                    tvTitle.text = StringUtil.nullToEmpty(audioInfo?.title)
                    tvTitle.setTextColor(resources.getColor(R.color.common_txt_444444))
                } else {
                    tvTitle.text = ""
                }

                ivBack.setImageResource(R.mipmap.ic_back_b)
                rightIcon.setImageResource(R.mipmap.share_black)
                rltoolbar.setBackgroundResource(R.drawable.titbar_bg)
                rltoolbar.alpha = alpha
            }
        } else {
            tvTitle?.text = ""
            tvTitle?.setTextColor(resources.getColor(R.color.common_txt_444444))
            ivBack?.setImageResource(R.mipmap.ic_back_w)
            rightIcon?.setImageResource(R.mipmap.share)
            rltoolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
            rltoolbar?.alpha = 1.0f
        }
    }

    /**
     * Picks the audio to play and starts it. A plain return leaves the method at once; the list is
     * then filled later by the PLAY broadcast through onPlayStory. return@loaded, or falling out
     * of the run block, goes on to the shared tail below. That tail only fills the list when
     * audioInfo.storyId matches storyIdText.
     */
    private fun initPlayback() {
        // Stops any radio playback before a story starts.
        if (PlayerController.isRadioPlaying()) {
            LogUtil.debug("execStop1")
            AudioModel.execStop(this)
        }
        run loaded@{
            if (!StringUtil.isEmpty(storyJson)) {
                try {
                    audioInfo = Gson().fromJson<StoryAudioInfo>(storyJson, object : TypeToken<StoryAudioInfo>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    audioInfo = null
                }

                if (audioInfo != null) {
                    // A parsed JSON audio fills the description slot at once. The tail then fills
                    // the rest if its storyId matches the requested id.
                    audioInfo?.setSecondPosithon(100)
                    if (audioInfo?.storyBean != null) {
                        val descItem = ItemStoryDescData()
                        descItem.storyBean = audioInfo?.storyBean
                        descItem.commentCount = commentCount
                        updateStoryDescItem(descItem)
                    }

                    val bg = audioInfo?.storyBean?.bg
                    LogUtil.debug("storyJson 背景图 - $bg")
                } else {
                    // The JSON did not parse, so this builds a minimal audio from the intent
                    // extras and plays it. The service supplies full details later.
                    audioInfo = StoryAudioInfo()
                    audioInfo?.title = StringUtil.nullToEmpty(storyTitle)
                    audioInfo?.storyId = StringUtil.toInt(storyIdText)
                    audioInfo?.setStoryVId(StringUtil.toInt(currentVidText))
                    AudioModel.execPlay(this, audioInfo, false)
                }
            } else {
                //不用读json传数据了，直接读service里面的数据
                if (!AudioModel.isPlaying()) {
                    if (!StringUtil.isEmpty(storyIdText)) {
                        audioInfo = AudioModel.getStoryAudioInfoFromStoryPlaylist(StringUtil.toInt(storyIdText), StringUtil.toInt(currentVidText), 0)
                        if (audioInfo != null) {
                            // Plays the cached entry as is when no vid was requested or when the
                            // requested vid matches its current version. Otherwise execution falls
                            // through and a fresh entry is built.
                            if (audioInfo == null || currentVidText == null) {
                                AudioModel.execPlay(this, audioInfo, false)
                                return@loaded
                            }
                            if (currentVidText == "" + audioInfo?.currentVId) {
                                AudioModel.execPlay(this, audioInfo, false)
                                return@loaded
                            }
                        }
                        // No usable playlist entry, so this plays a minimal audio by ids and
                        // leaves the method without filling the list.
                        audioInfo = StoryAudioInfo()
                        audioInfo?.title = StringUtil.nullToEmpty(storyTitle)
                        audioInfo?.storyId = StringUtil.toInt(storyIdText)
                        audioInfo?.setStoryVId(StringUtil.toInt(currentVidText))
                        AudioModel.execPlay(this, audioInfo, false)
                        return
                    }
                    // No story id was given, so playback is keyed by the "voiceId" extra, with
                    // story and version set to 0.
                    audioInfo = StoryAudioInfo()
                    audioInfo?.title = StringUtil.nullToEmpty(storyTitle)
                    audioInfo?.storyId = 0
                    audioInfo?.setStoryVId(0)
                    audioInfo?.voiceId = StringUtil.toInt(intent.getStringExtra("voiceId"))
                    AudioModel.execPlay(this, audioInfo, false)
                    return
                }
                // The service is already playing. Its current item is reused unless the intent
                // asks for something else.
                audioInfo = AudioModel.getCurrentAudioInfo()
                if (!StringUtil.isEmpty(storyIdText) && !StringUtil.isEmpty(storyIdText) && audioInfo != null) {
                    // Example: storyIdText "12" with current storyId 12 and an empty or matching
                    // vid keeps the running audio. A different vid restarts playback with the
                    // requested ids.
                    if (storyIdText == "" + audioInfo?.storyId && (StringUtil.isEmpty(currentVidText) || currentVidText == "" + audioInfo?.currentVId)) {
                        return@loaded
                    }
                    LogUtil.debug("execStop2")
                    audioInfo = StoryAudioInfo()
                    audioInfo?.title = StringUtil.nullToEmpty(storyTitle)
                    audioInfo?.storyId = StringUtil.toInt(storyIdText)
                    audioInfo?.setStoryVId(StringUtil.toInt(currentVidText))
                    AudioModel.execPlay(this, audioInfo, false)
                    return
                }
                val voiceIdText = intent.getStringExtra("voiceId")
                // With no story id, a voiceId extra that differs from the current audio starts
                // that voice instead.
                if (!StringUtil.isEmpty(voiceIdText) && voiceIdText != "" + audioInfo?.voiceId) {
                    audioInfo = StoryAudioInfo()
                    audioInfo?.title = StringUtil.nullToEmpty(storyTitle)
                    audioInfo?.voiceId = StringUtil.toInt(voiceIdText)
                    AudioModel.execPlay(this, audioInfo, false)
                    return
                }
                // Takes the ids from the running audio so that the tail's storyId check matches.
                storyIdText = "" + audioInfo?.storyId
                currentVidText = "" + audioInfo?.currentVId
            }
        }
        // Shared tail. It fills the audio, anchor and description slots and sets the favorite
        // button. The previous position is kept only if the same version is already loaded;
        // otherwise playback starts at 0. It then plays with a reload flag and requests the like
        // list and the first comment page.
        if (audioInfo != null && audioInfo?.storyId == StringUtil.toInt(storyIdText)) {
            if (audioInfo?.storyBean != null) {
                storyBean = audioInfo?.storyBean
                val audioItem = ItemAudioInfoData()
                audioItem.storyAudioInfo = audioInfo
                updateAudioItem(audioItem)

                val anchorItem = ItemAnchorData()
                anchorItem.anchorBean = audioInfo?.anchorBean
                anchorItem.albumBean = audioInfo?.albumBean
                updateAnchorItem(anchorItem)

                val descItem = ItemStoryDescData()
                descItem.storyBean = audioInfo?.storyBean
                descItem.commentCount = commentCount
                updateStoryDescItem(descItem)
            }
            favoriteState = audioInfo?.storyBean?.isFavorite ?: 0

            if (favoriteState == 1) {
                ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_fin_icon))
                tvCollect.setTextColor(resources.getColor(R.color.common_orange))
            } else {
                ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_icon))
                tvCollect.setTextColor(resources.getColor(R.color.gray))
            }

            if (AudioModel.equalsCurentStoryVersion(audioInfo)) {
                LogUtil.debug("Posithon = " + AudioModel.getCurrentAudioInfo().posithon)
                audioInfo?.posithon = AudioModel.getCurrentAudioInfo().posithon
            } else {
                audioInfo?.posithon = 0
            }
            setPath(audioInfo?.path ?: "")
            currentVidText = "" + audioInfo?.currentVId
            audioInfo?.setNeedReload(true)
            AudioModel.execPlay(this, audioInfo, false)
            if (!StringUtil.isEmpty(currentVidText)) {
                presenter.getPraiseList(StringUtil.toInt(currentVidText))
                loadMoreComments()
            }
        }
        // The download button stays disabled until hidePlayLoading re-enables it on a PAUSED
        // broadcast. The early returns above skip this line.
        ivLoad.isEnabled = false
    }

    private fun release() {
    }

    private fun shareStory() {
        // Sharing needs a non-empty share url on the current audio; otherwise a tap does nothing.
        if (audioInfo != null && audioInfo?.share != null) {
            val url = audioInfo?.share?.url ?: ""
            if (url.isNotEmpty()) {
                if (shareHelper == null) shareHelper = ShareHelper(this)
                val shareEntity = ShareHelper.ShareItem()
                shareEntity.setTitle(StringUtil.nullToEmpty(audioInfo?.share?.title))
                // A non-zero version is joined with "&". For example, base X with version 7 gives
                // X&vid=7, and version 0 leaves X unchanged.
                shareEntity.setTargetUrl(StringUtil.nullToEmpty(audioInfo?.share?.url) + if (audioInfo?.currentVId == 0) "" else "&vid=${audioInfo?.currentVId}")
                shareEntity.setDescription(StringUtil.nullToEmpty(audioInfo?.share?.description))
                shareEntity.setImageUrl(StringUtil.nullToEmpty(audioInfo?.cover))
                shareHelper?.setShareItem(shareEntity)
                // Locale.CHINA fixes how %d is formatted. The coin figure comes from
                // Constant.getQCoinConstant().
                val title = String.format(Locale.CHINA, "【分享成功返回示例故事，最高可得%d亲币】", Constant.getQCoinConstant())
                shareHelper?.showShareDialog(SharePlatform.ALL, title, 0, "", object : ShareHelper.OnShareItemClickListener {
                    override fun onItemClick(platformType: SharePlatform) {
                        // Opens the window for one share-return event to trigger the coin request.
                        eventHandled = false
                    }
                })
            }
        }
    }

    private fun registerStoryReceiver() {
        // Unregisters any earlier receiver first, so repeated onStart calls never leave two
        // receivers registered.
        unregisterStoryReceiver()
        receiver = StoryPlayReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(StoryAudioService.play_action)
        intentFilter.addAction(StoryAudioService.ctrl_action)
        intentFilter.addAction("new_story_action")
        intentFilter.addAction(FINISH_SELF_ACTION)
        registerReceiver(receiver, intentFilter)
    }

    private fun unregisterStoryReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
    }

    //分享返回后领取亲币
    private fun reloadAfterLogin() {
        // Coins are only requested when an auth token exists, so anonymous shares get nothing.
        if (!TextUtils.isEmpty(UserInfoModel.getAuth())) {
            presenter.getShareCoin()
        }
    }

    private fun showMessage(message: String) {
        ToastUtil.show(message)
    }

    /**
     * One click handler for the toolbar and bottom bar, chosen by view id.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.llCommentButton -> {
                if (!AppUtil.isLogin()) {
                    LoginActivity.launch(this@StoryPlayActivity)
                } else {
                    setCommentInput(true)
                }
            }
            R.id.llDownloadButtom -> {
                release()
                // Downloading needs a positive version id and a non-empty path; otherwise the tap
                // is ignored.
                if (audioInfo != null && (audioInfo?.currentVId ?: 0) > 0) {
                    val path = audioInfo?.path ?: ""
                    if (path.isNotEmpty()) {
                        if (StoryDownloadManager.isFileSuccess(this@StoryPlayActivity, audioInfo?.path)) {
                            showMessage("该内容已下载过")
                        } else if (audioInfo?.isDown() == 2) {
                            if ((audioInfo?.albumId ?: 0) > 0 && audioInfo?.albumBean?.type == 10) {
                                showMessage("限免听的故事不可下载")
                            } else {
                                val albumType = audioInfo?.albumBean?.type
                                if (albumType == 1) {
                                    val dialog = DialogFactory.createConfirmDialog(this@StoryPlayActivity, audioInfo?.title + "需要购买后才能下载", "取消", "去购买")
                                    dialog.setConfirmOnClickListener(View.OnClickListener {
                                        dialog.dismiss()
                                        // Confirming the purchase prompt removes this version from
                                        // the playlist before the screen closes.
                                        AudioModel.removeAudioFromPlaylist(audioInfo?.storyId ?: 0, audioInfo?.currentVId ?: 0, 0)
                                        finishIfSelf()
                                    })
                                    dialog.setCancelOnClickListener(View.OnClickListener {
                                        dialog.dismiss()
                                        finishIfSelf()
                                    })
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                } else if (albumType == 2) {
                                    val dialog = DialogFactory.createConfirmDialog(this@StoryPlayActivity, audioInfo?.title + "需要邀请解锁后才能下载", "取消", "去邀请")
                                    dialog.setConfirmOnClickListener(View.OnClickListener {
                                        dialog.dismiss()
                                        finishIfSelf()
                                    })
                                    dialog.setCancelOnClickListener(View.OnClickListener {
                                        dialog.dismiss()
                                        dialog.dismiss()
                                        finishIfSelf()
                                    })
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.show()
                                }
                            }
                        } else {
                            // The download only starts from allow(); noAllow() leaves everything
                            // unchanged.
                            NetNotifyHelper.showNotify(this@StoryPlayActivity, Constant.NetNotifyTitle.DOWNLOAD.value, true, object : NetNotifyHelper.NotifyListener {
                                override fun allow() {
                                    showMessage("正在下载")
                                    // Passes the whole audio as JSON, plus display fields and a
                                    // duration formatted from the bean's storyLen.
                                    StoryDownloadManager.startDownlaod(audioInfo?.path, Gson().toJson(audioInfo),
                                            audioInfo?.title, "${audioInfo?.storyId}", "${audioInfo?.currentVId}",
                                            audioInfo?.niceName, StringUtil.nullToEmpty(audioInfo?.versionTitle),
                                            StringUtil.nullToEmpty(TimeUtil.formatDuration(StringUtil.toInt(audioInfo?.storyBean?.storyLen))),
                                            audioInfo?.bg, Constant.MediaType.VOICE.type)
                                }

                                override fun noAllow() {
                                }
                            })
                        }
                    }
                }
            }
            R.id.llFavButtom ->
                if (audioInfo != null && audioInfo?.storyBean != null) {
                    if (AppUtil.isLogin()) {
                        if (favoriteState == 1) {
                            // Favorites are keyed by the bean's versionId. The result comes back
                            // through playView.onFavoriteChanged.
                            presenter.removeFavorite("" + audioInfo?.storyBean?.versionId)
                        } else {
                            presenter.addFavorite("" + audioInfo?.storyBean?.versionId)
                        }
                    } else {
                        LoginActivity.launch(this@StoryPlayActivity)
                    }
                }

            R.id.llLikeCount ->
                if (AppUtil.isLogin()) {
                    if (praiseState == 1) {
                        // The presenter's praise result updates praiseState, the icon and the
                        // counter.
                        presenter.cancelPraise(currentVidText!!)
                    } else {
                        presenter.praise(currentVidText!!)
                    }
                } else {
                    LoginActivity.launch(this@StoryPlayActivity)
                }

            R.id.llTimer -> {
                release()
                TimerPopup(this@StoryPlayActivity).show()
            }
            R.id.rightIcon -> {
                release()
                if (AppUtil.isLogin()) {
                    shareStory()
                } else {
                    // Without login, the confirm button shares anyway and the cancel button opens
                    // login.
                    val dialog = DialogFactory.createConfirmDialog(this@StoryPlayActivity, "登录后分享故事，可以得亲币哦！", "继续分享", "去登录")
                    dialog.setConfirmOnClickListener(View.OnClickListener {
                        dialog.dismiss();shareStory()
                    })
                    dialog.setCancelOnClickListener(View.OnClickListener {
                        dialog.dismiss()
                        LoginActivity.launch(this@StoryPlayActivity)
                    })
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }
            }
            R.id.tvSendComment -> {
                if (!AppUtil.isLogin()) {
                    LoginActivity.launch(this@StoryPlayActivity)
                } else if (etComment.text.isNotEmpty() && etComment.text.length <= 120) {
                    val content = etComment.text.toString()
                    presenter.sendComment(replyCommentId!!, content)
                    // Clears both comment fields and closes the keyboard right after sending. The
                    // result arrives later in onCommentSuccess or onCommentFailed.
                    etComment.setText("")
                    etCommentButtom.setText("")
                    setCommentInput(false)
                } else if (etComment.text.isEmpty()) {
                    ToastUtil.show("请输入评论内容")
                } else
                    ToastUtil.show("最多输入120个字哦")
            }
        }
    }

    /**
     * Slot setters write by fixed index. They need the five entries that initItems creates.
     */
    private fun updateAnchorItem(data: ItemAnchorData) {
        items[1] = data
        adapter?.notifyItemChanged(1)
    }

    private fun updateAudioItem(data: ItemAudioInfoData) {
        items[0] = data
        adapter?.notifyItemChanged(0)
    }

    /**
     * Besides slot 4, this updates commentCount and rebuilds the description slot, so both show
     * the same total.
     */
    private fun updateCommentLabItem(data: ItemCommentLabData) {
        items[4] = data
        adapter?.notifyItemChanged(4)
        commentCount = data.getCount()
        val descItem = ItemStoryDescData()
        descItem.commentCount = commentCount
        descItem.storyBean = storyBean
        updateStoryDescItem(descItem)
    }

    private fun updateLikeItem(data: ItemLikelistData) {
        items[3] = data
        adapter?.notifyItemChanged(3)
    }

    private fun updateStoryDescItem(data: ItemStoryDescData) {
        items[2] = data
        adapter?.notifyItemChanged(2)
    }

    /**
     * Called for a new-story broadcast. It resets all slots to empty items and redraws, then
     * onStoryInfo fills them. audioInfo must be non-null here.
     */
    fun setAudioInfo(audioInfo: StoryAudioInfo?) {
        this.audioInfo = audioInfo
        initItems()
        adapter?.notifyDataSetChanged()
        storyIdText = "" + audioInfo?.storyId
        playView.onStoryInfo(audioInfo!!)
    }

    /**
     * Called on a PLAY broadcast. onStoryInfo sets currentVidText from the bean's versionId first,
     * so the like and comment requests use the new version.
     */
    fun onPlayStory(audio: StoryAudioInfo, data: PlayStoryReturn) {
        this.audioInfo = audio
        storyIdText = "" + audio.storyId
        playView.onStoryInfo(audio)
        setPath(audio.path)
        if (!StringUtil.isEmpty(currentVidText)) {
            presenter.getPraiseList(StringUtil.toInt(currentVidText))
            loadMoreComments()
        }
    }

    fun onPlayError(audio: StoryAudioInfo, errorCode: String?, error: String?) {
        // Error codes 201, 202 and 203 keep the list. Any other code replaces it with the audio
        // item flagged as failed plus an error row, whose button reruns initViews.
        if ("201" != errorCode && "202" != errorCode && "203" != errorCode) {
            items.clear()
            val item = ItemAudioInfoData()
            item.storyAudioInfo = audio
            item.setHasError(true)
            items.add(item)
            ItemErrorData().setType(0)
            items.add(ItemErrorData())
            adapter?.notifyDataSetChanged()
        }
        // The download button is updated even for a failed audio.
        setPath(audio.path ?: "")
    }

    private fun onCommentError(errorCode: String, error: String) {
    }

    //滚动到评论区
    private fun toCommentTop() {
        // Scrolls so that the row with view type 5 comes into view. It scrolls to that row if the
        // row is above the first visible row, or to the row after it if it is below the last.
        if (adapter != null && adapter?.getData() != null) {
            val first: Int = recyclerView.firstVisibleItemPosition
            val last: Int = recyclerView.lastVisibleItemPosition
            val count = adapter?.getData()?.size!!
            for (index in 0 until count) {
                if (adapter?.getItemViewType(index) == 5) {
                    if (index <= first) {
                        recyclerView.scrollToPosition(index)
                    } else if (index >= last) {
                        if (index < (adapter?.itemCount ?: 0)) {
                            recyclerView.scrollToPosition(index + 1)
                        }
                    }
                }
            }

            val mHandler = Handler(mainLooper)
            // Waits 500 ms for the scroll to settle before measuring. If the old offset was over
            // 800, 800 is added to the measured top. For example, an old offset of 900 and a
            // measured top of 300 give 1100, which makes the toolbar fully opaque.
            mHandler.postDelayed({
                if (scrollOffset > 800) {
                    scrollOffset = getScrollTop() + 800
                } else {
                    scrollOffset = getScrollTop()
                }
                LogUtil.debug("toCommentTop -> $scrollOffset")
                updateToolbar()
            }, 500L)
        }
    }

    fun setPath(url: String) {
        // The download button shows the finished state only when StoryDownloadManager reports the
        // file at this url as complete.
        if (StoryDownloadManager.isFileSuccess(this, url)) {
            ivLoad.setImageResource(R.mipmap.download_buttom_fin_icon)
            tvLoad.setTextColor(resources.getColor(R.color.common_orange))
        } else {
            ivLoad.setImageResource(R.mipmap.download_buttom_icon)
            tvLoad.setTextColor(resources.getColor(R.color.gray))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (shareHelper != null) {
            // Passes activity results to the share helper, which exists only after a share was
            // started.
            shareHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.story_play_activity)
        // Extras are read before initViews, because initPlayback depends on them. storyId becomes
        // an empty string when it is missing.
        storyIdText = StringUtil.nullToEmpty(intent.getStringExtra("storyId"))
        currentVidText = intent.getStringExtra("vid")
        storyTitle = intent.getStringExtra("title")
        hideActionBar()
        // Makes the status bar translucent so the toolbar draws under it.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, rltoolbar)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterStoryReceiver()
        EventBus.getDefault().unregister(this)
    }

    fun onEvent(event: LoginInEvent) {
        // After login, everything is rebuilt so the presenter requests data again with the new
        // session.
        initViews()
    }

    fun onEvent(event: AddAttentionEvent) {
        // Sets the follow state on every anchor row by adapter position.
        val list = adapter?.getData()
        var i = 0
        for (item in list!!) {
            if (item is ItemAnchorData) {
                item.anchorBean.setIsFollow(if (event.isAdd) 1 else 0)
                adapter?.notifyItemChanged(i)
            }
            i++
        }
    }

    fun onEvent(event: DownloadSuccessEvent) {
        // Compares the event version with the service's current version, not this screen's. Any
        // other version resets the button to not-downloaded.
        if (event.version == "" + AudioModel.getCurrentAudioInfo().currentVId) {
            ivLoad.setImageResource(R.mipmap.download_buttom_fin_icon)
            tvLoad.setTextColor(resources.getColor(R.color.common_orange))
        } else {
            ivLoad.setImageResource(R.mipmap.download_buttom_icon)
            tvLoad.setTextColor(resources.getColor(R.color.gray))
        }
    }

    fun onEvent(event: FinishStoryPlayEvent) {
        release()
        finish()
    }

    fun onEvent(event: StoryFavoriteEvent?) {
        if (event != null) {
            val vid = event.vid
            // Handles events only for the version shown here. Type 0 marks it favorited and type 1
            // unfavorited, through onFavoriteChanged, which also updates AudioModel.
            if (audioInfo != null && vid == audioInfo?.currentVId) {
                if (event.type == 0) {
                    playView.onFavoriteChanged(true)
                } else if (event.type == 1) {
                    playView.onFavoriteChanged(false)
                }
            }
        }
    }

    fun onEvent(event: TencentReturnEvent?) {
        // Each share-return event uses up the flag, whatever its code. Here only code 1 triggers
        // the coin request, while the other two handlers use code 0.
        if (!eventHandled) {
            eventHandled = true
            if (event != null) {
                when (event.returnCode) {
                    1 -> reloadAfterLogin()
                }
            }
        }
    }

    fun onEvent(event: WeiboReturnEvent?) {
        if (!eventHandled) {
            eventHandled = true
            if (event != null) {
                when (event.returnCode) {
                    0 -> reloadAfterLogin()
                }
            }
        }
    }

    override fun onEvent(event: WeixinReturnEvent?) {
        if (!eventHandled) {
            eventHandled = true
            if (event != null) {
                when (event.returnCode) {
                    0 -> reloadAfterLogin()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the keyboard when the screen loses focus.
        setCommentInput(false)
        System.gc()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtil.debug("onRestoreInstanceState")
        try {
            // Restores the audio saved under "save" and rebuilds the screen. Any parse or setup
            // failure closes the activity.
            audioInfo = Gson().fromJson<StoryAudioInfo>(savedInstanceState.getString("save"), object : TypeToken<StoryAudioInfo>() {}.type)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Measures the offset again, because the list may have moved while the screen was hidden.
        scrollOffset = getScrollTop()
        updateToolbar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.debug("onSaveInstanceState")
        // Saves the audio as JSON, which onRestoreInstanceState reads back.
        outState.putString("save", Gson().toJson(audioInfo))
    }

    override fun onStart() {
        super.onStart()
        // The receiver is re-registered on every start. EventBus registration is checked because
        // the subscriber stays registered until onDestroy.
        registerStoryReceiver()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Estimates the scroll by assuming every row is as tall as the first visible one. Example:
     * position 3, height 400 and top -150 give 3 × 400 + 150 = 1350.
     */
    fun getScrollTop(): Int {
        val scrollTop: Int
        if (recyclerView == null) {
            scrollTop = 0
        } else {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val position = linearLayoutManager.findFirstVisibleItemPosition()
            val firstVisiableChildView = linearLayoutManager.findViewByPosition(position)
            scrollTop = if (firstVisiableChildView != null) firstVisiableChildView.height * position - firstVisiableChildView.top else 0
        }
        return scrollTop
    }

    /**
     * Order matters here. The presenter must exist before initPlayback calls it, the items must
     * exist before the adapter wraps them, and the adapter must exist before the tail updates
     * slots.
     */
    fun initViews() {
        showContentState()
        ivBack.setOnClickListener {
            release()
            finish()
        }
        presenter = StoryPlayPresenter()
        presenter.attachView(playView)
        initItems()
        initRecyclerView()
        initPlayback()
        rightIcon.setOnClickListener(clickListener)

        llTimer.setOnClickListener(clickListener)
        llLikeCount.setOnClickListener(clickListener)
        llCommentButton.setOnClickListener(clickListener)
        llDownloadButtom.setOnClickListener(clickListener)
        llFavButtom.setOnClickListener(clickListener)

        tvSendComment.setOnClickListener(clickListener)
        rltoolbar.setOnClickListener(clickListener)

        // Removes the listener before adding it, so reruns keep exactly one layout listener.
        llCommentEditButtom.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        llCommentEditButtom.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun showPlayLoading() {
        playView.showProgress()
    }

    fun hidePlayLoading() {
        // Re-enables the download button that initPlayback disabled.
        ivLoad.isEnabled = true
        playView.hideProgress()
    }

    /**
     * Callback target attached to the presenter. The activity also calls it directly to push story
     * info from broadcasts.
     */
    private val playView = object : PlayView {
        override fun onLoadFinished() {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED)
        }

        // Does nothing without a story bean. Otherwise it takes the story and version ids from the
        // bean, fills slots 0 to 2 and sets the favorite and like buttons.
        override fun onStoryInfo(audio: StoryAudioInfo) {
            storyBean = audio.storyBean
            shareInfo = audio.share
            if (storyBean != null) {
                storyIdText = "" + storyBean?.storyId
                currentVidText = "" + storyBean?.versionId

                val audioItem = ItemAudioInfoData()
                audioItem.storyAudioInfo = audio
                updateAudioItem(audioItem)

                val anchorItem = ItemAnchorData()
                anchorItem.anchorBean = audio.anchorBean
                anchorItem.albumBean = audio.albumBean
                updateAnchorItem(anchorItem)

                val descItem = ItemStoryDescData()
                descItem.storyBean = storyBean
                descItem.commentCount = commentCount
                updateStoryDescItem(descItem)

                storyIdText = "" + storyBean?.storyId
                favoriteState = storyBean?.isFavorite ?: 0

                if (favoriteState == 1) {
                    ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_fin_icon))
                    tvCollect.setTextColor(resources.getColor(R.color.common_orange))
                } else {
                    ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_icon))
                    tvCollect.setTextColor(resources.getColor(R.color.gray))
                }

                praiseState = storyBean?.isPraise ?: 0

                if (storyBean?.isPraise == 1) {
                    ivLike.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.like_buttom_yellow_icon))
                    tvLikeCount.setTextColor(resources.getColor(R.color.common_orange))
                } else {
                    ivLike.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.like_buttom_gray_icon))
                    tvLikeCount.setTextColor(resources.getColor(R.color.gray))
                }
            }
        }

        override fun onCoinReturn(gcr: GetCoinReturn?) {
            var lastCoin = 0
            var myLastCoin = 0
            if (gcr != null) {
                lastCoin += NumberUtil.parse(gcr.bean)
                myLastCoin += NumberUtil.parse(gcr.qBean)
            }
            if (lastCoin > 0)
                onCommentError("" + lastCoin, "" + myLastCoin)
        }

        // Updates the label and counters, then adds comment rows. On the first page, earlier
        // comment and empty rows are removed; i-- keeps the index in place after removeAt. Later
        // pages are appended, and their list is expected to be non-null.
        override fun onCommentList(gclr: GetCommentListReturn?) {
            if (gclr != null) {
                val data = ItemCommentLabData()
                data.setCount(gclr.total)
                updateCommentLabItem(data)
                tvCommentCount.text = "" + gclr.total
                totalCommentCount = gclr.total

                if (loadedCommentCount == 0) {
                    var i = 0
                    while (i < items.size) {
                        if (items[i] is ItemEmptyData || items[i] is ItemCommentData) {
                            items.removeAt(i)
                            i--
                        }
                        i++
                    }
                    if (gclr.list != null && gclr.list.size > 0) {
                        for (commentItem in gclr.list) {
                            val commentData = ItemCommentData()
                            commentData.commentItem = commentItem
                            items.add(commentData)
                        }
                        loadedCommentCount += gclr.list.size
                        // Example: total 25 with pages of 10 reports SUCCEED after 10 and 20, and
                        // NO_MORE after 30.
                        if (loadedCommentCount >= totalCommentCount) {
                            pullToRefreshLayout.setPullUpEnable(true)
                            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.NO_MORE)
                        } else {
                            pullToRefreshLayout.setPullUpEnable(true)
                            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED)
                        }
                    } else {
                        // An empty first page shows the empty row and turns pull-up off.
                        items.add(ItemEmptyData())
                        pullToRefreshLayout.setPullUpEnable(false)
                    }
                } else {
                    for (commentItem in gclr.list) {
                        val commentData = ItemCommentData()
                        commentData.commentItem = commentItem
                        items.add(commentData)
                    }
                    loadedCommentCount += gclr.list.size
                    if (loadedCommentCount >= totalCommentCount) {
                        pullToRefreshLayout.setPullUpEnable(true)
                        pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.NO_MORE)
                    } else {
                        pullToRefreshLayout.setPullUpEnable(true)
                        pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED)
                    }
                }
            }
            // Hands the same list back to the adapter, even when no result came in.
            adapter?.setNewData(items)
        }

        override fun onPraiseList(gplr: GetPraiseListReturn?) {
            val data = ItemLikelistData()
            data.setGetPraiseListReturn(gplr)
            // The like list shows whether the user has praised, based on praiseState at the time
            // the list arrives.
            data.setHasPraise(praiseState == 1)
            updateLikeItem(data)
            if (gplr != null) {
                // The counter shows the server total and replaces any local increment.
                tvLikeCount.text = "" + gplr.total
            }
        }

        override fun onFavoriteChanged(isFavorite: Boolean) {
            if (isFavorite) {
                favoriteState = 1
                if (storyBean != null) {
                    storyBean?.isFavorite = 1
                    // Also updates AudioModel's cached favorite flag (last argument 1 or 0), so
                    // the playlist matches the button.
                    AudioModel.updateFavorite(storyBean?.storyId!!, storyBean?.versionId!!, 0, 1)
                }
                ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_fin_icon))
                tvCollect.setTextColor(resources.getColor(R.color.common_orange))
            } else {
                favoriteState = 0
                if (storyBean != null) {
                    storyBean?.isFavorite = 0
                    AudioModel.updateFavorite(storyBean?.storyId!!, storyBean!!.versionId, 0, 0)
                }
                ivCollect.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.fav_buttom_icon))
                tvCollect.setTextColor(resources.getColor(R.color.gray))
            }
        }

        override fun onFavoriteFailed() {
        }

        override fun onFollowSuccess() {
            // Looks only at slot 1, and only when the list has more than two items. The listener
            // count goes up by one locally.
            if (adapter != null && adapter?.getData() != null && (adapter?.getData()?.size ?: 0) > 2) {
                val item = adapter?.getItem(1)
                if (item is ItemAnchorData) {
                    item.anchorBean.setIsFollow(1)
                    item.anchorBean.setListenerNum("" + (StringUtil.toInt(item.anchorBean.listenerNum) + 1))
                    adapter?.notifyItemChanged(1)
                }
            }
        }

        override fun onFollowFailed() {
        }

        override fun onUnfollowSuccess() {
            if (adapter != null && adapter?.getData() != null && (adapter?.getData()?.size ?: 0) > 2) {
                val item = adapter?.getItem(1)
                if (item is ItemAnchorData) {
                    item.anchorBean.setIsFollow(0)
                    // Lowers the listener count locally to match the unfollow.
                    item.anchorBean.setListenerNum("" + (StringUtil.toInt(item.anchorBean.listenerNum) - 1))
                    adapter?.notifyItemChanged(1)
                }
            }
        }

        override fun onUnfollowFailed() {
        }

        override fun onCommentSuccess() {
            ToastUtil.show("评论成功")
            // Reloads comments from the first page, then scrolls to them.
            loadMoreComments()
            toCommentTop()
            replyCommentId = null
        }

        override fun onCommentFailed() {
            replyCommentId = null
        }

        override fun onDeleteCommentSuccess() {
            loadMoreComments()
        }

        override fun onDeleteCommentFailed() {
        }

        // Raises the counter locally, then requests the like list again; its total then replaces
        // the counter.
        override fun onPraiseSuccess() {
            praiseState = 1
            ivLike.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.like_buttom_yellow_icon))
            tvLikeCount.setTextColor(resources.getColor(R.color.common_orange))
            val likeCount = StringUtil.toInt(tvLikeCount.text.toString())
            tvLikeCount.text = "" + (likeCount + 1)

            if (audioInfo != null && (audioInfo?.currentVId ?: 0) > 0) {
                presenter.getPraiseList(audioInfo?.currentVId!!)
            }
        }

        override fun onPraiseFailed() {
        }

        override fun onCancelPraiseSuccess() {
            praiseState = 0
            ivLike.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.like_buttom_gray_icon))
            tvLikeCount.setTextColor(resources.getColor(R.color.gray))
            val likeCount = StringUtil.toInt(tvLikeCount.text.toString())
            // The counter never goes below 0 locally. The refreshed like list sets the real value.
            if (likeCount > 0) {
                tvLikeCount.text = "" + (likeCount - 1)
            }
            if (audioInfo != null && (audioInfo?.currentVId ?: 0) > 0) {
                presenter.getPraiseList(audioInfo?.currentVId!!)
            }
        }

        override fun onCancelPraiseFailed() {
        }

        fun showProgress() {
            pbLoading.visibility = View.VISIBLE
        }

        fun hideProgress() {
            pbLoading.visibility = View.INVISIBLE
        }
    }

    /**
     * Slot order 0 to 4 matches the indices used by the update* setters.
     */
    private fun initItems() {
        items.clear()
        items.add(ItemAudioInfoData())//audio信息
        items.add(ItemAnchorData())//anchor信息
        items.add(ItemStoryDescData())//故事信息
        items.add(ItemLikelistData())//点赞列表
        items.add(ItemCommentLabData())//评论标题
    }

    /**
     * Only moves focus and the keyboard. Which bar is visible is decided by the global layout
     * listener once the keyboard opens or closes.
     */
    private fun setCommentInput(important: Boolean) {
        if (important) {
            replyCommentId = currentVidText
            KeyboardUtil.showSoftInput(etComment, this)
            etCommentButtom.clearFocus()
            etComment.isFocusable = true
            etComment.isFocusableInTouchMode = true
            etComment.requestFocus()
        } else {
            KeyboardUtil.hideSoftInput(etComment, this)
        }
    }

    private fun initRecyclerView() {
        // A new adapter is created on each call, over the same items list.
        adapter = StoryPlayAdapter(items)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        if (!listenersAdded) recyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Child clicks are routed by view type. Types 0, 1 and 6 are cast to the comment,
                // anchor and error items, and type 4 handles the like button.
                when (adapter.getItemViewType(i)) {
                    0 -> {
                        val data = adapter.getItem(i) as ItemCommentData
                        if (view.id == R.id.moreBtn) {
                        }
                        // Tapping the name or avatar of the user's own comment offers deletion.
                        if (view.id == R.id.tvName || view.id == R.id.fpvHeard) {
                            if (UserInfoModel.getUserId() == data.commentItem.userId) {
                                showDeleteDialogFor("" + data.commentItem.commentId)
                            }
                        }
                    }
                    1 -> {
                        val data = adapter.getItem(i) as ItemAnchorData
                        if (view.id == R.id.llFollowButton) {
                            if (!AppUtil.isLogin()) {
                                LoginActivity.launch(this@StoryPlayActivity)
                            } else if (data.anchorBean != null) {
                                // Follow toggles on the anchor's isFollow flag. The result updates
                                // slot 1 through onFollowSuccess or onUnfollowSuccess.
                                if (data.anchorBean.isFollow == 1) {
                                    presenter.unfollow("" + data.anchorBean.userId)
                                } else {
                                    presenter.follow("" + data.anchorBean.userId)
                                }
                            }
                        } else if (view.id == R.id.llSpecialButton) {
                            if (data.albumBean != null && data.albumBean.albumId > 0) {
                            }
                        } else if (view.id == R.id.llFollow) {
                        }
                    }
                    2 ->
                        when (view.id) {
                            R.id.ivRecord -> {
                                if (audioInfo != null && audioInfo?.storyBean != null
                                        && audioInfo?.storyBean?.recordStatus == 0 && audioInfo?.storyBean?.bg != null) {
                                }
                            }
                        }
                    4 ->
                        if (view.id == R.id.ivLikeItem) {
                            if (AppUtil.isLogin()) {
                                if (praiseState == 1) {
                                    presenter.cancelPraise(currentVidText!!)
                                } else {
                                    presenter.praise(currentVidText!!)
                                }
                            } else {
                                LoginActivity.launch(this@StoryPlayActivity)
                            }
                        } else if (view.id == R.id.llLikeList0) {
                        }
                    6 -> {
                        val data = adapter.getItem(i) as ItemErrorData
                        // The retry button reruns the whole initViews, but only for error type 0.
                        if (view.id == R.id.llButton && data.getType() == 0) {
                            initViews()
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
                // A plain tap on the user's own comment also offers deletion.
                if (adapter.getItemViewType(i) == 0) {
                    val data = adapter.getItem(i) as ItemCommentData
                    if (UserInfoModel.getUserId() == data.commentItem.userId) {
                        showDeleteDialogFor("" + data.commentItem.commentId)
                    }
                }
            }
        })

        if (!listenersAdded) recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The offset comes from row 0's top. Once row 0 leaves the screen, the last value
                // is kept, so the toolbar stays as it was.
                val topView = recyclerView.layoutManager?.findViewByPosition(0)
                if (topView != null) {
                    //top是负数, 第一个时为0
                    scrollOffset = -topView.top
                }
                updateToolbar()
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Pull-down is always off. Pull-up turns on only after a comment page arrives in
        // onCommentList.
        pullToRefreshLayout.setPullDownEnable(false)
        pullToRefreshLayout.setPullUpEnable(false)
        pullToRefreshLayout.setOnPullListener(object : OnPullListener {
            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {}

            override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
                loadCommentPage()
            }
        })
        adapter?.setNewData(items)
        if (!listenersAdded) etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Cuts input to 120 characters and moves the cursor to the end, the same limit the
                // send button checks.
                if (s.length > 120) {
                    val str = etComment.text.toString()
                    val string = str.substring(0, 120)
                    etComment.setText(string)
                    etComment.setSelection(string.length)//设置光标到最后
                    ToastUtil.show("评论最长120字")
                }
            }
        })
        listenersAdded = true
    }

    //加载下一页评论
    private fun loadCommentPage() {
        // All comments are loaded, so the finish state is reported without a request. The page
        // offset is the number of comments already loaded.
        if (loadedCommentCount >= totalCommentCount) {
            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.NO_MORE)
        } else if (audioInfo != null && (audioInfo?.currentVId ?: 0) > 0) {
            presenter.getCommentList(audioInfo?.currentVId!!, loadedCommentCount)
        }
    }

    private fun loadMoreComments() {
        // Resetting both counters makes onCommentList treat the next result as the first page and
        // replace the comment rows.
        loadedCommentCount = 0
        totalCommentCount = 0
        if (audioInfo != null && (audioInfo?.currentVId ?: 0) > 0) {
            presenter.getCommentList(audioInfo!!.currentVId, loadedCommentCount)
        }
    }

    private inner class StoryPlayReceiver : BroadcastReceiver() {
        private var newAudioInfo: StoryAudioInfo? = null

        /**
         * Control broadcasts carry a TYPE extra. PLAYING shows loading, PLAY delivers the audio
         * and its story data, PAUSED hides loading and ERROR passes the codes to onPlayError.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (StoryAudioService.play_action != intent.action) {
                if (StoryAudioService.ctrl_action == intent.action) {
                    val ctrlText = intent.getStringExtra(StoryAudioService.TYPE)
                    if (ctrlText == StoryAudioService.PLAYING) {
                        showPlayLoading()
                    } else if (ctrlText == StoryAudioService.PLAY) {
                        val audio = intent.getSerializableExtra("audio") as StoryAudioInfo
                        val playStoryReturn = intent.getSerializableExtra(StoryAudioService.ONPLAY_GET_STORY) as PlayStoryReturn
                        onPlayStory(audio, playStoryReturn)
                        // Clearing storyJson makes later initPlayback runs read the service's
                        // state instead of the old JSON.
                        storyJson = null
                    } else if (ctrlText == StoryAudioService.PAUSED) {
                        hidePlayLoading()
                    } else if (ctrlText == StoryAudioService.ERROR) {
                        val error = intent.getStringExtra(StoryAudioService.ERROR_CODE)
                        val errorDes = intent.getStringExtra(StoryAudioService.ERROR_DES)
                        val audio = intent.getSerializableExtra("audio") as StoryAudioInfo
                        onPlayError(audio, error, errorDes)
                    }
                } else if ("new_story_action" == intent.action) {
                    // A new story replaces the whole list through setAudioInfo.
                    newAudioInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
                    setAudioInfo(newAudioInfo)
                } else if (FINISH_SELF_ACTION == intent.action) {
                    finish()
                }
            }
        }
    }
}
