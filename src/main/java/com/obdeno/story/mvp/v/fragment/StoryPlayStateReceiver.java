package com.obdeno.story.mvp.v.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.StoryPlayer;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.StoryItem;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;

/**
 * Keeps the anchor page's story rows in step with the player: on each player or new-story
 * broadcast, the row of the story that is playing gets StoryState.play and every other row stop.
 */
public class StoryPlayStateReceiver extends BroadcastReceiver {
    private final AnchorStoryFragment fragment;

    public StoryPlayStateReceiver(AnchorStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.chad.library.adapter.base.BaseQuickAdapter adapter = fragment.getAdapter();
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        StoryAudioInfo current = StoryPlayer.getCurrentAudio();
        boolean playing = StoryPlayer.isPlaying();
        for (Object row : adapter.getData()) {
            if (row instanceof StoryItem && ((StoryItem) row).getStory() != null) {
                StoryItem item = (StoryItem) row;
                boolean isCurrent = playing && current != null && current.getStoryId() == item.getStory().getStoryId();
                item.setStoryState(isCurrent ? StoryState.play : StoryState.stop);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
