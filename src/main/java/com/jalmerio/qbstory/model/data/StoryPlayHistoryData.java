/*
 * Describes one play-history entry as a mutable bean of String and int fields, and exposes its row
 * type through MultiItemEntity for a multi-item list adapter. Each getter and setter only reads or
 * writes its own field, with no null or format checks.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoryPlayHistoryData implements MultiItemEntity{

    /**
     * id is an int starting at 0. Every other identifier here (VoiceId, UserId, StoryId, LyricId,
     * VersionId) is a String that starts null.
     */
    private int id;
    private String LastDate ;
    private String VoiceId;
    private String Title;
    /**
     * The only String field with a default: getBackgroundUrl returns "" rather than null on a
     * fresh object, though setBackgroundUrl still accepts null.
     */
    private String BackgroundUrl="";
    private String UserId;
    private String UserName;
    private String StoryId;
    private String Cover;
    private String FilePath;
    /**
     * StoryLen and VideoLen are lengths kept as text, with no unit or format enforced here.
     */
    private String StoryLen;
    private String VideoLen;
    private String LyricId;
    private String StoryTxt;
    private String VersionId;
    private String StoryName;
    private String CateName;
    private int IsMyStory;
    private int bgShape;
    /**
     * Backs getItemType, the value the multi-item adapter uses to choose this row's layout. It
     * stays 0 until setItemType is called.
     */
    private int ItemType;
    public int getId() {
        return id;
    }

    public String getLastDate() {
        return LastDate;
    }

    public String getVoiceId() {
        return VoiceId;
    }

    public String getTitle() {
        return Title;
    }

    public String getBackgroundUrl() {
        return BackgroundUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getStoryId() {
        return StoryId;
    }

    public String getCover() {
        return Cover;
    }

    public String getFilePath() {
        return FilePath;
    }

    public String getStoryLen() {
        return StoryLen;
    }

    public String getVideoLen() {
        return VideoLen;
    }

    public String getLyricId() {
        return LyricId;
    }

    public String getStoryTxt() {
        return StoryTxt;
    }

    public String getVersionId() {
        return VersionId;
    }

    public String getCateName() {
        return CateName;
    }

    public String getStoryName() {
        return StoryName;
    }

    public int getIsMyStory() {
        return IsMyStory;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }

    public void setVoiceId(String voiceId) {
        VoiceId = voiceId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        BackgroundUrl = backgroundUrl;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setStoryId(String storyId) {
        StoryId = storyId;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public void setStoryLen(String storyLen) {
        StoryLen = storyLen;
    }

    public void setVideoLen(String videoLen) {
        VideoLen = videoLen;
    }

    public void setLyricId(String lyricId) {
        LyricId = lyricId;
    }

    public void setStoryTxt(String storyTxt) {
        StoryTxt = storyTxt;
    }

    public void setVersionId(String versionId) {
        VersionId = versionId;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public void setStoryName(String storyName) {
        StoryName = storyName;
    }

    public void setIsMyStory(int isMyStory) {
        IsMyStory = isMyStory;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public void setBgShape(int bgShape) {
        this.bgShape = bgShape;
    }

    public int getBgShape() {
        return bgShape;
    }
}
