/*
 * Wraps one static MediaPlayer shared by all instances of a subclass service, and turns its
 * callbacks into state strings ("prepared", "playing", "pause", "stop", "error") on
 * playerState.currentAudio, which are then broadcast with the subclass's action. Subclasses supply
 * items through playAt and playItem and react through the abstract on* hooks. Once an item is
 * prepared, a one-second timer copies position and play state into the current item, broadcasts
 * it, and through syncPlayState re-sends a notif broadcast when the item or its state changes.
 * Start commands are forwarded as messages to an AudioServiceHandler.
 */
package com.obdeno.media.core.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obdeno.media.PlaybackState;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbsAudioService<T extends AudioItem> extends Service {

    static final String TAG = AbsAudioService.class.getSimpleName();
    /**
     * Static, so the player outlives a single service object; initPlayer builds a new one and
     * registers the listeners only while this is null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Only cleared in this class; when the prepared item's story id equals pendingStoryId,
     * onPrepared calls onPendingPlay and then resets both, with -1 meaning no pending story.
     */
    public static boolean pendingPlay = false;
    public static int pendingStoryId = -1;
    /**
     * When true, each timer tick reports the secondary position as 100 and does not wait for
     * buffering updates.
     */
    public static boolean bufferingComplete = false;
    /**
     * Not assigned in this class, yet the listeners and the timer dereference it without a null
     * check, so a subclass has to set it before the player fires any callback.
     */
    public PlaybackState<T> playerState;
    public boolean preparing = false;
    private Intent updateIntent;
    private Intent notifIntent;
    private Timer positionTimer;
    private TimerTask positionTask;
    /**
     * Counts timer ticks since the last notif broadcast; see syncPlayState.
     */
    private int gcCounter;
    /**
     * Created only in the initPlayer call that also creates the player, so while it is null
     * onStartCommand drops incoming intents.
     */
    private AudioServiceHandler serviceHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        // create the service
        super.onCreate();
        initPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (serviceHandler != null && intent != null) {
            // The start flags become msg.what and the intent's extras become the message data, so
            // the handler decides what to do from those two.
            Message msg = new Message();
            msg.what = flags;
            msg.setData(intent.getExtras());
            serviceHandler.sendMessage(msg);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        // Stop ticking first so the timer task no longer touches the player once it is released.
        cancelTimers();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the static reference lets a later onCreate build a fresh player.
            mediaPlayer = null;
        }
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (playerState.currentAudio != null) {
                        // The buffering percent is stored as the item's secondary position and
                        // broadcast on every update.
                        playerState.currentAudio.setSecondPosithon(percent);
                        broadcastState(playerState.currentAudio);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    // Start only if the prepared item is still the current one; if the current
                    // item changed while preparing, playItem prepares that item instead.
                    if (playerState.preparedAudio != null && playerState.currentAudio != null && playerState.currentAudio.getStoryId() == playerState.preparedAudio.getStoryId()) {
                        // Start first, then record "prepared" and broadcast; the timer started
                        // last overwrites the state with "playing" on its first tick.
                        mp.start();
                        playerState.currentAudio.setState("prepared");
                        playerState.markPrepared(playerState.currentAudio);
                        broadcastState(playerState.currentAudio);
                        startPositionTimer();
                    } else {
                        playItem(playerState.currentAudio);
                    }
                    // A queued play request for this story runs once, after the normal start, and
                    // is then cleared.
                    if (pendingPlay && playerState.currentAudio != null && pendingStoryId == playerState.currentAudio.getStoryId()) {
                        onPendingPlay();
                        pendingPlay = false;
                        pendingStoryId = -1;
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset and the next playAt run on a new thread, not in the callback.
                    // Returning true keeps MediaPlayer from also calling the completion listener.
                    new Thread() {
                        @Override
                        public void run() {
                            // Pending requests and the preparing flag are dropped before the reset
                            // so no stale request is resumed afterwards.
                            pendingPlay = false;
                            pendingStoryId = -1;
                            preparing = false;
                            mediaPlayer.reset();
                            if (playerState.currentAudio != null) {
                                Log.e(TAG, "onError waht = " + what + " extra = " + extra);
                                // A what of Integer.MIN_VALUE resets the player without marking
                                // the item as error or broadcasting.
                                if (what != Integer.MIN_VALUE) {
                                    playerState.currentAudio.setState("error");
                                    broadcastState(playerState.currentAudio);
                                }
                            }
                            // After any error the subclass is asked to play index 0.
                            playAt(0);
                        }
                    }.start();
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playerState.currentAudio != null) {
                        // Rewind the stored position and mark the item stopped before handing over
                        // to onPlayComplete.
                        playerState.currentAudio.setPosithon(0);
                        playerState.currentAudio.setState("stop");
                        broadcastState(playerState.currentAudio);
                        mediaPlayer.stop();
                        onPlayComplete();
                    }
                    System.gc();
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {

                }
            });
            serviceHandler = new AudioServiceHandler(this);
        }
    }

    private void startPositionTimer() {
        // A cancelled Timer cannot be rescheduled, so the old one is cancelled and a new one built
        // on each prepare.
        cancelTimers();
        positionTimer = new Timer();
        positionTask = new TimerTask() {
            public void run() {
                try {
                    if (mediaPlayer == null || playerState.currentAudio == null) {
                        return;
                    }
                    // Stopped and failed items keep their state; the timer keeps running but skips
                    // them until the next prepare.
                    if ("error".equals(playerState.currentAudio.getState()) || "stop".equals(playerState.currentAudio.getState())) {
                        return;
                    }
                    if (mediaPlayer.isPlaying() && playerState.currentAudio != null) {
                        playerState.currentAudio.setState("playing");
                        // Position is kept in whole seconds: 65400 ms becomes 65.
                        playerState.currentAudio.setPosithon(mediaPlayer.getCurrentPosition() / 1000);
                        if (bufferingComplete && playerState.currentAudio != null) {
                            playerState.currentAudio.setSecondPosithon(100);
                        }
                    } else {
                        // Any tick where the player is not playing, such as after a pause, reports
                        // "pause".
                        if (playerState.currentAudio != null)
                            playerState.currentAudio.setState("pause");
                    }
                    if (playerState.currentAudio != null) {
                        broadcastState(playerState.currentAudio);
                        syncPlayState();
                    }
                } catch (Exception e) {
                    // Exceptions are caught per tick because an uncaught one would end the Timer
                    // thread and stop all later ticks.
                    e.printStackTrace();
                }
            }
        };
        // First run is immediate, then every 1000 ms on the Timer's own thread, so these
        // broadcasts and notifs are sent off the main thread.
        positionTimer.schedule(positionTask, 0, 1000);
    }

    protected void sendNotif(T item, boolean open) {
        // AudioNotifReceiver handles this action, showing a notification when open is true and
        // cancelling it when false.
        notifIntent = new Intent();
        notifIntent.setAction("com.obdeno.media.AudioService.notif");
        notifIntent.putExtra("audio", item);
        notifIntent.putExtra("open", open);
        sendBroadcast(notifIntent);
    }

    public void broadcastState(T item) {
        // Only the action from getAction is sent; the item is not attached to the intent.
        updateIntent = new Intent();
        updateIntent.setAction(getAction());
        sendBroadcast(updateIntent);
    }

    protected abstract String getAction();

    protected abstract void playAt(int index);

    protected abstract void playItem(T item);

    protected abstract void onPositionChanged(int position);

    protected abstract void onPause();

    protected abstract void onStop(int position);

    protected abstract void onPlayComplete();

    protected abstract void onPendingPlay();

    /**
     * Both fields are nulled, so repeated calls do nothing and startPositionTimer can build new
     * ones.
     */
    protected void cancelTimers() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        if (positionTask != null) {
            positionTask.cancel();
            positionTask = null;
        }
    }

    public boolean isPlaying() {
        // False when there is no player or no current item, whatever the player itself reports.
        return mediaPlayer != null && playerState.currentAudio != null && mediaPlayer.isPlaying();
    }

    protected void syncPlayState() {
        // Counted on every call, including calls that send nothing.
        gcCounter++;
        if (playerState.currentAudio != null && mediaPlayer != null) {
            try {
                // re-send the notification when the item or its state changed, or after 30 ticks
                if (playerState.lastNotified == null || playerState.lastNotified.getStoryId() != playerState.currentAudio.getStoryId() || playerState.lastNotified.getState() == null ||
                        !playerState.lastNotified.getState().equals(playerState.currentAudio.getState()) || gcCounter > 30) {
                    // With one tick per second the counter reaches 31 about 31 s after the last
                    // send, so an unchanged playing item is still re-sent roughly every half
                    // minute.
                    sendNotif(playerState.currentAudio, true);
                    // A fresh snapshot holds only story id and state, so later changes to the
                    // current item do not move the comparison base.
                    playerState.lastNotified = new AudioItem();
                    playerState.lastNotified.setStoryId(playerState.currentAudio.getStoryId());
                    playerState.lastNotified.setState(playerState.currentAudio.getState());
                    gcCounter = 0;
                    System.gc();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
