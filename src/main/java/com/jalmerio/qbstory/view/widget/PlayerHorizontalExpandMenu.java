/*
 * A collapsible mini-player bar that starts collapsed to the round cover; tapping the cover widens
 * it by animation to show the title, play/pause and next controls, and a further tap opens the
 * full player screen. refreshView fills the cover, title and buttons from AudioModel. While the
 * view is attached, a broadcast receiver for the audio service's play-state action updates the
 * icon and the cover rotation, and greenrobot EventBus delivers PlayerExpandMenuEvent to collapse
 * the bar. The animation shares expanded, animationIdle, maxInnerWidth and currentWidth with the
 * measure and size callbacks, which recompute the widths it interpolates.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.eventbus.PlayerExpandMenuEvent;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.story.R;

/**
 * 播放器收缩菜单
 * 功能播放
 */
public class PlayerHorizontalExpandMenu extends LinearLayout {

    private Context context;
    private ExpandAnimation expandAnimation;
    private StoryAudioInfo audioInfo;
    private AttributeSet attributeSet;

    /**
     * Direction of the current or last animation; it is flipped before an animation starts, so
     * during a collapse it is already false.
     */
    private boolean expanded;
    private boolean firstLayout;
    /**
     * False from the start of an animation until onAnimationEnd, and animateExpand and setExpanded
     * ignore requests while it is false.
     */
    private boolean animationIdle = true;
    private int barHeight, measuredHeight;
    private int expandedWidth, measuredWidth;
    private int animationDuration = 400;
    /**
     * Width in pixels added on top of the collapsed width; it runs between 0 and maxInnerWidth
     * during an animation and is reset to maxInnerWidth on each measure.
     */
    private float currentWidth;
    /**
     * Measured width less twice coverOffset, set in onMeasure; with 240dp at density 2 this is 480
     * - 86 = 394 px.
     */
    private float maxInnerWidth;
    /**
     * Half of 43dp in pixels, 43 px at density 2; twice this, less 7dp, is the collapsed width.
     */
    private int coverOffset;
    private LinearLayout childLayout;
    private PlayerAnimView coverView;
    private ImageView pauseButton;
    private ImageView nextButton;
    private MarqueeText titleView;

    private boolean coverRotating = false;

