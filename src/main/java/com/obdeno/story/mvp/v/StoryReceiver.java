package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.PlayerController;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;

/**
 * ComListActivity's receiver for the player's broadcasts (a state change, or "new_story_action"
 * when another story starts): the story row of the playing story and version shows play, every
 * other story row stop.
 */
public class StoryReceiver extends BroadcastReceiver {
    private final ComListActivity activity;

    public StoryReceiver(ComListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.adapter == null || activity.adapter.getData() == null) {
            return;
        }
        StoryAudioInfo current = PlayerController.getCurrentAudio();
        boolean playing = PlayerController.isPlaying();
        for (Object row : activity.adapter.getData()) {
            if (row instanceof StoryItem && ((StoryItem) row).getStory() != null) {
                StoryItem item = (StoryItem) row;
                boolean isCurrent = playing && current != null
                        && item.getStory().getStoryId() == current.getStoryId()
                        && item.getStory().getVersionId() == current.getStoryVId();
                item.setStoryState(isCurrent ? StoryState.play : StoryState.stop);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
