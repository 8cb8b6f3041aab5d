/*
 * Runs the story recording screen: for a logged-in user it receives a Story, loads its lyric text,
 * plays background music and records the microphone to an MP3 path, with pause, resume, sound
 * effects and music choice along the way. A java.util.Timer task counts recorded seconds on the UI
 * thread. Together, recordSeconds, the recorder's recording and paused flags and recordError
 * decide what each button does. A take starts only after a permission and free-memory check; then
 * startRecord and startCountDown start music, recorder, wave view and timer in that order. A take
 * of 30 seconds up to 30 minutes can go to StoryRecordEditActivity, whose result either closes
 * this screen or resets it, while phone calls, leaving the screen and EventBus events for music,
 * effects and finishing act on the take.
 */
package com.jalmerio.qbstory.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obdeno.audio.player.AudioInfo
import com.obdeno.audio.player.AudioPlayer
import com.obdeno.audio.player.core.recorder.AudioRecorder
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.ClickUtil
import com.obdeno.common.util.DateFormatter
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.FileUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.MemoryUtil
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.TextHelper
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.MySeekBar
import com.obdeno.common.widget.RippleBackground
import com.umeng.analytics.MobclickAgent
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.base.view.activity.BaseActivity
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicEntity
import com.jalmerio.qbstory.model.backgroundMusic.BackgroundMusicUtil
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.eventbus.FinishRecordEvent
import com.jalmerio.qbstory.model.eventbus.SelectBackMusicEvent
import com.jalmerio.qbstory.model.eventbus.SelectYinXiaoMusicEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.PhoneReceiver
import com.jalmerio.qbstory.view.activity.login.LoginActivity
import com.jalmerio.qbstory.view.widget.BackgroundMusicPopup
import com.jalmerio.qbstory.view.widget.RecordSlidePopup
import com.jalmerio.qbstory.view.widget.ContentTextView
import com.jalmerio.qbstory.view.widget.DialogFactory
import com.jalmerio.qbstory.view.widget.SoundEffectPopup
import com.jalmerio.story.R
import com.view.AudioWaveView
import de.greenrobot.event.EventBus
import java.io.IOException
import java.util.HashMap
import java.util.Observable
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * Acts as click listener for its own views; onVerifySuccess and initData must run in onCreate
 * before any click, because onClick dereferences recorder with !!.
 */
