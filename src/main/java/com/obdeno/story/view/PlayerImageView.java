/*
 * Shows a play icon that spins while audio plays. On attach it registers for the service's state
 * broadcast, and each broadcast reads the controller's current audio to start or clear the
 * rotation. The run flag keeps repeated playing broadcasts from restarting the animation, and the
 * receiver is unregistered on detach.
 */
package com.obdeno.story.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obdeno.common.util.LogUtil;
import com.obdeno.story.PlayerController;
import com.obdeno.audio.player.AudioInfo;
import com.jalmerio.story.R;

public class PlayerImageView extends ImageView {

    /**
     * Values for setType; any value other than TYPE_YELLOW gets the white icon.
     */
    public static final int TYPE_YELLOW = 0;
    public static final int TYPE_WHITE = 1;

    /**
     * True while the rotate animation is applied.
     */
    private boolean run = false;
    /**
     * The last audio read by the receiver; it stays null until the first broadcast arrives.
     */
    AudioInfo audioInfo;
    private AudioReceiver receiver;

    public PlayerImageView(Context context) {
        super(context);
    }

    public PlayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Any earlier registration is dropped first. From API 33, RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out.
     */
    private void startBroadcastReceiver() {
        stopBroadcastReceiver();
        receiver = new AudioReceiver(PlayerImageView.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obdeno.story.StoryAudioService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    private void stopBroadcastReceiver() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void begainAnimation() {
        // The run guard matters because startAnimation would otherwise restart the rotation from
        // the beginning on every playing broadcast.
        if (run == false) {
            startAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.play_rotate));
            run = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.log("" + this);
        startBroadcastReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBroadcastReceiver();
    }

    public void setType(int type) {
        if (type == TYPE_YELLOW) {
            setImageResource(R.mipmap.play_y);
        } else {
            setImageResource(R.mipmap.play_w);
        }
    }

    public void stopAnimation() {
        // Clears only when running, so repeated pause or stop broadcasts do nothing.
        if (run == true) {
            clearAnimation();
            run = false;
        }
    }

    public static class AudioReceiver extends BroadcastReceiver {

        final PlayerImageView playerImageView;

        public AudioReceiver(PlayerImageView playerImageView) {
            this.playerImageView = playerImageView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.obdeno.story.StoryAudioService".equals(intent
                    .getAction())) {
                playerImageView.audioInfo = PlayerController
                        .getCurrentAudioInfo();
                if (playerImageView.audioInfo == null
                        || playerImageView.audioInfo.getState() == null) {
                    return;
                }

                // Only playing starts the spin, and only pause and stop end it; prepared and
                // unknown states leave the animation as it is.
                switch (playerImageView.audioInfo.getState()) {
                    case "prepared":

                        break;
                    case "playing":
                        playerImageView.begainAnimation();
                        break;
                    case "pause":
                        playerImageView.stopAnimation();
                        break;
                    case "stop":
                        playerImageView.stopAnimation();
                        break;
                }

            }
        }
    }
}
