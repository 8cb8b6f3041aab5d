/*
 * Two playback states: play has ordinal 0 and stop has ordinal 1.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

public enum StoryState {
    //播放状态，分别为播放/停止
    play, stop
}
