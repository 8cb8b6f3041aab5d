/*
 * Gets the AudioManager from the context and sets the clamped volume; if that service is
 * unavailable, nothing is set.
 */
package com.obdeno.media.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets a stream's volume, kept within 0 and the stream's maximum.
 */
public class MediaVolumeHelper {

    public static void setVolume(Context context, int volume, int streamType, int flags) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(streamType);
        // For a maximum of 15, a request of 20 sets 15 and a request of −3 sets 0.
        audioManager.setStreamVolume(streamType, Math.max(0, Math.min(volume, max)), flags);
    }
}