class StoryRecordActivity : BaseActivity(), View.OnClickListener {
    /**
     * Wires the four recording controls to onClick; it is called from onCreate right after the
     * layout is set.
     */
    fun onVerifySuccess() {
        findViewById<RelativeLayout>(R.id.tvRecordLayout)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRecordSelect)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRecordNext)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRecordYinXiao)!!.setOnClickListener(this)
    }

    companion object {
        /** Callers open this screen as start/launch(activity, story), launch(activity, lyricId, ...) and, from Java, LAUNCHER.start(...). */
        @JvmField val LAUNCHER = this
        fun start(activity: Activity, story: Story) = startRecordWithStory(activity, story)
        fun launch(activity: Activity, story: Story) = startRecordWithStory(activity, story)
        /**
         * Null content or author become empty strings before the Story is built.
         */
        fun launch(activity: Activity, lyricId: Int, title: String, content: String?, author: String?) = startNewRecord(activity, lyricId, title, content ?: "", author ?: "")
        fun start(activity: Activity, lyricId: Int, title: String, content: String?, author: String?) = startNewRecord(activity, lyricId, title, content ?: "", author ?: "")
        /**
         * Request code handed to the edit screen; onActivityResult matches on it to decide whether
         * to close or reset this screen.
         */
        private var editRequestCode = 1001
        /**
         * Both entry paths require a logged-in user; otherwise the login screen opens and this
         * screen is not started. The Story travels as a Serializable under "story", which initData
         * reads back.
         */
        fun startRecordWithStory(activity: Activity, story: Story) {
            if (AppUtil.isLogin()) {
                val bundle = Bundle()
                bundle.putSerializable("story", story)
                ActivityUtils.start(activity, StoryRecordActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(activity)
            }
        }

        /**
         * Builds a fresh Story from the lyric fields only, leaving its other fields at their
         * defaults, and logs an analytics event before opening the screen.
         */
        fun startNewRecord(activity: Activity, lyricId: Int, title: String, content: String, author: String) {
            if (AppUtil.isLogin()) {
                LogUtil.info("storyRecord show")
                val context = activity as Context
                MobclickAgent.onEvent(context, "Story_Recording_Click")
                val bundle = Bundle()
                val story = Story()
                story.lyricId = lyricId
                story.title = title
                story.content = content
                story.author = author
                bundle.putSerializable("story", story)
                ActivityUtils.start(context, StoryRecordActivity::class.java, false, bundle)
            } else {
                LoginActivity.start(activity)
            }
        }
    }


    private var story: Story? = null
    private var musicPopup: BackgroundMusicPopup? = null
    private var player: AudioPlayer<AudioInfo>? = null
    private var recorder: AudioRecorder? = null
    /**
     * Made once in initMp3Record; the same path is deleted by reRecord and by the discard option,
     * and is handed to the edit screen.
     */
    private var recordPath: String? = null
    //计算录音进度
    private var recordTimer: Timer? = null
    private var recordTimeTask: RecordTimeTask? = null
    private var recordStartTime: Long = 0
    /**
     * Background music id; the SelectBackMusicEvent handler treats 0 as no music. It is sent to
     * the edit screen together with volume.
     */
    private var musicId: Int = 0

    /**
     * Seconds counted by RecordTimeTask while not paused. 0 means nothing is recorded yet (the
     * record button starts a take, back just closes), at least 30 allows Next, and 1800 ends the
     * take.
     */
    private var recordSeconds: Int = 0

    private var menuPopup: RecordSlidePopup? = null//确认对话框
    private var yinXiaoPopup: SoundEffectPopup? = null

    /**
     * Set by the recorder's error listener so its handling runs once; startRecord and resumeRecord
     * clear it. While it is set, the timer task cancels itself.
     */
    private var recordError: Boolean = false

    private var phoneReceiver: PhoneReceiver.PhoneStateObserver? = null
    /**
     * Set in onStop and cleared in onStart.
     */
    private var inBackground: Boolean = false


    /**
     * Called from the lyric callback; the text passes through TextHelper.normalize before display.
     */
    fun showLyric(s: String) {
        findViewById<ContentTextView>(R.id.tv_lyric_content)!!.setContent(TextHelper.normalize(s), Constant.ContentLineType.ALL, true, true)
    }

    private var soundPool: SoundPool? = null
    /**
     * Maps each effect name to the sample id returned by SoundPool.load; initData fills it and the
     * SelectYinXiaoMusicEvent handler reads it.
     */
    internal var soundIds: HashMap<String, Int>? = null

    internal object SoundLoadListener : android.media.SoundPool.OnLoadCompleteListener {
        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            LogUtil.debug("音效装载完成...")
        }
    }

    /**
     * Stream volume for the player; -1 means not chosen yet, so initData sets it once to 80% of
     * the maximum, e.g. a maximum of 15 gives (15 * .8).toInt() = 12.
     */
    private var volume = -1


    /**
     * Reads the Story, fills title and author, fetches the lyric asynchronously and prepares the
     * recorder, player, phone observer, a random background track and the sound effects. The
     * "story" extra must be present, since the cast and the later !! would throw without it.
     */
    fun initData(extras: Bundle) {
        this.story = extras.getSerializable("story") as Story
        LogUtil.info("storyRecord initData")

        // Stops any app-wide playback before this screen starts its own.
        AudioModel.execStop(this)
        setToolbarTitle(story!!.cateName)
        findViewById<TextView>(R.id.tv_story_title)!!.text = story!!.title
        findViewById<TextView>(R.id.tv_author)!!.text = story!!.author
        val api = ApiHelper.getApi()!!
        // The lyric arrives later through the callback; org.json getString throws when "Content"
        // is absent, and an empty value leaves the view unchanged.
        api.getLyricInfo(story!!.lyricId.toString(), object : ApiCallback<String>() {
            fun onLyricLoaded(jsonStr: String?) {
                val data: JSONObject = JSONObject(jsonStr)
                val content = data.getString("Content")
                if (StringUtils.isNotEmpty(content)) {
                    showLyric(content)
                }
            }

            override fun success(jsonStr: String?) {
                onLyricLoaded(jsonStr)
            }
        })
        // Starting state: the effect button is hidden but keeps its space, and Next stays removed
        // until a take is paused or stopped.
        findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.GONE
        initMp3Record()


        player = AudioPlayer()
        player!!.setStreamType(AudioManager.STREAM_MUSIC)
        // Index 0 holds the current level and index 1 the maximum, as the log lines below show.
        val volumes = player!!.getVolume(this)
        if (volume == -1) {
            volume = (volumes[1] * .8).toInt()
        }

        LogUtil.debug("1-maxVolume=" + volumes[1])
        LogUtil.debug("1-currentVolum=" + volumes[0])
        player!!.setVolume(this, volume!!)


        // An incoming call (state code 1) or an outgoing call pauses an active take 500 ms later
        // on the main looper and stops music; a hang-up (code 0) only logs. A paused take can be
        // resumed later with the record button.
        phoneReceiver = object : PhoneReceiver.PhoneStateObserver() {
            override fun update(observable: Observable, data: Any) {
                val state = data as String
                //来电
                if (1 == TextHelper.phoneStateOf(state)) {
                    LogUtil.warn("来电")
                    if (recorder != null && recorder!!.isRecording())
                        Handler(this@StoryRecordActivity.mainLooper).postDelayed({ pauseRecord() }, 500)
                    stopMusic()
                }
                //挂机
                if (0 == TextHelper.phoneStateOf(state)) {
                    LogUtil.warn("挂机")
                }
                //呼出
                if (Intent.ACTION_NEW_OUTGOING_CALL == data) {
                    LogUtil.warn("呼出")
                    if (recorder != null && recorder!!.isRecording())
                        Handler(this@StoryRecordActivity.mainLooper).postDelayed({ pauseRecord() }, 500)
                    stopMusic()
                }
            }
        }
        // Paired with unregisterObserver in onDestroy.
        PhoneReceiver.registerObserver(phoneReceiver)

        val musicList = BackgroundMusicUtil.getMusicList(this)
        // An index up to size - 1 is drawn and a 0 becomes 1, so this step never picks the first
        // entry; e.g. a draw of 0 plays entry 1. The list needs at least two entries for index 1
        // to exist.
        var bkgmRandom = AppUtil.getRandom(musicList.size - 1)
        LogUtil.debug("bkgmRandom=" + bkgmRandom)
        if (bkgmRandom == 0) bkgmRandom = 1
        val data = musicList[bkgmRandom] as BackgroundMusicEntity

        musicId = data.musicId
        findViewById<TextView>(R.id.tv_select_bg_musice_name)!!.text = data.musicName
        playMusic(AppUtil.getBackgroundMusicPath(this, musicId))

        stopMusic()
        soundPool = SoundPool(3, AudioManager.STREAM_MUSIC, 0)//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        soundIds = HashMap<String, Int>()
        // Only the names matched below are loaded; any other effect name gets no entry in
        // soundIds.
        for (data in BackgroundMusicUtil.getYinXiaoMusicList(this)) {
            val name = (data as BackgroundMusicEntity).musicName
            //把音效名字和音效文件对应存放到Map中
            when (name) {
                "口哨" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_whistle, 0)
                "欢呼" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_joy, 0)
                "汽笛" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_siren, 0)
                "海豚" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_dolphin, 0)
                "火车" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_train, 0)
                "电话" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_phone, 0)
                "脚步" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_footstep, 0)
                "轮船" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_steamer, 0)
                "闪电" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_lightning, 0)
                "马叫" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_neigh, 0)
                "鸟叫" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_chirp, 0)
                "鼓掌" -> soundIds!![name] = soundPool!!.load(this, R.raw.yx_handclap, 0)
            }
        }
        soundPool!!.setOnLoadCompleteListener(SoundLoadListener)
    }


    /**
     * Leaving the screen ends an active take 500 ms later (stop, not pause) and stops music.
     * Afterwards recordSeconds is above 0 and the recorder is not recording, so the record button
     * does nothing and only Next or re-record remain.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.info("storyRecord onStop")
        inBackground = true
        if (recorder != null && recorder!!.isRecording())
            Handler(this.mainLooper).postDelayed({ stopRecord() }, 500)
        stopMusic()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.info("storyRecord onResume")
        if (!inBackground) return
        inBackground = false
    }


    /**
     * Creates the MP3 path and a recorder bound to that file. The error listener reacts once per
     * take because of recordError, then on the UI thread shows the permission toast, stops the
     * recorder, zeroes the counter and resets the screen through reRecord.
     */
    private fun initMp3Record() {
        LogUtil.info("storyRecord initMp3Record")
        recordPath = AppUtil.createMp3Path()
        recorder = AudioRecorder(AppUtil.createMp3File(recordPath))
        recorder!!.setErrorListener(object : AudioRecorder.ErrorListener {
            override fun onError(message: String?) {
                if (recordError) return
                LogUtil.info("storyRecord run error")
                recordError = true
                runOnUiThread {
                    ToastUtil.show("你已拒绝录音权限，请在设置或安全中心里开启")
                    recorder!!.stop()
                    recordSeconds = 0
                    reRecord()
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.story_record_activity)
        LogUtil.info("storyRecord onCreate")
        // The isRegistered check keeps a second registration from happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        onVerifySuccess()
        // Clicks are wired before initData, and the intent extras must exist for the !! to pass.
        initData(intent!!.extras!!)
    }

    private fun showLessMemoryDialog() {
        LogUtil.info("storyRecord showLessMemoryDialog")
        val dialog = DialogFactory.createAlertDialog(this, "", "内存不足，请清理内存后再录制")
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Back arrow: while the recorder runs the menu decides, otherwise the screen just
            // closes.
            R.id.rlLeftAction -> {
                LogUtil.info("storyRecord rlLeftAction")
                if (recorder!!.isRecording()) showMenuView()
                else finish()
            }
            R.id.tvRecordLayout -> {
                // ClickUtil throttles rapid taps.
                if (!ClickUtil.isClickAllowed()) return
                LogUtil.info("storyRecord audioRecord!!.isRecording=" + recorder!!.isRecording())
                // A fresh screen, not recording and with no seconds, goes through the permission
                // and memory check before recording starts.
                if (!recorder!!.isRecording() && recordSeconds == 0) {
                    checkRecordPermission()
                    return
                }
                if (recordError) {
                    ToastUtil.show("录音异常错误")
                    return
                }
                // While recording, the same button toggles pause and resume; when stopped with
                // seconds above 0 the tap has no effect.
                if (recorder!!.isRecording()) { //暂停
                    if (recorder!!.isPaused()) resumeRecord()
                    else pauseRecord()
                }
            }
            R.id.llRecordSelect -> {
                LogUtil.info("storyRecord tvNoMusic")
                // Music can be changed only before a take starts or after it stops.
                if (recorder!!.isRecording()) {
                    ToastUtil.show("正在录制。。。")
                    return
                }
                showBackgroundMusicPopup()
            }
            R.id.llRecordYinXiao -> {
                // Sound effects are offered only during a take.
                if (!recorder!!.isRecording()) return
                showYinXiaoPopup()
            }
            R.id.llRecordNext -> {
                // Needs at least 30 counted seconds. The take is stopped before the edit screen
                // opens, that screen's result returns to onActivityResult under editRequestCode,
                // and null Story strings are sent as empty strings.
                if (recordSeconds < 30) {
                    ToastUtil.show("录制时长不能低于30秒")
                    return
                }
                stopRecord()
                StoryRecordEditActivity.starter.start(this, story!!.lyricId, story!!.title ?: "", story!!.cateName ?: "", story!!.author ?: "", recordPath ?: "", true, editRequestCode, volume, musicId)
            }

        }
    }

    /**
     * 录音权限判断
     */
    private fun checkRecordPermission() {
        LogUtil.info("storyRecord checkRecordPermission")
        // Request code 100. When granted, MemoryUtil.availableMemory divided by 1024*1024 must
        // reach 100, or a low-memory dialog shows and nothing records; e.g. a quotient of 80 shows
        // the dialog and 150 starts recording.
        requestPermission(this, Constant.PERMISSONURL.RECORD.value, "", 100, object : BaseActivity.PermissionCallback {
            override fun onGranted() {
                val memory = MemoryUtil.availableMemory() / (1024 * 1024)
                LogUtil.warn("剩余内存：$memory")
                if (memory < 100) {
                    showLessMemoryDialog()
                } else {
                    MobclickAgent.onEvent(this@StoryRecordActivity, "Story_Start_Click")
                    // startRecord runs 100 ms later through the record layout's message queue, on
                    // the UI thread.
                    findViewById<RelativeLayout>(R.id.tvRecordLayout)!!.postDelayed(Runnable { startRecord() }, 100)
                }
            }

            override fun onDenied() {
                ToastUtil.show(Constant.PERMISSONURL.RECORD.errorMsg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.info("storyRecord onActivityResult requestCode = $requestCode-- resultCode = $resultCode")
        // RESULT_OK from the edit screen closes this screen, and code 102 resets the take for a
        // new recording; any other result leaves recordPath and recordSeconds as they were.
        if (requestCode == editRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.info("xiajia audioPlayer onActivityResult finish()")
                finish()
            } else if (resultCode == 102) {
                playMusic(AppUtil.getBackgroundMusicPath(this, musicId))
                recordSeconds = 0
                reRecord()
            }
        }
    }

    /**
     * A new popup is built on each open. Slider progress is treated as a percentage of the
     * maximum: with a maximum of 15, avgVolume is 0.15, progress 50 gives Math.round(7.5) = 8, and
     * a volume of 12 puts the slider at round(12 / 0.15) = 80. Each move applies the volume at
     * once and stores it for the edit screen.
     */
    private fun showBackgroundMusicPopup() {
        musicPopup = BackgroundMusicPopup(this)
        musicPopup!!.showMusicList(musicId)
        val pop = musicPopup!!
        player!!.setStreamType(AudioManager.STREAM_MUSIC)
        val volumes = player!!.getVolume(this)
        LogUtil.debug("maxVolume=" + volumes[1])
        LogUtil.debug("volumes[0]=" + volumes[0])
        LogUtil.debug("mCurrentVolume=" + volume!!)

        val avgVolume = volumes[1] / 100f
        LogUtil.debug("avgVolume=" + avgVolume)

        pop.getSeekBar()!!.setOnSeekChangeListener(object : MySeekBar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: MySeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.debug("progress=" + progress)
                if (player != null) {
                    volume = Math.round(progress * avgVolume)
                    player!!.setVolume(this@StoryRecordActivity, volume!!)
                }
            }

            override fun onStartTrackingTouch(seekBar: MySeekBar) {}

            override fun onStopTrackingTouch(seekBar: MySeekBar) {}
        })
        pop.getSeekBar()!!.setProgress(Math.round((volume!! / avgVolume)))
        pop.show()
    }

    /**
     * 显示音效界面
     */
    private fun showYinXiaoPopup() {
        LogUtil.info("storyRecord showButtomSelectYinXiaoView")
        // The effect popup is built once and reused on later opens.
        if (yinXiaoPopup == null) {
            yinXiaoPopup = SoundEffectPopup(this@StoryRecordActivity)
            yinXiaoPopup!!.showYinXiaoList()
        }
        yinXiaoPopup!!.show()
    }

    /**
     * 显示主菜单
     */
    private fun showMenuView() {
        LogUtil.info("storyRecord showButtomMenuView")
        // With no seconds recorded there is nothing to lose, so the screen closes at once.
        // Otherwise a sheet offers re-record (music restart, counter zeroed, controls reset),
        // discard (file deleted, screen closed) and cancel, which does nothing.
        if (recordSeconds == 0) {
            finish()
            return
        }
        menuPopup = RecordSlidePopup(this)
        menuPopup!!.setTexts("重新录制", "放弃录制", "取消")
        menuPopup!!.setListener(object : RecordSlidePopup.RecordSlideListener {
            override fun onCancelRecord() {
                FileUtil.deleteFile(recordPath)
                recordSeconds = 0
                finish()
            }

            override fun onRecordAgain() {
                playMusic(AppUtil.getBackgroundMusicPath(this@StoryRecordActivity, musicId))
                recordSeconds = 0
                reRecord()
            }

            override fun onCancel() {

            }
        })
        menuPopup!!.show()
    }

    private fun startRecord() {
        LogUtil.info("storyRecord startRecord")
        // Cleared first so a later recorder error is reported again.
        recordError = false
        // Only switches the controls to the recording look; startCountDown does the real start,
        // and the music selector hides for the length of the take.
        if (!recorder!!.isRecording()) {
            findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.record_start)!!.setImageResource(R.mipmap.record_pause)
            findViewById<RippleBackground>(R.id.mRippleView).startRippleAnimation()
            findViewById<TextView>(R.id.tvRecord)!!.text = "开始录音"
            stopMusic()
            startCountDown()
            findViewById<LinearLayout>(R.id.ll_record_select_bg_music)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * 恢复录制
     */
    private fun resumeRecord() {
        // Clears the pause flag on both recorder and wave view so RecordTimeTask counts again,
        // restores the recording controls and resumes the player that pauseRecord paused.
        LogUtil.info("storyRecord resolvePause")
        recorder!!.setPaused(false)
        findViewById<AudioWaveView>(R.id.audioWave)!!.setPause(false)
        recordError = false
        findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.record_start)!!.setImageResource(R.mipmap.record_pause)
        findViewById<RippleBackground>(R.id.mRippleView).startRippleAnimation()
        player!!.resume()
    }

    /**
     * Returns the default display's width in pixels; startCountDown turns it into dp.
     */
    fun getScreenWidth(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Keeps the recorder paused rather than stopped, so isRecording stays true and the record
     * button can resume it; Next replaces the effect button and music pauses.
     */
    private fun pauseRecord() {
        recorder!!.setPaused(true)
        findViewById<AudioWaveView>(R.id.audioWave)!!.setPause(true)
        LogUtil.info("storyRecord pauseRecord")
        findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.VISIBLE
        findViewById<RippleBackground>(R.id.mRippleView).stopRippleAnimation()
        findViewById<ImageView>(R.id.record_start)!!.setImageResource(R.mipmap.record_start)
        findViewById<TextView>(R.id.tvRecord)!!.text = "录音已暂停"
        pauseMusic()
        LogUtil.warn("录音文件地址" + recordPath!!)
    }

    /**
     * Stops recorder and wave view only if a take is running, but always resets the controls,
     * stops music and cancels the timer, so it can run again after a take has ended, as reRecord
     * does.
     */
    private fun stopRecord() {
        LogUtil.info("storyRecord stopRecord")
        if (recorder!!.isRecording()) {
            recorder!!.stop()
            findViewById<AudioWaveView>(R.id.audioWave)!!.stop()
        }
        findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.VISIBLE
        findViewById<RippleBackground>(R.id.mRippleView).stopRippleAnimation()
        findViewById<ImageView>(R.id.record_start)!!.setImageResource(R.mipmap.record_start)
        findViewById<TextView>(R.id.tvRecord)!!.text = "开始录音"
        stopMusic()
        stopRecordTimer()
        LogUtil.warn("录音文件地址" + recordPath!!)
    }


    /**
     * Stops app-wide playback through AudioModel, then plays the path on this screen's player. A
     * path that is empty after normalize plays nothing, and a null player is skipped.
     */
    private fun playMusic(pathUrl: String?) {
        LogUtil.info("storyRecord playMusic=$pathUrl")

        AudioModel.execStop(this)
        if (TextHelper.normalize(pathUrl).isEmpty()) {
            return
        }
        val info = StoryAudioInfo()
        info.path = pathUrl
        // The id comes from the millisecond clock converted to Int, so it changes from call to
        // call.
        info.storyId = System.currentTimeMillis().toInt()
        if (player != null) {
            player!!.setStreamType(AudioManager.STREAM_MUSIC)
            player!!.play(info, true)
        }
    }

    /**
     * Stops only while playing; player exceptions are printed and swallowed so lifecycle and
     * phone-state callers carry on.
     */
    private fun stopMusic() {
        LogUtil.info("storyRecord stopMusic")
        if (player != null)
            try {
                if (player!!.isPlaying())
                    player!!.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }

    }

    /**
     * Pauses instead of stopping so resumeRecord can continue the same track.
     */
    private fun pauseMusic() {
        LogUtil.info("storyRecord stopMusic")
        if (player != null)
            try {
                if (player!!.isPlaying())
                    player!!.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Cancels any earlier timer first so only one task counts; the new task runs at once and then
     * every 1000 ms on the Timer's own thread.
     */
    private fun startRecordTimer() {
        LogUtil.info("storyRecord initRecordTime")
        stopRecordTimer()
        recordTimer = Timer()
        recordTimeTask = RecordTimeTask()
        recordTimer!!.schedule(recordTimeTask, 0, 1000)
    }

    /**
     * Cancels both timer and task and clears the fields; with nothing scheduled it does nothing.
     */
    private fun stopRecordTimer() {
        LogUtil.info("storyRecord stopRecordTime")
        if (null != recordTimer) {
            recordTimer!!.cancel()
            recordTimer = null
        }
        if (null != recordTimeTask) {
            recordTimeTask!!.cancel()
            recordTimeTask = null
        }
    }

    /**
     * Each tick stops the timer after a recorder error, skips while paused and otherwise posts to
     * the UI thread, so recordSeconds is written only there. For example, 30 counted ticks reach
     * the Next threshold and 1800 ticks (30 minutes) end the take.
     */
    internal inner class RecordTimeTask : TimerTask() {

        override fun run() {
            LogUtil.info("storyRecord run RecordTimeTask")
            if (recordError) {
                stopRecordTimer()
                return
            }

            if (recorder!!.isPaused()) {
                LogUtil.info("storyRecord audioRecord!!.isPause=" + recorder!!.isPaused())
                return
            }
            LogUtil.info("storyRecord run RecordTimeTask run")

            val recordTv = findViewById<TextView>(R.id.tvRecord)
            // A null view lookup skips the tick without counting it.
            if (recordTv != null) {
                recordTv.post {
                    recordSeconds++
                    LogUtil.debug("sec=$recordSeconds-=${DateFormatter.format(recordSeconds)}")
                    findViewById<TextView>(R.id.tv_time_record)!!.text = "${DateFormatter.format(recordSeconds)}/30:00"

                    findViewById<TextView>(R.id.tvRecord)!!.text = "正在录制"
                    if (recordSeconds >= 1800) {
                        stopRecord()
                        findViewById<TextView>(R.id.tvRecord)!!.text = "录制已暂停"
                        ToastUtil.show("录制时长不能超过30分钟")
                        // Here this is the RecordTimeTask, because the post lambda has no receiver
                        // of its own.
                        this.cancel()
                    }

                }
            }
        }
    }


    /**
     * Starts music, then on the UI thread binds the wave view's sample list to the recorder with
     * the screen width in dp, starts recorder and wave view, notes the start time and starts the
     * timer. maxSize is screen pixels over pixels per dp, e.g. 1080 / 3 = 360. If start throws
     * IOException, it is logged and the timer is not started.
     */
    private fun startCountDown() {
        LogUtil.info("storyRecord initCountDown")
        runOnUiThread {
            playMusic(AppUtil.getBackgroundMusicPath(this@StoryRecordActivity, musicId))

            try {
                val maxSize = getScreenWidth(this@StoryRecordActivity) / DensityUtil.dp2px(this@StoryRecordActivity, 1f)
                LogUtil.debug("maxSize=$maxSize")
                recorder!!.setRecordList(findViewById<AudioWaveView>(R.id.audioWave)!!.getRecList(), maxSize)

                recorder!!.start()
                findViewById<AudioWaveView>(R.id.audioWave)!!.setDrawBase(false)
                findViewById<AudioWaveView>(R.id.audioWave)!!.start()
                recordStartTime = System.currentTimeMillis()
                startRecordTimer()
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtil.info("storyRecord start error " + e.message)
            }
        }
    }

    /**
     * 重新录制
     */
    private fun reRecord() {
        // Ends any take, deletes the recorded file and puts every control back to its first state,
        // so the next tap on the record button starts over; each caller zeroes recordSeconds
        // itself.
        LogUtil.info("storyRecord reRecord")
        stopMusic()
        stopRecordTimer()
        stopRecord()
        FileUtil.deleteFile(recordPath)
        findViewById<LinearLayout>(R.id.llRecordYinXiaoP)!!.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.llRecordNextP)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord)!!.text = "开始录音"
        findViewById<TextView>(R.id.tv_time_record)!!.text = "00:00/30:00"
        findViewById<LinearLayout>(R.id.ll_record_select_bg_music)!!.visibility = View.VISIBLE
    }

    /**
     * Goes through the same menu as the back arrow, but whether or not a take is running.
     */
    override fun onBackPressed() {
        LogUtil.info("storyRecord onBackPressed  showButtomMenuView")
        showMenuView()
    }

    /**
     * Releases the player, closes an open menu, stops the timer and undoes the phone observer,
     * EventBus and SoundPool setup from onCreate and initData.
     */
    override fun onDestroy() {
        if (player != null) {
            LogUtil.info("xiajia audioPlayer.release();")
            player!!.release()
            player = null
        }
        if (menuPopup != null && menuPopup!!.isShowing()) {
            LogUtil.info("xiajia slideRecordBottomPopup.dismiss();")
            menuPopup!!.dismiss()
            menuPopup = null
        }

        LogUtil.info("storyRecord onDestroy")
        stopRecordTimer()
        PhoneReceiver.unregisterObserver(phoneReceiver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        soundPool?.release()
        soundPool = null
        super.onDestroy()
    }


    /**
     * EventBus delivers events to methods named onEvent by parameter type. A music number of 0
     * means no music, so the label changes and playback stops; any other number plays that track
     * at once.
     */
    fun onEvent(event: SelectBackMusicEvent) {
        LogUtil.info("storyRecord onEvent SelectBackMusicEvent")
        musicId = event.musicNum
        if (musicId == 0) {
            findViewById<TextView>(R.id.tv_select_bg_musice_name)!!.text = "无配乐"
            stopMusic()
        } else {
            findViewById<TextView>(R.id.tv_select_bg_musice_name)!!.text = event.musiceName
            playMusic(AppUtil.getBackgroundMusicPath(this, musicId))
        }
    }

    fun onEvent(event: SelectYinXiaoMusicEvent) {
        LogUtil.info("storyRecord onEvent SelectYinXiaoMusicEvent-event.yxName=" + event.yxName)
        // The effect name must be a key loaded in initData, since a missing key ends in a
        // NullPointerException from !!. Plays once at full left and right volume, priority 0, no
        // loop, normal rate.
        soundPool!!.play(soundIds!![event.yxName]!!, 1f, 1f, 0, 0, 1f)

    }

    /**
     * Closes this screen when another screen posts FinishRecordEvent.
     */
    fun onEvent(event: FinishRecordEvent) {
        LogUtil.info("storyRecord onEvent FinishRecordEvent")
        finish()
    }

}
