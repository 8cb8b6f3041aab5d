// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: a
// player that hands on to android.media.MediaPlayer, playing once prepared when playWhenReady is set.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * Unlike ExoPlayer, which reports a source that fails to open as a playback error to its
 * listeners, this stub drops the failure silently and just stays unprepared.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;
    private int repeatMode = REPEAT_MODE_OFF;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void prepare(ExtractorMediaSource source) {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(context, source.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            prepared = false;
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
    }

    public void stop(boolean reset) {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        if (reset) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        mediaPlayer.release();
        prepared = false;
    }
}
