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
import com.h.a.a.f_2;
import com.h.a.e.g_2;
import com.h.a.f.a.d_2;
import com.obdeno.common.util.DimenUtil;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends com.h.a.f.a_2 implements f_2 {

    private String url = "";
    private int playPosition = 0; //播放位置

    private String savedTitle;
    private SimpleDraweeView thumbView; //封面
    private LinearLayout topLayout;
    private RelativeLayout retryLayout;
    private String thumbUrl;

    private g_2 orientationUtils;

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
                k();
            }
        });

        // This runs on every construction, so each new instance passes the same one-entry option
        // list again.
        com.h.a.b.b_2 option2 = new com.h.a.b.b_2(4, "enable-accurate-seek", 1);
        List<com.h.a.b.b_2> options = new ArrayList<>();
        options.add(option2);
        com.h.a.a_2.a().a(options);
    }

    /**
     * Requires the four-argument a(...) to have run first, because only that method creates
     * orientationUtils.
     */
    @Override public com.h.a.f.a.a_2 a(Context context, boolean actionBar, boolean statusBar) {
        if (orientationUtils.d() == 0) {
            orientationUtils.a();
        }
        // The cast holds only while the superclass returns an instance of this class; the copies
        // below carry position, url and thumbnail into it.
        VideoPlayer videoPlayer = (VideoPlayer) super.a(context, actionBar, statusBar);
        videoPlayer.playPosition = playPosition;
        videoPlayer.url = url;
        videoPlayer.setThumb(thumbUrl);
        // The two text copies happen only when aN is 6.
        if (aN == 6) {
            videoPlayer.az.setText(az.getText().toString());
            videoPlayer.aA.setText(aA.getText().toString());
        }
        return videoPlayer;
    }

    @Override public void a() {
        super.a();
        // The title saved here is restored by b() after super.b(), so a() must run before b() for
        // the text to survive.
        savedTitle = az.getText().toString();
    }

    /**
     * Reads playPosition back from the other player before setup runs again with this instance's
     * url.
     */
    @Override protected void a(View newUiContainer, ViewGroup newActionBar, d_2 gsyVideoPlayer) {
        if (orientationUtils.d() == 1) {
            orientationUtils.a();
        }
        super.a(newUiContainer, newActionBar, gsyVideoPlayer);

        if (gsyVideoPlayer != null) {
            VideoPlayer video = (VideoPlayer) gsyVideoPlayer;
            playPosition = video.playPosition;
            a(url, aX, bn, bl);
        }
    }

    @Override public void a(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onPrepared");
    }

    public boolean a(String url, boolean changeState, String cachePath, final Activity activity) {
        // A new g_2 is created on every call, replacing any earlier one.
        orientationUtils = new g_2(activity, this);
        orientationUtils.a(true);

        this.url = url;

        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // While am() holds, the fullscreen button does nothing.
                if (!am()) {
                    a(activity, false, true);
                }
            }
        });

        topLayout.setVisibility(View.GONE);
        // topLayout is hidden both before and after this call, because setStateAndUi shows it
        // whenever am() holds and may run inside the call.
        boolean flag = super.a(this.url, changeState, cachePath);
        topLayout.setVisibility(View.GONE);
        return flag;
    }

    @Override public void b() {
        super.b();
        az.setText(savedTitle);
    }

    @Override
    public void b(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartIcon");
    }

    @Override protected void c() {
        // If as is not an ImageView, neither the icon nor the sizes change.
        if (as instanceof ImageView) {
            ImageView startButton = (ImageView) as;
            // Only aN == 2 differs: it hides thumbView and sets the pause image. Every other value
            // sets the play image.
            if (aN == 2) {
                thumbView.setVisibility(GONE);
                startButton.setImageResource(R.drawable.topic_video_pause_selector);
            } else if (aN == 7) {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            } else if (aN == 6) {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            } else {
                startButton.setImageResource(R.drawable.topic_video_play_selector);
            }

            if (am()) {
                topLayout.setVisibility(VISIBLE);

                // These casts require the parent of the button and of au to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                // 56 is passed to DimenUtil when am() holds and 36 otherwise, for both the button
                // and au.
                layoutParams.height = DimenUtil.getInstance(getContext()).toPx(56);
                layoutParams.width = DimenUtil.getInstance(getContext()).toPx(56);
                startButton.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 =
                        (RelativeLayout.LayoutParams) au.getLayoutParams();
                layoutParams2.height = DimenUtil.getInstance(getContext()).toPx(56);
                layoutParams2.width = DimenUtil.getInstance(getContext()).toPx(56);
                au.setLayoutParams(layoutParams2);
            } else {
                topLayout.setVisibility(GONE);

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                layoutParams.height = DimenUtil.getInstance(getContext()).toPx(36);
                layoutParams.width = DimenUtil.getInstance(getContext()).toPx(36);
                startButton.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 =
                        (RelativeLayout.LayoutParams) au.getLayoutParams();
                layoutParams2.height = DimenUtil.getInstance(getContext()).toPx(36);
                layoutParams2.width = DimenUtil.getInstance(getContext()).toPx(36);
                au.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override public void c(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartError");
    }

    @Override
    public void d(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStop");
    }

    /**
     * 处理返回键事件
     */
    public boolean handleBackPressed() {
        // Returns false after calling E() when am() holds and true otherwise, so callers must read
        // true as nothing done here.
        if (am()) {
            E();
            return false;
        }
        return true;
    }

    /**
     * 处理横竖屏事件
     */
    public void releaseOrientation() {
        // orientationUtils stays null until the four-argument a(...) runs, so this is a no-op
        // before that.
        if (orientationUtils != null) {
            orientationUtils.c();
        }
    }

    @Override
    public void e(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStopFullscreen");
    }

    @Override
    public void f(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickResume");
    }

    @Override
    public void g(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickResumeFullscreen");
    }

    @Override public int getLayoutId() {
        return R.layout.item_topic_video;
    }

    @Override
    public void h(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickSeekbar");
    }

    @Override
    public void i(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickSeekbarFullscreen");
    }

    @Override public void j(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onAutoComplete = " + aN);
        // Completion calls k(), the same call the retry click makes.
        k();
    }

    @Override
    public void k(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onEnterFullscreen");
    }

    @Override
    public void l(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onQuitFullscreen");
    }

    @Override
    public void m(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onQuitSmallWidget");
    }

    @Override
    public void n(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekVolume");
    }

    @Override
    public void o(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekPosition");
    }

    @Override
    public void p(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onTouchScreenSeekLight");
    }

    @Override
    public void q(final String url, final Object... objects) {
        // The retry layout stays visible until it is clicked. The click hides it and calls k().
        retryLayout.setVisibility(VISIBLE);
    }

    @Override public void r(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickStartThumb");
    }

    @Override public void s(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickBlank = " + aN);
        // au is made visible only when aN is 1. Other values leave it unchanged.
        if (aN == 1) {
            au.setVisibility(VISIBLE);
        }
    }

    @Override protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // topLayout visibility follows am() after every state change.
        if (am()) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    @Override protected void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        // Keeps savedTitle current, so b() restores the latest text rather than the one from the
        // last a().
        savedTitle = az.getText().toString();
    }

    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;

        // The image goes to both sdvThumb and sdvThumb2. Only sdvThumb is handed to the
        // superclass.
        SimpleDraweeView thumbImage = (SimpleDraweeView) findViewById(R.id.sdvThumb);
        thumbImage.setImageURI(thumbUrl);
        setThumbImageView(thumbImage);

        thumbView.setImageURI(thumbUrl);
        // thumbView shows only when aN is 0 or 1. c() also hides it when aN is 2.
        if (aN == 0 || aN == 1) {
            thumbView.setVisibility(View.VISIBLE);
        } else {
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void t(final String url, final Object... objects) {
        LogUtil.log("hhh---," + "StandardVideoAllCallBack onClickBlankFullscreen = " + aN);
        if (aN == 1) {
            au.setVisibility(VISIBLE);
        }
    }
}
