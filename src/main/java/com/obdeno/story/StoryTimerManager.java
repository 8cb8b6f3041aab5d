package com.obdeno.story;

import com.jalmerio.qbstory.model.audio.TimerManager;
import com.obdeno.common.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The sleep timer of StoryAudioService (the older screens' player). TIME pauses playback after
 * the given minutes; NUM lets the given number of stories play, and canPlay holds back the next
 * one; NOME is off.
 */
public class StoryTimerManager extends TimerManager {

    private static StoryTimerManager instance;

    private int num;        // stories allowed in NUM mode
    private int time;       // minutes in TIME mode
    private int playedNum;  // stories started since the NUM timer was set
    private int lastVersionId;
    private Timer timer;

    private StoryTimerManager() {
    }

    public static synchronized StoryTimerManager getInstance() {
        if (instance == null) {
            instance = new StoryTimerManager();
        }
        return instance;
    }

    public Type getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public int getTime() {
        return time;
    }

    /** Sets the timer from a popup row: data is minutes for TIME and stories for NUM. */
    public synchronized void setTimer(Type type, int data) {
        cancel();
        this.type = type;
        this.dataTime = data;
        switch (type) {
            case TIME:
                time = data;
                startTimer(data);
                break;
            case NUM:
                num = data;
                // the story playing now counts as the first one
                playedNum = StoryPlayer.isPlaying() ? 1 : 0;
                lastVersionId = StoryPlayer.getCurrentAudio() != null ? StoryPlayer.getCurrentAudio().getCurrentVId() : 0;
                break;
            default:
                break;
        }
    }

    /**
     * Counts a story about to play in NUM mode. Once the set number has played the timer turns off
     * and false is returned, so the story is not started. The same version again (a resume or a
     * reload) is not counted.
     */
    public boolean canPlay(int versionId) {
        if (!Type.NUM.equals(type)) {
            return true;
        }
        if (versionId == lastVersionId && playedNum > 0) {
            return true;
        }
        if (playedNum >= num) {
            cancel();
            return false;
        }
        playedNum++;
        lastVersionId = versionId;
        return true;
    }

    private void startTimer(int minutes) {
        final long endAt = System.currentTimeMillis() + minutes * 60 * 1000L;
        final Timer own = new Timer();
        timer = own;
        own.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() >= endAt) {
                    Logger.info("story timer ended");
                    synchronized (StoryTimerManager.this) {
                        if (timer != own) {
                            return;
                        }
                        StoryTimerManager.this.cancel();
                    }
                    StoryPlayer.pause(StoryApp.getInstance());
                }
            }
        }, 1000, 1000);
    }

    /** Turns the timer off (NOME). */
    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        type = Type.NOME;
        num = 0;
        time = 0;
        playedNum = 0;
        lastVersionId = 0;
    }
}
