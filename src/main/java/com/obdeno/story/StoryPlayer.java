/*
 * Gives screens static calls over the shared PlayerStateHolder and StoryAudioService. List and
 * mode calls read or change the holder's state for the list chosen by scene(). Commands become
 * intents to the service carrying an "opt" code and extras. Play calls first put the story or list
 * into the holder and only then send the intent, so the service finds them there. Many public
 * methods are aliases that pass straight to one of these.
 */
package com.obdeno.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdeno.audio.player.AudioInfo;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.media.core.audio.AbsAudioService;
import com.obdeno.story.mvp.m.PlayState;
import com.obdeno.story.mvp.m.StoryAudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static front of StoryAudioService: the play list, the play mode and the current story live in
 * PlayerStateHolder; play, pause, stop, next, previous and seek are sent to the service as its
 * "opt" commands (1001 play "audio", 1002 stop, 1003 pause, 1004 next after "audio_id",
 * 1005 previous before "audio_id", 1006 seek to "position" seconds).
 */
public class StoryPlayer {

    /**
     * Every state call goes through this single shared instance, so screens and the service see
     * the same list, mode and current story.
     */
    static PlayerStateHolder state() {
        return PlayerStateHolder.getInstance();
    }

    /** The play list in use: StoryAudioService.playMode names it. */
    static int scene() {
        return StoryAudioService.playMode;
    }

    public static StoryAudioInfo getCurrent() {
        return state().currentAudio;
    }

    public static StoryAudioInfo getCurrentAudio() {
        return getCurrent();
    }

    public static StoryAudioInfo getCurrentStory() {
        return getCurrent();
    }

    public static StoryAudioInfo getResumeInfo() {
        return getCurrent();
    }

    public static void setCurrentAudio(StoryAudioService service, StoryAudioInfo audioInfo) {
        // The current field and the holder's entry for the current list are both set here.
        state().currentAudio = audioInfo;
        state().updateAudio(audioInfo, scene());
    }

    public static List<StoryAudioInfo> getPlayList() {
        return state().getPlayList(scene());
    }

    public static PlayMode getPlayMode() {
        return state().getPlayMode(scene());
    }

    public static void setPlayMode(PlayMode mode) {
        state().setPlayMode(mode, scene());
    }

    /** 1 plays the chosen story alone, 0 plays through the list (StoryAudioService.playMode). */
    public static void setStatus(int status) {
        StoryAudioService.playMode = status;
    }

    /** Makes the list's entry at index the current one, so the next play starts there. */
    public static void setPlayIndex(int index) {
        List<StoryAudioInfo> list = getPlayList();
        // An index outside the list leaves the current story unchanged.
        if (index >= 0 && index < list.size()) {
            state().currentAudio = list.get(index);
        }
    }

