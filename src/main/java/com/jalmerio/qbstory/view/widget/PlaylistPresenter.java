/*
 * Handles user actions from a story playlist popup: playing an item, removing one after a
 * confirmation sheet, clearing the whole list, and switching the play mode. It keeps its own list
 * of items whose indices must stay aligned with the popup's adapter, while playback state lives in
 * the static AudioModel. Each action updates AudioModel first, then the adapter and title, and
 * notifies the optional PlaylistListener.
 */
package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.view.View;

import com.obdeno.common.http.Rest;
import com.obdeno.common.popup.view.ClearSlidePopup;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.audio.AudioModel;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PlaylistPresenter implements StoryPlayListPopup.PlayListListener {
    /**
     * Filled by copying the constructor's list, so removals here do not change the caller's list.
     */
    private List<StoryAudioInfo> audioList = new ArrayList<>();
    private StoryPlayListPopup playlistView;
    private PlaylistListener listener;
    private Context context;
    private RestApi api;

    public PlaylistPresenter(List<StoryAudioInfo> audioList, StoryPlayListPopup playlistView, Context context) {
        this.audioList.addAll(audioList);
        this.playlistView = playlistView;
        this.context = context;
        Rest<RestCall, RestApi> restRequest = new Rest<RestCall, RestApi>();
        api = restRequest.create(context, RestCall.class, RestApi.class);
    }

    @Override
    public void onPlayModeClick() {
        playlistView.switchPlayMode(AudioModel.getCurrentPlayType());
        if (listener != null) {
            listener.onPlaylistRefreshed();
        }
        playlistView.updateTitle(audioList.size());
    }

    @Override
    public void onItemRemove(final int position) {
        // Out-of-range positions are logged and ignored.
        if (position < 0 || position >= audioList.size()) {
            LogUtil.log("position index of out-" + position);
            return;
        }
        // The confirmation sheet is attached to the app's top activity, not to the stored context.
        ClearSlidePopup slidePopup = new ClearSlidePopup(App.getInstance().getTopActivity());
        slidePopup.setTexts("删除", context.getResources().getString(R.string.cancel));
        slidePopup.setListener(new ClearSlidePopup.ClearSlideListener() {

            @Override
            public void onSelect(int index) {
                // Index 0 is the first text, the delete option; any other choice does nothing.
                if (index == 0) {
                    StoryAudioInfo playingAudioInfo = null;
                    StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
                    // The item counts as the one now playing when story and version ids match with
                    // a positive version id, or when voice ids match with a positive voice id.
                    if (currentAudioInfo != null && ((currentAudioInfo.getStoryId() == audioList.get(position).getStoryId() &&
                            currentAudioInfo.getVersionId() == audioList.get(position).getVersionId()
                            && audioList.get(position).getVersionId() > 0) || (currentAudioInfo.getVoiceId() == audioList.get(position).getVoiceId() && audioList.get(position).getVoiceId() > 0))) {
                        // The next item is read before the removal. If it exists and has a
                        // different version id, the item is removed and the next one is played
                        // with a forced reload and reset. Otherwise the item is removed with a
                        // delayed stop.
                        playingAudioInfo = AudioModel.getNextAudioInfo();
                        if (playingAudioInfo != null && playingAudioInfo.getVersionId() != audioList.get(position).getVersionId()) {
                            AudioModel.removeAudioFromPlaylist(audioList.get(position).getStoryId(), audioList.get(position).getVersionId(), audioList.get(position).getVoiceId());
                            playingAudioInfo.setNeedReload(true);
                            playingAudioInfo.setForceReset(true);
                            AudioModel.execPlay(context, playingAudioInfo);
                        } else {
                            AudioModel.removeAudioFromPlaylistDelayedStop(audioList.get(position).getStoryId(), audioList.get(position).getVersionId(), audioList.get(position).getVoiceId());
                        }
                    } else {
                        AudioModel.removeAudioFromPlaylist(audioList.get(position).getStoryId(), audioList.get(position).getVersionId(), audioList.get(position).getVoiceId());
                    }


                    // The local list and the adapter drop the same position so their indices stay
                    // aligned.
                    audioList.remove(position);
                    if (playlistView.getAdapter() != null) {
                        playlistView.getAdapter().remove(position);
                        if (playingAudioInfo != null) playlistView.getAdapter().setPlayingInfo(playingAudioInfo);
                        playlistView.getAdapter().notifyDataSetChanged();
                    }
                    playlistView.updateTitle(audioList.size());
                    // Removing the last item acts like clearing: delayed stop, empty AudioModel's
                    // list, post the refresh event, notify the listener and close the popup.
                    if (audioList.size() == 0) {
                        AudioModel.clearCurrentAudioInfoAndStopDelayed();
                        AudioModel.clearPlayList();
                        // Posted as sticky so that subscribers registering later still receive the
                        // cleared state.
                        de.greenrobot.event.EventBus.getDefault().postSticky(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                        if (listener != null) {
                            listener.onPlaylistCleared();
                        }
                        playlistView.dismiss();
                    }
                }
            }
        });
        slidePopup.show();
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= audioList.size()) {
            LogUtil.log("position index of out-" + position);
            return;
        }
        if (listener != null) {
            listener.onItemPlayed(position);
        }
        // Every tapped item is marked for reload before playing.
        audioList.get(position).setNeedReload(true);
        // If the tapped item matches the current audio by positive voice id, or by story id and
        // positive version id, it plays without a reset. Otherwise current playback is stopped and
        // the item is played with a forced reset.
        if ((AudioModel.getCurrentAudioInfo() != null && audioList.get(position).getVoiceId() > 0 && (AudioModel.getCurrentAudioInfo().getVoiceId() == audioList.get(position).getVoiceId())) ||
                (AudioModel.getCurrentAudioInfo() != null && AudioModel.getCurrentAudioInfo().getStoryId() == audioList.get(position).getStoryId() && AudioModel.getCurrentAudioInfo().getVersionId() == audioList.get(position).getVersionId() && audioList.get(position).getVersionId() > 0)) {
            audioList.get(position).setForceReset(false);
        } else {
            AudioModel.execStop(context);
            audioList.get(position).setForceReset(true);
        }
        AudioModel.execPlay(context, audioList.get(position));

        if (playlistView != null && playlistView.getAdapter() != null) {
            playlistView.getAdapter().setPlayingInfo(audioList.get(position));
            playlistView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClearClick(Context mContext) {
        // With a null context no dialog is shown.
        if (mContext == null)
            return;
        final DialogFactory.CustomDialog dialog =
                DialogFactory.INSTANCE.createConfirmWithTitleDialog(mContext, "清空当前播放列表？", "", "清空", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same clearing sequence as removing the final item, except the title is set to
                // zero directly instead of from the local list's size.
                AudioModel.clearCurrentAudioInfoAndStopDelayed();
                AudioModel.clearPlayList();
                de.greenrobot.event.EventBus.getDefault().postSticky(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                playlistView.updateTitle(0);
                if (listener != null) {
                    listener.onPlaylistCleared();
                }
                playlistView.dismiss();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Callbacks for the popup's host, all optional because listener may be null.
     */
    public interface PlaylistListener {
        /**
         * Called before playback starts, with the tapped position.
         */
        void onItemPlayed(int index);

        void onPlaylistRefreshed();

        void onPlaylistCleared();
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }
}
