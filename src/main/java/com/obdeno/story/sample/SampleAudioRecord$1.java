package com.obdeno.story.sample;

import com.obdeno.story.view.MySeekBar;

class SampleAudioRecord$1 implements MySeekBar.OnSeekChangeListener {
    final SampleAudioRecord activity;

    SampleAudioRecord$1(SampleAudioRecord sampleaudiorecord) {
        activity = sampleaudiorecord;
    }

    @Override
    public void onProgressChanged(MySeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change sets the volume, whether it comes from the user or not.
        activity.audioPlayer.setVolume(activity, progress);
    }

    @Override
    public void onStartTrackingTouch(MySeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(MySeekBar seekBar) {
    }
}
