/*
 * Keeps one list of audio items per integer scene, plus the current item and a play mode, and
 * picks next or previous items from a scene's list. Subclasses supply persistence through the
 * abstract cache hooks, and changes to lists, the current item and the mode are written back
 * through them. addPlayList merges a new batch around the current item and caps the result at
 * MAX_PLAY_LIST_NUM. The next and previous lookups walk a copy of the list, so skipping unplayable
 * entries never alters the stored one. The play mode lives in a static field, so every instance
 * and scene shares it.
 */
package com.obdeno.audio;

import com.obdeno.audio.player.AudioInfo;
import com.obdeno.audio.player.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public abstract class AudioPlaylistManager<T extends AudioInfo> {
    /**
     * Upper bound on a merged scene list; a single batch of this many or more replaces the list
     * outright instead of being merged.
     */
    public static final int MAX_PLAY_LIST_NUM = 100;
    public static final int MAX_SCENE_PLAY_LIST_NUM = 100;

    /**
     * Static, so one mode is shared by every manager instance and scene; getPlayType reloads it
     * from the cache and setPlayType overwrites it.
     */
    private static PlayMode PLAY_TYPE = PlayMode.ListLoop;
    public T prepAudioInfo;
    public AudioInfo lastAudioInfo;
    /**
     * 播放列表
     */
    private HashMap<Integer, List<T>> playlist;
    /**
     * 当前的audioInfo
     */
    public T mAudioInfo;
    /**
     * When true, the next and previous lookups accept entries without consulting isEnable; when
     * false they return only entries whose isEnable is true.
     */
    private boolean checkEnable;

    /**
     * Finds the current item in the given list by matching both story id and version id. Returns
     * -1 when there is no current item or no match; voice id plays no part here.
     */
    private int getCurrentAudioInfoIndex(List<T> playlist) {
        int index = -1;
        if (mAudioInfo == null)
            return index;

        index = 0;
        if (playlist != null && playlist.size() > 0) {
            Iterator<T> iterator = playlist.iterator();
            while (iterator.hasNext()) {
                AudioInfo playlistAudioInfo = iterator.next();
                if (playlistAudioInfo.getStoryId() == mAudioInfo.getStoryId() && playlistAudioInfo.getVersionId() == mAudioInfo.getVersionId()) {
                    return index;
                } else {
                    index += 1;
                }
            }
        }
        index = -1;
        return index;
    }

    private static int getRandom() {
        int x = 0;
        int y = 1000;
        return new Random().nextInt(y) % (y - x + 1) + x;
    }

    private static int getRandom(int max) {
        return new Random().nextInt(max) % (max - 0 + 1) + 0;
    }

    /**
     * Makes sure the map exists and the scene maps to a non-null list, leaving an existing list
     * and its contents untouched.
     */
    private void initPlaylist(int scene) {
        if (playlist == null) {
            playlist = new HashMap<>();
            playlist.put(scene, new ArrayList<T>());
        } else {
            if (playlist.containsKey(scene)) {
                if (playlist.get(scene) != null) {
                    return;
                }
            }
            playlist.put(scene, new ArrayList<T>());
        }
    }

    /**
     * 移除重复的audioInfo
     */
    private void removeRepeatAudioInfo(List<T> playlist, T audioInfo) {
        // Deletes every entry that duplicates audioInfo: by voice id when audioInfo has a positive
        // voice id, otherwise by version id. Stepping i back after a removal keeps the entry that
        // shifted into slot i from being skipped.
        for (int i = 0; i < playlist.size(); i++) {
            T innerAudioInfo = playlist.get(i);
            boolean isRepeat = false;
            if (audioInfo.getVoiceId() > 0) {
                if (innerAudioInfo.getVoiceId() == audioInfo.getVoiceId()) {
                    isRepeat = true;
                }
            } else {
                if (innerAudioInfo.getVersionId() == audioInfo.getVersionId()) {
                    isRepeat = true;
                }
            }

            if (isRepeat) {
                playlist.remove(i);
                i--;
            }
        }
    }

    /**
     * 添加到播放列表  isRefresh 为 true 时先清空
     */
    public void addPlayList(List<T> audioInfoList, int scene, boolean isRefresh) {
        // A null batch leaves everything unchanged, including the cache.
        if (audioInfoList == null) { return; }

        initPlaylist(scene);
        // With isRefresh the existing entries are dropped first, so the batch is merged into an
        // empty list.
        if (isRefresh) {
            playlist.get(scene).clear();
        }

        // 如果大于等于100 直接使用新返回的
        if (audioInfoList.size() >= MAX_PLAY_LIST_NUM) {
            // A batch of MAX_PLAY_LIST_NUM or more replaces the scene list as is, with no
            // duplicate check and no cap.
            playlist.get(scene).clear();
            playlist.get(scene).addAll(audioInfoList);
            savePlayList2Cache(playlist.get(scene), scene);
            return;
        }

        //检查重复
        List<T> originList = new ArrayList<>(playlist.get(scene));
        // Works on a copy of the stored list. Any old entry that duplicates a new one is dropped,
        // so the new version takes its place in the merged result.
        for (T audioInfo : audioInfoList) {
            removeRepeatAudioInfo(originList, audioInfo);
        }
        // The current item's position in the de-duplicated old list decides the layout: old
        // entries before it, the current item, the new batch, then old entries after it.
        int position = getCurrentAudioInfoIndex(originList);
        // How many old entries must go to fit the cap; e.g. 98 new plus 4 old gives 2, while a
        // negative value means everything fits.
        int needRemoveNum = audioInfoList.size() + originList.size() - MAX_PLAY_LIST_NUM;
        List<T> preOriginList = null;
        List<T> nextOriginList = null;
        // position >= 0有当前播放，移除position之前的
        if (position >= 0) {
            // 截取到position处
            T beforeaudio = originList.get(position);
            // Only entries before the current item are trimmed, keeping the front and dropping
            // those nearest the current item. Example: old [A,B,C,D] with C current and 98 new
            // items gives needRemoveNum 2, so [A,B] is emptied and the list becomes C, the 98 new
            // items, then D, exactly 100.
            preOriginList = new ArrayList<>(originList.subList(0, position));
            if (needRemoveNum >= 0) {
                if (preOriginList.size() > needRemoveNum)
                    preOriginList = preOriginList.subList(0, preOriginList.size() - needRemoveNum);
                else
                    preOriginList.clear();
            }

            // The current item is appended after trimming, so it stays in the merged list just
            // ahead of the new batch.
            if (beforeaudio != null) {
                preOriginList.add(beforeaudio);
            }

            // Old entries after the current item are kept whole here and can only be cut by the
            // final cap.
            nextOriginList = (position < (originList.size() - 1)) ? new ArrayList<>(originList.subList(position + 1, originList.size())) : new ArrayList<T>();
        } else {
            // Without a current item, the whole old list counts as preceding the batch and is
            // trimmed from its end; e.g. old [A,B,C] with 99 new items keeps only A.
            preOriginList = new ArrayList<>();
            if (originList.size() > 0) {
                preOriginList.addAll(originList);
            }

            if (needRemoveNum >= 0) {
                if (preOriginList.size() > needRemoveNum)
                    preOriginList = preOriginList.subList(0, preOriginList.size() - needRemoveNum);
                else
                    preOriginList.clear();
            }
            nextOriginList = new ArrayList<T>();
        }
        //存
        synchronized (this) {
            playlist.get(scene).clear();
            playlist.get(scene).addAll(preOriginList);
            playlist.get(scene).addAll(audioInfoList);
            playlist.get(scene).addAll(nextOriginList);
            // The current item and the entries after it were not counted out, so they can push the
            // total past the cap. Example: old [A,B,C,D] with B current and 98 new items gives 1 +
            // 98 + 2 = 101. D is cut, and the scene then holds a 100-entry view of the refilled
            // list.
            if (playlist.get(scene).size() > MAX_PLAY_LIST_NUM) {
                playlist.put(scene, playlist.get(scene).subList(0, MAX_PLAY_LIST_NUM));
            }
        }
        //保存到缓存
        savePlayList2Cache(playlist.get(scene), scene);
    }

    protected abstract void clearAudioInfo4Cache();

    /**
     * Drops the in-memory current item and has the subclass clear its cached copy, so the next
     * getCurrentAudio call asks the cache again.
     */
    public void clearCurrentAudioInfo() {
        mAudioInfo = null;
        clearAudioInfo4Cache();
    }

    /**
     * 清空指定scene列表
     */
    public void clearPlayList(int scene) {
        // Empties the stored list in place and saves the empty list; a scene with no list is left
        // alone.
        if (playlist != null) {
            if (playlist.get(scene) != null) {
                playlist.get(scene).clear();
                savePlayList2Cache(playlist.get(scene), scene);
            }
        }
    }

    public T getAudioInfoById(int storyId, int versionId, int scene) {
        return getAudioInfoById(storyId, versionId, 0, scene);
    }

    public T getAudioInfoById(int storyId, int versionId, int voiceId, int scene) {
        // A story id of 0 returns null at once, even when a voice id is given. Otherwise the first
        // entry matching the positive voice id, the positive story id or the positive version id
        // wins, so a story match alone is enough.
        if (storyId == 0) { return null; }

        if (playlist != null) {
            if (playlist.get(scene) != null) {
                if (playlist.get(scene).size() > 0) {
                    Iterator<T> iterator = playlist.get(scene).iterator();
                    while (iterator.hasNext()) {
                        T audioInfo = iterator.next();
                        if (voiceId > 0 && audioInfo.getVoiceId() == voiceId) {
                            return audioInfo;
                        }
                        if ((audioInfo.getStoryId() == storyId && storyId > 0) || (audioInfo.getVersionId() == versionId && versionId > 0)) {
                            return audioInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从缓存获取 audioInfo
     */
    protected abstract T getAudioInfoFromCache();

    /**
     * 获取当前播放的audioInfo
     */
    public T getCurrentAudio() {
        // Loaded lazily from the cache; if the cache also yields null, each later call tries
        // again.
        if (mAudioInfo == null)
            mAudioInfo = getAudioInfoFromCache();
        return mAudioInfo;
    }

    public T getNextAudioInfo(int storyId, int versionId, int scene) {
        return getNextAudioInfo(storyId, versionId, 0, scene);
    }

    /**
     * 获取下一首
     */
    public T getNextAudioInfo(int storyId, int versionId, int voiceId, int scene) {
        // Lookups run on a copy of the scene list. With story id and voice id both 0, the first
        // acceptable entry is returned. Otherwise the loop locates the current entry, by voice id
        // when it is positive and else by story and version id together, and the play mode chooses
        // its successor. A successor rejected by isEnable is removed from the copy, and the
        // current entry is visited again.
        if (playlist != null) {
            if (playlist.get(scene) != null) {
                if (playlist.get(scene).size() > 0) {
                    // 复制一份，移除不可用项时不影响原列表
                    List<T> tempPlaylist = new ArrayList<>();
                    tempPlaylist.addAll(playlist.get(scene));

                    T result = null;
                    for (int i = 0; i < tempPlaylist.size(); i++) {
                        T playlistAudioInfo = tempPlaylist.get(i);
                        // 初始化audioInfo，当前找不到返回0
                        if (storyId == 0 && voiceId == 0) {
                            // Start-up case: a rejected entry is dropped from the copy and i steps
                            // back, so the loop's increment checks the entry that shifted into
                            // slot i.
                            if (checkEnable || playlistAudioInfo.isEnable()) {
                                result = playlistAudioInfo;
                                break;
                            } else {
                                tempPlaylist.remove(i);
                                i--;
                            }
                        } else {
                            if (voiceId > 0) {
                                if (playlistAudioInfo.getVoiceId() != voiceId) {
                                    continue;
                                }
                                try {
                                    // Random mode keeps drawing until it lands on an entry with a
                                    // different voice id; with a single entry, the draw returns
                                    // the current one.
                                    if (PLAY_TYPE.equals(PlayMode.Rondom)) { // 随机
                                        // 使得下首歌曲不是当前歌曲
                                        do {
                                            result = tempPlaylist.get(getRandom(tempPlaylist.size()));
                                        } while (result.getVoiceId() == voiceId && tempPlaylist.size() > 1);

                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    } else {
                                        // Next is i+1; with a single item it is the current
                                        // itself. When the current item is last, the index wraps
                                        // to the first item.
                                        int index = tempPlaylist.size() - 1 > 0 ? (i + 1) % tempPlaylist.size() : 0;
                                        result = tempPlaylist.get(index);
                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception while choosing moves on to the next entry
                                    // without the removal step below.
                                    continue;
                                }
                            } else {
                                // Both story id and version id must equal the given ones for this
                                // entry to count as the current item.
                                if (playlistAudioInfo.getStoryId() != storyId || playlistAudioInfo.getVersionId() != versionId) {
                                    continue;
                                }
                                try {
                                    if (PLAY_TYPE.equals(PlayMode.Rondom)) { // 随机
                                        // 使得下首歌曲不是当前歌曲
                                        do {
                                            result = tempPlaylist.get(getRandom(tempPlaylist.size()));
                                        } while (result.getStoryId() == storyId && result.getVersionId() == versionId && tempPlaylist.size() > 1);

                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    } else {
                                        int index = tempPlaylist.size() - 1 > 0 ? (i + 1) % tempPlaylist.size() : 0;
                                        result = tempPlaylist.get(index);
                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            // 不可用，移除后重新查找
                            try {
                                // The rejected successor is removed from the copy, and i is moved
                                // so the loop's increment lands on the current entry again.
                                // Example: in [A,B,C] with B current at 1 and C rejected, C sat at
                                // 2, not below 1. So i becomes 0 and then 1, and B's successor is
                                // now A. If the removed entry sat below i, the current entry has
                                // shifted down one, hence the step of 2.
                                int removedIndex = tempPlaylist.indexOf(result);
                                tempPlaylist.remove(result);
                                i -= removedIndex < i ? 2 : 1;
                                result = null;
                            } catch (Exception e) {
                                // ignored
                            }
                        }

                    }
                    // Fallback when no successor was chosen, for example when the current entry is
                    // not in the list: the first remaining entry, or null if that one is rejected.
                    if (result == null && tempPlaylist.size() > 0) {
                        result = tempPlaylist.get(0);
                        if (!checkEnable && !result.isEnable()) {
                            result = null;
                        }
                    }
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * 从缓存读取 scene 场景的的播放列表
     */
    protected abstract List<T> getPlayList4Cache(int scene);

    /**
     * 获取循环模式
     */
    public PlayMode getPlayType(int scene) {
        // Reloads the mode from the cache on every call, falls back to ListLoop, and stores it in
        // the shared static field that the lookups read.
        PLAY_TYPE = getPlayType4Cache();
        if (PLAY_TYPE == null)
            PLAY_TYPE = PlayMode.ListLoop;
        return PLAY_TYPE;
    }

    protected abstract PlayMode getPlayType4Cache();

    /**
     * 获取播放列表
     */
    public List<T> getPlaylist(int scene) {
        // initPlaylist guarantees a list for the scene, and an empty one is then swapped for the
        // cached list. The returned object is the stored list itself, so a caller's edits change
        // this manager's state.
        initPlaylist(scene);
        if (playlist == null || playlist.get(scene) == null || playlist.get(scene).size() == 0) {
            playlist.put(scene, getPlayList4Cache(scene));
        }

        return playlist.get(scene);
    }

    public T getPrevAudioInfo(int storyId, int versionId, int scene) {
        return getPrevAudioInfo(storyId, versionId, 0, scene);
    }

    /**
     * 获取上一首
     */
    public T getPrevAudioInfo(int storyId, int versionId, int voiceId, int scene) {
        // Mirror of getNextAudioInfo, taking the entry before the current one in list mode.
        if (playlist != null) {
            if (playlist.get(scene) != null) {
                if (playlist.get(scene).size() > 0) {
                    // 复制一份，移除不可用项时不影响原列表
                    List<T> tempPlaylist = new ArrayList<>();
                    tempPlaylist.addAll(playlist.get(scene));

                    T result = null;
                    for (int i = 0; i < tempPlaylist.size(); i++) {
                        T playlistAudioInfo = tempPlaylist.get(i);
                        // 初始化audioInfo，当前找不到返回0
                        if (storyId == 0 && voiceId == 0) {
                            if (checkEnable || playlistAudioInfo.isEnable()) {
                                result = playlistAudioInfo;
                                break;
                            } else {
                                tempPlaylist.remove(i);
                                i--;
                            }
                        } else {
                            if (voiceId > 0) {
                                if (playlistAudioInfo.getVoiceId() != voiceId) {
                                    continue;
                                }
                                try {
                                    if (PLAY_TYPE.equals(PlayMode.Rondom)) { // 随机
                                        // 使得下首歌曲不是当前歌曲
                                        do {
                                            result = tempPlaylist.get(getRandom(tempPlaylist.size()));
                                        } while (result.getVoiceId() == voiceId && tempPlaylist.size() > 1);

                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    } else {
                                        // Previous is i-1, wrapping to the last entry when the
                                        // current one is first.
                                        int index = i > 0 ? i - 1 : tempPlaylist.size() - 1;
                                        result = tempPlaylist.get(index);
                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            } else {
                                if (playlistAudioInfo.getStoryId() != storyId || playlistAudioInfo.getVersionId() != versionId) {
                                    continue;
                                }
                                try {
                                    if (PLAY_TYPE.equals(PlayMode.Rondom)) { // 随机
                                        // 使得下首歌曲不是当前歌曲
                                        do {
                                            result = tempPlaylist.get(getRandom(tempPlaylist.size()));
                                        } while (result.getStoryId() == storyId && result.getVersionId() == versionId && tempPlaylist.size() > 1);

                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    } else {
                                        int index = i > 0 ? i - 1 : tempPlaylist.size() - 1;
                                        result = tempPlaylist.get(index);
                                        if (checkEnable || result.isEnable()) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                            // 不可用，移除后重新查找
                            try {
                                int removedIndex = tempPlaylist.indexOf(result);
                                tempPlaylist.remove(result);
                                // Same repositioning as in the next lookup. Example: in [A,B,C]
                                // with B current at 1 and A rejected, A sat at 0, below 1. So i
                                // becomes -1 and then 0, where B now sits, and B's previous wraps
                                // to C.
                                i -= removedIndex < i ? 2 : 1;
                                result = null;
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                    if (result == null && tempPlaylist.size() > 0) {
                        result = tempPlaylist.get(0);
                        if (!checkEnable && !result.isEnable()) {
                            result = null;
                        }
                    }
                    return result;
                }
            }
        }
        return null;
    }

    public boolean isCheckEnable() {
        return checkEnable;
    }

    public void removeAudioFromPlaylist(int storyId, int versionId, int scene) {
        removeAudioFromPlaylist(storyId, versionId, 0, scene);
    }

    public void removeAudioFromPlaylist(int storyId, int versionId, int voicesId, int scene) {
        if (playlist != null) {
            if (playlist.get(scene) != null) {
                if (playlist.get(scene).size() != 0) {
                    // Only the first match is removed and saved. Returning right after the removal
                    // keeps the iterator from advancing over the modified list.
                    Iterator<T> iterator = playlist.get(scene).iterator();
                    while (iterator.hasNext()) {
                        T audioInfo = iterator.next();
                        boolean isMatch;
                        // A positive voice id is matched on its own; otherwise a positive story id
                        // or a positive version id match is enough.
                        if (voicesId > 0) {
                            isMatch = audioInfo.getVoiceId() == voicesId;
                        } else {
                            isMatch = (audioInfo.getStoryId() == storyId && storyId > 0) || (audioInfo.getVersionId() == versionId && versionId > 0);
                        }
                        if (isMatch) {
                            playlist.get(scene).remove(audioInfo);
                            savePlayList2Cache(playlist.get(scene), scene);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存audioInfo到缓存
     */
    protected abstract void saveAudioInfo2Cache();

    /**
     * 保存 scene 场景的数据
     */
    protected abstract void savePlayList2Cache(List<T> playList, int scene);

    public void setCheckEnable(boolean checkEnable) {
        this.checkEnable = checkEnable;
    }

    /**
     * @description 设置当前正在播放的audioInfo
     */
    public void setCurrentAudioInfo(T audioInfo) {
        // The field is set before the save hook runs. For a non-null item, getCurrentAudio returns
        // it from then on without touching the cache.
        mAudioInfo = audioInfo;
        saveAudioInfo2Cache();
    }

    public void setPlayType(PlayMode type, int scene) {
        // A null mode is ignored; otherwise the shared static mode changes for every instance and
        // is written to the cache.
        if (type == null) { return; }
        PLAY_TYPE = type;
        setPlayType2Cache(PLAY_TYPE);
    }

    protected abstract void setPlayType2Cache(PlayMode type);

    /**
     * 更新audioInfo到播放列表
     */
    public void updateStoryAudioInfo2Playlist(T audioInfo, int scene) {
        // getPlaylist returns the stored list, so the set and remove calls below edit the scene's
        // list directly, and the final save persists it.
        List<T> tempPlaylist = getPlaylist(scene);
        boolean isHas = false;
        for (int i = 0; i < tempPlaylist.size(); i++) {
            AudioInfo playlistAudioInfo = tempPlaylist.get(i);
            // An existing entry is replaced: matched by voice id when the new item has one, and
            // otherwise by story id or version id.
            if (audioInfo.getVoiceId() > 0) {
                if (playlistAudioInfo.getVoiceId() == audioInfo.getVoiceId()) {
                    tempPlaylist.set(i, audioInfo);
                    isHas = true;
                    break;
                }
            } else {
                if ((playlistAudioInfo.getStoryId() == audioInfo.getStoryId() && audioInfo.getStoryId() > 0) || (playlistAudioInfo.getVersionId() > 0 && playlistAudioInfo.getVersionId() == audioInfo.getVersionId())) {
                    tempPlaylist.set(i, audioInfo);
                    isHas = true;
                    break;
                }
            }
        }

        // With no match, the first placeholder entry with story, version and voice ids all 0 is
        // replaced; if there is none, the item is not added at all.
        if (!isHas) {
            for (int i = 0; i < tempPlaylist.size(); i++) {
                T playlistAudioInfo = tempPlaylist.get(i);
                if (playlistAudioInfo.getStoryId() == 0 && playlistAudioInfo.getVersionId() == 0 && playlistAudioInfo.getVoiceId() == 0) {
                    tempPlaylist.set(i, audioInfo);
                    break;
                }
            }
        }

        //删除过程中可能出现空值,检测并删除
        for (int i = 0; i < tempPlaylist.size(); i++) {
            // Entries with a null or empty title are dropped, stepping i back after each removal
            // so the shifted entry is checked.
            if (tempPlaylist.get(i).getTitle() == null || tempPlaylist.get(i).getTitle().length() == 0) {
                tempPlaylist.remove(i);
                i--;
            }
        }

        savePlayList2Cache(tempPlaylist, scene);
    }
}
