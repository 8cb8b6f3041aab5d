/*
 * A cover image that opens the full player screen on tap and spins while audio plays. While the
 * view is attached, a receiver for the audio service's play-state action reads the current state
 * from AudioModel: playing starts the play_rotate animation, stop and pause clear it, and the
 * other states change nothing. The rotating flag makes starting and stopping idempotent, so
 * repeated broadcasts don't restart the animation.
 */
package com.jalmerio.qbstory.view.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.view.StoryAudioService;
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity;
import com.jalmerio.story.R;

@SuppressLint("AppCompatCustomView")
public class PlayerImageView extends SimpleDraweeView {

    private PlayerImageReceiver stateReceiver;
    private boolean rotating = false;
    private StoryAudioInfo audioInfo;

    public PlayerImageView(Context context) {
        super(context);
    }

    public PlayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    /**
     * Runs from onFinishInflate, so a view built in code without inflation gets no click listener
     * and no default image unless this is called.
     */
    public void initView() {
        LogUtil.log("PlayerImageView---initView");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("PlayerImageView=activity-" + App.getInstance().getTopActivity());
                if (App.getInstance().getTopActivity() != null) {
                    AudioPlayerActivity.Companion.start(App.getInstance().getTopActivity());
                }
            }
        });
        setType(0);
    }

    /**
     * 0 selects one image and every other value selects the other.
     */
    public void setType(int type) {
        if (type == 0) {
            setImageResource(R.mipmap.play_y);
        } else {
            setImageResource(R.mipmap.play_w);
        }
    }


    /**
     * The animation is loaded anew on each start, and rotating stops a second start from
     * restarting it mid-spin.
     */
    public void startRotate() {
        if (!rotating) {
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.play_rotate);
            startAnimation(rotate);
            rotating = true;
        }
    }

    public void stopRotate() {
        if (rotating) {
            // clearAnimation drops the rotation entirely, so a later start begins from the
            // animation's start instead of resuming.
            clearAnimation();
            rotating = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    /**
     * 注册广播接收器等
     */
    private void registerReceiver() {
        // Any earlier receiver is dropped first, so at most one is registered per view.
        unregisterReceiver();
        stateReceiver = new PlayerImageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StoryAudioService.Companion.getPlayStateAction());
        getContext().registerReceiver(stateReceiver, filter);
    }

    /**
     * 接收StoryAudioService的播放状态广播并控制旋转动画
     */
    public class PlayerImageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StoryAudioService.Companion.getPlayStateAction().equals(intent.getAction())) {
                // The state is read from AudioModel rather than from the intent; with no audio or
                // no state, nothing changes.
                audioInfo = AudioModel.getCurrentAudioInfo();
                if (audioInfo == null || audioInfo.getState() == null) {
                    return;
                }
                switch (audioInfo.getState()) {
                    case "playing":
                        startRotate();
                        break;
                    case "stop":
                        stopRotate();
                        break;
                    case "pause":
                        stopRotate();
                        break;
                    // error, prepared and init leave the rotation as it is.
                    case "error":
                        break;
                    case "prepared":
                        break;
                    case "init":
                        break;
                }
            }
        }
    }

    /**
     * 解注册广播接收器
     */
    private void unregisterReceiver() {
        // Nulled after unregistering, so a second call, such as the one inside registerReceiver,
        // does nothing.
        if (stateReceiver != null) {
            getContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

}
