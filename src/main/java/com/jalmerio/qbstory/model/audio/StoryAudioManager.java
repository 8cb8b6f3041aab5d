/*
 * Singleton playlist manager for story audio that gives its base class a way to persist and
 * restore state. The current audio item is kept as JSON in the "audio_save" shared preferences
 * under "audioservice". Playlists and the play mode are kept in DataStore, with one JSON list per
 * playlist id. The public update methods change favorite and praise state in place on a playlist's
 * matching item and on its nested story bean, and they do not write the change back to storage.
 */
package com.jalmerio.qbstory.model.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.audio.AudioPlaylistManager;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StoryAudioManager extends AudioPlaylistManager<StoryAudioInfo> {

    private static final String PLAYLIST_KEY = "playlist";
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static StoryAudioManager instance = null;


    public static StoryAudioManager getInstance() {
        if (instance == null) {
            instance = new StoryAudioManager();
        }
        return instance;
    }


    @Override
    protected void clearAudioInfo4Cache() {
        // The in-memory item is dropped before the stored entry is blanked, so both copies are
        // cleared together.
        mAudioInfo = null;
        SharedPreferences disksp = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE);
        SharedPreferences.Editor diskSpEdit = disksp.edit();
        diskSpEdit.putString("audioservice", "");
        // commit writes synchronously, so the blank value is on disk before this method returns.
        diskSpEdit.commit();
    }

    @Override
    protected StoryAudioInfo getAudioInfoFromCache() {
        StoryAudioInfo audioInfo = null;
        SharedPreferences disksp = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With a null default, an entry that was never saved skips parsing and the method returns
        // null.
        String audioinfo_json = disksp.getString("audioservice", null);

        if (audioinfo_json != null) {
            Type type = new TypeToken<StoryAudioInfo>() {
            }.getType();
            audioInfo = gson.fromJson(audioinfo_json, type);
        }
        if (audioInfo != null) {
            // Every item restored from disk gets setNeedReload(true); a null parse result is
            // returned unflagged.
            audioInfo.setNeedReload(true);
        }
        return audioInfo;
    }

    @Override
    protected List<StoryAudioInfo> getPlayList4Cache(int playListId) {
        List<StoryAudioInfo> playList = new ArrayList<StoryAudioInfo>();
        try {
            // The key is the prefix plus the id, so playlist id 3 reads "playlist3".
            String play_list = DataStore.getInstance().getString(PLAYLIST_KEY + playListId);
            Type type = new TypeToken<List<StoryAudioInfo>>() {
            }.getType();
            Gson gson = new Gson();
            playList = gson.fromJson(play_list, type);

            // A missing entry parses to null and is replaced with an empty list. Together with the
            // catch below, this method never returns null.
            if (playList == null) {
                playList = new ArrayList<StoryAudioInfo>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playList;
    }

    @Override
    protected PlayMode getPlayType4Cache() {
        String play_type = DataStore.getInstance().getString("playtype");
        if (PlayMode.SingleLoop.name().equals(play_type)) {
            return PlayMode.SingleLoop;
        } else if (PlayMode.ListLoop.name().equals(play_type)) {
            return PlayMode.ListLoop;
        } else if (PlayMode.Rondom.name().equals(play_type)) {
            return PlayMode.Rondom;
        }
        // A missing or unrecognised stored name falls back to ListLoop.
        return PlayMode.ListLoop;
    }

    @Override
    protected void saveAudioInfo2Cache() {
        try {
            SharedPreferences disksp = App.getInstance().getSharedPreferences("audio_save", Context.MODE_PRIVATE);
            SharedPreferences.Editor diskSpEdit = disksp.edit();
            Gson gson = new Gson();
            // A null item is stored as an empty string instead of as JSON.
            diskSpEdit.putString("audioservice", mAudioInfo != null ? gson.toJson(mAudioInfo) : "");
            diskSpEdit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void savePlayList2Cache(List<StoryAudioInfo> playlist, int playListId) {
        // A null playlist leaves the stored entry unchanged.
        if (playlist == null) return;
        try {
            // The entries are copied into a new ArrayList, and that copy is serialized.
            List<StoryAudioInfo> list = new ArrayList<StoryAudioInfo>();
            list.addAll(playlist);
            DataStore.getInstance().putString(PLAYLIST_KEY + playListId, new Gson().toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setPlayType2Cache(PlayMode playType) {
        // The enum name is stored, and getPlayType4Cache maps it back to a PlayMode.
        DataStore.getInstance().putString("playtype", playType.name());
    }

    public void updateFavorite(int storyId, int versionId, int isFavorite, int playlistId) {
        // A voice id of 0 makes the five-argument overload match on story and version instead.
        updateFavorite(storyId, versionId, 0, isFavorite, playlistId);
    }

    public void updateFavorite(int storyId, int versionId, int voiceId, int isFavorite, int playlistId) {
        // A positive voiceId matches on voice id alone. Otherwise both storyId and versionId must
        // match; for example, storyId 7 with versionId 2 updates the first item whose ids are 7
        // and 2. Only the first match is changed, because the loop breaks on it. A matched item
        // must have a story bean, since that bean is updated too.
        if (StringUtil.isNotEmpty(getPlaylist(playlistId))) {
            for (int i=0; i<getPlaylist(playlistId).size(); i++) {
                if (voiceId > 0) {
                    if (getPlaylist(playlistId).get(i).getVoiceId() == voiceId) {
                        getPlaylist(playlistId).get(i).setIsFavorite(isFavorite);
                        getPlaylist(playlistId).get(i).getStoryBean().setIsFavorite(isFavorite);
                        break;
                    }
                } else {
                    if (getPlaylist(playlistId).get(i).getStoryId() == storyId
                            && getPlaylist(playlistId).get(i).getVersionId() == versionId) {
                        getPlaylist(playlistId).get(i).setIsFavorite(isFavorite);
                        getPlaylist(playlistId).get(i).getStoryBean().setIsFavorite(isFavorite);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same matching rules as updateFavorite, and sets both the praise flag and the count
     * on the item and on its story bean.
     */
    public void updatePraise(int storyId, int versionId, int voiceId, int isPraise, int praiseCount, int playlistId) {
        if (StringUtil.isNotEmpty(getPlaylist(playlistId))) {
            for (int i = 0; i < getPlaylist(playlistId).size(); i++) {
                if (voiceId > 0) {
                    if (getPlaylist(playlistId).get(i).getVoiceId() == voiceId) {
                        getPlaylist(playlistId).get(i).setIsPraise(isPraise);
                        getPlaylist(playlistId).get(i).setPraiseCount(praiseCount);
                        /**更新详情数据**/
                        getPlaylist(playlistId).get(i).getStoryBean().setIsPraise(isPraise);
                        getPlaylist(playlistId).get(i).getStoryBean().setPraiseCount(praiseCount);
                        break;
                    }
                } else {
                    if (getPlaylist(playlistId).get(i).getStoryId() == storyId
                            && getPlaylist(playlistId).get(i).getVersionId() == versionId) {
                        getPlaylist(playlistId).get(i).setIsPraise(isPraise);
                        getPlaylist(playlistId).get(i).setPraiseCount(praiseCount);
                        /**更新详情数据**/
                        getPlaylist(playlistId).get(i).getStoryBean().setIsPraise(isPraise);
                        getPlaylist(playlistId).get(i).getStoryBean().setPraiseCount(praiseCount);
                        break;
                    }
                }
            }
        }
    }

}
