package com.obdeno.story.mvp.v;

import com.obdeno.story.net.http.HttpTask;

/**
 * The player side of StoryAuditionActivity: the recorded take's progress and play state, in
 * seconds.
 */
public interface AuditionPlayView extends HttpTask {
    void onProgress(int curPosition, int maxSize);

    void onPrepared(int maxSize);

    void resetProgress();

    void onPlaying();

    void onPaused();

    void onStopped();
}
