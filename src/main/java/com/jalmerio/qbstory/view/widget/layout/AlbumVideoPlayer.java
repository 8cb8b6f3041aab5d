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
import com.i.a.b.e_2;
import com.i.a.f.h;
import com.i.a.g.a.d_2;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.ScreenUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own callback in initViews. Most callback methods only write a log line.
 */
public class AlbumVideoPlayer extends com.i.a.g.a_2 implements e_2 {

    private RelativeLayout retryLayout;
    private String videoUrl = "";
    private String thumbUrl;
    private int playPosition = 0;

    private SimpleDraweeView smallThumb;

    @Override
    public void n(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onQuitSmallWidget");
    }

    @Override
    public void s(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartThumb");

    }

    @Override
    public void t(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickBlank = " + aM);
        if (aM == 1) {
            at.setVisibility(VISIBLE);
        }
    }

    @Override
    public void u(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickBlankFullscreen = " + aM);
        if (aM == 1) {
            at.setVisibility(VISIBLE);
        }

    }


    @Override
    public void o(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekVolume");
    }

    @Override
    public void p(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekPosition");
    }

    @Override
    public void q(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onTouchScreenSeekLight");
    }

    @Override
    public void r(String url, Object... objects) {
        // Shows the retry overlay. A tap on it hides the overlay again and calls z().
        retryLayout.setVisibility(VISIBLE);
    }

    @Override
    public void a(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onStartPrepared");
    }

    @Override
    public void b(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onPrepared");
    }

    @Override
    public void c(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartIcon");

    }

    @Override
    public void d(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStartError");
    }

    @Override
    public void e(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStop");
    }

    @Override
    public void f(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickStopFullscreen");

    }

    @Override
    public void g(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickResume");
    }

    @Override
    public void h(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickResumeFullscreen");
    }

    @Override
    public void i(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickSeekbar");
    }

    @Override
    public void j(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onClickSeekbarFullscreen");
    }

    @Override
    public void k(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onAutoComplete = " + aM);
        // Calls z(), the same call the retry tap and AlbumVideoItemLayout.pauseVideo make.
        z();
    }

    @Override
    public void l(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onEnterFullscreen");
    }

    @Override
    public void m(String url, Object... objects) {
        LogUtil.info("hhh---,StandardVideoAllCallBack onQuitFullscreen");
    }


    /**
     * Null until setUp runs. Both a(Context, boolean, boolean) and a(View, ViewGroup, d_2) use it
     * without a check, so they must not run before setUp. releaseOrientation does check for null.
     */
    private h orientationHelper;

    @Override
    public int getLayoutId() {
        return R.layout.item_album_video;
    }


