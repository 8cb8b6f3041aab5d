/*
 * Playback controls: play, pause, stop, release, seek to a position, and set progress from min and
 * sec.
 */
package com.jalmerio.qbstory.view.activity;

public interface PlayerControl {
    void play();
    void pause();
    void release();
    void stop();
    void seekTo(int position);
    void setProgress(int min, int sec);
}
