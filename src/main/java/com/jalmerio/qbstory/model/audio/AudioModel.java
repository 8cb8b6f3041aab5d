/*
 * Static entry point for story audio playback: playlist, play mode and current-item state live in
 * the StoryAudioManager singleton under keys taken from StoryAudioService's companion, while every
 * playback command is an Intent tagged with an "opt" code and handed to the service through
 * startAudioService. A typical play stores a playlist first, then the single-item execPlay stops a
 * differing track if one is playing, may stop the count-based timer, broadcasts NEW_STORY_ACTION
 * and starts the service. Prev and next call initKey with the playlist key before sending. Items
 * are matched by story, version and voice id, and the exact matching rule differs from method to
 * method.
 */
package com.jalmerio.qbstory.model.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import com.obdeno.audio.player.PlayMode;
import com.obdeno.common.util.LogUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.eventbus.CmdEvent;
import com.jalmerio.qbstory.view.StoryAudioService;

import java.util.ArrayList;
import java.util.List;

public class AudioModel {
    /**
     * Extra key for the audio item in the NEW_STORY_ACTION broadcast; the play intent in execPlay
     * uses the same text as a literal.
     */
    public static final String AUDIO_OBJ = "audio";
    /**
     * Action string of the broadcast sent by sendNewStoryBrodcast before each single-item play
     * request.
     */
    public static final String NEW_STORY_ACTION = "new_story_action";


    /**
     * Forwards to the manager with the key moved before the flag; every caller in this class
     * passes the story key as playList.
     */
    public static void setPlayList(List<StoryAudioInfo> list,boolean isNewList,int playList){
        StoryAudioManager.getInstance().addPlayList(list,playList,isNewList);
    }

    /**
     * Reads the list stored under the playlist key; returns whatever the manager holds there,
     * which callers here check for null and emptiness.
     */
    public static List<StoryAudioInfo> getPlayList(){
      return   StoryAudioManager.getInstance().getPlaylist(StoryAudioService.Companion.getPlaylistKey());
    }

    /**
     * Any one positive id that matches the current item stops it, so ids of 0 or less turn that
     * test off; e.g. current storyId 10, sid 10, svid 0, vid 0 stops playback.
     */
    public static void removeAudioFromPlaylist(int sid,int svid,int vid){
        if (getCurrentAudioInfo() !=null
                && ((getCurrentAudioInfo().getStoryId() == sid && sid > 0)
                || (getCurrentAudioInfo().getVersionId() == svid && svid > 0)
                ||(getCurrentAudioInfo().getVoiceId() == vid&& vid > 0))){
            clearCurrentAudioInfoAndStop();

        }
        StoryAudioManager.getInstance().removeAudioFromPlaylist(sid,svid,vid,StoryAudioService.Companion.getPlaylistKey());

    }
    /**
     * Stricter match than the overload above: story and version ids must both match, or the voice
     * id matches with no sign check, so a current voice id of 0 matches vid 0.
     */
    public static void removeAudioFromPlaylistDelayedStop(int sid,int svid,int vid){
        if (getCurrentAudioInfo() !=null
                  && ((getCurrentAudioInfo().getStoryId() == sid && getCurrentAudioInfo().getVersionId() == svid)
                    ||getCurrentAudioInfo().getVoiceId() == vid)){
                  // The stop request goes out now, but the current item is cleared 500 ms later,
                  // so getCurrentAudioInfo still returns it during that window.
                  clearCurrentAudioInfoAndStopDelayed();
              }
              StoryAudioManager.getInstance().removeAudioFromPlaylist(sid,svid,vid,StoryAudioService.Companion.getPlaylistKey());

    }
    /**
     * Because && binds tighter than ||, this reads (story match and version match and svid > 0) or
     * (voice match and vid > 0).
     */
    public static void removeAudioFromPlaylist(Context context,int sid,int svid,int vid){
        if (getCurrentAudioInfo() !=null
                && (getCurrentAudioInfo().getStoryId() == sid && getCurrentAudioInfo().getVersionId() == svid && svid > 0
                   || (getCurrentAudioInfo().getVoiceId() == vid && vid > 0))){
            // With more than one item the service is asked for the next track; with exactly one, a
            // sticky event is posted, which EventBus keeps for subscribers that register later.
            if (StringUtil.isNotEmpty(getPlayList())){
                if(getPlayList().size() > 1){
                    execNext(context);
                }else{

                    EventBus.getDefault().postSticky(CmdEvent.REFRESH_CLEAR_PLAY_LIST);
                }
            }
              // Runs even after execNext was sent, so the current item is cleared while the
              // next-track request is already queued.
              clearCurrentAudioInfoAndStop();
        }
        // Removal comes last, after any advance, so the next-track request above carries the
        // removed item's ids taken from the current item.
        StoryAudioManager.getInstance().removeAudioFromPlaylist(sid,svid,vid,StoryAudioService.Companion.getPlaylistKey());

    }

