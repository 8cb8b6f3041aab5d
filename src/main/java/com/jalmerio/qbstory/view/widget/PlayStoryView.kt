/*
 * Shows one story's playback controls and keeps them in step with a shared audio player. The view
 * sends user actions (play, pause, next, prev, seek, play mode, playlist) as AudioModel commands.
 * It redraws only from state broadcasts, which its inner receiver turns into progress and icon
 * updates. The receiver is registered while the view is attached to a window and unregistered on
 * detach. currentStory sits in the companion object, so every instance reads and writes the same
 * story. showStory and each accepted state broadcast replace it. lastPosition, resumePosition and
 * seekPending together keep the seek bar from jumping back after a drag.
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
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.frescolib.FrescoPlusView
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.TimeUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.widget.MySeekBar
import com.obdeno.audio.player.BaseAudioService
import com.obdeno.audio.player.PlayMode as PlayType
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.story.R

/**
 * Several paths cast the view's context to Activity: the tip, the playlist and timer popups, and
 * finishing the page. The view therefore has to be inflated with an Activity context.
 */
class PlayStoryView : LinearLayout, View.OnClickListener {

    companion object {
        /**
         * This lives in the companion, so it is shared by all instances and outlives any single
         * view. The receiver overwrites it with the player's current info on each accepted state
         * broadcast.
         */
        private var currentStory: StoryAudioInfo? = null
        /**
         * A received broadcast with this action finishes the host activity.
         */
        private var finishAction = "finsh_self"
    }

