package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.StoryPlayer;

/**
 * LockScreenActivity's receiver for the player's broadcasts (a state change, or "new_story_action"
 * when another story starts): the screen shows the story now current.
 */
public class StatusReceiver extends BroadcastReceiver {
    private final LockScreenActivity activity;

    public StatusReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showStory(StoryPlayer.getCurrentStory());
    }
}
