/*
 * Carries playback data for one story on top of the player's AudioInfo: payment and purchase
 * flags, tag and version labels, nested album, anchor, story and share beans, and the comment and
 * anchor-story lists, all exposed through plain final getters and setters with no logic between
 * them. AudioModel passes these objects between the playlist manager, the audio service intents
 * and the new-story broadcast. Defaults are set in the field initialisers, so a fresh instance
 * already has non-null story, anchor-story and comment holders and non-null strings for bg and
 * versionTitle.
 */
package com.jalmerio.qbstory.model.audio;

import com.obdeno.audio.player.AudioInfo;
import com.jalmerio.qbstory.model.data.PlayStoryReturn;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.ShareInfo;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 存放 AudioInfo无法存放的字段
 */
public final class StoryAudioInfo extends AudioInfo implements Serializable {
    /**
     * Held as an int and returned unchanged by getIsPayment; no range is checked here.
     */
    private int IsPayment;
    @Nullable
    private String SubTitle;
    @Nullable
    private String TagDesc;
    private int TagId;
    @Nullable
    private String TagName;
    @Nullable
    private PlayStoryReturn.VersionListBean VersionAnchorList;
    @Nullable
    private PlayStoryReturn.AlbumBean albumBean;
    private int albumId;
    @Nullable
    private PlayStoryReturn.AnchorBean anchorBean;
    private int isBuy;
    private boolean isDownloaded;
    private boolean isForceReset;
    @Nullable
    private ShareInfo share;
    /**
     * Starts true; only setNeedReload changes it.
     */
    private boolean isNeedReload = true;
    /**
     * Starts empty rather than null, matching the NotNull accessors; setVersionTitle does not
     * check its argument.
     */
    @NotNull private String versionTitle = "";
    /**
     * Like versionTitle, starts empty, and setBg stores whatever it is given.
     */
    @NotNull private String bg = "";
    /**
     * isPlay and isDown both start at 2 rather than 0; isPlay() and isDown() return the int as
     * stored, and their setters are setPlay and setDown.
     */
    private int isPlay = 2;
    private int isDown = 2;
    /**
     * Starts as a new empty bean, but setStoryBean accepts null, so readers should still check
     * getStoryBean.
     */
    @Nullable
    private PlayStoryReturn.StoryBean storyBean = new PlayStoryReturn.StoryBean();
    /**
     * Starts as an empty result list; setAnchorStory can replace it with null.
     */
    @Nullable
    private ResultListInfo<StoryOrAlbumBean> AnchorStory = new ResultListInfo<StoryOrAlbumBean>();
    /**
     * Starts as an empty result list; setCommentList can replace it with null.
     */
    @Nullable
    private ResultListInfo<AlbumCommentBean> CommentList = new ResultListInfo<>();

    @Nullable
    public final PlayStoryReturn.AlbumBean getAlbumBean() {
        return this.albumBean;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    @Nullable
    public final PlayStoryReturn.AnchorBean getAnchorBean() {
        return this.anchorBean;
    }

    @Nullable
    public final ResultListInfo<StoryOrAlbumBean> getAnchorStory() {
        return this.AnchorStory;
    }

    @NotNull
    public final String getBg() {
        return this.bg;
    }

    @Nullable
    public final ResultListInfo<AlbumCommentBean> getCommentList() {
        return this.CommentList;
    }

    public final int getIsPayment() {
        return this.IsPayment;
    }

    @Nullable
    public final ShareInfo getShare() {
        return this.share;
    }

    @Nullable
    public final PlayStoryReturn.StoryBean getStoryBean() {
        return this.storyBean;
    }

    @Nullable
    public final String getSubTitle() {
        return this.SubTitle;
    }

    @Nullable
    public final String getTagDesc() {
        return this.TagDesc;
    }

    public final int getTagId() {
        return this.TagId;
    }

    @Nullable
    public final String getTagName() {
        return this.TagName;
    }

    @Nullable
    public final PlayStoryReturn.VersionListBean getVersionAnchorList() {
        return this.VersionAnchorList;
    }

    @NotNull
    public final String getVersionTitle() {
        return this.versionTitle;
    }

    /**
     * Returns the stored int, not a boolean; the matching setter is setBuy.
     */
    public final int isBuy() {
        return this.isBuy;
    }

    public final int isDown() {
        return this.isDown;
    }

    /**
     * Boolean flag unrelated to the int isDown field; each has its own setter.
     */
    public final boolean isDownloaded() {
        return this.isDownloaded;
    }

    public final boolean isForceReset() {
        return this.isForceReset;
    }

    public final boolean isNeedReload() {
        return this.isNeedReload;
    }

    public final int isPlay() {
        return this.isPlay;
    }

    public final void setAlbumBean(@Nullable PlayStoryReturn.AlbumBean albumBean) {
        this.albumBean = albumBean;
    }

    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public final void setAnchorBean(@Nullable PlayStoryReturn.AnchorBean anchorBean) {
        this.anchorBean = anchorBean;
    }

    public final void setAnchorStory(@Nullable ResultListInfo<StoryOrAlbumBean> anchorStory) {
        this.AnchorStory = anchorStory;
    }

    public final void setBg(@NotNull String bg) {
        this.bg = bg;
    }

    public final void setBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public final void setCommentList(@Nullable ResultListInfo<AlbumCommentBean> commentList) {
        this.CommentList = commentList;
    }

    public final void setDown(int isDown) {
        this.isDown = isDown;
    }

    public final void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public final void setForceReset(boolean isForceReset) {
        this.isForceReset = isForceReset;
    }

    public final void setIsPayment(int isPayment) {
        this.IsPayment = isPayment;
    }

    public final void setNeedReload(boolean isNeedReload) {
        this.isNeedReload = isNeedReload;
    }

    public final void setPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public final void setShare(@Nullable ShareInfo share) {
        this.share = share;
    }

    public final void setStoryBean(@Nullable PlayStoryReturn.StoryBean storyBean) {
        this.storyBean = storyBean;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.SubTitle = subTitle;
    }

    public final void setTagDesc(@Nullable String tagDesc) {
        this.TagDesc = tagDesc;
    }

    public final void setTagId(int tagId) {
        this.TagId = tagId;
    }

    public final void setTagName(@Nullable String tagName) {
        this.TagName = tagName;
    }

    public final void setVersionAnchorList(@Nullable PlayStoryReturn.VersionListBean versionAnchorList) {
        this.VersionAnchorList = versionAnchorList;
    }

    public final void setVersionTitle(@NotNull String versionTitle) {
        this.versionTitle = versionTitle;
    }
}
