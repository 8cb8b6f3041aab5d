package com.obdeno.story.mvp.m;

import com.obdeno.media.core.audio.AudioItem;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.pojo.ShareInfo;

/**
 * A story in the player's list: the audio plus the story, album and share details that the
 * play screens show. isPlay and isDown are 2 when playing or downloading is not allowed.
 */
public class StoryAudioInfo extends AudioItem {
    private PlayStoryReturn.Story story;
    private PlayStoryReturn.Album album;
    private ShareInfo share;
    private int albumId;
    private int isPlay;
    private int isDown;
    private String bg;
    /** The story details must be fetched again before playing. */
    private boolean needReload = true;
    /** Playing must start over even when this story is the current one. */
    private boolean forceReset;
    /** Title of the version being played (official, chosen or own). */
    private String versionTitle;

    public PlayStoryReturn.Story getStory() {
        return story;
    }

    public void setStory(PlayStoryReturn.Story story) {
        this.story = story;
    }

    public PlayStoryReturn.Album getAlbum() {
        return album;
    }

    public void setAlbum(PlayStoryReturn.Album album) {
        this.album = album;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean isForceReset() {
        return forceReset;
    }

    public void setForceReset(boolean forceReset) {
        this.forceReset = forceReset;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }
}
