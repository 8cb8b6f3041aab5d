/*
 * Re-marks every story row of the album list against the player's current story each time a
 * broadcast arrives, whatever its action, and then redraws the whole list.
 */
package com.obdeno.story.mvp.v.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.StoryPlayer;
import com.obdeno.story.mvp.m.PlayState;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.StoryItem;

/**
 * Marks the album list's rows when the player moves to another story ("new_story_action"): the
 * playing story's row shows play, every other row stop.
 */
public class StoryUpdateReceiver extends BroadcastReceiver {
    private final SpecialListenFragment fragment;

    public StoryUpdateReceiver(SpecialListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is done until the fragment has an adapter that holds data.
        if (fragment.adapter == null || fragment.adapter.getData() == null) {
            return;
        }
        StoryAudioInfo current = StoryPlayer.getCurrentStory();
        // When the player is paused or stopped, every row is set to stop, including the current
        // one.
        boolean playing = StoryPlayer.isPlaying();
        for (Object row : fragment.adapter.getData()) {
            if (row instanceof StoryItem && ((StoryItem) row).getStory() != null) {
                StoryItem item = (StoryItem) row;
                boolean isCurrent = playing && current != null && current.getStoryId() == item.getStory().getStoryId();
                // Rows that are not StoryItem, or that have no story, keep their state. A row
                // counts as playing only when its story id equals the current story's id.
                item.setPlayState(isCurrent ? PlayState.play : PlayState.stop);
            }
        }
        // The whole list is redrawn because any row may have changed: the row that was playing
        // before as well as the new one.
        fragment.adapter.notifyDataSetChanged();
    }
}
