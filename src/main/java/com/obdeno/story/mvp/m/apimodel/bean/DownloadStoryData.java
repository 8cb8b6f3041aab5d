/*
 * Record of one downloaded story that also serves as a row in a multi-type list adapter. It
 * extends APIReturn and implements MultiItemEntity, so the adapter picks its layout from
 * getItemType. Every story field is a plain string, including the times and the version. Sorting
 * or comparing those values therefore needs parsing by the caller.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DownloadStoryData extends APIReturn implements MultiItemEntity {
    private String hostName;
    /**
     * ItemType starts at 1 rather than 0, so a row built without setItemType already reports type
     * 1 to the adapter.
     */
    private int ItemType = 1;
    private String lastPlayTime;
    private String storyBgUrl;
    private String storyEnqueueId;
    private String storyId;
    /**
     * storyJson is held as raw text and printed whole by toString, so a large payload makes that
     * string just as large.
     */
    private String storyJson;
    private String storyLastTime;
    private String storyName;
    private String storyState;
    private String storyTitle;
    private String storyUrl;
    private String storyVersion;

    public String getHostName() {
        return this.hostName;
    }

    @Override
    public int getItemType() {
        return this.ItemType;
    }

    public String getLastPlayTime() {
        return this.lastPlayTime;
    }

    public String getStoryBgUrl() {
        return this.storyBgUrl;
    }

    public String getStoryEnqueueId() {
        return this.storyEnqueueId;
    }

    public String getStoryId() {
        return this.storyId;
    }

    public String getStoryJson() {
        return this.storyJson;
    }

    public String getStoryLastTime() {
        return this.storyLastTime;
    }

    public String getStoryName() {
        return this.storyName;
    }

    public String getStoryState() {
        return this.storyState;
    }

    public String getStoryTitle() {
        return this.storyTitle;
    }

    public String getStoryUrl() {
        return this.storyUrl;
    }

    public String getStoryVersion() {
        return this.storyVersion;
    }

    public void setHostName(String str) {
        this.hostName = str;
    }

    public void setItemType(int i) {
        this.ItemType = i;
    }

    public void setLastPlayTime(String str) {
        this.lastPlayTime = str;
    }

    public void setStoryBgUrl(String str) {
        this.storyBgUrl = str;
    }

    public void setStoryEnqueueId(String str) {
        this.storyEnqueueId = str;
    }

    public void setStoryId(String str) {
        this.storyId = str;
    }

    public void setStoryJson(String str) {
        this.storyJson = str;
    }

    public void setStoryLastTime(String str) {
        this.storyLastTime = str;
    }

    public void setStoryName(String str) {
        this.storyName = str;
    }

    public void setStoryState(String str) {
        this.storyState = str;
    }

    public void setStoryTitle(String str) {
        this.storyTitle = str;
    }

    public void setStoryUrl(String str) {
        this.storyUrl = str;
    }

    public void setStoryVersion(String str) {
        this.storyVersion = str;
    }

    @Override
    public String toString() {
        // Replaces APIReturn's Gson output with a hand-built summary. The summary leaves out
        // ItemType, lastPlayTime, storyBgUrl and storyTitle, so those four never appear in this
        // text. A null field prints as null inside quotes, and cannot be told apart from a stored
        // string "null".
        return "DownloadStoryData{storyUrl='" + this.storyUrl + '\'' + ", storyJson='" + this.storyJson + '\'' + ", storyState='" + this.storyState + '\'' + ", storyLastTime='" + this.storyLastTime + '\'' + ", storyEnqueueId='" + this.storyEnqueueId + '\'' + ", storyName='" + this.storyName + '\'' + ", storyId='" + this.storyId + '\'' + ", storyVersion='" + this.storyVersion + '\'' + ", hostName='" + this.hostName + '\'' + '}';
    }
}