    public static StoryAudioInfo getStoryAudioInfoFromStoryPlaylist(int sid,int svid,int vid){
            return StoryAudioManager.getInstance().getAudioInfoById(sid,svid,vid, StoryAudioService.Companion.getStoryKey());
    }

    public static void updateFavorite(int sid,int svid,int vid,int isFavor){
        StoryAudioManager.getInstance().updateFavorite(sid,svid,vid,isFavor, StoryAudioService.Companion.getStoryKey());
    }
    public static void  updatePraise(int  sid,int  svid,int  vid,int  isPraise,int  praiseCount){
        StoryAudioManager.getInstance().updatePraise(sid,svid,vid,isPraise,praiseCount, StoryAudioService.Companion.getStoryKey());

    }
    public static void setCurrentAudioInfo(StoryAudioInfo audioInfo) {
        StoryAudioManager.getInstance().setCurrentAudioInfo(audioInfo);
    }

    public static StoryAudioInfo getCurrentAudioInfo() {
        return  StoryAudioManager.getInstance().getCurrentAudio();
    }

    /**
     * Each id falls back to 0 when nothing is current, so the manager is asked for the item after
     * ids 0, 0, 0.
     */
    public static StoryAudioInfo getNextAudioInfo() {
        return StoryAudioManager.getInstance().getNextAudioInfo(getCurrentAudioInfo() != null ? getCurrentAudioInfo().getStoryId() : 0,
                getCurrentAudioInfo() != null ? getCurrentAudioInfo().getVersionId() : 0,
                getCurrentAudioInfo() != null ? getCurrentAudioInfo().getVoiceId() : 0,StoryAudioService.Companion.getStoryKey());
    }