    public static boolean isPlaying() {
        try {
            // A player in a state that rejects isPlaying throws IllegalStateException; that case
            // counts as not playing, as does a null player.
            return AbsAudioService.mediaPlayer != null && AbsAudioService.mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static PlayState getPlayState() {
        // Only two states come out, so a paused story reports stop.
        return isPlaying() ? PlayState.play : PlayState.stop;
    }

    /** The lock screen shows when the screen goes off while a story plays. */
    public static boolean shouldShowLockScreen() {
        return isPlaying();
    }

    public static boolean isCurrent(AudioInfo audioInfo) {
        StoryAudioInfo current = getCurrent();
        // A given version id of 0 matches any version of the same story; for example, current
        // story 7 at version 3 matches story 7 with version 0 or 3, but not story 7 with version
        // 4.
        return current != null && audioInfo != null && current.getStoryId() == audioInfo.getStoryId()
                && (audioInfo.getCurrentVId() == 0 || current.getCurrentVId() == audioInfo.getCurrentVId());
    }

    public static boolean isCurrentAudio(AudioInfo audioInfo) {
        return isCurrent(audioInfo);
    }

    public static StoryAudioInfo getAudioInfo(int storyId) {
        // Linear search returning the first entry with the id, or null when none has it.
        for (StoryAudioInfo info : getPlayList()) {
            if (info.getStoryId() == storyId) {
                return info;
            }
        }
        return null;
    }

    public static StoryAudioInfo getNextAudio(int storyId) {
        return state().getNext(storyId, scene());
    }

    public static void removeAudio(int storyId) {
        state().removeAudio(storyId, scene());
    }

    public static void removeStory(int storyId) {
        removeAudio(storyId);
    }

    public static void cancelStory(int storyId) {
        removeAudio(storyId);
    }

    public static void setFavorite(int storyId, int isFavorite) {
        for (StoryAudioInfo info : getPlayList()) {
            if (info.getStoryId() == storyId) {
                info.setIsFavorite(isFavorite);
            }
        }
        // The current story is updated on its own as well, since it need not be one of the list's
        // objects.
        if (getCurrent() != null && getCurrent().getStoryId() == storyId) {
            getCurrent().setIsFavorite(isFavorite);
        }
    }

    public static void clear() {
        // Empties the list object that getPlayList returns and drops the current story.
        getPlayList().clear();
        state().currentAudio = null;
    }

    // ---- commands to the service ----

    static void send(Context context, int opt, Bundle extras) {
        // A null context drops the command, so stop() does nothing while the service instance is
        // null.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StoryAudioService.class);
        intent.setAction(StoryAudioService.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Set after the extras, so "opt" always carries this code even if the bundle held an "opt"
        // key.
        intent.putExtra("opt", opt);
        context.startService(intent);
    }

    /** Plays the story; it joins the play list when it is not there (the list is replaced when newList). */
    public static void play(Context context, AudioInfo audioInfo, boolean newList) {
        if (audioInfo == null) {
            return;
        }
        StoryAudioInfo story = toStory(audioInfo);
        // A story already in a non-empty list leaves the list as it is; otherwise it is handed to
        // the holder as a one-entry list with !newList.
        if (getAudioInfo(story.getStoryId()) == null || getPlayList().isEmpty()) {
            List<StoryAudioInfo> list = new ArrayList<>();
            list.add(story);
            state().setPlayList(list, scene(), !newList);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("audio", story);
        send(context, 1001, extras);
    }

    public static void play(Context context, AudioInfo audioInfo) {
        play(context, audioInfo, false);
    }

    public static void playStory(Context context, AudioInfo audioInfo, boolean newList) {
        play(context, audioInfo, newList);
    }

    public static void start(Context context, AudioInfo audioInfo, boolean newList) {
        play(context, audioInfo, newList);
    }

    public static void resume(Context context, AudioInfo audioInfo) {
        play(context, audioInfo, false);
    }

    /** Hands the list to the player in the given mode and plays from its first entry. */
    public static void play(Context context, List<? extends AudioInfo> list, boolean newList, PlayMode mode) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The first entry is the story that starts.
        play(context, list, list.get(0), newList, mode);
    }

    /** Hands the list to the player in the given mode and plays from first. */
    public static void play(Context context, List<? extends AudioInfo> list, AudioInfo first, boolean newList, PlayMode mode) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each entry is converted because the holder's list holds only StoryAudioInfo.
        List<StoryAudioInfo> stories = new ArrayList<>();
        for (AudioInfo info : list) {
            stories.add(toStory(info));
        }
        state().setPlayList(stories, scene(), !newList);
        // A null mode keeps the current play mode.
        if (mode != null) {
            setPlayMode(mode);
        }
        Bundle extras = new Bundle();
        // A null first falls back to the list's first entry.
        extras.putSerializable("audio", toStory(first == null ? list.get(0) : first));
        send(context, 1001, extras);
    }

    public static void play(Context context, List<? extends AudioInfo> list) {
        // Replaces the list and keeps the current play mode.
        play(context, list, true, getPlayMode());
    }

    public static void playList(Context context, List<? extends AudioInfo> list, boolean newList, PlayMode mode) {
        play(context, list, newList, mode);
    }

    public static void pause(Context context) {
        send(context, 1003, null);
    }

    public static void pausePlayback(Context context) {
        pause(context);
    }

    public static void stop(Context context) {
        send(context, 1002, null);
    }

    /** Stops through the running service; nothing plays when it is not running. */
    public static void stop() {
        stop(StoryAudioService.instance);
    }

    public static void playNext(Context context, int storyId) {
        Bundle extras = new Bundle();
        extras.putInt("audio_id", storyId);
        send(context, 1004, extras);
    }

    public static void playNext(Context context) {
        // Sends 0 as the story id.
        playNext(context, 0);
    }

    public static void next(Context context) {
        playNext(context, 0);
    }

    public static void playPrevious(Context context, int storyId) {
        Bundle extras = new Bundle();
        extras.putInt("audio_id", storyId);
        send(context, 1005, extras);
    }

    public static void playPrevious(Context context) {
        playPrevious(context, 0);
    }

    public static void previous(Context context) {
        playPrevious(context, 0);
    }

    /** Seeks to seconds. */
    public static void seekTo(Context context, int seconds) {
        Bundle extras = new Bundle();
        extras.putInt("position", seconds);
        send(context, 1006, extras);
    }

    /** The service plays StoryAudioInfo: a plain AudioInfo is copied into one. */
    static StoryAudioInfo toStory(AudioInfo info) {
        // A StoryAudioInfo is passed on as the same object, not a copy, so the list and the caller
        // share it.
        if (info instanceof StoryAudioInfo) {
            return (StoryAudioInfo) info;
        }
        // A plain AudioInfo yields a new object with only the fields copied below; anything else
        // it carries is not kept.
        StoryAudioInfo story = new StoryAudioInfo();
        story.setStoryId(info.getStoryId());
        story.setStoryVId(info.getStoryVId());
        story.setCurrentVId(info.getCurrentVId());
        story.setVersionId(info.getVersionId());
        story.setVoiceId(info.getVoiceId());
        story.setTitle(info.getTitle());
        story.setPath(info.getPath());
        story.setCover(info.getCover());
        story.setTimes(info.getTimes());
        story.setIsFavorite(info.getIsFavorite());
        return story;
    }
}
