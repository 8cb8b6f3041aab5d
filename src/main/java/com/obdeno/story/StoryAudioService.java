/*
 * Plays stories as an Android audio service built on AbsAudioService. Next, previous and direct
 * play requests pick a StoryAudioInfo from the shared PlayerStateHolder, and loadStory either asks
 * the server for playback details through playStory or hands the item to startOrPrepare, which
 * drives the MediaPlayer. A server response fills in path, version and permissions on the same
 * StoryAudioInfo object and then calls loadStory again, so the two methods alternate until a
 * version id is known. State is shared through static fields and the playerState holder, and
 * changes go out through broadcastState and a "STORY_LOAD_ACTION" broadcast. onCreate must run
 * first because instance and playerState are assigned there.
 */
package com.obdeno.story;

import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.download.StoryDownloadManager;
import com.obdeno.common.util.ToastUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.NetworkUtils;
import com.obdeno.common.util.StringUtil;
import com.obdeno.media.core.audio.AbsAudioService;
import com.obdeno.media.core.audio.AudioItem;
import com.obdeno.audio.player.PlayMode;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.event.NetworkType;
import com.obdeno.story.db.StoryPlayDBHelper;
import com.obdeno.story.mvp.m.UserSession;
import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.v.LockScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class StoryAudioService extends AbsAudioService {
    /**
     * Holds the screen-off receiver built in registerLockScreen; onDestroy unregisters it and sets
     * it back to null.
     */
    private static BroadcastReceiver registerReceiver;
    /**
     * Set in onCreate and returned by getInstance and initPlayer, so both return null before the
     * service is created; the playStory callbacks also call onPendingPlay through it.
     */
    static StoryAudioService instance;
    /**
     * Consulted only in loadStory; when it is null the mobile-network case does nothing and the
     * locked-album case falls back to skipping ahead.
     */
    private static StoryPlayListener listener;
    public static NetworkType playState = NetworkType.unknown;

    public static void setListener(StoryPlayListener listener) {
        StoryAudioService.listener = listener;
    }

    public static boolean isLoading = false;
    // key of the latest play request; responses of older requests are ignored
    static String currentRequestKey = null;
    /**
     * Passed to every playerState list call; the value 1 makes playAt and onPositionChanged
     * replace the play list with a one-item list holding the chosen story.
     */
    public static int playMode = 0;
    /**
     * When true, startOrPrepare always resets and re-prepares the player, even for the story that
     * is already loaded.
     */
    private boolean hasError = false;
    /**
     * Registered in onCreate for the notification actions and unregistered in onDestroy.
     */
    private final AudioNotifReceiver notifReceiver = new AudioNotifReceiver();

    /**
     * Called once from onCreate; each call replaces the static receiver field with a new receiver.
     */
    private static void registerLockScreen(final Context context) {
        Logger.info("registerLockScreen");
        registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.info("registerLockScreen--action=" + action);
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Starts the lock screen only when StoryPlayer.shouldShowLockScreen() allows
                    // it; other screen-off events are ignored.
                    if (StoryPlayer.shouldShowLockScreen()) {
                        Intent lockScreenIntent = new Intent(context, LockScreenActivity.class);
                        // The receiver's context is not an Activity, and Android requires
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(lockScreenIntent);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(registerReceiver, filter);
    }

    public static StoryAudioService initPlayer() {
        return instance;
    }

    public static StoryAudioService getInstance() {
        return instance;
    }

    /**
     * Only clears the listener, so later mobile-network and album-locked callbacks in loadStory
     * are skipped.
     */
    public static void startPositionTimer() {
        listener = null;
    }

    @Override
    protected String getAction() {
        // The action string is the fully qualified class name.
        return StoryAudioService.class.getName();
    }

    /**
     * Moves to the story after storyId, or after the current audio when storyId is 0, as
     * onPlayComplete passes. Does nothing when the MediaPlayer is null or getNext returns null.
     */
    @Override
    protected void playAt(int storyId) {
        if (mediaPlayer != null) {
            int targetId = storyId;
            if (storyId == 0)
                targetId = playerState.currentAudio != null ? ((StoryAudioInfo) playerState.currentAudio).getStoryId() : 0;
            StoryAudioInfo audioInfo = null;
            // Single loop applies only to automatic advance (storyId 0): the playing story is
            // replayed, and getNext is the fallback when nothing is playing. An explicit id always
            // moves on.
            if (storyId == 0 && PlayMode.SingleLoop.equals(playerState.getPlayMode(playMode))) {
                audioInfo = (StoryAudioInfo) playerState.getPlayingAudio();
                if (null == audioInfo) {
                    audioInfo = (StoryAudioInfo) playerState.getNext(targetId, playMode);
                }
            } else {
                audioInfo = (StoryAudioInfo) playerState.getNext(targetId, playMode);
            }
            if (audioInfo != null) {
                // needReload makes loadStory route through playStory for fresh server data, and
                // forceReset makes startOrPrepare reset the player even when the version is
                // unchanged.
                audioInfo.setNeedReload(true);
                audioInfo.setForceReset(true);
                // In mode 1 the chosen story becomes current and is broadcast before the list is
                // collapsed to that single item at index 0.
                if(playMode == 1) {
                    StoryPlayer.setCurrentAudio(instance, audioInfo);
                    StoryAudioService.this.broadcastState(audioInfo);
                    List<StoryAudioInfo> list = new ArrayList<>();
                    list.add(audioInfo);
                    playerState.setPlayList(list, 0, false);
                }
                loadStory(audioInfo);
            }
        }
    }

    @Override
    protected void playItem(AudioItem item) {
        // Items must be StoryAudioInfo instances; the cast throws ClassCastException for any other
        // AudioItem.
        loadStory((StoryAudioInfo) item);
    }


    /**
     * Requests playback details for audioInfo and writes the result into the same object. The
     * request key is captured in requestKey, and every callback compares it with the static
     * currentRequestKey, so a newer playStory call makes older responses do nothing. hasLocal is
     * computed once, before the request.
     */
    public void playStory(final StoryAudioInfo audioInfo) {
        final PlayStoryParam param = new PlayStoryParam();
        // An id of 0 is sent as an empty string. For example, story 0 gives sid "", which later
        // selects the official version.
        param.setSid(new IntParam(audioInfo.getStoryId() == 0 ? "" : "" + audioInfo.getStoryId()));
        param.setVid(new IntParam(audioInfo.getStoryVId() == 0 ? "" : "" + audioInfo.getStoryVId()));
        // The uid is sent empty when the constant is null or empty.
        param.setUid(new IntParam(StringUtil.nullToEmpty(Constant.getPlayStoryUidConstant()).length() > 0 ? Constant.getPlayStoryUidConstant() : ""));
        // The two ids and the uid string are joined with separators, so story 12 with
        // version 3 and uid "7" gives the key "12_3_7".
        currentRequestKey = audioInfo.getStoryId() + "_" + audioInfo.getStoryVId() + "_" + (StringUtil.nullToEmpty(Constant.getPlayStoryUidConstant()).length() > 0 ? Constant.getPlayStoryUidConstant() : "");
        final String requestKey = currentRequestKey;
        // Decides the fallback in error() and, through setShowError(!hasLocal), whether the
        // request shows its own error message.
        final boolean hasLocal = StoryDownloadManager.isFileSuccess(instance, audioInfo.getPath());
        ApiReqModel.center_story_playStory(null, param, new ApiCallback() {
            @Override
            public void success(Object o) {
                handleResult((PlayStoryReturn) o);
            }

            private void handleResult(PlayStoryReturn psr) {
                // Stale responses are dropped entirely, with no field updates and no broadcast.
                if (currentRequestKey.equals(requestKey)) {
                    if (psr != null) {
                        PlayStoryReturn.Story story = psr.getStory();
                        if (story != null) {
                            audioInfo.setTitle(story.getTitle());
                            audioInfo.setStoryId(story.getStoryId());
                            // Position resets to 0, and needReload false lets the following
                            // loadStory go to startOrPrepare instead of requesting again.
                            audioInfo.setPosithon(0);
                            audioInfo.setNeedReload(false);
                            audioInfo.setDesc(StringUtil.nullToEmpty(story.getContent()));
                            audioInfo.setCover(StringUtil.nullToEmpty(story.getCover()));
                            audioInfo.setBg(StringUtil.nullToEmpty(story.getBg()));
                            // The requested version is cleared, so a later playStory on this
                            // object sends no version unless one is set again.
                            audioInfo.setStoryVId(0);
                            audioInfo.setIsFavorite(story.getIsFavorite());
                            // isPlay 2 marks the story as not playable; loadStory checks the same
                            // value, and the album set below is what onAlbumLocked receives.
                            if (story.getIsPlay() == 2) {
                                playerState.setDebuggable(true);
                                audioInfo.setEnable(false);
                            } else {
                                audioInfo.setEnable(true);
                            }
                            if (story.getAlbumId() > 0) {
                                audioInfo.setAlbum(psr.getAlbum());
                            }
                            audioInfo.setIsDown(story.getIsDown());
                            audioInfo.setIsPlay(story.getIsPlay());
                            audioInfo.setAlbumId(story.getAlbumId());
                            // Chooses which version to play, first match wins: the story already
                            // loaded (not stopped or errored, and either no version was requested
                            // or it matches the current one) keeps its path; an empty sid gets the
                            // official version; sid plus vid gets the assigned version; a
                            // logged-in user's own story gets their version; anything else gets
                            // the official version. For example, sid "12" with vid "" on someone
                            // else's story falls through to the last branch.
                            if (playerState.currentAudio != null && ((StoryAudioInfo) playerState.currentAudio).getStoryId() == story.getStoryId()
                                    && "stop" != ((StoryAudioInfo) playerState.currentAudio).getState()
                                    && "error" != ((StoryAudioInfo) playerState.currentAudio).getState()
                                    && (param.getVid().getValue().equals("") || (!param.getVid().getValue().equals("")
                                    && ((StoryAudioInfo) playerState.currentAudio).getCurrentVId() == StringUtil.toInt(param.getVid().getValue())))) {
                                audioInfo.setPath(((StoryAudioInfo) playerState.currentAudio).getPath());
                                audioInfo.setNiceName(((StoryAudioInfo) playerState.currentAudio).getNiceName());
                                audioInfo.setCurrentVId(((StoryAudioInfo) playerState.currentAudio).getCurrentVId());
                                audioInfo.setTimes(((StoryAudioInfo) playerState.currentAudio).getTimes());
                                audioInfo.setVersionTitle(((StoryAudioInfo) playerState.currentAudio)
                                        .getVersionTitle());
                            }  else if (param.getSid().getValue().equals("")) {
                                Logger.info("选定官方版本:" + story.getOfficialUrl() + " 时长 " + story.getStoryLen());
                                audioInfo.setPath(story.getOfficialUrl());
                                audioInfo.setNiceName(story.getOfficialUserNick());
                                audioInfo.setCurrentVId(story.getOfficialId());
                                audioInfo.setTimes(story.getStoryLen());
                                audioInfo.setVersionTitle(story.getOfficialVersionTitle());
                            } else if (!param.getSid().getValue().equals("") && !param.getVid().getValue().equals("")) {
                                Logger.info("选定指定版本:" + story.getAssignVersionUrl() + " 时长 " + story.getPlayVersionLen());
                                audioInfo.setPath(story.getAssignVersionUrl());
                                audioInfo.setNiceName(story.getAssignUserNick());
                                audioInfo.setCurrentVId(story.getAssignVersionId());
                                audioInfo.setTimes(story.getPlayVersionLen());
                                audioInfo.setVersionTitle(story.getAssignVersionTitle());
                            }  else if (UserSession.isLogin() && story.getIsMyStory() == 1 && LoginHelper.isLogin()) {
                                Logger.info("选定自己版本:" + story.getMyVersionUrl() + " 时长 " + story.getMyVersionLen());
                                audioInfo.setPath(story.getMyVersionUrl());
                                audioInfo.setNiceName(story.getMyUserNick());
                                audioInfo.setCurrentVId(story.getMyVersionId());
                                audioInfo.setTimes(story.getMyVersionLen());
                                audioInfo.setVersionTitle(story.getMyVersionTitle());
                            } else {
                                Logger.info("选定官方版本:" + story.getOfficialUrl() + " 时长 " + story.getStoryLen());
                                audioInfo.setPath(story.getOfficialUrl());
                                audioInfo.setNiceName(story.getOfficialUserNick());
                                audioInfo.setCurrentVId(story.getOfficialId());
                                audioInfo.setTimes(story.getStoryLen());
                                audioInfo.setVersionTitle(story.getOfficialVersionTitle());
                            }

                            audioInfo.setStory(story);
                            audioInfo.setShare(psr.getShare());
                            // Writes the updated item back into the play list for the current
                            // playMode.
                            playerState.updateAudio(audioInfo, playMode);
                            // A version id above 0 means a playable version was resolved. With 0
                            // the user is told playback failed and playback is stopped or marked
                            // pending through onPendingPlay.
                            if (audioInfo.getCurrentVId() > 0) {
                                Logger.debug("流程 接口获取成功播放" + audioInfo.getPath());
                                loadStory(audioInfo);
                            } else {
                                ToastUtil.show("播放失败");
                                instance.onPendingPlay();
                            }
                        }
                    }
                    // Sent for every current response, even when psr or its story is null.
                    sendStoryStateBroadcast("STATE_SUCCESS", audioInfo, psr, null, null);
                }
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                if (currentRequestKey.equals(requestKey)) {
                    sendStoryStateBroadcast("STATE_ERROR", audioInfo, null, code, msg);
                    // Stops or marks pending only when the failing story is not the current audio.
                    if (!StoryPlayer.isCurrentAudio(audioInfo)) {
                        instance.onPendingPlay();
                    }
                    if (code.equals("203") || code.equals("202")) {
                        if (hasLocal) {
                            audioInfo.setNeedReload(false);
                            Logger.debug("流程 接口失败203错误播放缓存可播放地址" + audioInfo.getPath());
                            loadStory(audioInfo);
                        } else {
                            StoryAudioInfo audio = (StoryAudioInfo) playerState.getNext(audioInfo != null ? audioInfo.getStoryId() : 0, playMode);
                            if (audio != null) {
                                // When getNext returns the same story, nothing further happens, so
                                // a one-story list stays on the failed item.
                                if (audio.getStoryId() != audioInfo.getStoryId()) {
                                    ToastUtil.show("故事不存在，自动切换到下一首");
                                    audio.setNeedReload(true);
                                    Logger.debug("流程 接口失败203错误播放下一首地址" + audio.getPath());
                                    loadStory(audio);
                                    playerState.removeAudio(audioInfo.getStoryId(), playMode);
                                    // Both Exception and Error are caught, so a failure while
                                    // deleting history cannot undo the switch to the next story
                                    // already started.
                                    try {
                                        StoryPlayDBHelper helper = new StoryPlayDBHelper(StoryAudioService.this);
                                        helper.removePlayHistory(String.valueOf(audioInfo.getStoryId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Error error) {
                                        error.printStackTrace();
                                    }
                                }
                            }

                        }
                    } else {
                        // An entry with story id 0 is removed from the list whatever the code.
                        if (audioInfo.getStoryId() == 0)
                            playerState.removeAudio(audioInfo.getStoryId(), playMode);
                        if (hasLocal) {
                            audioInfo.setNeedReload(false);
                            Logger.debug("流程 接口失败非203错误播放缓存可播放地址" + audioInfo.getPath());
                            loadStory(audioInfo);
                        }
                    }
                }
            }


            @Override
            public void start() {
                super.start();
                // Unlike stop, the start broadcast is sent without checking the request key.
                sendStoryStateBroadcast("STATE_START", audioInfo, null, null, null);
            }

            @Override
            public void stop() {
                super.stop();
                if (currentRequestKey.equals(requestKey))
                    sendStoryStateBroadcast("STATE_STOP", null, null, null, null);
            }
        }.setShowError(!hasLocal));
        // With a cached file, an explicit version and a resolved version id, playback starts
        // right away instead of waiting for the server response.
        if (hasLocal && audioInfo.getStoryVId() > 0 && audioInfo.getCurrentVId() > 0) {
            // Without this, loadStory would call back into playStory and send another request. The
            // server response can still arrive later and call loadStory again.
            audioInfo.setNeedReload(false);
            Logger.debug("流程 有本地地址且为指定该地址播放" + audioInfo.getPath());
            loadStory(audioInfo);
        }

    }

    /**
     * Receivers tell events apart by KEY_STORY_STATE: STATE_START, STATE_SUCCESS, STATE_ERROR or
     * STATE_STOP. Any of the other extras may be null; STATE_STOP carries no audio.
     */
    protected void sendStoryStateBroadcast(String state, StoryAudioInfo audioInfo, PlayStoryReturn psr, String errorCode, String errorMsg) {
        Intent intent = new Intent();
        intent.setAction("STORY_LOAD_ACTION");
        intent.putExtra("KEY_STORY_STATE", state);
        intent.putExtra("KEY_STORY", psr);
        intent.putExtra("audio", audioInfo);
        intent.putExtra("KEY_ERROR_CODE", errorCode);
        intent.putExtra("KEY_ERROR_MSG", errorMsg);
        sendBroadcast(intent);
    }

    /**
     * Runs on a new thread. It records a pending play for the playing story and, when no prepare
     * is running and the player is playing, stops it, clears the pending flags, and marks the
     * current audio stopped at position 0. While preparing, the pending flags stay set.
     */
    @Override
    protected void onPendingPlay() {
        new Thread() {
            @Override
            public void run() {
                pendingPlay = true;
                if (playerState.getPlayingAudio() != null)
                    pendingStoryId = ((StoryAudioInfo) playerState.getPlayingAudio()).getStoryId();
                if (!preparing) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            // After stop() the MediaPlayer must be prepared again;
                            // startOrPrepare's "stop" branch does that with prepareAsync.
                            mediaPlayer.stop();
                            pendingPlay = false;
                            pendingStoryId = -1;
                            if (playerState.currentAudio != null) {
                                ((StoryAudioInfo) playerState.currentAudio).setState("stop");
                                ((StoryAudioInfo) playerState.currentAudio).setPosithon(0);
                                broadcastState(playerState.currentAudio);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Works like playAt but moves backward with getPrevious. The chosen story is made current and
     * broadcast before the mode check, so in mode 1 this happens twice.
     */
    @Override
    protected void onPositionChanged(int storyId) {
        if (mediaPlayer != null) {
            int targetId = storyId;
            if (storyId == 0) {
                targetId = playerState.currentAudio != null ? ((StoryAudioInfo) playerState.currentAudio).getStoryId() : 0;
            }
            StoryAudioInfo audioInfo = null;
            if (storyId == 0 && PlayMode.SingleLoop.equals(playerState.getPlayMode(playMode))) {
                audioInfo = (StoryAudioInfo) playerState.getPlayingAudio();
                if (null == audioInfo) {
                    audioInfo = (StoryAudioInfo) playerState.getPrevious(targetId, playMode);
                }
            } else {
                audioInfo = (StoryAudioInfo) playerState.getPrevious(targetId, playMode);
            }
            if (audioInfo != null) {
                audioInfo.setNeedReload(true);
                audioInfo.setForceReset(true);
                StoryPlayer.setCurrentAudio(instance, audioInfo);
                StoryAudioService.this.broadcastState(audioInfo);
                if(playMode == 1) {
                    StoryPlayer.setCurrentAudio(instance, audioInfo);
                    StoryAudioService.this.broadcastState(audioInfo);
                    List<StoryAudioInfo> list = new ArrayList<>();
                    list.add(audioInfo);
                    playerState.setPlayList(list, 0, false);
                }
                loadStory(audioInfo);
            }
        }
    }

    /**
     * Dispatches a story. With no version id yet (0) or needReload set, it goes to playStory for
     * server data. Otherwise it checks, in order, the timer limit, mobile data with wifi-only
     * play, and isPlay 2, and only then starts playback.
     */
    protected void loadStory(final StoryAudioInfo startStory) {
        playerState.setDebuggable(StoryApp.debuggable);
        if (startStory != null) {
            if (startStory.getCurrentVId() == 0 || startStory.isNeedReload()) {
                playStory(startStory);

            } else {
                // When the timer blocks this version, the player is stopped or marked pending, and
                // the story is recorded as current without playing.
                if (!StoryTimerManager.getInstance().canPlay(startStory.getCurrentVId())) {
                    onPendingPlay();
                    playerState.currentAudio = startStory;
                    return;
                }
                // on mobile data with wifi-only set and no local copy the listener decides
                if ((NetworkType._2g.equals(NetworkUtils.getNetworkType(this)) || NetworkType._3g.equals(NetworkUtils.getNetworkType(this)) || NetworkType._4g.equals(NetworkUtils.getNetworkType(this))) && Constant.getWifiPlayConstant() && !StoryDownloadManager.isFileSuccess(this, startStory.getPath())) {
                    if (listener != null) {
                        listener.onMobileNetwork(startStory);
                    }
                } else {
                    // A story with isPlay 2 never reaches startOrPrepare; with albumId 0 or below
                    // nothing happens at all.
                    if (startStory.getIsPlay() == 2) {
                        if (startStory.getAlbumId() > 0) {
                            if (listener != null) {
                                // With a listener and no downloaded file, debug builds report the
                                // locked album, while other builds skip to the following story. A
                                // downloaded file only gets logged.
                                if (!StoryDownloadManager.isFileSuccess(StoryAudioService.instance, startStory.getPath())) {
                                    if (StoryApp.debuggable) {
                                        listener.onAlbumLocked(startStory, startStory.getAlbum());
                                    } else {
                                        playerState.updateAudio(startStory, playMode);
                                        // Skipping needs at least two entries, because a one-item
                                        // list has no other story to move to.
                                        if (playerState.getPlayList(playMode).size() > 1)
                                            playAt(startStory.getStoryId());
                                    }
                                } else {
                                    Logger.debug("已下载，但因专辑需要收费或邀请，导致程序流程走进无法收听");
                                }
                            } else {
                                playerState.updateAudio(startStory, playMode);
                                if (playerState.getPlayList(playMode).size() > 1)
                                    playAt(startStory.getStoryId());
                            }
                        }
                    } else {
                        // The pending flag is cleared before starting, so an earlier onPendingPlay
                        // no longer applies.
                        pendingPlay = false;
                        if (mediaPlayer != null) {
                            startOrPrepare(startStory);
                        }
                        syncPlayState();
                    }
                }
            }
        }
    }

    /**
     * Runs on a new thread and pauses only when something is playing; the current audio is then
     * marked "pause" and broadcast.
     */
    @Override
    protected void onPause() {
        new Thread() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.pause();
                        if (playerState.currentAudio != null) {
                            ((StoryAudioInfo) playerState.currentAudio).setState("pause");
                            broadcastState(playerState.currentAudio);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Only seeks, with position given in seconds: 30 becomes seekTo(30000). The state is broadcast
     * only when seeking throws, so listeners can resync.
     */
    @Override
    protected void onStop(final int position) {
        new Thread() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.seekTo(position * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (playerState.currentAudio != null) {
                            broadcastState(playerState.currentAudio);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Plays startStory from its downloaded file when getSuccessPlayPath returns a non-empty path,
     * else from its remote path. A full reset and prepare happens on forceReset, hasError, no
     * current audio, a different version id, or a current position of 0. Otherwise a stopped
     * player is prepared again, a paused one resumes, and a playing one is left alone.
     */
    void startOrPrepare(final StoryAudioInfo startStory) {
        if (mediaPlayer != null) {
            final String path = StoryDownloadManager.getSuccessPlayPath(this, startStory.getPath());
            // The debug lines cast and read currentAudio, which may be null, so they are wrapped
            // in a try and a failure cannot stop the method.
            try {
                Logger.debug("hasError -> " + hasError);
                Logger.debug("audioManager.mAudioInfo -> " + playerState.currentAudio);
                Logger.debug("audioManager.mAudioInfo.getCurrentVId() -> " + ((StoryAudioInfo) playerState.currentAudio).getCurrentVId());
                Logger.debug("audioInfo.getCurrentVId() -> " + startStory.getCurrentVId());
                Logger.debug("audioManager.mAudioInfo.getPosithon() -> " + ((StoryAudioInfo) playerState.currentAudio).getPosithon());
                Logger.debug("audioManager.mAudioInfo.getState() -> " + ((StoryAudioInfo) playerState.currentAudio).getState());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startStory.isForceReset()
                    || hasError
                    || playerState.currentAudio == null
                    || ((StoryAudioInfo) playerState.currentAudio).getCurrentVId() != startStory.getCurrentVId()
                    || ((StoryAudioInfo) playerState.currentAudio).getPosithon() == 0) {
                // Only one prepareAsync runs at a time; during a prepare, the new story just
                // replaces currentAudio.
                if (!preparing) {
                    Logger.debug("创建新的audioinfo=" + startStory.getTitle());
                    Logger.debug("audioinfo path=" + (StringUtil.nullToEmpty(path).length() > 0 ? path : startStory.getPath()));
                    playerState.currentAudio = startStory;
                    ((StoryAudioInfo) playerState.currentAudio).setState("init");
                    broadcastState(playerState.currentAudio);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(StringUtil.nullToEmpty(path).length() > 0 ? path : startStory.getPath());
                        mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepareAsync();
                        ((StoryAudioInfo) playerState.currentAudio).setNeedReload(false);
                        ((StoryAudioInfo) playerState.currentAudio).setForceReset(false);
                        // Records which item this prepare was started for, while preparing blocks
                        // overlapping prepares.
                        playerState.preparedAudio = startStory;
                        preparing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((StoryAudioInfo) playerState.currentAudio).setState("error");
                        broadcastState(playerState.currentAudio);
                    }
                } else {
                    Logger.debug("丢弃 1=" + startStory.getTitle());
                    playerState.currentAudio = startStory;
                }
                // True when a local file is played, since nothing needs to buffer over the
                // network.
                bufferingComplete = StringUtil.nullToEmpty(path).length() > 0;
            } else if (!mediaPlayer.isPlaying()) {
                try {
                    // A player stopped by onPendingPlay needs prepareAsync, and a paused one can
                    // simply start.
                    if ("stop".equals(((StoryAudioInfo) playerState.currentAudio).getState())) {
                        Logger.debug("重新播放audioinfo=" + ((StoryAudioInfo) playerState.currentAudio).getTitle());
                        Logger.debug("audioinfo path=" + (StringUtil.nullToEmpty(path).length() > 0 ? path : startStory.getPath()));
                        mediaPlayer.prepareAsync();
                        ((StoryAudioInfo) playerState.currentAudio).setState("init");
                        broadcastState(playerState.currentAudio);
                    } else {
                        Logger.debug("继续播放audioinfo=" + ((StoryAudioInfo) playerState.currentAudio).getTitle());
                        Logger.debug("audioinfo path=" + (StringUtil.nullToEmpty(path).length() > 0 ? path : startStory.getPath()));
                        mediaPlayer.start();
                        ((StoryAudioInfo) playerState.currentAudio).setState("playing");
                        broadcastState(playerState.currentAudio);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bufferingComplete = StringUtil.nullToEmpty(path).length() > 0;
            } else {
                bufferingComplete = StringUtil.nullToEmpty(path).length() > 0;
            }
            // The last play time is keyed by the remote path, not the local file path.
            StoryDownloadManager.updateLastPlayTime(this, startStory.getPath());
        }
    }

    /**
     * needReload makes the finished story reload from the server next time, and playAt(0) advances
     * or, in single loop, replays it. For example, in single loop playAt(0) picks the playing
     * audio, sets needReload and forceReset, and playStory's response leads startOrPrepare to
     * reset and replay.
     */
    @Override
    protected void onPlayComplete() {
        Logger.debug("播放结束");
        if (playerState.currentAudio != null) {
            ((StoryAudioInfo) playerState.currentAudio).setNeedReload(true);
            ((StoryAudioInfo) playerState.currentAudio).setForceReset(false);
        }
        playAt(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and playerState are assigned before anything else, since every other method
        // depends on them.
        instance = this;
        playerState = PlayerStateHolder.getInstance();
        registerLockScreen(this);
        // The notification (AbsAudioService.sendNotif) and its buttons are handled while the service runs.
        IntentFilter notif = new IntentFilter("com.obdeno.media.AudioService.notif");
        notif.addAction("TOGGLEPAUSE_ACTION");
        notif.addAction("PREVIOUS_ACTION");
        notif.addAction("NEXT_ACTION");
        registerReceiver(notifReceiver, notif);
    }

    @Override
    public void onDestroy() {
        // The playing story is saved at position 0 with state "stop" before the service goes away.
        if (playerState.getPlayingAudio() != null) {
            playerState.getPlayingAudio().setPosithon(0);
            playerState.getPlayingAudio().setState("stop");
            playerState.saveAudio(playerState.getPlayingAudio());
        }
        unregisterReceiver(notifReceiver);
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            // Cleared so the receiver cannot be unregistered twice; onCreate builds a new one.
            registerReceiver = null;
        }
        super.onDestroy();
    }
}
