package com.obdeno.story.mvp.m;

import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;

/**
 * A radio row: the radio and the audio that plays it.
 */
public class RadioListItem {
    private RadioItem radio;
    private AudioInfo audioInfo;

    public RadioItem getRadio() {
        return radio;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }
}
