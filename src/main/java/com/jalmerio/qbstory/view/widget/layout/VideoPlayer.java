package com.jalmerio.qbstory.view.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.obdeno.common.util.DimenUtil;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends StandardGSYVideoPlayer implements StandardVideoAllCallBack {

    private String url = "";
    private int playPosition = 0; //播放位置

    private String savedTitle;
    private SimpleDraweeView thumbView; //封面
    private LinearLayout topLayout;
    private RelativeLayout retryLayout;
    private String thumbUrl;

    private OrientationUtils orientationUtils;

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView();
    }

    public VideoPlayer(Context context) {
        super(context);
        initView();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // These lookups run only after the superclass constructor returns, so any override it
        // calls before this point sees thumbView, topLayout and retryLayout as null.
        thumbView = (SimpleDraweeView) findViewById(R.id.sdvThumb2);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);

        setShowFullAnimation(false);
        setEnlargeImageRes(R.drawable.quanpin);
        setShrinkImageRes(R.mipmap.tuichuquanpin);

        setVideoAllCallBack(this);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);

        retryLayout = (RelativeLayout) findViewById(R.id.rl_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                startPlayLogic();
            }
        });

        // This runs on every construction, so each new instance passes the same one-entry option
        // list again.
        VideoOptionModel seekOption = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(seekOption);
        GSYVideoManager.instance().setOptionModelList(options);
    }

    /**
     * Requires setUpVideo(...) to have run first, because only that method creates
     * orientationUtils.
     */
    @Override public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (orientationUtils.getIsLand() == 0) {
            orientationUtils.resolveByClick();
        }
        // The cast holds only while the superclass returns an instance of this class; the copies
        // below carry position, url and thumbnail into it.
        VideoPlayer videoPlayer = (VideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        videoPlayer.playPosition = playPosition;
        videoPlayer.url = url;
        videoPlayer.setThumb(thumbUrl);
        // The two text copies happen only when the state is 6.
        if (mCurrentState == 6) {
            videoPlayer.mCurrentTimeTextView.setText(mCurrentTimeTextView.getText().toString());
            videoPlayer.mTotalTimeTextView.setText(mTotalTimeTextView.getText().toString());
        }
        return videoPlayer;
    }

    @Override public void onVideoPause() {
        super.onVideoPause();
        // The text saved here is restored by onVideoResume() after super.onVideoResume(), so
        // onVideoPause() must run before onVideoResume() for the text to survive.
        savedTitle = mCurrentTimeTextView.getText().toString();
    }

    /**
     * Reads playPosition back from the other player before setup runs again with this instance's
     * url.
     */
    @Override protected void resolveNormalVideoShow(View newUiContainer, ViewGroup newActionBar, GSYVideoPlayer gsyVideoPlayer) {
        if (orientationUtils.getIsLand() == 1) {
            orientationUtils.resolveByClick();
        }
        super.resolveNormalVideoShow(newUiContainer, newActionBar, gsyVideoPlayer);

        if (gsyVideoPlayer != null) {
            VideoPlayer video = (VideoPlayer) gsyVideoPlayer;
            playPosition = video.playPosition;
            setUp(url, mCache, mCachePath, mTitle);
        }
    }

    @Override public void onPrepared(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onPrepared");
    }

    public boolean setUpVideo(String url, boolean changeState, String cachePath, final Activity activity) {
        // A new OrientationUtils is created on every call, replacing and releasing any earlier one.
        releaseOrientation();
        orientationUtils = new OrientationUtils(activity, this);
        orientationUtils.setEnable(true);

        this.url = url;

        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // While isIfCurrentIsFullscreen() holds, the fullscreen button does nothing.
                if (!isIfCurrentIsFullscreen()) {
                    startWindowFullscreen(activity, false, true);
                }
            }
        });

        topLayout.setVisibility(View.GONE);
        // topLayout is hidden both before and after this call, because setStateAndUi shows it
        // whenever isIfCurrentIsFullscreen() holds and may run inside the call.
        boolean flag = super.setUp(this.url, changeState, cachePath);
        topLayout.setVisibility(View.GONE);
        return flag;
    }

    @Override public void onVideoResume() {
        super.onVideoResume();
        mCurrentTimeTextView.setText(savedTitle);
    }

    @Override
    public void onClickStartIcon(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartIcon");
    }

    @Override protected void updateStartImage() {
        // If the start button is not an ImageView, neither the icon nor the sizes change.
        if (mStartButton instanceof ImageView) {
            ImageView startButton = (ImageView) mStartButton;
            // Only state 2 differs: it hides thumbView and sets the pause image. Every other value
            // sets the play image.
            if (mCurrentState == 2) {
                thumbView.setVisibility(GONE);
                startButton.setImageResource(R.drawable.topic_video_pause_selector);
            } else if (mCurrentState == 7) {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            } else if (mCurrentState == 6) {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            } else {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            }

            if (isIfCurrentIsFullscreen()) {
                topLayout.setVisibility(VISIBLE);

                // These casts require the parent of the button and of the loading view to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                // 56 is passed to DimenUtil in fullscreen and 36 otherwise, for both the button and
                // the loading view.
                layoutParams.height = DimenUtil.getInstance(getContext()).toPx(56);
                layoutParams.width = DimenUtil.getInstance(getContext()).toPx(56);
                startButton.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams loadingParams =
                        (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
                loadingParams.height = DimenUtil.getInstance(getContext()).toPx(56);
                loadingParams.width = DimenUtil.getInstance(getContext()).toPx(56);
                mLoadingProgressBar.setLayoutParams(loadingParams);
            } else {
                topLayout.setVisibility(GONE);

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                layoutParams.height = DimenUtil.getInstance(getContext()).toPx(36);
                layoutParams.width = DimenUtil.getInstance(getContext()).toPx(36);
                startButton.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams loadingParams =
                        (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
                loadingParams.height = DimenUtil.getInstance(getContext()).toPx(36);
                loadingParams.width = DimenUtil.getInstance(getContext()).toPx(36);
                mLoadingProgressBar.setLayoutParams(loadingParams);
            }
        }
    }

    @Override public void onClickStartError(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartError");
    }

    @Override
    public void onClickStop(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStop");
    }

    /**
     * 处理返回键事件
     */
    public boolean handleBackPressed() {
        // Returns false after calling onBackFullscreen() in fullscreen and true otherwise, so callers
        // must read true as nothing done here.
        if (isIfCurrentIsFullscreen()) {
            onBackFullscreen();
            return false;
        }
        return true;
    }

    /**
     * 处理横竖屏事件
     */
    public void releaseOrientation() {
        // orientationUtils stays null until setUpVideo(...) runs, so this is a no-op
        // before that.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onClickStopFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStopFullscreen");
    }

    @Override
    public void onClickResume(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickResume");
    }

    @Override
    public void onClickResumeFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickResumeFullscreen");
    }

    @Override public int getLayoutId() {
        return R.layout.item_topic_video;
    }

    @Override
    public void onClickSeekbar(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickSeekbarFullscreen");
    }

    @Override public void onAutoComplete(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onAutoComplete = " + mCurrentState);
        // Completion calls startPlayLogic(), the same call the retry click makes.
        startPlayLogic();
    }

    @Override
    public void onEnterFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onEnterFullscreen");
    }

    @Override
    public void onQuitFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onQuitFullscreen");
    }

    @Override
    public void onQuitSmallWidget(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onQuitSmallWidget");
    }

    @Override
    public void onTouchScreenSeekVolume(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekLight");
    }

    @Override
    public void onPlayError(final String url, final Object... objects) {
        // The retry layout stays visible until it is clicked. The click hides it and calls startPlayLogic().
        retryLayout.setVisibility(VISIBLE);
    }

    @Override public void onClickStartThumb(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartThumb");
    }

    @Override public void onClickBlank(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickBlank = " + mCurrentState);
        // The loading view is made visible only when the state is 1. Other values leave it unchanged.
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // topLayout visibility follows isIfCurrentIsFullscreen() after every state change.
        if (isIfCurrentIsFullscreen()) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override protected void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        // Keeps savedTitle current, so onVideoResume() restores the latest text rather than the
        // one from the last onVideoPause().
        savedTitle = mCurrentTimeTextView.getText().toString();
    }

    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;

        // The image goes to both sdvThumb and sdvThumb2. Only sdvThumb is handed to the
        // superclass.
        SimpleDraweeView thumbImage = (SimpleDraweeView) findViewById(R.id.sdvThumb);
        thumbImage.setImageURI(thumbUrl);
        setThumbImageView(thumbImage);

        thumbView.setImageURI(thumbUrl);
        // thumbView shows only when the state is 0 or 1. updateStartImage() also hides it in state 2.
        if (mCurrentState == 0 || mCurrentState == 1) {
            thumbView.setVisibility(View.VISIBLE);
        } else {
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickBlankFullscreen(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickBlankFullscreen = " + mCurrentState);
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(VISIBLE);
        }
    }
}
