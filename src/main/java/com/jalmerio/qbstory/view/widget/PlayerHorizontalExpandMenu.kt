/*
 * A collapsible mini-player bar. It shrinks to show only the audio cover and slides out to show
 * the title and the play/pause and next buttons. Inflation runs first: it finds the child views,
 * fills them from AudioModel, then collapses the bar with a zero-length ExpandAnimation. onMeasure
 * supplies the sizes and offsets that the animation reads on each frame. While attached, the bar
 * listens for play-state broadcasts to update its icons and cover animation, and for
 * PlayerExpandMenuEvent on EventBus to collapse on request.
 */
package com.jalmerio.qbstory.view.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import de.greenrobot.event.EventBus
import com.obdeno.common.util.DensityUtil
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.eventbus.PlayerExpandMenuEvent
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.story.R

/**
 * Expanding and collapsing work by changing the scrollX of the single RelativeLayout child and the
 * cover's left margin; the bar's own width is changed only in onSizeChanged.
 */
class PlayerHorizontalExpandMenu : LinearLayout {
    private var mContext: Context? = null;
    /**
     * Preferred width in pixels, fixed at 240dp in initLayout; it is the requested width in
     * onMeasure.
     */
    private var maxWidth: Int = 0;

    private var defaultHeight: Int = 0

    private var menuWidth: Int = 0

    private var menuHeight: Int = 0

    /**
     * Distance the child is currently slid out, from 0 when collapsed to maxOffset when fully
     * expanded; ExpandAnimation writes it on each frame.
     */
    private var currentOffset: Float = 0f

    /**
     * Width left after removing one icon diameter from the measured width; it is the longest
     * distance the child can slide.
     */
    private var maxOffset: Float = 0f

    /**
     * Half of 43dp in pixels, using integer division, so twice this value can be one pixel less
     * than 43dp.
     */
    private var halfIconSize: Int = 0
    /** The expand animation that will be invoked when toggle button is clicked.  */
    private var expandAnimation: ExpandAnimation? = null
    /** A flag. Is it the first layout progress?  */
    private var firstLayout: Boolean = false
    /** A flag. Is the view in expand state?  */
    private var expanded: Boolean = false
    /** The view displays audio cover.  */
    private var coverView: PlayerAnimView? = null
    /** A Text view displays audio title.   */
    private var titleView: MarqueeText? = null
    /** A Image view displays play/pause button.   */
    private var pauseButton: ImageView? = null
    /** A Image view displays play/next button.   */
    private var nextButton: ImageView? = null
    /** A Layout.   */
    private var childLayout: RelativeLayout? = null
    /** A flag. Is playing animation playing?  */
    private var coverAnimating: Boolean = false
    /** Store the info about current playing audio.  */
    private var audioInfo: StoryAudioInfo? = null
    /** Used to monitor the playing state of the audio.  */
    private var stateReceiver: StateReceiver? = null
    //动画是否结束
    private var animationFinished: Boolean = true

