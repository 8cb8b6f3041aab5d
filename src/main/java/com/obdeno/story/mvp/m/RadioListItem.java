/*
 * Pairs a radio with its audio as one row of a multi-type list. The view type is fixed at
 * TYPE_RADIO because there is no item-type setter.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;

/**
 * A radio row (view type 1): the radio and the audio that plays it.
 */
public class RadioListItem implements MultiItemEntity {
    /**
     * Every instance returns this from getItemType, so the adapter must register its radio layout
     * under 1 for these rows to show.
     */
    public static final int TYPE_RADIO = 1;

    private RadioItem radio;
    private AudioInfo audioInfo;

    public RadioItem getRadio() {
        return radio;
    }

    public void setRadio(RadioItem radio) {
        this.radio = radio;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    @Override
    public int getItemType() {
        return TYPE_RADIO;
    }
}
