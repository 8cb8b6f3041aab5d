package com.obdeno.story.mvp.v;

import android.view.View;

import com.obdeno.common.util.TimeFormat;

import java.util.TimerTask;

/**
 * The recording clock of StoryRecordActivity, scheduled every 500 ms. Every second tick of a
 * running, unpaused take adds one second to recordSeconds and shows it; from 30 seconds on the
 * "完成" button is enabled and the minimum-length tip is hidden. A recorder error stops the clock.
 */
class RecordTimerTask extends TimerTask {
    private final StoryRecordActivity activity;
    private int ticks;

    RecordTimerTask(StoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recordError) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.stopRecordTime();
                }
            });
            return;
        }
        if (activity.mp3Recorder == null || !activity.mp3Recorder.isRecording() || activity.mp3Recorder.isPaused()) {
            return;
        }
        if (++ticks % 2 != 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.recordSeconds++;
                activity.recordStatusText.setText("正在录制 " + TimeFormat.formatSeconds(activity.recordSeconds));
                if (activity.recordSeconds >= 30) {
                    activity.recordButton.setEnabled(true);
                    activity.tipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
