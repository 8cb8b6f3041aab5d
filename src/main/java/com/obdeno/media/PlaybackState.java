package com.obdeno.media;

import com.obdeno.audio.player.PlayMode;
import com.obdeno.media.core.audio.AudioItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What an AbsAudioService plays: the item playing (currentAudio), the one being prepared
 * (preparedAudio), the last one notified, and one queue per scene with its play mode. Items are
 * matched by storyId. Disabled items are skipped by getNext and getPrevious unless debuggable.
 */
public class PlaybackState<T extends AudioItem> {

    public T currentAudio;
    public T preparedAudio;
    public AudioItem lastNotified;

    private final Map<Integer, List<T>> playLists = new HashMap<>();
    private final Map<Integer, PlayMode> playModes = new HashMap<>();
    private boolean debuggable;
    private final Random random = new Random();

    public List<T> getPlayList(int scene) {
        List<T> list = playLists.get(scene);
        if (list == null) {
            list = new ArrayList<>();
            playLists.put(scene, list);
        }
        return list;
    }

    /** Replaces the scene's queue, or adds to its end when append is true. */
    public void setPlayList(List<T> list, int scene, boolean append) {
        List<T> queue = getPlayList(scene);
        if (!append) {
            queue.clear();
        }
        queue.addAll(list);
    }

    /** ListLoop until set otherwise. */
    public PlayMode getPlayMode(int scene) {
        PlayMode mode = playModes.get(scene);
        return mode == null ? PlayMode.ListLoop : mode;
    }

    public void setPlayMode(PlayMode mode, int scene) {
        playModes.put(scene, mode);
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public T getPlayingAudio() {
        return currentAudio;
    }

    /** The prepared item is now the one playing. */
    public void markPrepared(T item) {
        currentAudio = item;
        saveAudio(item);
    }

    /** Keeps an item for a later start; this in-memory state holds it as currentAudio. */
    public void saveAudio(T item) {
        currentAudio = item;
    }

    /** Puts the item in place of the queued one with its storyId. */
    public void updateAudio(T item, int scene) {
        List<T> queue = getPlayList(scene);
        int i = indexOf(queue, item.getStoryId());
        if (i >= 0) {
            queue.set(i, item);
        }
    }

    public void removeAudio(int storyId, int scene) {
        List<T> queue = getPlayList(scene);
        int i = indexOf(queue, storyId);
        if (i >= 0) {
            queue.remove(i);
        }
    }

    /**
     * The item after storyId in the scene's queue, the list wrapping round; in Rondom mode any other
     * item at random. An unknown storyId (or 0) gives the first playable item; null when none is.
     */
    public T getNext(int storyId, int scene) {
        return step(storyId, scene, 1);
    }

    /** As getNext, going backwards. */
    public T getPrevious(int storyId, int scene) {
        return step(storyId, scene, -1);
    }

    private T step(int storyId, int scene, int direction) {
        List<T> queue = getPlayList(scene);
        int size = queue.size();
        int from = indexOf(queue, storyId);
        if (from < 0) {
            for (T item : queue) {
                if (playable(item)) {
                    return item;
                }
            }
            return null;
        }
        if (PlayMode.Rondom.equals(getPlayMode(scene)) && size > 1) {
            List<T> others = new ArrayList<>();
            for (T item : queue) {
                if (item.getStoryId() != storyId && playable(item)) {
                    others.add(item);
                }
            }
            return others.isEmpty() ? null : others.get(random.nextInt(others.size()));
        }
        for (int n = 1; n <= size; n++) {
            T item = queue.get(((from + direction * n) % size + size) % size);
            if (playable(item)) {
                return item;
            }
        }
        return null;
    }

    private boolean playable(T item) {
        return debuggable || item.isEnable();
    }

    private int indexOf(List<T> queue, int storyId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getStoryId() == storyId) {
                return i;
            }
        }
        return -1;
    }
}
