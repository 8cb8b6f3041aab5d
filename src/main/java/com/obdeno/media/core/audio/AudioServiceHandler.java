package com.obdeno.media.core.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the commands that reach AbsAudioService through onStartCommand, on the main thread. The
 * "opt" extra names the command: 1001 play the serialized "audio", 1002 play once ready (pending),
 * 1003 pause, 1004 the next item after "audio_id" (0: from the current one), 1005 the previous
 * one, 1006 seek to "position" seconds.
 */
class AudioServiceHandler extends Handler {

    private final WeakReference<AbsAudioService> service;

    AudioServiceHandler(AbsAudioService service) {
        super(Looper.getMainLooper());
        this.service = new WeakReference<>(service);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        AbsAudioService s = service.get();
        if (s == null) {
            return;
        }
        switch (msg.getData().getInt("opt")) {
            case 1001:
                s.playItem((AudioItem) msg.getData().getSerializable("audio"));
                break;
            case 1002:
                s.onPendingPlay();
                break;
            case 1003:
                s.onPause();
                break;
            case 1004:
                s.playAt(msg.getData().getInt("audio_id"));
                break;
            case 1005:
                s.onPositionChanged(msg.getData().getInt("audio_id"));
                break;
            case 1006:
                s.onStop(msg.getData().getInt("position"));
                break;
            default:
                break;
        }
    }
}
