package com.jalmerio.qbstory.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.obdeno.audio.player.AudioInfo
import com.obdeno.audio.player.BaseAudioService
import com.obdeno.audio.player.PlayMode
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.TimeUtil
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.model.UserInfoModel
import com.jalmerio.qbstory.base.model.eventbus.NetworkEvent
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.StoryAudioManager
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.PlayStoryReturn
import com.jalmerio.qbstory.model.db.StoryPlayDBHelper
import com.jalmerio.qbstory.model.download.StoryDownloadManager
import com.jalmerio.qbstory.view.activity.LockScreenActivity
import java.io.File

/**
 * Plays the story playlist of StoryAudioManager. AudioModel sends the commands as intents with an
 * "opt" extra (1001 play an item, 1002 stop, 1003 pause, 1004 next, 1005 previous, 1006 seek), which
 * BaseAudioService hands to the matching method. A story without a resolved address is first asked
 * for with playStory; one the server marks as not playable (isPlay 2) or one that would play on
 * mobile data while wifi-only play is set stops there and is handed to the OnNeedBuyListener.
 */
class StoryAudioService : BaseAudioService<StoryAudioInfo>() {

    interface OnNeedBuyListener {
        fun onStoryNeedBuy(info: StoryAudioInfo)
        fun onAlbumNeedBuy(info: StoryAudioInfo, bean: PlayStoryReturn.AlbumBean?)
    }

    companion object {
        /** Action of the state broadcast sent on every state change and each second while playing
         *  (the one LockScreenActivity listens for). */
        const val UPDATE_STATE = "com.obdeno.story.StoryAudioService"
        /** Action of the play commands. */
        private const val COMMAND_ACTION = "com.jalmerio.qbstory.view.StoryAudioService.command"
        const val play_action = "STORY_LOAD_ACTION"
        const val ctrl_action = "STORY_CTRL_ACTION"
        const val TYPE = "KEY_STORY_STATE"
        const val PLAYING = "STATE_LOADING"
        const val PLAY = "STATE_SUCCESS"
        const val PAUSED = "STATE_LOADED"
        const val ERROR = "STATE_ERROR"
        const val ONPLAY_GET_STORY = "KEY_STORY"
        const val ERROR_CODE = "KEY_ERROR_CODE"
        const val ERROR_DES = "KEY_ERROR_MSG"
        const val storyAction = UPDATE_STATE
        private const val EVENT_ACTION = "com.jalmerio.qbstory.view.StoryAudioService.event"
        private const val SPEAK_ACTION = "com.jalmerio.qbstory.view.StoryAudioService.speak"

        /** The one playlist scene the story player uses. */
        private const val PLAYLIST = 1
        val playListType: Int = PLAYLIST
        val storyLoadAction: Int = PLAYLIST

        private var instance: StoryAudioService? = null
        private var key = PLAYLIST
        private var needBuyListener: OnNeedBuyListener? = null
        /** Set while playback is paused by a call or an alarm, so it resumes afterwards. */
        private var pausedByPhone = false
        private var netState: NetworkEvent.NetState = NetworkEvent.NetState.unknown

        @JvmStatic fun findInstance(): StoryAudioService? = instance
        @JvmStatic fun getAction(): String = COMMAND_ACTION
        @JvmStatic fun getPlayStateAction(): String = UPDATE_STATE
        @JvmStatic fun getStateAction(): String = UPDATE_STATE
        @JvmStatic fun getKey(): String = UPDATE_STATE
        @JvmStatic fun getStateSuccess(): String = PLAY
        @JvmStatic fun getEventAction(): String = EVENT_ACTION
        @JvmStatic fun getEventKey(): String = "event"
        @JvmStatic fun getEventPlay(): String = "play"
        @JvmStatic fun getEventPause(): String = "pause"
        @JvmStatic fun getEventNext(): String = "next"
        @JvmStatic fun getEventPrev(): String = "prev"
        @JvmStatic fun getSpeakAction(): String = SPEAK_ACTION
        @JvmStatic fun getSpeakResultKey(): String = "speak_result"
        @JvmStatic fun getSpeakSuccess(): String = "success"
        @JvmStatic fun getSpeakFail(): String = "fail"
        @JvmStatic fun getSpeakEmpty(): String = "empty"
        @JvmStatic fun getSpeakLimit(): String = "limit"
        @JvmStatic fun getPlaylistKey(): Int = key
        @JvmStatic fun getStoryKey(): Int = key
        @JvmStatic fun getCurrentToken(): Int = key
        @JvmStatic fun getPlayListSource(): Int = key
        @JvmStatic fun playListType(): Int = key
        @JvmStatic fun initKey(k: Int) {
            key = k
        }

        @JvmStatic fun setOnNeedBuyListener(listener: OnNeedBuyListener?) {
            needBuyListener = listener
        }

        @JvmStatic fun getServiceName(): Boolean = pausedByPhone
        @JvmStatic fun setEnabled(enabled: Boolean) {
            pausedByPhone = enabled
        }

        @JvmStatic fun setNetState(state: NetworkEvent.NetState) {
            netState = state
        }

        /** The screen that hosted the player went to the background: refresh the notification. */
        @JvmStatic fun onHostPause() {
            instance?.refreshNotification()
        }

        @JvmStatic fun release() {
            instance?.stopSelf()
        }
    }