    private var topLayout: LinearLayout? = null
    private var floatLayout: LinearLayout? = null
    private var floatText: TextView? = null
    private var storyName0: TextView? = null
    private var storyName1: TextView? = null
    private var currentTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    private var seekBar: MySeekBar? = null
    private var recordButton: ImageView? = null
    private var playTypeButton: ImageView? = null
    private var prevButton: ImageView? = null
    private var playButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var playlistButton: ImageView? = null
    private var storyImage: FrescoPlusView? = null
    /**
     * This is the position from the last progress update made while no seek was pending, so during
     * a drag it still holds the position from before the drag.
     */
    private var lastPosition = 0
    /**
     * The progress value the user released the seek bar at.
     */
    private var resumePosition = 0
    /**
     * Set when the user releases the seek bar. It is cleared once a reported position reaches the
     * target, and until then updateProgress holds the bar.
     */
    private var seekPending = false
    /**
     * Tracks which glyph the play button shows, so the icon setters decode a bitmap only when the
     * state changes. It starts false, so a pause request before any playing request leaves the
     * layout's own icon.
     */
    private var playing: Boolean = false
    /**
     * Kept so the receiver can refresh the open playlist's highlighted item when a new item
     * becomes prepared.
     */
    private var playListDialog: StoryPlayListPopup? = null
    private var playList: MutableList<StoryAudioInfo>? = null
    /**
     * Non-null exactly while a receiver is registered by this view.
     */
    private var audioReceiver: AudioReceiver? = null
    /**
     * Changes what the prev button does and which controls are shown; set through setIsRadio.
     */
    private var isRadio = false

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initViews(context)
    }

    /**
     * Sets the total time and the bar maximum and clears the buffer bar. The current time text is
     * reset, but the bar's progress value is left as is. The icon follows AudioModel.isPlaying
     * instead of the local playing flag.
     */
    private fun resetProgress(total:Int){
        currentTimeText!!.setText(TimeUtil.formatTime(0))
        totalTimeText!!.setText(TimeUtil.formatTime(total))
        seekBar!!.setEnabled(true)
        seekBar!!.setMax(total)
        seekBar!!.setSecondProgress(0)
        if(!AudioModel.isPlaying()){
            setPauseIcon()
        }else{
            setPlayingIcon()
        }
    }

    /**
     * Receives position, total and buffer in the same units TimeUtil.formatTime formats. It always
     * enables the bar and sets the buffer bar, but moves the thumb only as the seek rules below
     * allow.
     */
    private fun updateProgress(postion:Int, total:Int, bufferPosition:Int){
        currentTimeText!!.setText(TimeUtil.formatTime(postion))
        totalTimeText!!.setText(TimeUtil.formatTime(total))
        seekBar!!.setEnabled(true)
        // Forward drag example: lastPosition is 30 and the user releases at 90. Reports of 31 and
        // 32 leave the bar untouched, and the report of 90 sets it and clears the flag. While it
        // waits in that branch the maximum is not updated either.
        if(seekPending){
            if(resumePosition-lastPosition>0){//用户向前拖动过
                if(postion>=resumePosition){
                    seekBar!!.setMax(total)
                    seekBar!!.setProgress(postion)
                    seekPending = false
                }
            }else{
                // Backward drag example: the user releases at 30 with resumePosition 30. A report
                // of 31 (31 - 30 < 3) is accepted and clears the flag. A stale report of 91 holds
                // the thumb at 30 and leaves the flag set.
                seekBar!!.setMax(total)
                if(postion-resumePosition<3){
                    seekBar!!.setProgress(postion)
                    seekPending = false
                }else{
                    seekBar!!.setProgress(resumePosition)
                }
            }
        }else{
            // Recorded only outside a pending seek, so the next drag compares against the pre-drag
            // position.
            lastPosition = postion
            seekBar!!.setMax(total)
            seekBar!!.setProgress(postion)
        }
        seekBar!!.setSecondProgress(bufferPosition)
    }

    /**
     * Inflating with this view as root attaches the layout and returns the root, so topLayout is
     * this view itself and all the lookups search its children.
     */
    private fun initViews(context: Context) {
        topLayout = LayoutInflater.from(context)
                .inflate(R.layout.play_top_item_layout, this) as LinearLayout
        floatLayout = topLayout!!.findViewById(R.id.llfloat) as LinearLayout
        floatText = topLayout!!.findViewById(R.id.tvFloat) as TextView
        storyName0 = topLayout!!.findViewById(R.id.tvStoryName0) as TextView
        storyName1 = topLayout!!.findViewById(R.id.tvStoryName1) as TextView
        currentTimeText = topLayout!!.findViewById(R.id.tvCurrentTime) as TextView
        totalTimeText = topLayout!!.findViewById(R.id.tvTotalTime) as TextView
        seekBar = topLayout!!.findViewById(R.id.pbSeek) as MySeekBar
        recordButton = topLayout!!.findViewById(R.id.ivRecord) as ImageView
        playTypeButton = topLayout!!.findViewById(R.id.ivPlayType) as ImageView
        prevButton = topLayout!!.findViewById(R.id.ivPlayPrev) as ImageView
        playButton = topLayout!!.findViewById(R.id.ivPlay) as ImageView
        nextButton = topLayout!!.findViewById(R.id.ivPlayNext) as ImageView
        playlistButton = topLayout!!.findViewById(R.id.ivPlaylist) as ImageView
        storyImage = topLayout!!.findViewById(R.id.fpvStory) as FrescoPlusView
        // resetProgress enables the bar, so the disable call further down must come after it. The
        // bar stays disabled until the first progress update.
        resetProgress(0)
        recordButton!!.setEnabled(false)
        recordButton!!.visibility = View.GONE

        // A touch that reaches the strip's own listener turns the shared AppConfig.show flag off
        // and hides the tip. Returning false leaves the event to normal handling.
        topLayout!!.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                AppConfig.show = false
                hideFloatView()
                return false
            }
        })
        // The tip first routes through onClick. showFloatTip later swaps in a listener that only
        // hides the tip.
        floatLayout!!.setOnClickListener(this)
        seekBar!!.setEnabled(false)
        // Touching the bar hides the tip without consuming the event, so dragging still works.
        seekBar!!.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                hideFloatView()
                return false
            }
        })
        seekBar!!.setOnSeekChangeListener(object : MySeekBar.OnSeekChangeListener {
            override fun onStartTrackingTouch(seekBar: MySeekBar) {}

            // The target is stored and the pending flag set before the seek command goes out, so
            // progress reports that arrive afterwards are filtered by updateProgress.
            override fun onStopTrackingTouch(seekBar: MySeekBar) {
                resumePosition = seekBar.progress
                seekPending = true
                AudioModel.execSeekTo(this@PlayStoryView.context, seekBar.progress)
            }

            override fun onProgressChanged(seekBar: MySeekBar, progress: Int, fromUser: Boolean) {

            }
        })
        currentTimeText!!.setText(TimeUtil.formatTime(0))
        totalTimeText!!.setText(TimeUtil.formatTime(0))
        playButton!!.setOnClickListener(this)
        prevButton!!.setOnClickListener(this)
        nextButton!!.setOnClickListener(this)
        // The play-mode icon comes from AudioModel's current mode, not from any local state.
        updatePlayTypeIcon()
        playTypeButton!!.setOnClickListener(this)
        playlistButton!!.setOnClickListener(this)

    }

    /**
     * Returns early when the activity is finishing, when AppConfig.show is off (hideFloatView
     * turns it off) or when the tip is empty. Otherwise it shows the tip and replaces the click
     * handler, so later taps only hide it.
     */
    private fun showFloatTip(tip:String){
        if ((context as Activity).isFinishing || !AppConfig.show || StringUtil.isEmpty(tip)) {
            return
        }
        floatLayout!!.visibility = View.VISIBLE
        floatLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideFloatView()
            }
        })
        // 设置数据
        floatText!!.setText(tip)
    }

    /**
     * Clears the time text, progress and buffer and shows the play glyph. The total time and the
     * bar maximum stay as they were.
     */
    private fun resetPlayback() {
        currentTimeText!!.setText(TimeUtil.formatTime(0))
        seekBar!!.setProgress(0)
        seekBar!!.setSecondProgress(0)
        setPauseIcon()
    }

    /**
     * Shows the play glyph, meaning playback is paused.
     */
    private fun setPauseIcon() {
        if (playing) {
            LogUtil.d("setPause")
            playButton!!.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.play))
            playing = false
        }
    }

    private fun setPlayingIcon() {
        if (!playing) {
            LogUtil.d("setPlaying")
            playButton!!.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.pause))
            playing = true
        }
    }

    /**
     * Three independent checks. If the mode matches none of them, the icon keeps its previous
     * image.
     */
    private fun updatePlayTypeIcon() {
        if (PlayType.Rondom == AudioModel.getCurrentPlayType()) {
            playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.random))
        }
        if (PlayType.ListLoop == AudioModel.getCurrentPlayType()) {
            playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.list_loop))
        }
        if (PlayType.SingleLoop == AudioModel.getCurrentPlayType()) {
            playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.single_loop))
        }
    }

    /**
     * Turning the shared flag off makes later showFloatTip calls return early.
     */
    private fun hideFloatView() {
        AppConfig.show = false
        floatLayout!!.visibility = View.GONE
    }

    /**
     * Unregisters first, so attaching twice never leaves two receivers on the context. On API 33
     * and later the receiver is registered as not exported, so other apps' broadcasts do not reach
     * it.
     */
    private fun registerReceiver() {
        unregisterReceiver()
        audioReceiver = AudioReceiver()
        val filter = IntentFilter()
        filter.addAction(StoryAudioService.getStateAction())
        filter.addAction(StoryAudioService.getEventAction())
        filter.addAction("new_story_action")
        filter.addAction(finishAction)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(audioReceiver, filter)
        }
    }

    /**
     * Does nothing when no receiver is registered, so detaching after a failed or skipped attach
     * is harmless.
     */
    private fun unregisterReceiver() {
        if (audioReceiver != null) {
            context.unregisterReceiver(audioReceiver)
            audioReceiver = null
        }
    }

    /**
     * A null story is ignored. posithon, times and secondPosithon are all dereferenced with !!, so
     * a story missing any of them throws here.
     */
    public fun showStory(info: StoryAudioInfo?, firstShow: Boolean) {
        if (info == null) {
            return
        }
        currentStory = info
        // When AudioModel.equalsCurentStoryVersion accepts the story, the player's live position
        // replaces the one stored in the passed object. The bar then starts where playback
        // actually is.
        if (AudioModel.equalsCurentStoryVersion(currentStory)) {
            currentStory!!.posithon = AudioModel.getCurrentAudioInfo().posithon
        }
        storyName0!!.setText(StringUtil.nullToEmpty(info.title))
        updateProgress(currentStory?.posithon!!, currentStory?.times!!, currentStory?.secondPosithon!!)
        // The placeholder image is used only on first show with an empty bg. Later calls pass bg
        // to loadUrl even when it is empty.
        if (firstShow && StringUtil.isEmpty(info.bg)) {
            storyImage!!.loadResource(R.mipmap.story_error, false)
        } else {
            storyImage!!.loadUrl(info.bg, false)
        }

        updatePlayTypeIcon()
        // The record button and the tip appear only for a story bean with recordStatus 0. The tip
        // also needs a logged-in user and a non-empty tip text. Any other case hides the button
        // and the tip.
        if (info.storyBean != null) {
            if (info.storyBean!!.recordStatus == 0) {
                recordButton!!.setEnabled(true)
                recordButton!!.setVisibility(View.VISIBLE)
                if (AppUtil.isLogin() && Constant.getRecordTipConstant().isNotEmpty()) {
                    val recordTipConstant = Constant.getRecordTipConstant()
                    showFloatTip(recordTipConstant)
                }
            } else {
                recordButton!!.setEnabled(false)
                recordButton!!.setVisibility(View.GONE)
                floatLayout!!.setVisibility(View.GONE)
            }
        } else {
            recordButton!!.setEnabled(false)
            recordButton!!.setVisibility(View.GONE)
            floatLayout!!.setVisibility(View.GONE)
        }
    }

    /**
     * Paired with onDetachedFromWindow, so the receiver exists only while the view is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.d("" + this)
        registerReceiver()
    }

    /**
     * Every click hides the tip before the button-specific work.
     */
    override fun onClick(v: View) {
        hideFloatView()
        when (v.getId()) {
            // Pauses when the player reports "playing" and otherwise plays currentStory. The icon
            // is not changed here; it follows the state broadcast that comes back.
            R.id.ivPlay ->{
                val currentAudioInfo = AudioModel.getCurrentAudioInfo()
                if(currentAudioInfo!=null && "playing" == currentAudioInfo.state){
                    AudioModel.execPause(context)
                }else if(currentStory!=null){
                    AudioModel.execPlayNoLimit(context, currentStory,false)
                }
            }
            R.id.ivPlayNext ->{
                if(currentStory!=null){
                    AppUtil.addNoResponse(context, nextButton, false, 500)
                    // The current item is stopped before asking for the next one. The player keeps
                    // one sequence, which radio mode steps through too.
                    AudioModel.execStop(context)
                    if(!isRadio){
                        AudioModel.execNext(context, currentStory?.storyId!!, currentStory?.currentVId!!)
                    }else{
                        AudioModel.execNext(context, currentStory?.storyId!!, currentStory?.currentVId!!)
                    }
                }
            }
            R.id.ivPlayPrev ->{
                // In radio mode the prev slot shows a timer icon (see setIsRadio) and opens
                // the sleep timer popup instead of going back.
                if(!isRadio){
                    if(currentStory!=null){
                        AppUtil.addNoResponse(context, prevButton, false, 500)
                        AudioModel.execStop(context)
                        AudioModel.execPrev(context, currentStory?.storyId!!, currentStory?.currentVId!!)
                    }
                }else{
                    TimerPopup(context as Activity).show()
                }

            }
            // Cycles Random to SingleLoop to ListLoop and back to Random. The icon is set directly
            // here, ahead of AudioModel's mode change.
            R.id.ivPlayType ->{
                if (PlayType.Rondom == AudioModel.getCurrentPlayType()) {
                    playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.single_loop))
                    AudioModel.setCurrentPlayType(PlayType.SingleLoop)
                } else if (PlayType.ListLoop == AudioModel.getCurrentPlayType()) {
                    playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.random))
                    AudioModel.setCurrentPlayType(PlayType.Rondom)
                } else if (PlayType.SingleLoop == AudioModel.getCurrentPlayType()) {
                    playTypeButton!!.setImageBitmap(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.list_loop))
                    AudioModel.setCurrentPlayType(PlayType.ListLoop)
                }
            }
            // Opens a popup over AudioModel's playlist. The title count is 0 when the list is
            // null. A PlaylistPresenter becomes the popup's listener. A refreshed list re-reads
            // the play mode. A cleared list dismisses the popup and finishes the activity.
            R.id.ivPlaylist ->{
                playList = AudioModel.getPlayList()
                val activity = context as Activity
                val dialog = StoryPlayListPopup.PlayListBuilder(activity).addStories(playList).build()
                playListDialog = dialog
                dialog!!.updateTitle(if (playList == null) 0 else playList!!.size)
                dialog!!.show()

                val adapter = PlaylistPresenter(playList, dialog, context)
                dialog!!.setListener(adapter)
                adapter.setListener(object : PlaylistPresenter.PlaylistListener {

                    override fun onItemPlayed(position: Int) {

                    }

                    override fun onPlaylistRefreshed() {
                        updatePlayTypeIcon()
                    }

                    override fun onPlaylistCleared() {
                        if (playListDialog != null) {
                            playListDialog!!.dismiss()
                        }
                        val activity = context as Activity
                        activity.finish()
                    }
                })
            }
            R.id.llfloat -> {
                if (currentStory != null && currentStory!!.storyBean != null
                        && currentStory!!.storyBean!!.recordStatus == 0) {
                    currentStory!!.storyBean!!.bg
                }
            }
        }
    }

    /**
     * Unregistering here keeps the context from holding the receiver, and through it this view,
     * after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceiver()
    }

    /**
     * Radio mode shows the second name line and hides the play-mode and playlist buttons with
     * INVISIBLE, so they keep their layout space. It also swaps the prev icon for a timer. onClick
     * checks the same flag to decide what prev does.
     */
    public fun setIsRadio(radio:Boolean){
        isRadio = radio
        if(isRadio){
            storyName1!!.visibility = View.VISIBLE
            playTypeButton!!.visibility = View.INVISIBLE
            playlistButton!!.visibility = View.INVISIBLE
            prevButton!!.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.timer_icon))
        }else{
            storyName1!!.visibility = View.GONE
            playTypeButton!!.visibility = View.VISIBLE
            playlistButton!!.visibility = View.VISIBLE
            prevButton!!.setImageBitmap(BitmapFactory.decodeResource(resources, R.mipmap.pre_song))
        }
    }

    /**
     * An inner class, so it reads and updates the enclosing view's widgets and fields directly.
     */
    inner class AudioReceiver : BroadcastReceiver() {
        /**
         * Filled from a "new_story_action" broadcast. While set, state broadcasts whose current
         * audio does not match it are dropped.
         */
        private var lastAudioInfo: StoryAudioInfo? = null

        override fun onReceive(context: Context, intent: Intent) {
            // Reads the state from AudioModel, not from the intent extras.
            if (StoryAudioService.getStateAction() == intent.getAction()) {
                val currentAudioInfo = AudioModel.getCurrentAudioInfo()
                // 忽略与新请求的故事不符的状态广播
                if (lastAudioInfo != null && currentAudioInfo != null) {
                    // The match compares lastAudioInfo.storyVId with the player's currentVId. If
                    // either info is null, no filtering happens.
                    if (lastAudioInfo!!.storyVId != currentAudioInfo.currentVId) {
                        return
                    }
                }
                // Cleared after the first accepted state broadcast, so only the broadcasts before
                // the requested story starts are filtered.
                lastAudioInfo = null
                if (currentAudioInfo != null && currentAudioInfo.state != null) {
                    // When the service reports the buffer complete, the buffer value is set to 100
                    // before it is drawn.
                    if(BaseAudioService.bufferComplete){
                        currentAudioInfo.secondPosithon = 100
                    }
                    // Every listed state redraws progress through updateProgress, so the
                    // seek-pending rules apply to all of them. Any other state leaves the widgets
                    // as they are, but currentStory is still replaced below.
                    when (currentAudioInfo.state) {
                        "init" -> {
                            updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                        }
                        "prepared" -> {
                            if (playListDialog != null) {
                                playListDialog!!.adapter.setPlayingInfo(currentAudioInfo)
                                playListDialog!!.adapter.notifyDataSetChanged()
                            }
                            updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                        }
                        "playing" -> {
                            updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                            setPlayingIcon()
                        }
                        "pause" -> {
                            updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                            setPauseIcon()
                        }
                        "stop" -> {
                            // A stop redraws only when it concerns the story this view shows,
                            // compared by currentVId against storyVId. An error resets the bar
                            // unconditionally.
                            if (currentStory != null && currentAudioInfo.currentVId == currentStory!!.storyVId) {
                                updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                                resetPlayback()
                            }
                        }
                        "error" -> {
                            ToastUtil.show("播放异常")
                            updateProgress(currentAudioInfo.posithon!!, currentAudioInfo.times!!, currentAudioInfo.secondPosithon!!)
                            resetPlayback()
                        }
                    }
                    // Any broadcast with a non-null state makes the player's info the shared
                    // current story, so later clicks act on what is actually loaded.
                    currentStory = currentAudioInfo
                }
            } else if (StoryAudioService.getEventAction() == intent.getAction()) {
                val type = intent.getStringExtra(StoryAudioService.getEventKey())
                if (type == StoryAudioService.getEventPlay()) {

                } else if (type == StoryAudioService.getEventPause()) {

                } else if (type == StoryAudioService.getEventNext()) {
                } else if (type == StoryAudioService.getEventPrev()) {

                }
            } else if ("new_story_action" == intent.getAction()) {
                // The cast to a non-null type throws if the intent carries no "audio" extra.
                lastAudioInfo = intent.getSerializableExtra("audio") as StoryAudioInfo
            } else if (finishAction == intent.getAction()) {
                LogUtil.d("收到关闭播放页广播")
                // The receiver is an inner class, so this reads the view's context, which must be
                // an Activity.
                val activity = getContext() as Activity
                activity.finish()
            }
        }

    }


}
