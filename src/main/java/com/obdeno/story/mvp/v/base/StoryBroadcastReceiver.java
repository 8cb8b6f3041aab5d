package com.obdeno.story.mvp.v.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.StoryPlayer;

/**
 * Keeps an activity's floating player bar in step with the player while the bar is shown: a new
 * story ("new_story_action") redraws the bar, a player state broadcast updates its story, state
 * and progress.
 */
public class StoryBroadcastReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public StoryBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.suspensionPlayView == null) {
            return;
        }
        if ("new_story_action".equals(intent.getAction())) {
            activity.suspensionPlayView.initData(StoryPlayer.getCurrentAudio());
        } else {
            activity.suspensionPlayView.initNewData(StoryPlayer.getCurrentAudio());
        }
    }
}