    private val notifReceiver = AudioNotifReceiver()
    private val networkReceiver = NetworkBroadCast()
    /** The lock screen comes up when the screen goes off while a story plays. */
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isPlaying) {
                val lock = Intent(context, LockScreenActivity::class.java)
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(lock)
            }
        }
    }

    private fun refreshNotification() {
        val current = playbackState.mAudioInfo ?: return
        if (isPlaying) sendPlayNotification(current, true)
    }

    override fun onCreate() {
        playbackState = StoryAudioManager.getInstance()
        super.onCreate()
        instance = this
        // The notification and its buttons are handled while the service runs.
        val filter = IntentFilter()
        filter.addAction("com.obdeno.media.AudioService.notif")
        filter.addAction("NEXT_ACTION")
        filter.addAction("PREVIOUS_ACTION")
        filter.addAction("TOGGLEPAUSE_ACTION")
        registerReceiver(notifReceiver, filter)
        // Connectivity changes reach only registered receivers; NetworkBroadCast hands the state here.
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onDestroy() {
        unregisterReceiver(notifReceiver)
        unregisterReceiver(networkReceiver)
        unregisterReceiver(screenOffReceiver)
        sendPlayNotification(playbackState.mAudioInfo, false)
        val current = playbackState.mAudioInfo
        if (current != null) {
            current.state = AudioInfo.STATE_STOP
            playbackState.setCurrentAudioInfo(current)
        }
        instance = null
        super.onDestroy()
    }

    override fun getBroadcastAction(): String = UPDATE_STATE

    override fun startAudio(info: StoryAudioInfo?) {
        if (info == null) return
        val current = playbackState.mAudioInfo
        if (current != null && isSame(current, info) && (!info.isNeedReload() || current.posithon != 0)) {
            if (AudioInfo.STATE_PAUSE == current.state && mediaPlayer != null && !mediaPlayer.isPlaying) {
                mediaPlayer.start()
                current.state = AudioInfo.STATE_PLAYING
                broadcastState(current)
                sendPlayNotification(current, true)
                return
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying) return
        }
        playbackState.setCurrentAudioInfo(info)
        // Shown at once: a service started in the foreground must post its notification soon.
        sendPlayNotification(info, true)
        if (info.isNeedReload() || StringUtil.isEmpty(info.path)) {
            loadStory(info)
        } else {
            prepare(info)
        }
    }

    private fun isSame(a: AudioInfo, b: AudioInfo): Boolean {
        if (b.voiceId > 0) return a.voiceId == b.voiceId
        return a.storyId == b.storyId && (b.versionId <= 0 || a.versionId == b.versionId)
    }

    /** Asks the server for the story's address and details, then plays it unless a check stops it. */
    private fun loadStory(info: StoryAudioInfo) {
        sendCtrl(PLAYING, info, null)
        val sid = if (info.storyId > 0) "" + info.storyId else ""
        // storyVId is the version a screen asked for, versionId the one the list item carries.
        val vid = if (info.storyVId > 0) "" + info.storyVId else if (info.versionId > 0) "" + info.versionId else ""
        val uid = if (UserInfoModel.isLogin()) "" + UserInfoModel.getUserId() else ""
        val callback = object : ApiCallback<PlayStoryReturn>() {
            override fun success(data: PlayStoryReturn?) {
                onStoryLoaded(info, data)
            }

            override fun error(code: String, error: String) {
                super.error(code, error)
                if (playbackState.mAudioInfo !== info) return
                // Without an answer a downloaded story still plays, from its file.
                if (StoryDownloadManager.isFileSuccess(this@StoryAudioService, info.path)) return prepare(info)
                info.state = AudioInfo.STATE_ERROR
                info.errorMsg = error
                broadcastState(info)
                sendCtrl(ERROR, info, null, code, error)
            }
        }
        // A voice (a user's recording) is loaded by its voice id alone.
        if (info.voiceId > 0) ApiHelper.getApi()?.speakPlayPage("" + info.voiceId, callback) else ApiHelper.getApi()?.playStory(sid, vid, uid, callback)
    }

    private fun onStoryLoaded(info: StoryAudioInfo, data: PlayStoryReturn?) {
        // An answer for a story that is no longer current is dropped.
        if (playbackState.mAudioInfo !== info) return
        val story = data?.story
        if (story != null) {
            info.storyId = story.storyId
            info.versionId = story.versionId
            info.currentVId = story.versionId
            if (story.voiceId > 0) info.voiceId = story.voiceId
            info.title = story.title
            info.cover = story.cover
            info.desc = story.content
            info.path = story.url
            // The answer's length is seconds; the lists and the play history show it as "mm:ss".
            info.storyLen = TimeUtil.formatDuration(StringUtil.toInt(story.storyLen))
            info.times = 0
            info.posithon = 0
            info.isFavorite = story.isFavorite
            info.isPraise = story.isPraise
            info.praiseCount = story.praiseCount
            info.setPlay(story.isPlay)
            info.setDown(story.isDown)
            info.albumId = story.albumId
            info.bg = StringUtil.nullToEmpty(story.bg)
            info.storyBean = story
            info.anchorBean = data.anchor
            info.niceName = data.anchor?.userNick
            info.albumBean = data.album
            info.share = data.share
            info.setNeedReload(false)
            info.setEnable(story.isPlay != 2)
            playbackState.updateStoryAudioInfo2Playlist(info, key)
            playbackState.setCurrentAudioInfo(info)
        }
        sendCtrl(PLAY, info, data)
        if (story == null) return
        // A story that must be bought (or unlocked) first is not played. Either stop leaves it needing
        // a reload, so that a later play command (initPlayback sends two) asks the server again.
        if (story.isPlay == 2) {
            info.state = AudioInfo.STATE_STOP
            info.setNeedReload(true)
            broadcastState(info)
            needBuyListener?.onAlbumNeedBuy(info, data.album)
            return
        }
        if (isMobileNet() && Constant.getWifiPlayConstant() && !StoryDownloadManager.isFileSuccess(this, info.path)) {
            info.state = AudioInfo.STATE_STOP
            info.setNeedReload(true)
            broadcastState(info)
            needBuyListener?.onStoryNeedBuy(info)
            return
        }
        prepare(info)
    }

    private fun isMobileNet(): Boolean =
        netState == NetworkEvent.NetState._2g || netState == NetworkEvent.NetState._3g || netState == NetworkEvent.NetState._4g

    private fun hasLocalFile(path: String?): Boolean = path != null && path.startsWith("/") && File(path).exists()

    private fun prepare(info: StoryAudioInfo) {
        val player = mediaPlayer ?: return
        try {
            info.state = AudioInfo.STATE_INIT
            broadcastState(info)
            player.reset()
            // A downloaded story plays from its file (MyDownloadDBHelper keys downloads by their address).
            val local = StoryDownloadManager.getSuccessPlayPath(this, info.path)
            player.setDataSource(if (StringUtil.isEmpty(local)) info.path else local)
            playbackState.prepAudioInfo = info
            preparing = true
            player.prepareAsync()
            bufferComplete = hasLocalFile(local)
            addHistory(info)
        } catch (e: Exception) {
            e.printStackTrace()
            preparing = false
            info.state = AudioInfo.STATE_ERROR
            broadcastState(info)
        }
    }

    /** Every story that starts playing is written to the play history. */
    private fun addHistory(info: StoryAudioInfo) {
        try {
            // A story goes in without a voice id (null): the history reads a voice id as a number.
            StoryPlayDBHelper(this).insertStory("" + info.storyId, StringUtil.nullToEmpty(info.title), "" + info.versionId,
                    StringUtil.nullToEmpty(info.desc), StringUtil.nullToEmpty(info.storyLen), StringUtil.nullToEmpty(info.cover),
                    StringUtil.nullToEmpty(info.niceName), if (info.voiceId > 0) "" + info.voiceId else null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendCtrl(type: String, info: StoryAudioInfo, data: PlayStoryReturn?, code: String? = null, msg: String? = null) {
        val intent = Intent(ctrl_action)
        intent.putExtra(TYPE, type)
        intent.putExtra("audio", info)
        if (data != null) intent.putExtra(ONPLAY_GET_STORY, data)
        if (code != null) intent.putExtra(ERROR_CODE, code)
        if (msg != null) intent.putExtra(ERROR_DES, msg)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /** opt 1002: stops the current story; a later play prepares it again from the start. */
    override fun resumeAudio() {
        val current = playbackState.mAudioInfo ?: return
        if (preparing) {
            pendingPlay = true
            pendingStoryId = current.storyId
            return
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying) mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        current.state = AudioInfo.STATE_STOP
        current.posithon = 0
        current.setNeedReload(true)
        cancelProgressTimer()
        broadcastState(current)
        sendPlayNotification(current, true)
    }

    override fun pauseAudio() {
        val current = playbackState.mAudioInfo ?: return
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            current.state = AudioInfo.STATE_PAUSE
            broadcastState(current)
            sendPlayNotification(current, true)
        }
    }

    /** opt 1004 and after an error: the next story of the list after the given ids. */
    override fun playAudio(storyId: Int, versionId: Int, voiceId: Int, isOpen: Boolean) {
        val next = playbackState.getNextAudioInfo(storyId, versionId, voiceId, key) ?: return
        next.setNeedReload(true)
        startAudio(next)
    }

    /** opt 1005: the story before the given ids. */
    override fun stopAudio(storyId: Int, versionId: Int, voiceId: Int) {
        val prev = playbackState.getPrevAudioInfo(storyId, versionId, voiceId, key) ?: return
        prev.setNeedReload(true)
        startAudio(prev)
    }

    override fun seekTo2(position: Int) {
        try {
            // Positions are in seconds, the player counts milliseconds.
            mediaPlayer?.seekTo(position * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPlaybackFinished() {
        val current = playbackState.mAudioInfo ?: return
        LogUtil.debug("播放结束")
        if (PlayMode.SingleLoop == playbackState.getPlayType(key)) {
            prepare(current)
        } else {
            playAudio(current.storyId, current.versionId, current.voiceId, true)
        }
    }

    override fun handlePlayError(pid: Int, resulteCode: Int) {
        val first = playbackState.getNextAudioInfo(0, 0, 0, key) ?: return
        startAudio(first)
    }
}
