/*
 * Head row of a list that bundles a RadioItem, its AudioInfo and a failed flag under a caller-set
 * item type. The three are set independently, so any combination can be present.
 */
package com.obdeno.story.mvp.m.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.audio.player.AudioInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.RadioItem;

/**
 * The head row of the radio screen.
 */
public class RadioHeaderItem implements MultiItemEntity {
    private int itemType;
    private RadioItem radio;
    private AudioInfo audio;
    /**
     * False until setFailed(true), and nothing here resets it when radio or audio changes.
     */
    private boolean failed;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public RadioItem getRadio() {
        return radio;
    }

    public AudioInfo getAudio() {
        return audio;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setRadio(RadioItem radio) {
        this.radio = radio;
    }

    public void setAudio(AudioInfo audio) {
        this.audio = audio;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