    /**
     * Duration in milliseconds for user- and event-driven toggles; the first collapse during
     * inflation uses 0 instead.
     */
    private val animDuration: Int = 400;


    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
    }

    // Resolve size and state (named apart from View.resolveSize, whose JVM signature it shares).
    private fun resolveMenuSize(preferred: Int, measureSpec: Int): Int {
        val specMode: Int = MeasureSpec.getMode(measureSpec)
        val specSize: Int = MeasureSpec.getSize(measureSpec)
        // For example, with preferred 720: an AT_MOST spec of 600 gives 600, an EXACTLY spec of
        // 1000 gives 1000, and UNSPECIFIED keeps 720.
        var result = preferred
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = preferred
            MeasureSpec.AT_MOST -> result = Math.min(preferred, specSize)
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }

    /**
     * Ignores the request while a previous run is still going, so a fast second tap cannot reverse
     * the state in mid-animation.
     */
    private fun animateToggle(duration: Int) {
        if (!animationFinished) {
            LogUtil.d("动画未结束")
            return
        }
        expandAnimation!!.duration = duration.toLong()
        // The state is flipped before the animation starts because applyTransformation reads
        // expanded to pick the direction of movement.
        expanded = !expanded
        startAnimation(expandAnimation)
        animationFinished = false
    }

    // Initialize views.
    private fun initLayout() {
        // dip2px needs mContext, which both constructors set before inflation reaches this point.
        maxWidth = DensityUtil.dip2px(mContext!!, 240.0f)
        defaultHeight = DensityUtil.dip2px(mContext!!, 56.0f)
        firstLayout = true//初始化要用动画，第一次不用
        // Set to true only so that the animateToggle(0) call below flips it to false and leaves
        // the bar collapsed.
        expanded = true//初始化折叠
        animationFinished = true

        expandAnimation = ExpandAnimation()
        expandAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Don't care.
            }

            override fun onAnimationEnd(animation: Animation) {
                animationFinished = true
            }
        })
        // animationFinished was reset just above, so this toggle always runs; the listener sets it
        // back to true when the animation ends.
        animateToggle(0)
        // The animation's transformation is applied only when the view is next drawn, so the child
        // is scrolled by 240dp here so that it starts out hidden.
        childLayout!!.scrollX = DensityUtil.dip2px(mContext!!, 240.0f)
    }

    // Lazy initialize state receiver.
    private fun registerStateReceiver() {
        // Dropping any earlier receiver first means that repeated attach calls never leave two
        // receivers registered.
        unregisterStateReceiver()
        stateReceiver = StateReceiver()
        val filter: IntentFilter = IntentFilter()
        filter.addAction(StoryAudioService.getPlayStateAction())
        getContext().registerReceiver(stateReceiver, filter)
    }

    // Stop listening to the play state of current audio.
    private fun unregisterStateReceiver() {
        if (stateReceiver != null) {
            getContext().unregisterReceiver(stateReceiver)
            stateReceiver = null
        }
    }

    // Set play icon.
    private fun setPlayIcon() {
        pauseButton?.setImageResource(R.mipmap.icon_index_play)
    }

    // Set default play icon.
    private fun setPlayIconDefault() {
        pauseButton?.setImageResource(R.mipmap.icon_index_play)
    }

    // Update cover and set pause icon.
    private fun updateCoverAndPauseIcon() {
        if (coverView != null && audioInfo != null) {
            // Falls back to bg when cover is empty, the same rule refreshAudioInfo uses.
            val uri = if (StringUtil.isNotEmpty(audioInfo!!.cover)) audioInfo!!.cover else audioInfo!!.bg
            coverView!!.setImageURI(uri)
        }
        pauseButton?.setImageResource(R.mipmap.icon_index_pause)
    }

    /**
     * Reads the current audio from AudioModel and redraws cover, title and the play/pause icon. It
     * also replaces the button listeners each time it runs, so calling it again does not stack
     * handlers.
     */
    fun refreshAudioInfo() {
        audioInfo = AudioModel.getCurrentAudioInfo()
        val title: String?
        if (audioInfo != null) {
            // Info exist, show the info.
            val uri = if (StringUtil.isNotEmpty(audioInfo!!.cover)) audioInfo!!.cover else audioInfo!!.bg
            coverView!!.setImageURI(uri)
            title = audioInfo!!.title
        } else {
            // Show default icon(display a play icon).
            coverView!!.setActualImageResource(R.mipmap.icon_index_play_default)
            title = "欢迎收听故事屋"
        }
        // Update title.
        titleView!!.setText(title)
        // The icon follows the live player state, not the state field of the audio info.
        if (AudioModel.isPlaying()) {
            // Audio is playing now, display a pause icon.
            pauseButton!!.setImageResource(R.mipmap.icon_index_pause)
        } else {
            // Audio isn't playing now, display a play icon.
            pauseButton!!.setImageResource(R.mipmap.icon_index_play)
        }
        pauseButton!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Play or pause operation.
                if (AudioModel.isPlaying()) {
                    //暂停
                    AudioModel.execPause(context)
                } else {
                    //播放
                    audioInfo = AudioModel.getCurrentAudioInfo();
                    // With no current audio, execPlay gets a new StoryAudioInfo whose storyId,
                    // versionId and voiceId are all 0.
                    if (audioInfo == null) {
                        audioInfo = StoryAudioInfo();
                        audioInfo!!.storyId = 0;
                        audioInfo!!.versionId = 0;
                        audioInfo!!.voiceId = 0;
                    }
                    AudioModel.execPlay(context, audioInfo!!)
                }
            }
        })
        nextButton!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                LogUtil.d("iv_pause");
                //下一首
                AudioModel.execNext(context)
            }
        })
    }

    /**
     * Acts only while the bar is expanded, so a request made while collapsed is ignored. isExpand
     * must not be null, because the `!!` below throws.
     */
    fun setExpanded(isExpand: Boolean?) {
        LogUtil.d("this.isExpand=" + this.expanded);
        if (this.expanded) {
            // The stored state changes before the running-animation check, so an early return
            // below leaves expanded updated with no movement on screen.
            this.expanded = isExpand!!;//判断是不是要改变状态
            LogUtil.d("isExpand=" + isExpand);
            if (!animationFinished) {
                LogUtil.d("动画未结束");
                return;
            }
            if (expandAnimation != null) {
                expandAnimation!!.duration = animDuration.toLong();
                // When isExpand is true, this replays the expand animation from offset 0 instead
                // of doing nothing.
                startAnimation(expandAnimation);
                animationFinished = false;
            }
        }
    }

    /**
     * coverAnimating keeps toggleAnimation calls paired: it is called to start only when the flag
     * is off and to pause only when it is on, so repeated broadcasts of the same state have no
     * effect.
     */
    fun startCoverAnimation() {
        if (!coverAnimating) {
            // Animation is not playing.
            coverView!!.toggleAnimation();
            coverAnimating = true;
        }
    }

    fun pauseCoverAnimation() {
        if (coverAnimating) {
            coverView!!.toggleAnimation();
            coverAnimating = false;
        }
    }

    /**
     * Unlike pause, this calls stopAnimation; both leave the flag off, so the next "playing" state
     * starts the animation again.
     */
    fun stopCoverAnimation() {
        if (coverAnimating) {
            coverView!!.stopAnimation()
            coverAnimating = false;
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerStateReceiver()
        // The isRegistered guard avoids registering this view twice when it is attached again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both subscriptions end on detach, so a detached bar no longer reacts to broadcasts or
        // events.
        unregisterStateReceiver()
        EventBus.getDefault().unregister(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * EventBus calls this by its onEvent name convention whenever a PlayerExpandMenuEvent is
     * posted.
     */
    fun onEvent(event: PlayerExpandMenuEvent) {
        if (mContext != null)
            this.setExpanded(event.isExpand)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These lookups must succeed: the cover, title, button and child fields are later
        // dereferenced with `!!`.
        childLayout = findViewById(R.id.ll_child_view) as RelativeLayout?
        coverView = findViewById(R.id.playCoverFPV) as PlayerAnimView?//缓冲动画
        pauseButton = findViewById(R.id.iv_pause) as ImageView?//播放暂停
        nextButton = findViewById(R.id.iv_next) as ImageView?
        titleView = findViewById(R.id.tv_story_title) as MarqueeText?//故事名
        // Enable scrolling for TextView.
        titleView!!.isSelected = true
        // A tap on the cover opens the full player when the bar is expanded; when it is collapsed,
        // the tap only expands the bar.
        coverView!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (expanded) {
                    LogUtil.d("PlayerImageView=activity-" + App.getInstance().getTopActivity())
                    if (App.getInstance().getTopActivity() != null) {
                        AudioPlayerActivity.start(App.getInstance().getTopActivity()!!)
                    }
                } else {
                    animateToggle(animDuration)
                }
            }
        })
        titleView!!.setOnClickListener(OpenPlayerClickListener)
        // refreshAudioInfo must come before initLayout, and both need the views found above.
        refreshAudioInfo()
        initLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // firstLayout is cleared here but not read anywhere else in this class.
        if (firstLayout) {
            firstLayout = false
        }
        // The bar allows one direct child; a second one throws during layout.
        if (childCount > 1) {
            throw IllegalStateException("HorizontalExpandMenu can host only one direct child")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        menuHeight = resolveMenuSize(defaultHeight, heightMeasureSpec)
        menuWidth = resolveMenuSize(maxWidth, widthMeasureSpec)
        // Example assuming 3 px per dp: 43dp gives 129, so halfIconSize is 64. With a measured
        // width of 720, maxOffset is 720 - 128 = 592.
        halfIconSize = DensityUtil.dip2px(mContext!!, 43.0f) / 2
        // Must call this to store the measured width and height.
        setMeasuredDimension(menuWidth, menuHeight)
        maxOffset = (menuWidth - halfIconSize * 2).toFloat()
        // Every measure pass resets currentOffset to the fully expanded value, whatever the
        // current state is.
        currentOffset = maxOffset
    }

    /**
     * When collapsed and idle, the bar lays itself out from x = 0 to one icon diameter minus 7dp.
     * With 3 px per dp that is 128 - 21 = 107 px wide.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        menuWidth = w
        if (animationFinished) {
            if (!expanded) {
                var start = 0
                var end = halfIconSize * 2 - DensityUtil.dip2px(mContext!!, 7.0f)
                layout(start, top, end, bottom);
            }

        }
    }

    /**
     * Moves the child on each frame, with interpolatedTime going from 0 to 1.
     */
    private inner class ExpandAnimation : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            val diameter: Int = halfIconSize * 2
            // margin is the visible width of a collapsed bar, the same diameter minus 7dp used in
            // onSizeChanged.
            val margin: Float = (diameter - DensityUtil.dip2px(mContext!!, 7.0f)).toFloat()
            var leftMargin = DensityUtil.dip2px(this@PlayerHorizontalExpandMenu.mContext!!, 8.0f)
            if (this@PlayerHorizontalExpandMenu.expanded) {
                // Expanding moves currentOffset from 0 to maxOffset. Collapsing below moves it
                // from maxOffset to 0 and shifts the cover left by half an icon. With 3 px per dp
                // that is -64 + 24 = -40 px.
                this@PlayerHorizontalExpandMenu.currentOffset = this@PlayerHorizontalExpandMenu.maxOffset * interpolatedTime
            } else {
                this@PlayerHorizontalExpandMenu.currentOffset = this@PlayerHorizontalExpandMenu.maxOffset - this@PlayerHorizontalExpandMenu.maxOffset * interpolatedTime
                leftMargin = -(DensityUtil.dip2px(this@PlayerHorizontalExpandMenu.mContext!!, 43.0f) / 2) + DensityUtil.dip2px(this@PlayerHorizontalExpandMenu.mContext!!, 8.0f)
            }
            val lp: RelativeLayout.LayoutParams = coverView!!.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(leftMargin, 0, 0, 0)
            coverView!!.setLayoutParams(lp)
            // With 3 px per dp, margin 107 and maxOffset 592, the scroll runs from 720 - 107 = 613
            // when collapsed down to 720 - 699 = 21 when expanded.
            val offsetX: Int = DensityUtil.dip2px(mContext!!, 240.0f) - (margin + this@PlayerHorizontalExpandMenu.currentOffset).toInt()
            childLayout!!.scrollX = offsetX
        }
    }

    /**
     * Registered only while the view is attached; it runs on the main thread and updates the icons
     * and cover animation.
     */
    private inner class StateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.getAction()
            if (StoryAudioService.getPlayStateAction() == action) {
                // Only act upon play state changes.
                audioInfo = AudioModel.getCurrentAudioInfo()
                if (audioInfo == null) {
                    // No audio info, stop processing.
                    return
                }
                val state: String? = audioInfo!!.state
                if (state == null) {
                    // No state info, stop processing.
                    return
                }
                // States not listed here, and a null state, leave the view unchanged.
                when (state) {
                    "init" -> {
                        // Set default play icon.
                        setPlayIconDefault()
                        // Get audio info, if succeeds, display it.
                        refreshAudioInfo()
                    }
                // Prepared complete, ready to play.
                    "prepared", "error" -> {
                        // Set play icon.
                        setPlayIcon()
                    }
                // Start playing.
                    "playing" -> {
                        // Display audio info.
                        updateCoverAndPauseIcon()
                        // Start playing animation.
                        startCoverAnimation()
                    }
                // Pause playing.
                    "pause" -> {
                        // Set play icon.
                        setPlayIcon()
                        // Pause playing animation.
                        pauseCoverAnimation()
                    }
                // Stop play.
                    "stop" -> {
                        // Set default play icon.
                        setPlayIconDefault()
                        // Stop playing animation.
                        stopCoverAnimation()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * A single shared listener used by the title view; it opens the full player from whatever
         * activity App reports on top, and does nothing when there is none.
         */
        private object OpenPlayerClickListener : OnClickListener {
            override fun onClick(v: View?) {
                if (App.getInstance().getTopActivity() != null) {
                    AudioPlayerActivity.start(App.getInstance().getTopActivity()!!)
                }
            }
        }
    }


}
