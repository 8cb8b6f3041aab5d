// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which Maven Central does not serve: adds
// the touches to GSYBaseVideoPlayer: a tap on the picture toggles the controls, a double tap plays
// or pauses, and the progress bar seeks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Unlike the library's player, this stub has no swipe gestures for seeking, volume or brightness,
 * so the onTouchScreenSeek callbacks are never called from here.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    private boolean trackingProgress;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mVideoAllCallBack instanceof StandardVideoAllCallBack) {
                    StandardVideoAllCallBack callBack = (StandardVideoAllCallBack) mVideoAllCallBack;
                    if (mIfCurrentIsFullscreen) {
                        callBack.onClickBlankFullscreen(mUrl, mTitle, GSYVideoPlayer.this);
                    } else {
                        callBack.onClickBlank(mUrl, mTitle, GSYVideoPlayer.this);
                    }
                }
                onClickUiToggle();
                startDismissControlViewTimer();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        mSurfaceContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    trackingProgress = true;
                    cancelDismissControlViewTimer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    trackingProgress = false;
                    if (mVideoAllCallBack != null) {
                        if (mIfCurrentIsFullscreen) {
                            mVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mTitle, GSYVideoPlayer.this);
                        } else {
                            mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, GSYVideoPlayer.this);
                        }
                    }
                    GSYVideoManager manager = GSYVideoManager.instance();
                    if (isCurrentMediaListener() && manager.getDuration() > 0) {
                        manager.seekTo((int) ((long) seekBar.getProgress() * manager.getDuration() / 100));
                    }
                    startDismissControlViewTimer();
                }
            });
        }
    }

    @Override
    protected boolean isTrackingProgress() {
        return trackingProgress;
    }

    /** A double tap on the picture. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /** A tap on the picture: shows or hides the controls of the current state. */
    protected abstract void onClickUiToggle();
}
