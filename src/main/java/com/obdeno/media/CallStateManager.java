package com.obdeno.media;

import android.content.Intent;
import android.os.SystemClock;

/**
 * Pauses AudioService's playback while a call rings or goes out, and resumes it when the phone
 * is idle again, if the call paused it.
 */
public class CallStateManager {

    private static final CallStateManager INSTANCE = new CallStateManager();

    private long callStartTime;

    private boolean pausedByCall;

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public void onCallStarted(Intent intent) {
        callStartTime = SystemClock.elapsedRealtime();
        AudioService service = AudioService.getInstance();
        if (service != null && service.player != null && service.player.isPlaying()) {
            pausedByCall = true;
            service.pausePlayback();
        }
    }

    /** resume: whether playback that the call paused starts again. */
    public void onCallIdle(Intent intent, long startTime, boolean resume) {
        AudioService service = AudioService.getInstance();
        if (pausedByCall && resume && service != null && service.getCurrentAudio() != null) {
            service.play(service.getCurrentAudio(), false);
        }
        pausedByCall = false;
    }
}
