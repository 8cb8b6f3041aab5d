/*
 * Describes one story entry. It holds text fields for cover, description, title, length and play
 * counts, int ids and flags, counts of versions and recording users, and the teller's nickname.
 * CateTagInfo holds a list of these, and each accessor reads or writes one field directly with no
 * checks.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import java.io.Serializable;

public class Story implements Serializable {

    private String Cover;
    private String Description;
    /**
     * IsAudition, IsMyStory and IsPlay are plain ints that default to 0, and nothing here
     * restricts them to 0 or 1.
     */
    private int IsAudition;
    private int IsMyStory;
    private int IsPlay;
    private String PlayCount; // 播放计数
    /**
     * PlayCountTxt is a second text value kept beside PlayCount. The two are set independently,
     * and nothing keeps them in step.
     */
    private String PlayCountTxt;
    private int StoryId;
    /**
     * StoryLen is a string, so any duration arithmetic needs parsing first.
     */
    private String StoryLen;
    private String Title;
    private int VersionCount;
    private int VersionId;
    /** How many users have recorded their own version. */
    private int UserCount;

    /**
     * Unlike its neighbours, bgShape is named in lower case, so anything keyed on field names,
     * such as Java serialization, sees it under that exact spelling.
     */
    private int bgShape;

    public int getBgShape() {
        return bgShape;
    }

    public void setBgShape(int bgShape) {
        this.bgShape = bgShape;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getIsAudition() {
        return IsAudition;
    }

    public void setIsAudition(int IsAudition) {
        this.IsAudition = IsAudition;
    }

    public int getIsMyStory() {
        return IsMyStory;
    }

    public void setIsMyStory(int IsMyStory) {
        this.IsMyStory = IsMyStory;
    }

    public int getIsPlay() {
        return IsPlay;
    }

    public void setIsPlay(int IsPlay) {
        this.IsPlay = IsPlay;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public String getPlayCountTxt() {
        return PlayCountTxt;
    }

    public void setPlayCountTxt(String PlayCountTxt) {
        this.PlayCountTxt = PlayCountTxt;
    }

    public int getStoryId() {
        return StoryId;
    }

    public void setStoryId(int StoryId) {
        this.StoryId = StoryId;
    }

    public String getStoryLen() {
        return StoryLen;
    }

    public void setStoryLen(String StoryLen) {
        this.StoryLen = StoryLen;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getVersionCount() {
        return VersionCount;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setVersionCount(int VersionCount) {
        this.VersionCount = VersionCount;
    }

    public int getVersionId() {
        return VersionId;
    }

    public void setVersionId(int VersionId) {
        this.VersionId = VersionId;
    }

    /** Who told the story, as the lists show it under the title. */
    private String UserNick;

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }
}