    public static void clearCurrentAudioInfoAndStop(){
        execStop(App.getInstance());
        StoryAudioManager.getInstance().clearCurrentAudioInfo();
    }
    public static void clearCurrentAudioInfoAndStopDelayed(){
        execStop(App.getInstance());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                StoryAudioManager.getInstance().clearCurrentAudioInfo();
            }
        },500);
    }


    public static void clearPlayList(){
        StoryAudioManager.getInstance().clearPlayList(StoryAudioService.Companion.getPlaylistKey());
    }


    /**
     * Sends opt 1006 with the target position; no null check on context, unlike execStop.
     */
    public static void execSeekTo(Context context, int position) {
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("position", position);
        intent.putExtra("opt", 1006);
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    /**
     * Plays one item, first replacing the stored list with just that item unless the current
     * playlist already holds a matching entry.
     */
    public static void execPlay(Context context, StoryAudioInfo audioInfo, boolean isNewlist) {
        if (audioInfo == null){
            return;
        }
        // Selects the playlist key before the list is read and possibly replaced.
        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());

        List<StoryAudioInfo> list = getPlayList();

        boolean isExitPlayList = false;
        if(StringUtil.isNotEmpty(list)){
            StoryAudioInfo storyAudioInfo;
            for (int i = 0;i<list.size();i++){
                storyAudioInfo = list.get(i);
                // Each clause is an && pair: the story test requires audioInfo's id to be
                // positive, the version and voice tests require the list item's id to be positive;
                // e.g. list item version 7 and audioInfo version 7 counts as present even if story
                // ids differ.
                if((storyAudioInfo.getStoryId() == audioInfo.getStoryId() && audioInfo.getStoryId() > 0)
                        || storyAudioInfo.getVersionId() == audioInfo.getVersionId() && storyAudioInfo.getVersionId() > 0
                        || storyAudioInfo.getVoiceId() == audioInfo.getVoiceId() && storyAudioInfo.getVoiceId() > 0){
                    isExitPlayList = true;
                    break;
                }
            }
        }
        LogUtil.info("isExitPlayList="+isExitPlayList);
        // The list is read again here, so a null or empty list leads to a one-item list even when
        // the flag is false.
        if(!isExitPlayList || getPlayList() == null || getPlayList().size() == 0){
            List<StoryAudioInfo> newPlayList = new ArrayList<>();
            newPlayList.add(audioInfo);
            LogUtil.debug("文件名 -》 "+newPlayList.get(0).getTitle()+" newList -> "+isNewlist);
            setPlayList(newPlayList,isNewlist, StoryAudioService.Companion.getStoryKey());
        }

        execPlay(context,audioInfo);
    }


    public static void execPlay(Context context, StoryAudioInfo audioInfo) {


        // Stops only while playing and only when the voice id differs, or the story or version id
        // differs where the new id is positive; e.g. same voice id 5 but story 10 versus 12 stops.
        if (getCurrentAudioInfo() != null
                && audioInfo != null
                && (getCurrentAudioInfo().getVoiceId() != audioInfo.getVoiceId()
                || (getCurrentAudioInfo().getStoryId() != audioInfo.getStoryId() && audioInfo.getStoryId() > 0)
                ||(getCurrentAudioInfo().getVersionId() != audioInfo.getVersionId() && audioInfo.getVersionId() > 0))
                && isPlaying()) {
            LogUtil.debug("execStop4");
            execStop(context);
        }

        // When the item is not the same story version and the count timer has reached its maximum,
        // the timer is stopped before the new item starts.
        if (!equalsCurentStoryVersion(audioInfo) && StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM)
                && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            LogUtil.debug("限时取消");
        }
        // The broadcast precedes the service request and is itself skipped when the title is null
        // or empty.
        sendNewStoryBrodcast(context, audioInfo);
        // A null context skips the service start, but the stop and timer steps above have already
        // run.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(StoryAudioService.Companion.getAction());
            intent.putExtra("opt", 1001);
            intent.putExtra("audio", audioInfo);
            intent.setPackage(context.getPackageName());
            startAudioService(context, intent);
        }
    }

    /**
     * Unlike the flag variant, this ignores the stored playlist contents and matches only against
     * the current item.
     */
    public static void execPlayNoLimit(Context context,StoryAudioInfo audioInfo,boolean isNewlist){
        if (audioInfo == null){
            return;
        }

        List<StoryAudioInfo> list = new ArrayList<>();
        list.add(audioInfo);
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        // Items with a positive voice id are compared by voice id alone; e.g. current voice 3, new
        // voice 3 and a non-empty playlist keeps the list as it is.
        if(audioInfo.getVoiceId()>0){
            if((currentAudioInfo != null && currentAudioInfo.getVoiceId()!= audioInfo.getVoiceId())
                  || (AudioModel.getCurrentAudioInfo() == null)
                   || (AudioModel.getPlayList() == null || AudioModel.getPlayList().size() == 0)){
                setPlayList(list,isNewlist, StoryAudioService.Companion.getStoryKey());
            }

        }else{
            // Otherwise story and version ids must both match for the list to be kept; a null
            // current item or an empty playlist always replaces it.
            if((currentAudioInfo != null
                    && (currentAudioInfo.getStoryId() != audioInfo.getStoryId()
                    ||currentAudioInfo.getVersionId() != audioInfo.getVersionId()))
                    || (AudioModel.getCurrentAudioInfo() == null)
                    || (AudioModel.getPlayList() == null || AudioModel.getPlayList().size() == 0)) {
                setPlayList(list, isNewlist, StoryAudioService.Companion.getStoryKey());
            }
        }

        // list.get(0) is audioInfo itself, added above.
        execPlay(context,list.get(0));

    }
    public static void execPlay(Context context, List<StoryAudioInfo> list, boolean isNewlist, PlayMode playType) {

        // The stop is sent before the empty check, so a null or empty list still stops playback
        // and then returns.
        if (isPlaying()) {
            LogUtil.debug("execStop5");
            execStop(context);
        }
        if (list == null || list.size() == 0){
            return;
        }

        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());

        setPlayList(list, isNewlist, StoryAudioService.Companion.getStoryKey());
        // Play mode is stored under the story key, the same key getCurrentPlayType reads.
        StoryAudioManager.getInstance().setPlayType(playType,StoryAudioService.Companion.getStoryKey());
        execPlay(context, list.get(0));

    }



    /**
     * Same sequence as the list variant, but playback starts at audioInfo rather than at the
     * list's first entry.
     */
    public static void execPlayAlbum(Context context, List<StoryAudioInfo> list, StoryAudioInfo audioInfo, boolean isNewlist, PlayMode playType) {
        if (isPlaying()) {
            execStop(context);
        }
        if (list == null || list.size() == 0){
            return;
        }

        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());

        setPlayList(list, isNewlist, StoryAudioService.Companion.getStoryKey());
        StoryAudioManager.getInstance().setPlayType(playType,StoryAudioService.Companion.getStoryKey());
        // audioInfo is not checked against the list here; execPlay handles a null item by skipping
        // the stop and broadcast.
        execPlay(context, audioInfo);

    }

    public static void execPause(Context context) {
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1003);
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    /**
     * Only returns on null context; no item state is touched, so clearing is left to callers such
     * as clearCurrentAudioInfoAndStop.
     */
    public static void execStop(Context context) {
        if (context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1002);
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    public static void execPrev(Context context) {


        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());


        // The timer check runs whatever the target track is, because it compares only the count
        // with the maximum.
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM)
                && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            LogUtil.debug("execPrev 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1005);
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        // With no current item the intent carries no ids, and the service gets opt 1005 alone.
        if (currentAudioInfo != null) {
            intent.putExtra("audio_id", currentAudioInfo.getStoryId());
            intent.putExtra("audio_vid", currentAudioInfo.getVersionId());
            intent.putExtra("audio_voiceid", currentAudioInfo.getVoiceId());
        }
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    public static void execNext(Context context) {
        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());
        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM)
                && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            LogUtil.debug("execNext 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1004);
        StoryAudioInfo currentAudioInfo = AudioModel.getCurrentAudioInfo();
        if (currentAudioInfo != null) {
            intent.putExtra("audio_id", currentAudioInfo.getStoryId());
            intent.putExtra("audio_vid", currentAudioInfo.getVersionId());
            intent.putExtra("audio_voiceid", currentAudioInfo.getVoiceId());

        }
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    /**
     * Voice id defaults to 0 for callers that only know story and version.
     */
    public static void execNext(Context context, int storyId, int vid) {
        execNext(context, storyId, vid, 0);

    }

    /**
     * Sends the given ids instead of reading the current item, so the caller decides which track
     * the step is relative to.
     */
    public static void execNext(Context context, int storyId, int vid, int voiceId) {
        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());

        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM)
                && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            LogUtil.debug("execNext 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1004);
        intent.putExtra("audio_id", storyId);
        intent.putExtra("audio_vid", vid);
        intent.putExtra("audio_voiceid", voiceId);
        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    public static void execPrev(Context context, int storyId, int vid) {

        execPrev(context, storyId, vid, 0);
    }

    public static void execPrev(Context context, int storyId, int vid, int voiceId) {

        StoryAudioService.Companion.initKey(StoryAudioService.Companion.getPlaylistKey());


        if (StoryTimerManager.getInstance().getType().equals(TimerManager.Type.NUM)
                && StoryTimerManager.getInstance().getCurrNum() == StoryTimerManager.getInstance().getMaxNum()) {
            StoryTimerManager.getInstance().stop();
            LogUtil.debug("execPrev 限时取消");
        }
        Intent intent = new Intent();
        intent.setAction(StoryAudioService.Companion.getAction());
        intent.putExtra("opt", 1005);
        intent.putExtra("audio_id", storyId);
        intent.putExtra("audio_vid", vid);
        intent.putExtra("audio_voiceid", voiceId);

        intent.setPackage(context.getPackageName());
        startAudioService(context, intent);
    }

    /**
     * Returns false when no service instance is found, so code that stops only while playing does
     * nothing before the service exists.
     */
    public static boolean isPlaying() {
        if(StoryAudioService.Companion.findInstance()!= null){
            return StoryAudioService.Companion.findInstance().isPlaying();
        }
        return false;
    }

    /**
     * A positive voice id that matches wins; otherwise a nonzero version id must match; e.g.
     * current voice 0, version 7 and new version 7 returns true.
     */
    public static boolean equalsCurentStoryVersion(StoryAudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        }
        if (AudioModel.getCurrentAudioInfo() == null) {
            return false;
        }

        if (AudioModel.getCurrentAudioInfo().getVoiceId() > 0 && AudioModel.getCurrentAudioInfo().getVoiceId() == audioInfo.getVoiceId() && audioInfo.getVoiceId() != 0) {
            return true;
        }
        return AudioModel.getCurrentAudioInfo().getVersionId() == audioInfo.getVersionId() && audioInfo.getVersionId() != 0;
    }


    /**
     * From Android O on, startForegroundService is used because a background app may not start a
     * plain service, and the service then must call startForeground soon after.
     */
    public static void startAudioService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The broadcast has no package set, so it is not limited to this app the way the service
     * intents are.
     */
    public static void sendNewStoryBrodcast(Context context, StoryAudioInfo audioInfo) {
        if (audioInfo == null || audioInfo.getTitle() == null || audioInfo.getTitle().equals("")) {
            return;
        }
        if (context != null) {
            LogUtil.debug("sendNewStoryBrodcast");
            Intent intent = new Intent();
            intent.setAction(NEW_STORY_ACTION);
            intent.putExtra(AUDIO_OBJ, audioInfo);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Reads the mode stored under the story key, which both setPlayType paths above also use.
     */
    public static PlayMode getCurrentPlayType(){
       return StoryAudioManager.getInstance().getPlayType(StoryAudioService.Companion.getStoryKey());
    }


    public static void  setCurrentPlayType(PlayMode playType){
        StoryAudioManager.getInstance().setPlayType(playType,StoryAudioService.Companion.getStoryKey());
    }

}
