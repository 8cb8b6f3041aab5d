/*
 * Maps broadcast actions to calls on the owning activity. The story-load action is split by a
 * state extra into start, success, error and stop, and every other action or state is ignored.
 */
package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;

/**
 * RadioPlayActivity's receiver. The story request's progress ("STORY_LOAD_ACTION": start, success,
 * error) shows loading, then the played story or its error; "new_story_action" shows the story the
 * player moved to; "finsh_self" closes the screen before a new one opens.
 */
public class RadioPlayReceiver extends BroadcastReceiver {
    private final RadioPlayActivity activity;

    public RadioPlayReceiver(RadioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("STORY_LOAD_ACTION".equals(action)) {
            String state = intent.getStringExtra("KEY_STORY_STATE");
            // The audio extra is read once for every state and may be null.
            StoryAudioInfo audioInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
            if ("STATE_START".equals(state)) {
                activity.showProgress();
            } else if ("STATE_SUCCESS".equals(state)) {
                activity.hideProgress();
                PlayStoryReturn psr = (PlayStoryReturn) intent.getSerializableExtra("KEY_STORY");
                // A success with no audio still hides the progress but shows nothing, and the
                // story return is passed on even if it is null.
                if (audioInfo != null) {
                    activity.onStoryPlayed(audioInfo, psr);
                }
            } else if ("STATE_ERROR".equals(state)) {
                activity.hideProgress();
                // Unlike the success path, the error path calls the activity even when the audio
                // extra is null.
                activity.onStoryPlayFailed(audioInfo, intent.getStringExtra("KEY_ERROR_CODE"), intent.getStringExtra("KEY_ERROR_MSG"));
            } else if ("STATE_STOP".equals(state)) {
                activity.hideProgress();
            }
        } else if ("new_story_action".equals(action)) {
            StoryAudioInfo audioInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
            if (audioInfo != null) {
                // A moved-to story is shown with a null story return, since this broadcast carries
                // none.
                activity.onStoryPlayed(audioInfo, null);
            }
        } else if ("finsh_self".equals(action)) {
            activity.finish();
        }
    }
}
