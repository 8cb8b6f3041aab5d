/*
 * Handles taps from the story play-list popup. A tap can play a chosen story, delete one, switch
 * play mode, clear the list or toggle a story's favorite state. The class copies the story list
 * when it is built and edits that copy together with the global StoryPlayer, so the popup's
 * adapter and title can be refreshed from it. An optional PlayListCallbackListener, set with
 * setCollectResultListener, hears about item clicks, mode changes, a cleared list and favorite
 * results, and every call on it is null-checked.
 */
package com.obdeno.story.view;

import android.content.Context;
import android.text.TextUtils;

import com.obdeno.common.util.Logger;
import com.obdeno.story.StoryPlayer;
import com.obdeno.story.net.http.HttpTaskKeyProvider;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.UserModel;
import com.obdeno.story.mvp.v.LoginActivity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnListPopupItemClickListenerImp implements StoryPlayListPopup.OnListPopupItemClickListener {
    /**
     * This is a private copy of the stories shown in the popup. Removals and favorite flags are
     * applied here and then pushed back to the popup through restAdapter.
     */
    List<StoryAudioInfo> audioInfos = new ArrayList<>();
    private Context context;

    StoryPlayListPopup storyPlayListPopup;
    PlayListCallbackListener playListCallbackListener;

    public OnListPopupItemClickListenerImp(List<StoryAudioInfo> audios, StoryPlayListPopup storyPlayListPopup, Context context) {
        this.audioInfos.addAll(audios);
        this.storyPlayListPopup = storyPlayListPopup;
        this.context = context;
    }

    @Override
    public void onItemClick(int position) {
        // An out-of-range position, which includes any tap on an empty list, is only logged.
        if (position >= 0 && position < audioInfos.size()) {
            if(playListCallbackListener != null) {
                // The listener hears about the item before playback of it is requested below.
                playListCallbackListener.onItemClick(position);
            }
            audioInfos.get(position).setNeedReload(true);
            // Force reset is off only when a story is playing and its current vId differs from the
            // tapped one. With nothing playing, or with the same vId (for example, tapping the
            // story already loaded), playback is forced to reset.
            if(StoryPlayer.getCurrentAudio() != null && StoryPlayer.getCurrentAudio().getCurrentVId() != audioInfos.get(position).getStoryVId()) {
                audioInfos.get(position).setForceReset(false);
            } else {
                audioInfos.get(position).setForceReset(true);
            }
            // Status is set to 0 before each play request, here and in onClickDel.
            StoryPlayer.setStatus(0);
            StoryPlayer.play(context,audioInfos.get(position));
            storyPlayListPopup.dismiss();
        } else {
            Logger.log("position index of out-" + position);
        }
    }

    @Override
    public void onClickDel(int position) {
        if (position >= 0 && position < audioInfos.size()) {
            StoryPlayer.setStatus(0);
            StoryAudioInfo current = StoryPlayer.getCurrentAudio();
            StoryAudioInfo next = null;
            // Playback changes only when the deleted story is the one playing. The next story is
            // looked up before stop and before removeAudio below, while the deleted story is still
            // in the player.
            if(current != null && current.getStoryId() == audioInfos.get(position).getStoryId()) {
                next = StoryPlayer.getNextAudio(audioInfos.get(position).getStoryId());
                StoryPlayer.stop();
                // A next story with the same id as the deleted one is not played, so playback just
                // stops.
                if(next != null && next.getStoryId() != audioInfos.get(position).getStoryId()) {
                    next.setNeedReload(true);
                    next.setForceReset(true);
                    StoryPlayer.play(context,next);
                }
            }
            // Removes the story from the player, then from the local copy. The position is still
            // valid because it was range-checked above and nothing has been removed from
            // audioInfos since.
            StoryPlayer.removeAudio(audioInfos.get(position).getStoryId());
            audioInfos.remove(position);
            storyPlayListPopup.setPlayListTitle(audioInfos.size());
            storyPlayListPopup.restAdapter(audioInfos);
            // next stays null unless the playing story was deleted, so the adapter's current story
            // changes only in that case.
            if(next != null) storyPlayListPopup.getAdapter().setCurStory(next);
            // Deleting the last entry ends the list: the listener is told the list was cleared and
            // the popup closes.
            if(audioInfos.size() == 0) {
                if(playListCallbackListener != null) {
                    playListCallbackListener.clearPlayList();
                }
              storyPlayListPopup.dismiss();
            }
        } else {
            Logger.log("position index of out-" + position);
        }
    }

    @Override
    public void onClickModePlay() {
        storyPlayListPopup.changePlayMode(StoryPlayer.getPlayMode());
        if(playListCallbackListener != null) {
            playListCallbackListener.onSetPlayType();
        }
        storyPlayListPopup.setPlayListTitle(audioInfos.size());
    }

    @Override
    public void onClickClear() {
        // Clearing waits for confirmation. Only the OK button stops and clears StoryPlayer; the
        // other button just closes the dialog.
        final DialogUtil.QbbDialog dialog = DialogUtil.createConfirmDialog(context, "清空当前播放列表？", null, "清空", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local copy is left as it is, and the popup is dismissed right after.
                StoryPlayer.stop();
                StoryPlayer.clear();
                storyPlayListPopup.setPlayListTitle(0);
                if(playListCallbackListener != null) {
                    playListCallbackListener.clearPlayList();
                }
                storyPlayListPopup.dismiss();
                dialog.dismiss();
            }
        });
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClickCollect(int position) {
        if(position >= 0 && position < audioInfos.size()) {
            // Without a login token the user is sent to login and the popup closes, and no
            // favorite request is made.
            if (TextUtils.isEmpty(UserModel.getToken())) {
                LoginActivity.start(context);
                storyPlayListPopup.dismiss();
            } else {
                StoryAudioInfo audioInfo = audioInfos.get(position);
                // Only an isFavorite value of 1 counts as favorited; any other value sends an add
                // request.
                if(audioInfo.getIsFavorite() == 1) {
                    removeCollect(audioInfo.getStoryId(), position);
                } else {
                    addcollect(audioInfo.getStoryId(), position);
                }
            }
        } else {
            Logger.log("position index of out-" + position);
        }
    }

    /**
     * Sends an add-favorite request for the story with item type "1". On success, every local
     * entry with that story id is marked favorite, the adapter is reset and the listener receives
     * true. Errors are left to the base ApiCallback.
     */
    private void addcollect(final int storyId, final int position) {
        AddFavoriteParam param = new AddFavoriteParam();
        param.setItemid(new StringParam(String.valueOf(storyId)));
        param.setType(new StringParam("1"));
        ApiReqModel.common_favorite_add(new HttpTaskKeyProvider() {
            @Override
            public String getHttpTaskKey() {
                return null;
            }
        }, param, new ApiCallback<Void>() {
            @Override
            public void error(String code, String message) {
                super.error(code, message);
            }

            @Override
            public void success(Void bean) {
                for (StoryAudioInfo info : audioInfos) {
                    if (info.getStoryId() == storyId) info.setIsFavorite(1);
                }
                storyPlayListPopup.restAdapter(audioInfos);
                if(playListCallbackListener != null) {
                    playListCallbackListener.collectResult(storyId,true);
                }
            }
        });
    }


    /**
     * Works like addcollect in reverse: on success it sets isFavorite to 0 on matching entries,
     * resets the adapter and reports false to the listener.
     */
    private void removeCollect(final int storyId, final int position) {
        RemoveFavoriteParam param = new RemoveFavoriteParam();
        param.setItemid(new StringParam(String.valueOf(storyId)));
        param.setType(new StringParam("1"));
        ApiReqModel.common_favorite_remove(new HttpTaskKeyProvider() {
            @Override
            public String getHttpTaskKey() {
                return null;
            }
        }, param, new ApiCallback<Void>() {
            @Override
            public void error(String code, String message) {
                super.error(code, message);
            }

            @Override
            public void success(Void bean) {
                for (StoryAudioInfo info : audioInfos) {
                    if (info.getStoryId() == storyId) info.setIsFavorite(0);
                }
                storyPlayListPopup.restAdapter(audioInfos);
                if(playListCallbackListener != null) {
                    playListCallbackListener.collectResult(storyId,false);
                }
            }
        });
    }

    /**
     * Holds one listener. A later call replaces it, and passing null turns notifications off
     * because every use is null-checked.
     */
    public void setCollectResultListener(PlayListCallbackListener callback) {
        this.playListCallbackListener = callback;
    }

    /**
     * Callbacks for the popup's host: the favorite result for a story, a play-mode change, an
     * emptied list, and a chosen item.
     */
    public interface PlayListCallbackListener {
        public void collectResult(int storyId, boolean isCollect);

        void onSetPlayType();

        void clearPlayList();

        void onItemClick(int position);
    }
}
