/*
 * Shows and controls playback of the current story audio: a seek bar with buffered progress,
 * play/pause, previous/next, play-mode cycling, a playlist popup and a lyric panel. Inflation
 * wires the click and seek listeners, attaching registers a broadcast receiver and detaching
 * removes it. Playback state arrives by broadcast and is read back from AudioModel, which drives
 * the seek bar and play icon. The story being shown sits in a companion field shared by every
 * instance; bindStory sets it, each state broadcast replaces it, and the play, previous and next
 * buttons read it.
 */
package com.jalmerio.qbstory.view.widget

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.audio.player.BaseAudioService
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TextUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.MyQbtSeekBar
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.story.R

class AudioPlayerView : LinearLayout, View.OnClickListener {
    public var onClickComment: AudioPlayerView.CommentClickListener? = null
    public var lyricMod: Boolean = false
    /**
     * Last position reported while no user seek was pending; used to tell whether a pending seek
     * goes forward or backward.
     */
    private var currentPosition: Int = 0
    /**
     * While seekPending is true this holds the position the user dragged to, not the track length.
     */
    private var duration: Int = 0
    private var seekPending: Boolean = false
    /**
     * Mirrors the icon on ivPlay so showPaused and showPlaying decode a bitmap only when the state
     * actually changes.
     */
    private var playing: Boolean = false
    private var receiver: PlayerReceiver? = null
    private var playList: StoryPlayListPopup? = null
    private var playListData: List<StoryAudioInfo>? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    }

    fun setComment(onClickComment: AudioPlayerView.CommentClickListener) {
        this.onClickComment = onClickComment
    }

    interface CommentClickListener {
    }

    /**
     * During a pending seek, position reports that have not reached the target are kept off the
     * bar, so it does not jump back to the old spot. Forward example: last position 40, drag to
     * 100; a report of 45 only updates the buffered bar, and a report of 100 or more shows it and
     * clears the pending flag. Backward example: last 100, drag to 20; a report of 95 (75 past the
     * target, at least 3) shows 20 and stays pending; a report of 21 (1 past) is shown and clears
     * it.
     */
    private fun updateSeekBar(position: Int, max: Int, secondary: Int) {
        // Enabling here undoes the disabled state from setupListeners once the first position
        // arrives.
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setEnabled(true)
        if (seekPending) {
            if (duration - currentPosition > 0) {
                if (position < duration) {
                    // here means user click the seek-button and the
                    // last position seek is not completed
                    findViewById<MyQbtSeekBar>(R.id.pbSeek).setSecondProgress(secondary)
                    return
                }

                findViewById<MyQbtSeekBar>(R.id.pbSeek).setMax(max)
            } else {

                findViewById<MyQbtSeekBar>(R.id.pbSeek).setMax(max)
                if (position - duration >= 3) {

                    findViewById<MyQbtSeekBar>(R.id.pbSeek).setProgress(duration)
                    findViewById<MyQbtSeekBar>(R.id.pbSeek).setSecondProgress(secondary)
                    return
                }
            }

            findViewById<MyQbtSeekBar>(R.id.pbSeek).setProgress(position)
            seekPending = false
        } else {
            currentPosition = position
            findViewById<MyQbtSeekBar>(R.id.pbSeek).setMax(max)
            findViewById<MyQbtSeekBar>(R.id.pbSeek).setProgress(position)
        }

        findViewById<MyQbtSeekBar>(R.id.pbSeek).setSecondProgress(secondary)
    }

    /**
     * Runs from onFinishInflate, so all child views already exist; the bar stays disabled until
     * updateSeekBar first runs.
     */
    private fun setupListeners() {
        resetSeekBar(0)
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setEnabled(false)

        findViewById<MyQbtSeekBar>(R.id.pbSeek).setOnSeekChangeListener(object : MyQbtSeekBar.OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: MyQbtSeekBar) {

            }

            override fun onProgressChanged(seekBar: MyQbtSeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStopTrackingTouch(seekBar: MyQbtSeekBar) {
                val audioInfo = AudioModel.getCurrentAudioInfo()
                if (audioInfo == null || audioInfo.secondPosithon <= 0) {
                    // 缓冲不到1%不允许拖拽
                    return
                }
                // The target and the pending flag are set before the seek command, so that
                // position reports still carrying the old position are filtered by updateSeekBar.
                duration = seekBar.progress
                seekPending = true
                AudioModel.execSeekTo(context, seekBar.progress)
            }

        })
        findViewById<ImageView>(R.id.ivPlayType).setOnClickListener(this)
        // The play-mode icon starts from the mode stored in AudioModel, not from any layout
        // default.
        val playType = AudioModel.getCurrentPlayType()
        this.updatePlayTypeIcon(playType)
        findViewById<ImageView>(R.id.ivPlayList).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPlay).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPlayPrev).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPlayNext).setOnClickListener(this)
    }

    /**
     * Clears both the played and the buffered progress and shows the paused icon; max is left as
     * it was.
     */
    private fun resetProgress() {
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setProgress(0)
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setSecondProgress(0)
        showPaused()
    }

    private fun showPaused() {
        if (playing) {
            LogUtil.log("setPause")
            findViewById<ImageView>(R.id.ivPlay).setImageBitmap(BitmapFactory.decodeResource(
                    resources, R.mipmap.ic_playing_play))
            playing = false
        }
    }

    private fun showPlaying() {
        if (!playing) {
            LogUtil.log("setPlaying")
            findViewById<ImageView>(R.id.ivPlay).setImageBitmap(BitmapFactory.decodeResource(
                    resources, R.mipmap.ic_playing_pause))
            playing = true
        }
    }

    /**
     * Unregistering first keeps repeated attaches from leaving two receivers on the context. The
     * receiver is registered on the view's own context.
     */
    private fun registerReceiver() {
        unregisterReceiver()
        receiver = PlayerReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.getStateAction())
        filter.addAction(StoryAudioService.getSpeakAction())
        filter.addAction("new_story_action")
        filter.addAction("finsh_self")
        // From Android 13 on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * The flag holds the state after the toggle: the first call hides ll_play_bg and shows the
     * lyric panel, then sets lyricMod to true.
     */
    fun toggleLyricMode() {
        if (lyricMod) {
            findViewById<LinearLayout>(R.id.ll_play_bg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_play_lyric_top).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_play_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_play_lyric_top).visibility = View.VISIBLE
        }
        lyricMod = !lyricMod
    }

    /**
     * A mode other than these three leaves the current icon unchanged.
     */
    fun updatePlayTypeIcon(playTypeValue: PlayMode) {
        if (PlayMode.SingleLoop == playTypeValue) {
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_singleloop_w)
        } else if (PlayMode.ListLoop == playTypeValue) {
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_order_play)
        } else if (PlayMode.Rondom == playTypeValue) {
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_rondom_w)
        }
    }

    /**
     * Stores the story as the shared current one, even if it is not the one playing. When it is
     * the same story version AudioModel is playing, the live position is copied into the passed
     * object, so the bar resumes there instead of at the stored position.
     */
    fun bindStory(storyInfo: StoryAudioInfo?, showErrorCover: Boolean) {
        if (storyInfo == null) return
        currentAudioInfo = storyInfo
        if (AudioModel.equalsCurentStoryVersion(storyInfo)) {
            val audioInfo = AudioModel.getCurrentAudioInfo()
            storyInfo.posithon = audioInfo.posithon
        }
        updateSeekBar(storyInfo.posithon, storyInfo.times, storyInfo.secondPosithon)
        // The error cover is used only when the caller asks for it and the cover URI is empty;
        // otherwise the URI is passed through as given.
        if (showErrorCover && TextUtil.isEmpty(storyInfo.cover)) {
            findViewById<SimpleDraweeView>(R.id.sdvCover).setImageResource(R.mipmap.story_error)
        } else {
            findViewById<SimpleDraweeView>(R.id.sdvCover).setImageURI(storyInfo.cover)
        }
        // Throws if the story has no storyBean.
        val storyBean = storyInfo.storyBean!!
        if (StringUtil.isNotEmpty(storyBean.content)) {
            findViewById<ContentTextView>(R.id.tv_lyric_content).setContent(TextUtil.format(storyBean.content), Constant.ContentLineType.ALL, true,
                    true)
        } else {
            // Setting empty content clears any lyrics left over from the previous story.
            findViewById<ContentTextView>(R.id.tv_lyric_content).setContent("", Constant.ContentLineType.ALL, true,
                    true)
        }
    }

    /**
     * Takes the current mode and stores the next one in the cycle SingleLoop → ListLoop → Rondom →
     * SingleLoop, e.g. ListLoop becomes Rondom. The toast is chosen from the mode read back
     * afterwards, not from the branch taken.
     */
    fun switchPlayType(playTypeValue: PlayMode) {
        if (PlayMode.SingleLoop == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.ListLoop)
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_order_play)
        } else if (PlayMode.ListLoop == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.Rondom)
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_rondom_w)
        } else if (PlayMode.Rondom == playTypeValue) {
            AudioModel.setCurrentPlayType(PlayMode.SingleLoop)
            findViewById<ImageView>(R.id.ivPlayType).setImageResource(R.mipmap.icon_singleloop_w)
        }
        val result = AudioModel.getCurrentPlayType()
        if (PlayMode.SingleLoop == result) {
            ToastUtil.show("已切换至单曲播放")
        } else if (PlayMode.ListLoop == result) {
            ToastUtil.show("已切换至列表播放")
        } else if (PlayMode.Rondom == result) {
            ToastUtil.show("已切换至随机播放")
        }
    }

    /**
     * Sets the bar's range and clears buffered progress, then makes the play icon match whether
     * AudioModel reports playback.
     */
    private fun resetSeekBar(max: Int) {
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setEnabled(true)
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setMax(max)
        findViewById<MyQbtSeekBar>(R.id.pbSeek).setSecondProgress(0)
        if (!AudioModel.isPlaying()) {
            showPaused()
        } else {
            showPlaying()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.log("" + this)
        registerReceiver()
    }

    /**
     * Previous and next both need a current story and do nothing without one. They pass the button
     * and 500 to AppUtil.addNoResponse, then stop playback before asking for the neighbouring item
     * by story, version and voice id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivPlayType -> {
                val playType = AudioModel.getCurrentPlayType()
                switchPlayType(playType)
            }
            R.id.ivPlayList -> {
                // The popup is rebuilt from AudioModel's list on each tap; the title count falls
                // back to 0 when there is no list.
                playListData = AudioModel.getPlayList()
                val topActivity = App.getInstance()!!.getTopActivity()
                playList = StoryPlayListPopup.PlayListBuilder(topActivity)
                        .addStories(playListData)
                        .build()
                playList!!.updateTitle(if (playListData != null) playListData!!.size else 0)
                playList!!.show()
                val playlistPresenter = PlaylistPresenter(playListData, playList, context)
                playList!!.setListener(playlistPresenter)
                playlistPresenter.setListener(object : PlaylistPresenter.PlaylistListener {
                    override fun onItemPlayed(position: Int) {
                    }

                    override fun onPlaylistRefreshed() {
                        updatePlayTypeIcon(AudioModel.getCurrentPlayType())
                    }

                    // When the playlist is cleared, the top activity is finished.
                    override fun onPlaylistCleared() {
                        if (App.getInstance()!!.getTopActivity() != null) App.getInstance()!!.getTopActivity().finish()
                    }
                })
            }
            R.id.ivPlay -> {
                val audioInfo = AudioModel.getCurrentAudioInfo()
                // Only the "playing" state pauses; any other state, or no audio info at all,
                // starts the shown story, and with no shown story the tap does nothing.
                if (audioInfo != null && "playing" == audioInfo.state) {
                    AudioModel.execPause(context)
                } else {
                    AudioModel.execPlayNoLimit(context, currentAudioInfo ?: return, false)
                }
            }
            R.id.ivPlayPrev -> {
                val audioInfo = currentAudioInfo ?: return
                AppUtil.addNoResponse(context, findViewById<ImageView>(R.id.ivPlayPrev), false, 500)
                AudioModel.execStop(context)
                AudioModel.execPrev(context, audioInfo.storyId, audioInfo.versionId, audioInfo.voiceId)
            }
            R.id.ivPlayNext -> {
                val audioInfo = currentAudioInfo ?: return
                AppUtil.addNoResponse(context, findViewById<ImageView>(R.id.ivPlayNext), false, 500)
                AudioModel.execStop(context)
                AudioModel.execNext(context, audioInfo.storyId, audioInfo.versionId, audioInfo.voiceId)
            }
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceiver()
    }

    /**
     * The broadcast is only a signal: state changes are read from
     * AudioModel.getCurrentAudioInfo(), and the intent's extras are used only by the speak and
     * new-story actions.
     */
    inner class PlayerReceiver() : BroadcastReceiver() {

        private var storyInfo: StoryAudioInfo? = null

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == StoryAudioService.getStateAction()) {
                val audioInfo = AudioModel.getCurrentAudioInfo()
                if (audioInfo == null) {
                    return
                } else {
                    storyInfo = null
                    if (audioInfo.state == null) return
                    // Once the service reports the buffer complete, the buffered bar is forced to
                    // 100.
                    if (BaseAudioService.bufferComplete) {
                        audioInfo.secondPosithon = 100
                    }
                }
                when (audioInfo.state) {

                    "pause" -> {
                        updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        showPaused()
                    }
                    "stop" -> if (currentAudioInfo != null && audioInfo.versionId == currentAudioInfo!!.versionId) {
                        updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        resetProgress()
                    }
                    "playing" -> {
                        updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        showPlaying()
                    }
                    "init" -> updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                    "prepared" -> updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                    "error" -> {
                        LogUtil.log("播放异常")
                        updateSeekBar(audioInfo.posithon, audioInfo.times, audioInfo.secondPosithon)
                        resetProgress()
                    }
                }
                // Whatever state arrived, the item AudioModel reports becomes the shared current
                // story, so the play, previous and next buttons act on what is actually loaded.
                setCurrentAudioInfo(audioInfo)
            } else if (intent.action == StoryAudioService.getSpeakAction()) {
                val result = intent.getStringExtra(StoryAudioService.getSpeakResultKey())

                if (result == StoryAudioService.getSpeakSuccess() || result == StoryAudioService.getSpeakFail() || result == StoryAudioService.getSpeakEmpty()) {
                } else if (result == StoryAudioService.getSpeakLimit()) {
                }
            } else if ("new_story_action" == intent.action) {
                // Keeps the story passed with the broadcast; each later state broadcast clears it
                // again.
                storyInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
            } else if (finishAction == intent.action) {
                LogUtil.log("收到关闭播放页广播")
                // Finishes the activity hosting this view when its context is one; otherwise the
                // app's top activity.
                if (this@AudioPlayerView.context is Activity) {
                    (this@AudioPlayerView.context as Activity).finish()
                } else App.getInstance()!!.getTopActivity().finish()
            }
        }
    }

    /**
     * Safe to call repeatedly: the null check and reset mean a second call does nothing.
     */
    private fun unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupListeners()
    }

    companion object {
        /**
         * Held in the companion, so every AudioPlayerView and its receiver share one value;
         * bindStory, onClick and the state broadcast all read or replace it.
         */
        private var currentAudioInfo: StoryAudioInfo? = null
        fun setCurrentAudioInfo(audioInfo: StoryAudioInfo?) {
            currentAudioInfo = audioInfo
        }

        /**
         * Same string as the literal registered in registerReceiver, so onReceive can match the
         * finish broadcast against it.
         */
        val finishAction: String = "finsh_self"
    }
}
