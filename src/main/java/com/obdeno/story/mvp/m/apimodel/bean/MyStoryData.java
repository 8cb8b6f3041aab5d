/*
 * Holds one story entry that serves both as an API result, by extending APIReturn, and as a list
 * item for a multi-type adapter, by implementing MultiItemEntity. Besides plain story fields
 * (title, description, URL, counters and version data) it carries four share strings. getItemType
 * returns the ItemType field, which starts at 1 and can be changed with setItemType, so an adapter
 * can choose a layout per item.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyStoryData extends APIReturn implements MultiItemEntity {

    /**
     * Starts at 1 rather than 0, so an item never passed to setItemType still reports type 1.
     */
    private int ItemType = 1;

    private String Title;
    private String Description;
    private String Url;
    /**
     * PlayCount is a String here, while StoryLen is an int; callers that need a number must parse
     * it.
     */
    private String PlayCount;
    private int StoryId;
    private int StoryLen;
    private String StorySize;
    /**
     * VersionId is kept as a String, unlike the int VersionId in
     * GetVersionListReturn.StoryVersion.
     */
    private String VersionId;
    private String VersionTitle;

    /**
     * The four share fields are independent of Title, Description and Url; nothing fills one from
     * the other.
     */
    private String ShareTitle;
    private String ShareDescription;
    private String ShareCover;
    private String ShareUrl;

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareDescription() {
        return ShareDescription;
    }

    public void setShareDescription(String shareDescription) {
        ShareDescription = shareDescription;
    }

    public String getShareCover() {
        return ShareCover;
    }

    public void setShareCover(String shareCover) {
        ShareCover = shareCover;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getDescription() {
        return Description;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public int getStoryId() {
        return StoryId;
    }

    public int getStoryLen() {
        return StoryLen;
    }

    public String getStorySize() {
        return StorySize;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public String getVersionId() {
        return VersionId;
    }

    public String getVersionTitle() {
        return VersionTitle;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public void setPlayCount(String PlayCount) {
        this.PlayCount = PlayCount;
    }

    public void setStoryId(int StoryId) {
        this.StoryId = StoryId;
    }

    public void setStoryLen(int StoryLen) {
        this.StoryLen = StoryLen;
    }

    public void setStorySize(String StorySize) {
        this.StorySize = StorySize;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public void setVersionId(String VersionId) {
        this.VersionId = VersionId;
    }

    public void setVersionTitle(String VersionTitle) {
        this.VersionTitle = VersionTitle;
    }
}
