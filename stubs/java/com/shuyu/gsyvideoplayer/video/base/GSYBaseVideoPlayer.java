// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which Maven Central does not serve: a video
// view over GSYVideoManager's android.media.MediaPlayer, drawn on a TextureView. It inflates the
// subclass's getLayoutId() and finds its controls by id name (surface_container, start, thumb,
// loading, progress, fullscreen, back, current, total, layout_top, layout_bottom,
// bottom_progressbar; each may be missing), keeps the play state, and switches to a fullscreen copy
// of itself laid over the activity's content. Swipe gestures for volume, brightness and seeking, the
// small window, animations and caching are left out.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** setUp right after a switch to or from fullscreen keeps the playback running. */
    private static final int CHANGE_DELAY_TIME = 2000;
    private static final int FULLSCREEN_ID = View.generateViewId();

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;

    protected View mStartButton;
    protected View mThumbImageView;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;
    protected ViewGroup mSurfaceContainer;

    protected int mDismissControlTime = 2500;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mShowFullAnimation = true;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;

    private TextureView textureView;
    private Surface surface;
    private int bufferPercent;
    private int stateBeforeBuffering;
    private int pausedPosition;
    private boolean pauseBeforePrepared;
    private long saveChangeViewTime;
    /** On the fullscreen copy: the player it was copied from. On that player: the copy. */
    private GSYBaseVideoPlayer normalPlayer;
    private GSYBaseVideoPlayer fullPlayer;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                    || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setTextAndProgress(bufferPercent);
                postDelayed(this, 300);
            }
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mSurfaceContainer = find("surface_container");
        if (mSurfaceContainer == null) {
            mSurfaceContainer = this;
        }
        mStartButton = find("start");
        mThumbImageViewLayout = find("thumb");
        mLoadingProgressBar = find("loading");
        mProgressBar = find("progress");
        mFullscreenButton = find("fullscreen");
        mBackButton = find("back");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mBottomProgressBar = find("bottom_progressbar");

        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == CURRENT_STATE_NORMAL && !TextUtils.isEmpty(mUrl)) {
                        if (mVideoAllCallBack instanceof com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack) {
                            ((com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack) mVideoAllCallBack)
                                    .onClickStartThumb(mUrl, mTitle, GSYBaseVideoPlayer.this);
                        }
                        startPlayLogic();
                    }
                }
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIfCurrentIsFullscreen) {
                        onBackFullscreen();
                    } else {
                        startWindowFullscreen(getContext(), true, true);
                    }
                }
            });
        }
        // This stub gives the seek bar no change listener, so dragging it neither seeks nor fires
        // onClickSeekbar, and isTrackingProgress stays false; in the library, letting go of the
        // bar seeks the video.
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    // ---- source and playback ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, (File) null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        if (isCurrentMediaListener() && System.currentTimeMillis() - saveChangeViewTime < CHANGE_DELAY_TIME) {
            return false;
        }
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer last = manager.listener();
        if (last != null && last != this) {
            manager.setListener(null);
            last.onCompletion();
        }
        manager.setListener(this);
        pauseBeforePrepared = false;
        pausedPosition = 0;
        bufferPercent = 0;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        manager.prepare(getContext(), mUrl == null ? "" : mUrl);
    }

    /** Play, pause or resume, as the start button does. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_NORMAL) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                }
            }
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            prepareVideo();
        }
    }

    /** Pauses the shared player; a pause before it is prepared holds it once prepared. */
    public void onVideoPause() {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current != this) {
            current.onVideoPause();
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            pauseBeforePrepared = true;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (isCurrentMediaListener() && manager.isPlaying()) {
            pausedPosition = manager.getCurrentPosition();
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current != this) {
            current.onVideoResume();
            return;
        }
        pauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            GSYVideoManager manager = GSYVideoManager.instance();
            if (pausedPosition > 0) {
                manager.seekTo(pausedPosition);
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    // ---- events from GSYVideoManager ----

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (pauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** Another view took the player over, or all videos were released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        saveChangeViewTime = 0;
        removeTextureView();
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            stateBeforeBuffering = mCurrentState;
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(stateBeforeBuffering);
            }
        }
    }

    public void onBufferingUpdate(int percent) {
        bufferPercent = percent;
    }

    // ---- surface ----

    protected void addTextureView() {
        removeTextureView();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        mSurfaceContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeTextureView() {
        if (textureView != null) {
            mSurfaceContainer.removeView(textureView);
            textureView = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (surface != null && manager.getDisplay() == surface) {
            manager.setDisplay(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ---- controls ----

    /** Moves the controls to the state's look and starts or stops the timers that go with it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                removeCallbacks(progressTask);
                cancelDismissControlViewTimer();
                resetProgressAndTime();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                removeCallbacks(progressTask);
                cancelDismissControlViewTimer();
                changeUiToCompleteShow();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                break;
            case CURRENT_STATE_ERROR:
                removeCallbacks(progressTask);
                changeUiToError();
                break;
            default:
                break;
        }
    }

    private void startProgressTimer() {
        removeCallbacks(progressTask);
        post(progressTask);
    }

    private void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(0));
        }
    }

    /** Shows the played time and share, secProgress being the buffered percent. */
    protected void setTextAndProgress(int secProgress) {
        GSYVideoManager manager = GSYVideoManager.instance();
        int position = manager.getCurrentPosition();
        int duration = manager.getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (mProgressBar != null && !isTrackingProgress()) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
    }

    /** Whether the user is dragging the progress bar, which the progress updates then leave alone. */
    protected boolean isTrackingProgress() {
        return false;
    }

    /**
     * For example, 65,000 ms gives 01:05 and 3,725,000 ms gives 1:02:05. This stub formats any
     * value, while the library's helper returns 00:00 for zero or less and for a day or more.
     */
    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
    }

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    /** Swipe gestures are not part of this stand-in: the flags are kept, and nothing swipes. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    /** Fullscreen switches are not animated here; the flag is kept. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** The fullscreen button's image outside fullscreen. */
    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        if (!mIfCurrentIsFullscreen && mFullscreenButton != null) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    /** The fullscreen button's image in fullscreen. */
    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        if (mIfCurrentIsFullscreen && mFullscreenButton != null) {
            mFullscreenButton.setImageResource(shrinkImageRes);
        }
    }

    /** The cover shown before playing; a view not yet in a layout goes into the thumb layout. */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view.getParent() == null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    // ---- fullscreen ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The fullscreen copy while there is one, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Lays a new instance of this class, made with its (Context, Boolean) constructor, over the
     * activity's content and hands it the playback. actionBar and statusBar hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        full.setId(FULLSCREEN_ID);
        full.setBackgroundColor(Color.BLACK);
        full.normalPlayer = this;
        fullPlayer = full;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mCachePath = mCachePath;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mDismissControlTime = mDismissControlTime;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mIsTouchWigetFull = mIsTouchWigetFull;
        full.mShowFullAnimation = mShowFullAnimation;
        full.mEnlargeImageRes = mEnlargeImageRes;
        full.setShrinkImageRes(mShrinkImageRes);
        full.bufferPercent = bufferPercent;
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (full.mBackButton != null) {
            full.mBackButton.setVisibility(VISIBLE);
            full.mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFullscreenLayout();
                }
            });
        }
        long now = System.currentTimeMillis();
        saveChangeViewTime = now;
        full.saveChangeViewTime = now;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
            full.addTextureView();
        }
        full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves fullscreen: from the copy, through the player it was copied from. */
    protected void onBackFullscreen() {
        if (normalPlayer != null) {
            normalPlayer.clearFullscreenLayout();
        } else {
            clearFullscreenLayout();
        }
    }

    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = fullPlayer;
        fullPlayer = null;
        ViewGroup content = full == null ? null : (ViewGroup) full.getParent();
        resolveNormalVideoShow(full, content, (GSYVideoPlayer) full);
    }

    /** Takes the playback and its state back from the fullscreen copy and removes the copy. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        Activity activity = activityOf(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
        }
        if (gsyVideoPlayer != null) {
            GSYBaseVideoPlayer full = gsyVideoPlayer;
            full.removeCallbacks(full.progressTask);
            full.cancelDismissControlViewTimer();
            saveChangeViewTime = System.currentTimeMillis();
            if (full.isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(this);
                addTextureView();
            }
            setStateAndUi(full.mCurrentState);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }
}
