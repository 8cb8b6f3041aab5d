/*
 * Routes four broadcast actions to the play screen. Player state updates drive its StoryPlayView;
 * story-load states register or unregister a receiver and show the returned story or its error; a
 * moved-to story raises a close-confirm dialog; and a close request finishes the screen. Unknown
 * actions and states are ignored.
 */
package com.obdeno.story.mvp.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeno.story.PlayerController;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;

/**
 * StoryPlayActivity's receiver. The player's state ("com.obdeno.story.StoryAudioService") moves the
 * seek bar and the play/pause button; the story request's progress ("STORY_LOAD_ACTION": start,
 * success, error, stop) shows loading, the story or its error; "new_story_action" shows the story
 * the player moved to; "finsh_self" closes the screen before a new one opens.
 */
public class StoryPlayReceiver extends BroadcastReceiver {
    private final StoryPlayActivity activity;

    public StoryPlayReceiver(StoryPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.obdeno.story.StoryAudioService".equals(action)) {
            // The state is read from PlayerController, not from the intent, so this broadcast only
            // signals that something changed. A missing audio or state does nothing.
            StoryAudioInfo audioInfo = PlayerController.getCurrentAudioInfo();
            if (audioInfo == null || audioInfo.getState() == null) {
                return;
            }
            StoryPlayView view = activity.playerCallback;
            switch (audioInfo.getState()) {
                // An error also forces the button to the paused look.
                case "error":
                    view.onError();
                    view.setPause();
                    break;
                case "prepared":
                    view.onPrepared(audioInfo.getTimes());
                    break;
                case "playing":
                    // The arguments go in the order position, duration, secondary progress,
                    // matching onProgress.
                    view.onProgress(audioInfo.getPosithon(), audioInfo.getTimes(), audioInfo.getSecondPosithon());
                    view.setPlaying();
                    break;
                // Pause and stop are drawn alike: the progress is updated and the button shows
                // paused.
                case "pause":
                case "stop":
                    view.onProgress(audioInfo.getPosithon(), audioInfo.getTimes(), audioInfo.getSecondPosithon());
                    view.setPause();
                    break;
                // Init moves the progress but leaves the button as it is.
                case "init":
                    view.onProgress(audioInfo.getPosithon(), audioInfo.getTimes(), audioInfo.getSecondPosithon());
                    break;
                default:
                    break;
            }
        } else if ("STORY_LOAD_ACTION".equals(action)) {
            String state = intent.getStringExtra("KEY_STORY_STATE");
            StoryAudioInfo audioInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
            if ("STATE_START".equals(state)) {
                // Start and stop bracket a load: start registers the activity's story receiver,
                // and stop unregisters it.
                activity.registerStoryReceiver();
            } else if ("STATE_SUCCESS".equals(state)) {
                PlayStoryReturn psr = (PlayStoryReturn) intent.getSerializableExtra("KEY_STORY");
                // Both the audio and the story return must be present, or the success is dropped.
                if (audioInfo != null && psr != null) {
                    activity.onStoryReturned(audioInfo, psr);
                }
            } else if ("STATE_ERROR".equals(state)) {
                if (audioInfo != null) {
                    activity.showStoryWithBg(audioInfo, intent.getStringExtra("KEY_ERROR_CODE"), intent.getStringExtra("KEY_ERROR_MSG"));
                }
            } else if ("STATE_STOP".equals(state)) {
                activity.unregisterStoryReceiver();
            }
        } else if ("new_story_action".equals(action)) {
            StoryAudioInfo audioInfo = (StoryAudioInfo) intent.getSerializableExtra("audio");
            if (audioInfo != null) {
                // A new story is handed to showCloseConfirmDialog rather than shown directly.
                activity.showCloseConfirmDialog(audioInfo);
            }
        } else if ("finsh_self".equals(action)) {
            activity.finish();
        }
    }
}