    public AlbumVideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public AlbumVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AlbumVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews();
    }

    private LinearLayout layoutTop;

    private void initViews() {
        smallThumb = (SimpleDraweeView) findViewById(R.id.sdvThumb2);
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);

        setShowFullAnimation(false);
        setEnlargeImageRes(R.drawable.quanpin);
        setShrinkImageRes(R.mipmap.tuichuquanpin);
        setVideoAllCallBack(this);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);

        // rl_retry must exist in the layout, because its listener is set without a null check.
        retryLayout = (RelativeLayout) findViewById(R.id.rl_retry);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                z();
            }
        });

        // A single option named "enable-accurate-seek" with values 4 and 1. It is passed through
        // the static com.i.a.b_2.z() each time a player is constructed.
        com.i.a.c.b_2 accurateSeekOption = new com.i.a.c.b_2(4, "enable-accurate-seek", 1);
        List<com.i.a.c.b_2> options = new ArrayList<>();
        options.add(accurateSeekOption);
        com.i.a.b_2.z().a(options);
    }

    @Override
    public com.i.a.g.a.a_2 a(Context context,
                                                boolean actionBar, boolean statusBar) {
        orientationHelper.a(false);
        // Calls a() only when d() returns 0. The reverse method below does the same when d()
        // returns 1.
        if (orientationHelper.d() == 0) {
            orientationHelper.a();
        }
        // The cast assumes super.a returns an AlbumVideoPlayer. Position, URL and thumb are then
        // copied onto that instance.
        AlbumVideoPlayer sampleVideo = (AlbumVideoPlayer) super.a(context, actionBar, statusBar);
        sampleVideo.playPosition = playPosition;
        sampleVideo.videoUrl = videoUrl;
        sampleVideo.setThumb(thumbUrl);

        // The texts of ay and az are copied across only when aM is 6.
        if (aM == 6) {
            sampleVideo.ay.setText(ay.getText().toString());
            sampleVideo.az.setText(az.getText().toString());
        }
        return sampleVideo;
    }

    private String savedTitle;

    @Override
    public void a() {
        super.a();
        // Saves the title after super.a() so that b() can put it back after super.b().
        savedTitle = ay.getText().toString();
    }

    @Override
    protected void a(View oldF, ViewGroup vp, d_2 gsyVideoPlayer) {
        orientationHelper.a(false);
        if (orientationHelper.d() == 1) {
            orientationHelper.a();
        }
        super.a(oldF, vp, gsyVideoPlayer);
        // When gsyVideoPlayer is null, the position is not copied back and a(videoUrl, aW, bo, bm)
        // is not called.
        if (gsyVideoPlayer != null) {
            AlbumVideoPlayer gsySample = (AlbumVideoPlayer) gsyVideoPlayer;
            playPosition = gsySample.playPosition;
            a(videoUrl, aW, bo, bm);
        }

    }


    public boolean setUp(String videoUrl, boolean cacheWithPlay, String title, final Activity activity) {
        // Every setUp call replaces the helper with one bound to the given activity.
        orientationHelper = new h(activity, this);
        orientationHelper.a(false);
        this.videoUrl = videoUrl;
        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen button only calls a(activity, false, true) when az() is false.
                if (!az()) {
                    a(activity, false, true);
                }
            }
        });
        // layoutTop is hidden both before and after super.a, so the row ends up hidden whatever
        // super.a does to it in between.
        layoutTop.setVisibility(GONE);
        boolean result = super.a(this.videoUrl, cacheWithPlay, title);
        layoutTop.setVisibility(GONE);
        return result;
    }


    @Override
    public void b() {
        super.b();
        ay.setText(savedTitle);
    }

    /**
     * Returns false after calling G() when az() is true. Returns true when nothing was done here.
     */
    public boolean onBackPressed() {
        if (az()) {
            G();
            return false;
        }
        return true;
    }

    public void releaseOrientation() {
        if (orientationHelper != null) {
            orientationHelper.c();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // layoutTop follows az() after every state change. c() and setUp also write it, so the
        // last of these calls decides.
        if (az()) {
            layoutTop.setVisibility(VISIBLE);
        } else {
            layoutTop.setVisibility(GONE);
        }
    }


    @Override
    protected void c() {
        // Does nothing unless ar is an ImageView. Both ar and at are sized 56dp when az() is true
        // and 36dp otherwise. Their LayoutParams must be RelativeLayout.LayoutParams or the casts
        // fail.
        if (ar instanceof ImageView) {
            ImageView ivStartFull = (ImageView) ar;

            if (aM == 2) {
                // Only setThumb shows smallThumb again, and only when aM is 0 or 1.
                smallThumb.setVisibility(GONE);
                ivStartFull.setImageResource(R.drawable.selector_full_video_pause);
            } else {
                ivStartFull.setImageResource(R.drawable.selector_full_video_play);
            }

            if (az()) {
                layoutTop.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams startPlayParams = (RelativeLayout.LayoutParams) ivStartFull.getLayoutParams();
                startPlayParams.height = ScreenUtil.getInstance(getContext()).dpToPx(56);
                startPlayParams.width = ScreenUtil.getInstance(getContext()).dpToPx(56);
                ivStartFull.setLayoutParams(startPlayParams);

                RelativeLayout.LayoutParams immersiveParams = (RelativeLayout.LayoutParams) at.getLayoutParams();
                immersiveParams.height = ScreenUtil.getInstance(getContext()).dpToPx(56);
                immersiveParams.width = ScreenUtil.getInstance(getContext()).dpToPx(56);
                at.setLayoutParams(immersiveParams);
            } else {
                layoutTop.setVisibility(GONE);
                RelativeLayout.LayoutParams startPlayParams = (RelativeLayout.LayoutParams) ivStartFull.getLayoutParams();
                startPlayParams.height = ScreenUtil.getInstance(getContext()).dpToPx(36);
                startPlayParams.width = ScreenUtil.getInstance(getContext()).dpToPx(36);
                ivStartFull.setLayoutParams(startPlayParams);

                RelativeLayout.LayoutParams immersiveParams = (RelativeLayout.LayoutParams) at.getLayoutParams();
                immersiveParams.height = ScreenUtil.getInstance(getContext()).dpToPx(36);
                immersiveParams.width = ScreenUtil.getInstance(getContext()).dpToPx(36);
                at.setLayoutParams(immersiveParams);
            }
        }
    }

    @Override
    protected void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        // The saved title is refreshed on every progress update as well.
        savedTitle = ay.getText().toString();
    }

    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        // sdvThumb is looked up on every call rather than cached.
        SimpleDraweeView sdvThumb = (SimpleDraweeView) findViewById(R.id.sdvThumb);
        sdvThumb.setImageURI(thumbUrl);
        setThumbImageView(sdvThumb);

        smallThumb.setImageURI(thumbUrl);
        // Visibility depends on aM at the moment setThumb runs. Later changes to aM do not update
        // it here.
        if (aM == 0 || aM == 1) {
            smallThumb.setVisibility(VISIBLE);
        } else {
            smallThumb.setVisibility(GONE);
        }
    }


}
