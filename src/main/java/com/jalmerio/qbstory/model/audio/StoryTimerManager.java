/*
 * Singleton timer for story playback that works like the scene timer but pauses through
 * AudioModel.execPause when the countdown ends. It also enforces a play-count limit: addNum is
 * called for each play and counts new items while in NUM mode. Once the count passes maxNum, it
 * stops and tells the caller to drop the play. Countdown ticks run on a java.util.Timer thread,
 * and start, stop and the tick's expiry branch share the instance lock.
 */
package com.jalmerio.qbstory.model.audio;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;

import java.util.Timer;
import java.util.TimerTask;

public class StoryTimerManager extends TimerManager {

    private int maxNum;//播放多少次
    private int maxTime;//定时的分钟数

    private int currNum;//当前播放的总次数
    private int currTime;//当前定时计数的时间

    private Timer storyTimer;
    private ShowTimerListener showTimerListener;

    private static StoryTimerManager instance;

    private StoryTimerManager() {
    }

    public static StoryTimerManager getInstance() {
        if (instance == null) {
            instance = new StoryTimerManager();
        }
        return instance;
    }

    /**
     * The count begins at 1 when audio is already playing, so the current item uses up one play.
     */
    private void startRecordNum(int num) {
        stopTimer();
        LogUtil.d(type.name() + " " + "startRecordNum");
        maxNum = num;
        currNum = AudioModel.isPlaying() ? 1 : 0;
    }

    /**
     * For time 1, the listener sees 60 down to 1, then the 61st tick stops the timer and pauses
     * playback.
     */
    private void startTimer(final int time) {
        stopRecordNum();
        stopTimer();
        LogUtil.d(type.name() + " " + "startTimer");
        final int sumtime = time * 60;
        currTime = 0;
        final Timer timer = new Timer();
        storyTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (currTime >= sumtime) {
                    synchronized (StoryTimerManager.this) {
                        // A final tick from a timer that was already replaced or cancelled is
                        // ignored, so it cannot stop a newer one.
                        if (storyTimer != timer) {
                            return;
                        }
                        if (showTimerListener != null) {
                            showTimerListener.stop();
                        }
                        stop();
                    }
                    // The pause runs outside the lock, after the state has been reset.
                    AudioModel.execPause(App.getInstance());
                } else {
                    if (showTimerListener != null) {
                        showTimerListener.show(sumtime - currTime);
                    }
                    currTime++;
                }
                LogUtil.i("currTime=" + currTime);
            }
        }, 1000, 1000);
        maxTime = time;
    }

    private void stopRecordNum() {
        maxNum = 0;
        currNum = 0;
    }

    /**
     * Does nothing when no timer is running. Otherwise it cancels the timer, zeroes maxTime and
     * tells the listener to stop.
     */
    private void stopTimer() {
        if (storyTimer != null) {
            LogUtil.d("stopTimer");
            storyTimer.cancel();
            storyTimer = null;
            maxTime = 0;
            if (showTimerListener != null) {
                showTimerListener.stop();
            }
        }
    }

    public interface ShowTimerListener {
        void show(int currTime);

        void stop();
    }

    public int getCurrNum() {
        return currNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public Type getType() {
        return type;
    }

    public void setShowTimerListener(ShowTimerListener showTimerListener) {
        this.showTimerListener = showTimerListener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The mode and amount are set first, then dispatched: NOME stops, TIME takes minutes, and NUM
     * takes a play count.
     */
    public synchronized void start(TimerManager.Type type, int data) {
        this.dataTime = data;
        this.type = type;
        switch (type) {
            case NOME:
                stop();
                break;
            case TIME:
                startTimer(data);
                break;
            case NUM:
                startRecordNum(data);
                break;
        }
    }

    /**
     * Resets the mode to NOME and clears the count and countdown; dataTime keeps its last value.
     */
    public synchronized void stop() {
        currTime = 0;
        type = Type.NOME;
        stopRecordNum();
        stopTimer();
    }

    /**
     * 增加播放计数
     *
     * @param versionId
     * @return true 可继续操作,false 应被丢弃
     */
    public boolean addNum(int versionId) {
        // A voice id of 0 makes the check compare version ids.
        return addNum(versionId, 0);
    }

    public boolean addNum(int versionId, int voiceId) {
        // Outside NUM mode, every play is allowed and nothing is counted.
        if (Type.NUM.equals(type)) {
            if (voiceId > 0) {
                // Resuming the current paused item with the same voice id is allowed and not
                // counted.
                if (AudioModel.getCurrentAudioInfo() != null
                        && "pause".equals(AudioModel.getCurrentAudioInfo().getState())
                        && AudioModel.getCurrentAudioInfo().getVoiceId() == voiceId) {
                    return true;
                } else {
                    currNum++;
                    // For example, with maxNum 2 started during playback, currNum begins at 1. The
                    // next play makes it 2 and passes; the one after makes it 3, which stops the
                    // limit and returns false. A maxNum of 0 never triggers the limit.
                    if (currNum > 0 && maxNum > 0 && currNum > maxNum) {
                        stop();
                        return false;
                    }
                }
            } else {
                // The same rule applies, matched on version id, when no voice id is given.
                if (AudioModel.getCurrentAudioInfo() != null
                        && "pause".equals(AudioModel.getCurrentAudioInfo().getState())
                        && AudioModel.getCurrentAudioInfo().getVersionId() == versionId) {
                    return true;
                } else {
                    currNum++;
                    if (currNum > 0 && maxNum > 0 && currNum > maxNum) {
                        stop();
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