    public PlayerHorizontalExpandMenu(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerHorizontalExpandMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributeSet = attrs;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childLayout = (LinearLayout) findViewById(R.id.ll_child_view);
        coverView = (PlayerAnimView) findViewById(R.id.playCoverFPV);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        titleView = (MarqueeText) findViewById(R.id.tv_story_title);
        titleView.startMarquee();
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a collapsed bar the first tap only expands it; once it is expanded, the cover
                // opens the full player, but only when the app reports a top activity to start it
                // from.
                if (expanded) {
                    LogUtil.log("PlayerImageView=activity-" + App.getInstance().getTopActivity());
                    if (App.getInstance().getTopActivity() != null) {
                        AudioPlayerActivity.Companion.start(App.getInstance().getTopActivity());
                    }
                } else {
                    animateExpand(animationDuration);
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getTopActivity() != null) {
                    AudioPlayerActivity.Companion.start(App.getInstance().getTopActivity());
                }
            }
        });
        // refreshView runs before initView, so the cover and title are already filled while the
        // bar first shows collapsed.
        refreshView();
        initView();
    }

    private void initView() {
        expandedWidth = DensityUtil.dip2px(context, 240.0F);
        barHeight = DensityUtil.dip2px(context, 56.0F);
        firstLayout = true;
        // expanded starts true only so that animateExpand(0) below flips it to false: the bar
        // opens collapsed, through a zero-length animation whose end handler hides childLayout.
        expanded = true;
        animationIdle = true;
        expandAnimation = new ExpandAnimation();
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationIdle = true;
                if (expanded) {
                    childLayout.setVisibility(VISIBLE);
                } else {
                    childLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animateExpand(0);
    }

    /**
     * Reloads the cover, title and play/pause icon from AudioModel and binds the two button
     * listeners again; it runs on inflate and again when the receiver gets the init state.
     */
    public void refreshView() {
        audioInfo = AudioModel.getCurrentAudioInfo();
        if (audioInfo != null) {
            coverView.setImageURI(audioInfo.getBg());
            titleView.setText(audioInfo.getTitle());
        } else {
            // With no current audio, a default cover image and a welcome title are shown.
            coverView.setActualImageResource(R.mipmap.icon_index_play_default);
            titleView.setText("欢迎收听故事屋");
        }

        if (AudioModel.isPlaying()) {
            pauseButton.setImageResource(R.mipmap.icon_index_pause);
        } else {
            pauseButton.setImageResource(R.mipmap.icon_index_play);
        }

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudioModel.isPlaying()) {
                    AudioModel.execPause(getContext());
                } else {
                    // The current audio is read again on each tap; when there is none, a
                    // StoryAudioInfo whose story, version and voice ids are all 0 is played.
                    audioInfo = AudioModel.getCurrentAudioInfo();
                    if (audioInfo == null) {
                        audioInfo = new StoryAudioInfo();
                        audioInfo.setStoryId(0);
                        audioInfo.setVersionId(0);
                        audioInfo.setVoiceId(0);
                    }
                    AudioModel.execPlay(getContext(), audioInfo);
                }
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("iv_pause");
                AudioModel.execNext(getContext());
            }
        });
    }

    /**
     * coverRotating records whether toggleRotate last started the rotation, so repeated playing or
     * pause broadcasts don't toggle the cover twice.
     */
    public void startCoverRotate() {
        if (!coverRotating) {
            coverView.toggleRotate();
            coverRotating = true;
        }
    }

    public void pauseCoverRotate() {
        if (coverRotating) {
            coverView.toggleRotate();
            coverRotating = false;
        }
    }

    /**
     * Stops the rotation rather than toggling it, and only while rotating, so a stop that follows
     * a pause leaves the cover as the pause left it.
     */
    public void stopCoverRotate() {
        if (coverRotating) {
            coverView.stopRotate();
            coverRotating = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
        // EventBus rejects registering the same subscriber twice, so the check guards repeated
        // attaches.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
        // Unregistered on every detach to match the register on attach, so onEvent stops arriving
        // once the view is detached.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /*
    * 注册广播接收器
    * */
    private AudioStateReceiver stateReceiver;

    private void registerReceiver() {
        // Any earlier receiver is dropped first, which keeps at most one registered per view.
        unregisterReceiver();
        stateReceiver = new AudioStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StoryAudioService.Companion.getPlayStateAction());
        getContext().registerReceiver(stateReceiver, filter);
    }

    /**
     * 解注册广播接收器
     */
    private void unregisterReceiver() {
        if (stateReceiver != null) {
            getContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * 接收StoryAudioService的播放状态广播并刷新菜单
     */
    public class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StoryAudioService.Companion.getPlayStateAction().equals(intent.getAction())) {
                // The state is read from AudioModel, not from the intent; with no audio or no
                // state, the bar is left unchanged.
                audioInfo = AudioModel.getCurrentAudioInfo();
                if (audioInfo == null || audioInfo.getState() == null) {
                    return;
                }
                // stop and init reset the icon to play, and init also reloads the cover and title;
                // playing shows pause and starts the rotation, pause shows play and pauses it,
                // error and prepared only show play, and any other string is ignored.
                switch (audioInfo.getState()) {
                    case "stop": //服务停止
                        resetPlayIcon();
                        stopCoverRotate();
                        break;
                    case "init": //服务初始化完成
                        resetPlayIcon();
                        refreshView();
                        break;
                    case "playing": //播放开始
                        showPlayingState();
                        startCoverRotate();
                        break;
                    case "pause": //播放暂停
                        showPlayIcon();
                        pauseCoverRotate();
                        break;
                    case "error": //播放错误
                        showPlayIcon();
                        break;
                    case "prepared":
                        showPlayIcon();
                        break;
                }
            }
        }
    }

    /**
     * 播放图标
     */
    private void showPlayIcon() {
        if (pauseButton != null) {
            pauseButton.setImageResource(R.mipmap.icon_index_play);
        }
    }

    /**
     * 消除播放状态
     */
    private void resetPlayIcon() {
        if (pauseButton != null) {
            pauseButton.setImageResource(R.mipmap.icon_index_play);
        }
    }

    /**
     * 播放器的显示图片信息
     */
    private void showPlayingState() {
        if (coverView != null) {
            if (audioInfo != null) {
                coverView.setImageURI(audioInfo.getBg());
            }
        }
        if (pauseButton != null) {
            pauseButton.setImageResource(R.mipmap.icon_index_pause);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureDimension(barHeight, heightMeasureSpec);
        int width = measureDimension(expandedWidth, widthMeasureSpec);
        measuredHeight = height;
        measuredWidth = width;
        coverOffset = DensityUtil.dip2px(context, 43.0F) / 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
        maxInnerWidth = (measuredWidth - coverOffset * 2);
        currentWidth = maxInnerWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayout) {
            firstLayout = false;
        }

        // Only one direct child is allowed; a second child throws as soon as layout runs.
        if (getChildCount() > 1) {
            throw new IllegalStateException("HorizontalExpandMenu can host only one direct child");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = w;
        // A size change that arrives while the bar is collapsed and idle lays it out again at the
        // collapsed width, coverOffset * 2 - 7dp (86 - 14 = 72 px at density 2), so the new size
        // doesn't show it at full width.
        if (animationIdle && !expanded) {
            float targetWidth = coverOffset * 2 - DensityUtil.dip2px(context, 7.0F);
            layout(0, getTop(), (int) targetWidth, getBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the smaller of the default and the limit
     * (240dp = 480 px against a 400 px limit gives 400), and UNSPECIFIED keeps the default.
     */
    private int measureDimension(int defaultSize, int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(defaultSize, size);
                break;
        }
        return defaultSize;
    }

    /**
     * Toggles the expanded state and starts the expand/collapse animation
     *
     * @param duration Animation duration
     */
    private void animateExpand(int duration) {
        // A request made while an animation runs is dropped, not queued.
        if (!animationIdle) {
            LogUtil.log("动画未结束");
            return;
        }
        expandAnimation.setDuration(duration);
        // The flag flips before the animation starts because applyTransformation reads it to pick
        // the direction.
        expanded = !expanded;
        startAnimation(expandAnimation);
        animationIdle = false;
    }

    /**
     * 展开/收起动画
     */
    private class ExpandAnimation extends Animation {
        public ExpandAnimation() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The right edge is targetWidth + currentWidth: at density 2 that is 72 px collapsed
            // and 72 + 394 = 466 px fully expanded.
            float targetWidth = coverOffset * 2 - DensityUtil.dip2px(context, 7.0F);
            int paddingLeft = DensityUtil.dip2px(context, 8.0F);
            // Expanding grows currentWidth from 0 to maxInnerWidth with the interpolated time and
            // shows childLayout on the final frame; collapsing shrinks it back to 0 and moves the
            // cover's left margin to 8dp - 43dp/2 (16 - 43 = -27 px at density 2) instead of 8dp.
            if (expanded) {
                currentWidth = maxInnerWidth * interpolatedTime;
                if (currentWidth == maxInnerWidth) {
                    childLayout.setVisibility(VISIBLE);
                }
            } else {
                currentWidth = maxInnerWidth - (maxInnerWidth * interpolatedTime);
                paddingLeft = -(DensityUtil.dip2px(context, 43.0F) / 2);
                paddingLeft += DensityUtil.dip2px(context, 8.0F);
            }
            // The cover's parent must be a RelativeLayout, or this cast fails.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.setMargins(paddingLeft, 0, 0, 0);
            coverView.setLayoutParams(layoutParams);

            // Calls layout directly rather than requesting a layout pass, so each frame
            // repositions the bar at once; the left edge stays at 0.
            PlayerHorizontalExpandMenu.this.layout(0, getTop(), (int) (targetWidth + currentWidth), getBottom());
            PlayerHorizontalExpandMenu.this.postInvalidate();
        }
    }

    /**
     * Acts only while the bar is expanded: it stores isExpand, which must not be null because it
     * is unboxed here, and then runs the animation in the direction of the new flag, a collapse
     * for false. The flag is stored before the idle check, so a request made during an animation
     * still changes the state that the running animation reads.
     */
    public void setExpanded(Boolean isExpand) {
        LogUtil.log("this.isExpand=" + expanded);
        if (expanded) {
            expanded = isExpand;
            LogUtil.log("isExpand=" + isExpand);
            if (!animationIdle) {
                LogUtil.log("动画未结束");
                return;
            }
            if (expandAnimation != null) {
                expandAnimation.setDuration(animationDuration);
                startAnimation(expandAnimation);
                animationIdle = false;
            }
        }
    }

    /**
     * greenrobot EventBus calls this for each posted PlayerExpandMenuEvent while the view is
     * registered.
     */
    public void onEvent(PlayerExpandMenuEvent event) {
        LogUtil.log("PlayerExpandMenuEvent=" + event.getIsExpand());
        if (context != null) {
            setExpanded(event.getIsExpand());
        }
    }
}
