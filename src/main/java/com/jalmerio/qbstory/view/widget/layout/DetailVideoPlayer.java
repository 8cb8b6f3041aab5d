/*
 * Video player view that extends the GSY standard player with a screen lock, a fullscreen episode
 * list and previous/next/select buttons, and acts as its own all-events callback. playUrl has to
 * run first: it creates the OrientationUtils that startWindowFullscreen and resolveNormalVideoShow
 * read, stores the url and wires the fullscreen button. Entering fullscreen gets another
 * DetailVideoPlayer from the base class, copies url, position, loop and thumbnail into it, and
 * routes its callbacks and listener back to this instance. Leaving fullscreen reloads the url
 * here. Lock state lives in the locked flag, a delayed handler message that sets it after 9 s, and
 * the changeUiTo overrides that reapply it after each base UI change.
 */
package com.jalmerio.qbstory.view.widget.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.syvazo.pulltorefresh.PullableRecyclerView;
import com.obdeno.common.log.LogUtils;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.widget.SlideUnlockView;
import com.jalmerio.qbstory.model.util.AppUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放详情
 */

public class DetailVideoPlayer extends StandardGSYVideoPlayer implements StandardVideoAllCallBack {

    /**
     * Created by the first playUrl call; startWindowFullscreen and resolveNormalVideoShow
     * dereference it, so they rely on playUrl having run before them.
     */
    private OrientationUtils orientationUtils;
    /**
     * Last url passed to playUrl; copied into the fullscreen player and reloaded by
     * resolveNormalVideoShow when fullscreen closes.
     */
    private String url = "";
    /**
     * The fullscreen player returned by the base class, kept so later playUrl and setThumb calls
     * can push url and thumbnail into it.
     */
    private DetailVideoPlayer fullScreenPlayer;

    private String thumbUrl;//缩略图
    /**
     * Second thumbnail overlay (sdvThumb2): updateStartImage hides it in state 2, and setThumb
     * shows it only in states 0 and 1.
     */
    private SimpleDraweeView thumbView;
    /**
     * Only ever assigned from the other player: copied into the fullscreen player on entry and
     * read back from it on exit.
     */
    private int playPosition = 0;
    /**
     * Holds time text rather than a title; onVideoPause and setTextAndProgress write it, and
     * onVideoResume puts it back into mCurrentTimeTextView.
     */
    private String savedTitle;
    /**
     * When true, onAutoComplete restarts playback instead of passing completion to the listener.
     */
    private Boolean loop = false;

    /**
     * Receives next, previous, list and completion events; the fullscreen buttons call it
     * directly, so it needs to be set before fullscreen is entered.
     */
    private PlayerListener playerListener;
    /**
     * Read only in startWindowFullscreen: true hides the select, next and previous buttons on the
     * fullscreen player.
     */
    private Boolean hideSelect = false;

    /**
     * Looked up in initViews from the inflated layout; lockImage and fullscreenRecycleView are
     * null-checked before listeners are attached.
     */
    private ImageView lockImage;
    private SlideUnlockView slideUnlockView;
    private PullableRecyclerView fullscreenRecycleView;
    private RelativeLayout retryLayout;


    /**
     * Affects only later startWindowFullscreen calls, not a fullscreen player that already exists.
     */
    public void setHideSelect(Boolean hideSelect) {
        this.hideSelect = hideSelect;
    }


