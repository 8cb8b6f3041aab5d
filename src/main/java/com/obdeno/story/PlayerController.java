package com.obdeno.story;

import android.content.Context;

import com.obdeno.audio.player.AudioInfo;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.mvp.m.StoryAudioInfo;

import java.util.List;

/**
 * StoryPlayer with the radio that plays (its id, 0 when a radio list is not playing) and the call
 * forms the radio and list screens use.
 */
public class PlayerController extends StoryPlayer {
    private static int radioId;

    public static int getRadioId() {
        return radioId;
    }

    public static void setRadioId(int id) {
        radioId = id;
    }

    public static int getCurrentRadioId() {
        return radioId;
    }

    public static void setCurrentRadioId(int id) {
        radioId = id;
    }

    public static boolean isRadioMode() {
        return radioId > 0;
    }

    public static boolean isRadio() {
        return isRadioMode();
    }

    public static boolean isPlayingRadio() {
        return isRadioMode() && isPlaying();
    }

    public static boolean isRadioPlaying() {
        return isPlayingRadio();
    }

    public static StoryAudioInfo getCurrentAudioInfo() {
        return getCurrent();
    }

    public static boolean hasCurrentAudio() {
        return getCurrent() != null;
    }

    public static void seek(Context context, int seconds) {
        seekTo(context, seconds);
    }

    public static void playAudio(Context context, AudioInfo audioInfo, boolean newList) {
        play(context, audioInfo, newList);
    }

    public static void playList(Context context, List<? extends AudioInfo> list, AudioInfo first, boolean newList, PlayMode mode) {
        play(context, list, first, newList, mode);
    }

    public static void playFrom(Context context, List<? extends AudioInfo> list, AudioInfo first, boolean newList, PlayMode mode) {
        play(context, list, first, newList, mode);
    }

    public static void playFromItem(Context context, List<? extends AudioInfo> list, AudioInfo first, boolean newList, PlayMode mode) {
        play(context, list, first, newList, mode);
    }

    public static void playAll(Context context, List<? extends AudioInfo> list, boolean newList, PlayMode mode) {
        play(context, list, newList, mode);
    }

    /** A radio's programmes play as a list in the current mode. */
    public static void playRadioList(Context context, List<? extends AudioInfo> list, boolean newList) {
        play(context, list, newList, getPlayMode());
    }

    public static void startPlayList(Context context, List<? extends AudioInfo> list, boolean newList) {
        playRadioList(context, list, newList);
    }

    public static void setPlayList(Context context, List<? extends AudioInfo> list, boolean newList) {
        playRadioList(context, list, newList);
    }

    public static void playNext(Context context, int storyId, int versionId) {
        playNext(context, storyId);
    }

    public static void playPrevious(Context context, int storyId, int versionId) {
        playPrevious(context, storyId);
    }

    /** The previous button of the play view: steps back from the given story. */
    public static void playStory(Context context, int storyId, int versionId) {
        playPrevious(context, storyId);
    }

    /** A screen with its own sound (video) pauses the story when it comes to the front. */
    public static void onResume(Context context) {
        if (isPlaying()) {
            pause(context);
        }
    }
}
