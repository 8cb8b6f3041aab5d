package com.jalmerio.qbstory.view.activity;

/**
 * What a screen that plays one recording shows for each player state: prepared (seekTo with the
 * duration), playing or paused (updateProgress, then onPlaying or onPaused), stopped (play, which
 * rewinds the progress) and released. Times are in milliseconds.
 */
public interface PlaybackCallbacks {
    void play();

    void seekTo(int duration);

    void updateProgress(int position, int duration);

    void onPlaying();

    void onPaused();

    void release();
}