    /**
     * fullFlag goes to the base class; each constructor then runs initViews, which looks views up
     * in the layout the base class inflated.
     */
    public DetailVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews();
    }

    public DetailVideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public DetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Set by the auto-lock message or by tapping the unlocked icon; only a successful slide unlock
     * clears it.
     */
    private Boolean locked = false;
    private final int lockMsgWhat = 1;//自动锁定的消息
    private final long autoLockDelay = 9000;//自动锁定的延迟时长

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view. Only lockMsgWhat is handled, and with lockImage null the message still sets locked but
     * changes no view.
     */
    @SuppressLint("HandlerLeak")
    private Handler autoLockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the message fires, the player locks, and lock icon, slider and fullscreen list
            // all end up invisible after hideAllWidget().
            if (msg.what == lockMsgWhat) {

                locked = true;

                if (lockImage != null) {
                    lockImage.setImageResource(R.mipmap.video_lock3x);
                    hideAllWidget();
                    setViewShowState(lockImage, View.INVISIBLE);
                    setViewShowState(slideUnlockView, View.INVISIBLE);
                    setViewShowState(fullscreenRecycleView, View.INVISIBLE);
                }

            }
        }
    };

    //发延迟消息自动锁定
    private void sendAutoLockMsg() {
        LogUtils.log("video msg sendAutoLockMsg");

        // release() drops the handler, so after release this does nothing.
        if (autoLockHandler != null) {
            // Removing first keeps at most one pending message, so each call restarts the
            // countdown: calls at 0 s and 5 s lock at 14 s, not 9 s.
            autoLockHandler.removeMessages(lockMsgWhat);
            Message msg = autoLockHandler.obtainMessage(lockMsgWhat);
            autoLockHandler.sendMessageDelayed(msg, autoLockDelay);
        }

    }

    //移除自动锁定消息
    private void removeAllMsg() {
        LogUtils.log("video msg removeAllMsg");

        // Cancels the countdown so that scrolling the list does not lock the screen mid-gesture.
        autoLockHandler.removeMessages(lockMsgWhat);
    }


    private void initViews() {

        // Controls auto-hide 3000 ms after they are shown.
        setDismissControlTime(3000);

        lockImage = findViewById(R.id.lockImg);
        slideUnlockView = findViewById(R.id.slideUnlockView);
        fullscreenRecycleView = findViewById(R.id.fullscreenRecycleView);

        if (lockImage != null) {
            // A tap locks when unlocked; when locked it only toggles the slide bar, so unlocking
            // always goes through the slide.
            lockImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locked) {
                        toggleUnlockView();
                    } else {
                        showLockedState();
                    }
                }
            });
        }


        if (fullscreenRecycleView != null) {
            fullscreenRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 0 is RecyclerView.SCROLL_STATE_IDLE: when scrolling stops, both the lock
                    // countdown and the control-hide timer restart, and any other state cancels
                    // both.
                    if (newState == 0) {
                        sendAutoLockMsg();
                        startDismissControlViewTimer();
                    } else {
                        removeAllMsg();
                        cancelDismissControlViewTimer();
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a positive dx cancels here; idle detection in onScrollStateChanged
                    // restarts the timers afterwards.
                    if (dx > 0) {
                        removeAllMsg();
                        cancelDismissControlViewTimer();
                    }
                }
            });
        }


        thumbView = findViewById(R.id.sdvThumb2);
        setShowFullAnimation(false);

        setEnlargeImageRes(R.drawable.quanpin);
        setShrinkImageRes(R.mipmap.tuichuquanpin);

        // This instance receives its own play events; the fullscreen player is pointed here as
        // well in startWindowFullscreen.
        setVideoAllCallBack(this);

        // Passes false for both the normal and fullscreen touch-widget flags of the base class.
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);

        //视频播放失败
        retryLayout = (RelativeLayout) findViewById(R.id.rl_retry);
        // onPlayError shows this layout; a tap hides it before startPlayLogic() runs again.
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                startPlayLogic();
            }
        });

        // The single-entry list goes to the shared GSYVideoManager instance, so the option applies
        // to that manager, not to this view alone, and is set again by every construction.
        VideoOptionModel seekOption = new VideoOptionModel(4,
                "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(seekOption);
        GSYVideoManager.instance().setOptionModelList(options);

    }


    /**
     * Called from the icon tap and from each changeUiTo Show override while locked; unlike the
     * handler it leaves the icon visible so it can still be tapped to bring up the slide bar.
     */
    private void showLockedState() {
        locked = true;
        if (lockImage != null) {
            lockImage.setImageResource(R.mipmap.video_lock3x);
            hideAllWidget();
            setViewShowState(lockImage, View.VISIBLE);
        }
        setViewShowState(fullscreenRecycleView, View.INVISIBLE);
    }

    /**
     * 显示与隐藏底栏锁屏按钮
     */
    private void toggleUnlockView() {
        // Without both views no unlock path exists, so the call returns without changing anything.
        if (slideUnlockView == null || lockImage == null) {
            return;
        }

        setViewShowState(slideUnlockView, (slideUnlockView.getVisibility() == View.VISIBLE)? View.INVISIBLE : View.VISIBLE);

        // Listeners are set again on every toggle. A successful slide clears locked, shows the
        // unlocked icon, toggles the controls and restarts the hide timer (cancel then start
        // resets it); a failed slide restarts the lock countdown instead.
        slideUnlockView.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void onUnLock(boolean isUnLock) {
                if(isUnLock) {
                    locked = false;
                    slideUnlockView.reset();
                    setViewShowState(slideUnlockView, View.INVISIBLE);
                    lockImage.setImageResource(R.mipmap.video_unlock3x);
                    onClickUiToggle();
                    cancelDismissControlViewTimer();

                    startDismissControlViewTimer();
                } else {
                    sendAutoLockMsg();
                }
            }
        });

        // Returning false leaves the event for the slide bar's own handling, and each move
        // restarts the 9 s countdown so the bar is not locked away while being dragged.
        slideUnlockView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    sendAutoLockMsg();
                }
                return false;
            }
        });

        // Showing or hiding the bar also restarts the countdown.
        sendAutoLockMsg();

    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        LogUtil.debug("hhh---,startWindowFullscreen");
        LogUtil.debug("hhh---,cover=" + thumbUrl);

        // resolveByClick runs only when getIsLand() reports 0; resolveNormalVideoShow turns back
        // when it reports 1.
        if (orientationUtils.getIsLand() == 0) {
            orientationUtils.resolveByClick();
        }


        fullScreenPlayer = (DetailVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);

        //this代表上个界面，fullScreenPlayer是完全新实体，必须传递给它想要的属性
        fullScreenPlayer.playPosition = playPosition;
        fullScreenPlayer.url = url;
        fullScreenPlayer.loop = loop;
        // On the fullscreen player, setThumb fills its own thumbnail views; its fullScreenPlayer
        // field is still null, so the call goes no further.
        fullScreenPlayer.setThumb(thumbUrl);
        // The copy's callbacks and listener point back here, so its onAutoComplete, onPlayError and
        // onClickBlankFullscreen run on this instance.
        fullScreenPlayer.setVideoAllCallBack(this);
        fullScreenPlayer.setPlayerListener(playerListener);


        LogUtil.info("mCurrentState=" + mCurrentState);

        // While paused (5), clickStartIcon() runs now and the copy's onVideoPause() 100 ms later,
        // which also saves the copy's time text.
        if (mCurrentState == 5) {
            clickStartIcon();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(fullScreenPlayer != null) {
                        fullScreenPlayer.onVideoPause();
                    }
                }
            },100);
        }
        // When complete (6), the copy gets the current and total time texts.
        if (mCurrentState == 6) {
            fullScreenPlayer.mCurrentTimeTextView.setText(mCurrentTimeTextView.getText().toString());
            fullScreenPlayer.mTotalTimeTextView.setText(mTotalTimeTextView.getText().toString());
        }


        // These views come from the fullscreen player's layout, which getLayoutId picks while
        // isIfCurrentIsFullscreen() is true.
        ImageView nextBtn = (ImageView) fullScreenPlayer.findViewById(R.id.next);

        ImageView beforeBtn = (ImageView) fullScreenPlayer.findViewById(R.id.before);

        ImageView select = (ImageView) fullScreenPlayer.findViewById(R.id.select);

        if (hideSelect) {
            select.setVisibility(GONE);
            nextBtn.setVisibility(GONE);
            beforeBtn.setVisibility(GONE);
        }


        // Each press passes both the previous and next buttons to AppUtil.addNoResponse with 1000
        // before the listener is called, so the pair is handled together.
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.addNoResponse(getContext(), beforeBtn, false, 1000);
                AppUtil.addNoResponse(getContext(), nextBtn, false, 1000);
                playerListener.onPlayNext();
            }
        });

        beforeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.addNoResponse(getContext(), beforeBtn, false, 1000);
                AppUtil.addNoResponse(getContext(), nextBtn, false, 1000);
                playerListener.onPlayPrevious();
            }
        });


        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped select view is passed to AppUtil.addNoResponse here.
                AppUtil.addNoResponse(getContext(), v, false, 1000);
                playerListener.onShowVideoList();
            }
        });


        return fullScreenPlayer;
    }


    /**
     * 保存当前标题
     */
    @Override
    public void onVideoPause() {
        // onVideoResume() writes savedTitle back.
        super.onVideoPause();
        // Captured after the base class pauses, so the text matches the paused position.
        savedTitle = mCurrentTimeTextView.getText().toString();
    }


    @Override
    protected void resolveNormalVideoShow(View actionBar, ViewGroup statusBar, GSYVideoPlayer videoPlayer) {

        // Sensor rotation stays off, and if getIsLand() reports 1 resolveByClick turns back before
        // the base restores the normal view.
        orientationUtils.setEnable(false);
        if (orientationUtils.getIsLand() == 1) {
            orientationUtils.resolveByClick();
        }

        super.resolveNormalVideoShow(actionBar, statusBar, videoPlayer);

        // The 2 s after the switch make setUp keep the running playback.
        if (videoPlayer != null) {
            //还原播放位置
            playPosition = ((DetailVideoPlayer) videoPlayer).playPosition;
            setUp(url, mCache, mCachePath, mTitle);

            // While paused (5), clickStartIcon() runs now and again after 100 ms.
            if (mCurrentState == 5) {
                clickStartIcon();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickStartIcon();
                    }
                }, 100);
            }
        }

    }

    /**
     * This and the other StandardVideoAllCallBack methods that only log leave the event unhandled;
     * onAutoComplete, onPlayError, onClickBlank and onClickBlankFullscreen are the ones that act.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onStartPrepared");
    }

    /**
     * Activity必传参数
     */
    public boolean playUrl(String url, boolean cacheWithPlay, String title, Activity activity) {

        // The OrientationUtils is built only once, so later calls keep the activity from the first
        // call.
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils(activity, this);
        }

        // Rotation happens only through resolveByClick on fullscreen entry and exit.
        orientationUtils.setEnable(false);

        this.url = url;

        // Keeps a fullscreen player that already exists on the same url.
        if (fullScreenPlayer != null) {
            fullScreenPlayer.url = url;
            LogUtil.debug("startPlayOrBlockOrError mUrl = " + fullScreenPlayer.url);
        }


        //设置全屏按键功能
        if (getFullscreenButton() != null) {
            // The listener is replaced on each call and captures this call's activity; it does
            // nothing while isIfCurrentIsFullscreen() is true.
            getFullscreenButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isIfCurrentIsFullscreen()) {
                        //直接全屏
                        startWindowFullscreen(activity, false, true);
                    }
                }
            });
        }

        // Returns the base setUp result for the stored url.
        return super.setUp(this.url, cacheWithPlay, title);
    }

    /**
     * Restores the text saved by onVideoPause() or setTextAndProgress.
     */
    @Override
    public void onVideoResume() {
        super.onVideoResume();
        //退出全屏时复原标题
        mCurrentTimeTextView.setText(savedTitle);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onPrepared");
    }


    /**
     * 根据播放状态刷新开始按钮
     */
    @Override
    protected void updateStartImage() {
        // Any other type of mStartButton is left unchanged.
        if (mStartButton instanceof ImageView) {
            ImageView startBtn = (ImageView) mStartButton;
            // Only state 2 hides the thumbnail here. setThumb is what shows it again, for state 0 or 1.
            if (mCurrentState == 2) {//播放时
                //隐藏缩略图
                thumbView.setVisibility(GONE);
                //显示暂停按钮
                startBtn.setImageResource(R.drawable.selector_full_video_pause);
            } else {
                startBtn.setImageResource(R.drawable.selector_full_video_play);
            }
        }
    }


    @Override
    public void onClickStartIcon(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickStartIcon");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickStop");
    }


    /**
     * Returns false after running onBackFullscreen() when isIfCurrentIsFullscreen() is true; otherwise
     * returns true and does nothing.
     */
    public boolean onBackPressed() {
        if (isIfCurrentIsFullscreen()) {
            onBackFullscreen();
            return false;
        }
        return true;
    }

    /**
     * Left empty, so a double tap does nothing beyond the base class's other touch handling.
     */
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * Detaches the orientation listener, the callbacks of both players and the lock handler;
     * afterwards sendAutoLockMsg skips its work and locked keeps its last value.
     */
    public void release() {
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        setVideoAllCallBack(null);
        if (fullScreenPlayer != null) {
            fullScreenPlayer.setVideoAllCallBack(null);
        }

        autoLockHandler.removeMessages(lockMsgWhat);
        autoLockHandler.removeCallbacks(null);
        autoLockHandler = null;
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickStopFullscreen");
    }


    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // While the slide bar is on screen the lock views are left as they are so the user can
        // finish unlocking; otherwise the icon, bar and list hide along with the base widgets. The
        // changeUiTo overrides below use the same guard.
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
            setViewShowState(fullscreenRecycleView, View.INVISIBLE);
        }
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickResume");
    }

    /**
     * Null until fullscreen has been entered at least once.
     */
    public ImageView getFullScreenBackButton() {
        if (fullScreenPlayer != null) {
            return fullScreenPlayer.getBackButton();
        }
        return null;
    }

    /**
     * 获取全屏的详情
     */
    public PullableRecyclerView getFullscreenRecycleView() {
        // Reads the list from whatever getCurrentPlayer returns, so while fullscreen is active the
        // list belongs to the fullscreen player.
        DetailVideoPlayer currentPlayer = (DetailVideoPlayer) getCurrentPlayer();

        return currentPlayer.fullscreenRecycleView;
    }


    @Override
    public int getLayoutId() {
        // The fullscreen player inflates the layout containing the lock views, list and extra
        // buttons; the normal view uses item_detail_video.
        if (isIfCurrentIsFullscreen()) {
            return R.layout.item_detail_fullscreen_video;
        }
        return R.layout.item_detail_video;
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        // Same slide-bar guard as hideAllWidget, but the list keeps its visibility.
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickResumeFullscreen");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // In fullscreen, the start button is forced visible after the base class ran.
        if (isIfCurrentIsFullscreen()) {
            mStartButton.setVisibility(View.VISIBLE);
        }
        // The icon is shown unless the slide bar is up; while locked, showLockedState then hides
        // the controls the base just showed.
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.VISIBLE);
        }
        if (locked) {
            showLockedState();
        }

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickSeekbar");
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (isIfCurrentIsFullscreen()) {
            mStartButton.setVisibility(View.VISIBLE);
        }

        // Same icon rule and lock reapply as changeUiToPreparingShow.
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.VISIBLE);
        }
        if (locked) {
            showLockedState();
        }
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickSeekbarFullscreen");
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        // Pausing shows the icon but does not start the lock countdown.
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.VISIBLE);
        }
        if (locked) {
            showLockedState();
        }

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onAutoComplete = " + mCurrentState);
        // Because the copy's callbacks come here, this handles completion for both instances. With
        // loop or no listener, startPlayLogic() runs on the current player; otherwise the listener
        // decides what follows.
        if (loop || playerListener == null) {
            getCurrentPlayer().startPlayLogic();
        } else {
            playerListener.onPlayCompletion();
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        // Clear variants hide the icon and bar under the slide-bar guard and leave the list alone.
        super.changeUiToPlayingClear();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onEnterFullscreen");
    }


    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onQuitFullscreen");
    }


    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onQuitSmallWidget");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onTouchScreenSeekVolume");
    }


    @Override
    protected void changeUiToNormal() {
        // Returning to the normal state hides the icon and bar unless the slide bar is showing.
        super.changeUiToNormal();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.INVISIBLE);
            setViewShowState(slideUnlockView, View.INVISIBLE);
        }

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onTouchScreenSeekPosition");
    }

    @Override
    protected void changeUiToPlayingShow() {
        // Among the changeUiTo overrides, only this one starts the lock countdown, so auto-lock is
        // timed from the playing UI; the other Show overrides only reapply an existing lock.
        super.changeUiToPlayingShow();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.VISIBLE);

        }
        if (locked) {
            showLockedState();
        } else {
            sendAutoLockMsg();
        }
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onTouchScreenSeekLight");
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Completion shows the icon and keeps an existing lock, without starting the countdown.
        super.changeUiToCompleteShow();
        if (slideUnlockView == null || slideUnlockView.getVisibility() != View.VISIBLE) {
            setViewShowState(lockImage, View.VISIBLE);
        }
        if (locked) {
            showLockedState();
        }

    }

    @Override
    public void onPlayError(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onPlayError");

        // The fullscreen player's callbacks also land here, so an error there shows this
        // instance's retry layout.
        retryLayout.setVisibility(VISIBLE);

    }


    @Override
    protected void onClickUiToggle() {
        // When fullscreen and locked are both true, only the lock icon is shown and the base class
        // is skipped. An unlock clears locked before calling onClickUiToggle(), so the base class
        // runs then.
        if (mIfCurrentIsFullscreen) {
            if (locked) {
                setViewShowState(lockImage, View.VISIBLE);
                return;
            }
        }
        super.onClickUiToggle();
    }


    @Override
    public void onClickStartThumb(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickStartThumb");

    }

    public void setLoop(Boolean loop) {
        // Read when playback completes; the value goes to the fullscreen player only at the moment
        // it is created.
        this.loop = loop;
    }


    public void setPlayerListener(PlayerListener playerListener) {
        // Also handed to the fullscreen player when it is created; a later call does not reach a
        // fullscreen player that already exists.
        this.playerListener = playerListener;
    }

    /**
     * 刷新播放区域ui
     */
    @Override
    protected void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);

        // Refreshed on every progress update, so onVideoResume() restores the latest text.
        savedTitle = mCurrentTimeTextView.getText().toString();

    }

    public void setThumb(String url) {
        thumbUrl = url;
        // sdvThumb is handed to the base class; sdvThumb2 is shown only while the state is 0 or 1.
        ImageView thumbImage = (SimpleDraweeView) findViewById(R.id.sdvThumb);

        ((SimpleDraweeView) thumbImage).setImageURI(thumbUrl);
        // Registers sdvThumb as the base class's thumbnail view.
        this.setThumbImageView(thumbImage);

        // With state 0 or 1 the overlay shows, and in any other state it is hidden; a thumbnail
        // set while playing stays hidden.
        thumbView.setImageURI(thumbUrl);
        thumbView.setVisibility((mCurrentState == 0 || mCurrentState == 1) ? VISIBLE : GONE);

        //同步缩略图
        if (fullScreenPlayer != null) fullScreenPlayer.setThumb(url);
    }

    protected void hideFullscreenCover() {
        // Hides the base class's thumbnail container.
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
    }

    @Override
    public void onClickBlank(String url, Object... objects) {

        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickBlank = " + mCurrentState);

        // In state 1 a blank tap shows the loading spinner.
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        LogUtil.debug("hhh---,StandardVideoAllCallBack onClickBlankFullscreen = " + mCurrentState);
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }

        //获取当前播放的实体，而不是at被操作的实体
        DetailVideoPlayer currentPlayer = (DetailVideoPlayer) getCurrentPlayer();
        // Hiding the list on getCurrentPlayer() rather than on this instance reaches the
        // fullscreen player, whose blank-tap callback arrives here.
        setViewShowState(currentPlayer.fullscreenRecycleView, View.INVISIBLE);

    }

    /**
     * Implemented by the screen that hosts the player; the fullscreen buttons call the first three
     * methods and onAutoComplete calls onPlayCompletion.
     */
    public interface PlayerListener {

        void onShowVideoList();

        void onPlayNext();

        void onPlayPrevious();

        void onPlayCompletion();

    }


}
