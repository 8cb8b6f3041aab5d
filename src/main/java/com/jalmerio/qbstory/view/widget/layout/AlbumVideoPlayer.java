/*
 * A GSY StandardGSYVideoPlayer subclass that is also its own callback. Most callbacks only log; a
 * play error shows a retry overlay, and completion restarts playback. The Activity-taking setUp
 * must run before any switch to or from fullscreen, because it builds the OrientationUtils those
 * switches use and wires the fullscreen button. Entering fullscreen copies URL, position and thumb
 * onto the new instance, and returning copies the position back and runs setUp again. The
 * current-time text is saved on pause and on each progress update, then restored on resume; the
 * top bar and button sizes follow fullscreen mode.
 */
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
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ScreenUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumVideoPlayer extends StandardGSYVideoPlayer implements StandardVideoAllCallBack {

    /**
     * A retry overlay, shown by onPlayError and hidden again by its own click listener.
     */
    private RelativeLayout retryLayout;
    /**
     * Starts empty. setUp writes it, and startWindowFullscreen copies it to the fullscreen
     * instance.
     */
    private String videoUrl = "";
    /**
     * Stays null until setThumb runs. startWindowFullscreen passes it to the new instance's
     * setThumb.
     */
    private String thumbUrl;
    /**
     * Copied to the fullscreen instance and copied back in resolveNormalVideoShow.
     */
    private int playPosition = 0;

    /**
     * A second thumbnail (sdvThumb2). setThumb shows it only in state 0 or 1, and updateStartImage
     * hides it in state 2.
     */
    private SimpleDraweeView smallThumb;

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onQuitSmallWidget");
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartThumb");

    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickBlank = " + mCurrentState);
        // A blank tap makes the loading bar visible only in state 1. In any other state the tap
        // leaves it as it was.
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickBlankFullscreen = " + mCurrentState);
        // Same rule as onClickBlank, for taps made in fullscreen.
        if (mCurrentState == 1) {
            mLoadingProgressBar.setVisibility(VISIBLE);
        }

    }


    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekPosition");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekLight");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // Shows the retry overlay. A tap on it hides the overlay again and calls startPlayLogic().
        retryLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onStartPrepared");
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onPrepared");
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartIcon");

    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartError");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStop");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStopFullscreen");

    }

    @Override
    public void onClickResume(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickResume");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickResumeFullscreen");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickSeekbarFullscreen");
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onAutoComplete = " + mCurrentState);
        // Calls startPlayLogic(), the same call the retry tap and AlbumVideoItemLayout.resumeIfWifi
        // make.
        startPlayLogic();
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onEnterFullscreen");
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onQuitFullscreen");
    }


    /**
     * Null until setUp runs. Both startWindowFullscreen and resolveNormalVideoShow use it
     * without a check, so they must not run before setUp. releaseOrientation does check for null.
     */
    private OrientationUtils orientationHelper;

    /**
     * initViews and setThumb look up sdvThumb2, layout_top, rl_retry and sdvThumb in this layout.
     * If any is missing, its lookup returns null and the calls on it fail.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_album_video;
    }


    /**
     * Each constructor runs initViews after super, so the views are there to look up.
     */
    public AlbumVideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public AlbumVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Uses the fullscreen flag form. initViews runs here too, so such an instance also gets itself
     * as callback and its own retry listener.
     */
    public AlbumVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews();
    }

    /**
     * The top bar, visible only in fullscreen. setUp, setStateAndUi and updateStartImage all write
     * it.
     */
    private LinearLayout layoutTop;

    /**
     * Registering this as the callback routes the overrides above into the player's events. Touch
     * gestures are turned off both inline and in fullscreen.
     */
    private void initViews() {
        smallThumb = (SimpleDraweeView) findViewById(R.id.sdvThumb2);
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);

        setShowFullAnimation(false);
        setEnlargeImageRes(R.drawable.quanpin);
        setShrinkImageRes(R.mipmap.tuichuquanpin);
        setVideoAllCallBack(this);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);

        retryLayout = (RelativeLayout) findViewById(R.id.rl_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                startPlayLogic();
            }
        });

        // A single option named "enable-accurate-seek" with values 4 and 1. It is passed through
        // GSYVideoManager.instance() each time a player is constructed.
        VideoOptionModel accurateSeekOption = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(accurateSeekOption);
        GSYVideoManager.instance().setOptionModelList(options);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context,
                                                boolean actionBar, boolean statusBar) {
        // Auto-rotation is switched off before the switch and stays off. Rotation only happens
        // through resolveByClick.
        orientationHelper.setEnable(false);
        // Calls resolveByClick() only when getIsLand() returns 0. The reverse method below does the
        // same when getIsLand()
        // returns 1.
        if (orientationHelper.getIsLand() == 0) {
            orientationHelper.resolveByClick();
        }
        // The cast assumes super.startWindowFullscreen returns an AlbumVideoPlayer. Position, URL
        // and thumb are then copied onto that instance.
        AlbumVideoPlayer sampleVideo = (AlbumVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        // Without these copies, the fullscreen instance keeps its own starting values: an empty
        // videoUrl, position 0 and a null thumb.
        sampleVideo.playPosition = playPosition;
        sampleVideo.videoUrl = videoUrl;
        sampleVideo.setThumb(thumbUrl);

        // The current and total time texts are copied across only when the state is 6.
        if (mCurrentState == 6) {
            sampleVideo.mCurrentTimeTextView.setText(mCurrentTimeTextView.getText().toString());
            sampleVideo.mTotalTimeTextView.setText(mTotalTimeTextView.getText().toString());
        }
        return sampleVideo;
    }

    /**
     * Holds the current-time text, not a title. It stays null until onVideoPause or
     * setTextAndProgress runs, and onVideoResume writes whatever it holds.
     */
    private String savedTitle;

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // Saves the time text after super.onVideoPause() so that onVideoResume() can put it back
        // after super.onVideoResume().
        savedTitle = mCurrentTimeTextView.getText().toString();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Mirrors startWindowFullscreen. When getIsLand() is 1, it rotates back before the base
        // class restores the inline view.
        orientationHelper.setEnable(false);
        if (orientationHelper.getIsLand() == 1) {
            orientationHelper.resolveByClick();
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // When gsyVideoPlayer is null, the position is not copied back and setUp(videoUrl,
        // mCache, mCachePath, mTitle) is not called.
        if (gsyVideoPlayer != null) {
            AlbumVideoPlayer gsySample = (AlbumVideoPlayer) gsyVideoPlayer;
            playPosition = gsySample.playPosition;
            // This is the base four-argument setUp, not the Activity-taking one below. The
            // orientationHelper and the fullscreen button listener from the earlier call therefore
            // stay in place.
            setUp(videoUrl, mCache, mCachePath, mTitle);
        }

    }


    /**
     * Each call builds a new OrientationUtils; the previous one is not released here. The
     * fullscreen button is rebound to this activity. layoutTop is hidden both before and after
     * super.setUp, so it ends hidden whatever super.setUp changes in between. Returns super's
     * result.
     */
    public boolean setUp(String videoUrl, boolean cacheWithPlay, String title, final Activity activity) {
        orientationHelper = new OrientationUtils(activity, this);
        orientationHelper.setEnable(false);
        this.videoUrl = videoUrl;
        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen button only calls startWindowFullscreen(activity, false, true) outside
                // fullscreen.
                if (!isIfCurrentIsFullscreen()) {
                    startWindowFullscreen(activity, false, true);
                }
            }
        });
        layoutTop.setVisibility(GONE);
        boolean result = super.setUp(this.videoUrl, cacheWithPlay, title);
        layoutTop.setVisibility(GONE);
        return result;
    }


    @Override
    public void onVideoResume() {
        super.onVideoResume();
        // Writes back the time text saved earlier, after super has finished its own updates.
        mCurrentTimeTextView.setText(savedTitle);
    }

    /**
     * Returns false after calling onBackFullscreen() in fullscreen. Returns true when nothing was
     * done here.
     */
    public boolean onBackPressed() {
        if (isIfCurrentIsFullscreen()) {
            onBackFullscreen();
            return false;
        }
        return true;
    }

    /**
     * Does nothing when setUp has not yet run.
     */
    public void releaseOrientation() {
        if (orientationHelper != null) {
            orientationHelper.releaseListener();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        // The base class updates the state and its UI first. The layoutTop rule below then runs on
        // the result.
        super.setStateAndUi(state);
        // layoutTop follows isIfCurrentIsFullscreen() after every state change. updateStartImage() and
        // setUp also write it, so the last of these calls decides.
        if (isIfCurrentIsFullscreen()) {
            layoutTop.setVisibility(VISIBLE);
        } else {
            layoutTop.setVisibility(GONE);
        }
    }


    @Override
    protected void updateStartImage() {
        // Does nothing unless the start button is an ImageView. It and the loading view are sized 56dp
        // in fullscreen and 36dp otherwise. Their LayoutParams must be RelativeLayout.LayoutParams or
        // the casts fail.
        if (mStartButton instanceof ImageView) {
            ImageView ivStartFull = (ImageView) mStartButton;

            // State 2 shows the pause selector and hides smallThumb. Any other state shows the
            // play selector. For example, state 5 shows the play selector and leaves smallThumb as
            // it was.
            if (mCurrentState == 2) {
                // Only setThumb shows smallThumb again, and only when the state is 0 or 1.
                smallThumb.setVisibility(GONE);
                ivStartFull.setImageResource(R.drawable.selector_full_video_pause);
            } else {
                ivStartFull.setImageResource(R.drawable.selector_full_video_play);
            }

            if (isIfCurrentIsFullscreen()) {
                layoutTop.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams startPlayParams = (RelativeLayout.LayoutParams) ivStartFull.getLayoutParams();
                // dpToPx turns 56 dp into pixels for this screen's density, so the button is the
                // same physical size on every device.
                startPlayParams.height = ScreenUtil.getInstance(getContext()).dpToPx(56);
                startPlayParams.width = ScreenUtil.getInstance(getContext()).dpToPx(56);
                ivStartFull.setLayoutParams(startPlayParams);

                RelativeLayout.LayoutParams immersiveParams = (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
                immersiveParams.height = ScreenUtil.getInstance(getContext()).dpToPx(56);
                immersiveParams.width = ScreenUtil.getInstance(getContext()).dpToPx(56);
                mLoadingProgressBar.setLayoutParams(immersiveParams);
            } else {
                layoutTop.setVisibility(GONE);
                RelativeLayout.LayoutParams startPlayParams = (RelativeLayout.LayoutParams) ivStartFull.getLayoutParams();
                // The inline size of 36 dp, worked out the same way as the 56 dp fullscreen size.
                startPlayParams.height = ScreenUtil.getInstance(getContext()).dpToPx(36);
                startPlayParams.width = ScreenUtil.getInstance(getContext()).dpToPx(36);
                ivStartFull.setLayoutParams(startPlayParams);

                RelativeLayout.LayoutParams immersiveParams = (RelativeLayout.LayoutParams) mLoadingProgressBar.getLayoutParams();
                immersiveParams.height = ScreenUtil.getInstance(getContext()).dpToPx(36);
                immersiveParams.width = ScreenUtil.getInstance(getContext()).dpToPx(36);
                mLoadingProgressBar.setLayoutParams(immersiveParams);
            }
        }
    }

    @Override
    protected void setTextAndProgress(int secProgress) {
        // Refreshes savedTitle after super writes the time text. onVideoResume then puts back the
        // latest text shown, even without a pause in between.
        super.setTextAndProgress(secProgress);
        savedTitle = mCurrentTimeTextView.getText().toString();
    }

    /**
     * Called by playVideo and by startWindowFullscreen on the new instance. The URL goes to both
     * thumbnails, and sdvThumb becomes the base player's thumb view.
     */
    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        // Looked up on each call, not cached like smallThumb.
        SimpleDraweeView sdvThumb = (SimpleDraweeView) findViewById(R.id.sdvThumb);
        sdvThumb.setImageURI(thumbUrl);
        setThumbImageView(sdvThumb);

        smallThumb.setImageURI(thumbUrl);
        // Visibility depends on the state at the moment setThumb runs. Later changes to it do not update
        // it here.
        if (mCurrentState == 0 || mCurrentState == 1) {
            smallThumb.setVisibility(VISIBLE);
        } else {
            smallThumb.setVisibility(GONE);
        }
    }


}
