package com.obdeno.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdeno.media.core.audio.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs AudioService's commands on the main thread; the message code is the command: 1001 play
 * "audio" ("loop" to repeat it), 1002 stop, 1003 pause, 1004 take "playlist" as the queue,
 * 1005 next, 1006 previous, 1007 seek to "position" seconds.
 */
class ServiceHandler extends Handler {

    private final AudioService service;

    ServiceHandler(AudioService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                service.play((AudioItem) msg.getData().getSerializable("audio"), msg.getData().getBoolean("loop"));
                break;
            case 1002:
                service.stopPlayback();
                break;
            case 1003:
                service.pausePlayback();
                break;
            case 1004:
                List<AudioItem> list = (List<AudioItem>) msg.getData().getSerializable("playlist");
                service.playlist = list == null ? new ArrayList<AudioItem>() : new ArrayList<>(list);
                break;
            case 1005:
                service.playNext();
                break;
            case 1006:
                service.playPrevious();
                break;
            case 1007:
                service.seekTo(msg.getData().getInt("position"));
                break;
            default:
                break;
        }
    }
}
