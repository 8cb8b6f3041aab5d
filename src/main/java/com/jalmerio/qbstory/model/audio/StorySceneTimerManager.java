/*
 * Singleton timer for scene audio with two modes, chosen through start: a countdown in minutes or
 * a play-count limit. The countdown runs on a java.util.Timer thread that ticks once a second and
 * reports the remaining seconds to an optional listener. When it reaches zero, it stops itself and
 * sends a pause intent to SceneAudioService. start, stop and the tick's expiry branch all lock
 * this instance.
 */
package com.jalmerio.qbstory.model.audio;

import android.content.Intent;

import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.view.SceneAudioService;

import java.util.Timer;
import java.util.TimerTask;

public class StorySceneTimerManager extends TimerManager {

    private int maxNum;//播放多少次
    private int maxTime;//定时的分钟数

    private int currNum;//当前播放的总次数
    private int currTime;//当前定时计数的时间

    private Timer storyTimer;
    private SceneShowTimerListener sceneShowTimerListener;

    private static StorySceneTimerManager instance;

    private StorySceneTimerManager() {
    }

    public static StorySceneTimerManager getInstance() {
        if (instance == null) {
            instance = new StorySceneTimerManager();
        }
        return instance;
    }

    /**
     * Any countdown is cancelled first. The count starts at 1 if audio is already playing, so the
     * current item counts toward the limit.
     */
    private void startRecordNum(int num) {
        stopTimer();
        LogUtil.d(type.name() + " " + "startRecordNum");
        maxNum = num;
        currNum = AudioModel.isPlaying() ? 1 : 0;
    }

    private void startTimer(final int time) {
        // Count state and any earlier timer are cleared first, so only one mode is active at a
        // time.
        stopRecordNum();
        stopTimer();
        LogUtil.d(type.name() + " " + "startTimer");
        // Minutes are converted to seconds: time 2 gives 120 ticks.
        final int sumtime = time * 60;
        currTime = 0;
        final Timer timer = new Timer();
        storyTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With time 1, the ticks show 60 down to 1, and the 61st tick, with currTime at
                // 60, ends the timer.
                if (currTime >= sumtime) {
                    synchronized (StorySceneTimerManager.this) {
                        // A tick from a timer that start or stop has since replaced or cancelled
                        // does nothing.
                        if (storyTimer != timer) {
                            return;
                        }
                        if (sceneShowTimerListener != null) {
                            sceneShowTimerListener.stop();
                        }
                        stop();
                    }
                    // The pause intent is sent after the lock is released.
                    Intent intent = new Intent();
                    SceneAudioService.prepare();
                    intent.setAction("com.obdeno.story.SceneAudioService");
                    intent.putExtra("opt", SceneAudioService.OPT_PAUSE);
                    intent.setPackage(App.getInstance().getPackageName());
                    App.getInstance().startService(intent);
                } else {
                    if (sceneShowTimerListener != null) {
                        sceneShowTimerListener.show(sumtime - currTime);
                    }
                    currTime++;
                }
                LogUtil.i("currTime=" + currTime);
            }
        }, 1000, 1000);
        // Set only after stopTimer above, because stopTimer resets it to 0.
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
            if (sceneShowTimerListener != null) {
                sceneShowTimerListener.stop();
            }
        }
    }

    public interface SceneShowTimerListener {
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

    public void setSceneShowTimerListener(SceneShowTimerListener sceneShowTimerListener) {
        this.sceneShowTimerListener = sceneShowTimerListener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The mode and amount are recorded before dispatch. NOME turns everything off, TIME treats
     * data as minutes, and NUM treats it as a play count.
     */
    public synchronized void start(Type type, int data) {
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
     * Also zeroes dataTime, which returns the manager to its initial off state.
     */
    public synchronized void stop() {
        currTime = 0;
        type = Type.NOME;
        dataTime = 0;
        stopRecordNum();
        stopTimer();
    }
}
