/*
 * Describes one story item: a cover, title, author nickname, display strings for play count,
 * length and size, and share text and URL. It extends APIReturn, so it can arrive as a response
 * body, and also implements MultiItemEntity, so the same object can sit in a multi-type adapter
 * list. The view type starts at 4 and can be changed with setItemType.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class MyStoryData extends APIReturn implements MultiItemEntity {
    private String Cover;
    private int ItemId;
    /**
     * Starts at 4, so an instance shows as view type 4 in a multi-type adapter unless reassigned;
     * an adapter must register its layout under that same number.
     */
    private int ItemType = 4;
    /**
     * Play count, length and size are kept as preformatted strings, so no arithmetic is done on
     * them here.
     */
    private String PlayCountTxt;
    private String ShareDescription;
    private String ShareUrl;
    private String StoryLen;
    private String StorySize;
    private String Title;
    private String UserNick;

    public String getCover() {
        return this.Cover;
    }

    public int getItemId() {
        return this.ItemId;
    }

    @Override // MultiItemEntity
    public int getItemType() {
        return this.ItemType;
    }

    public String getPlayCountTxt() {
        return this.PlayCountTxt;
    }

    public String getShareDescription() {
        return this.ShareDescription;
    }

    public String getShareUrl() {
        return this.ShareUrl;
    }

    public String getStoryLen() {
        return this.StoryLen;
    }

    public String getStorySize() {
        return this.StorySize;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getUserNick() {
        return this.UserNick;
    }

    public void setCover(String str) {
        this.Cover = str;
    }

    public void setItemId(int i) {
        this.ItemId = i;
    }

    public void setItemType(int i) {
        this.ItemType = i;
    }

    public void setPlayCountTxt(String str) {
        this.PlayCountTxt = str;
    }

    public void setShareDescription(String str) {
        this.ShareDescription = str;
    }

    public void setShareUrl(String str) {
        this.ShareUrl = str;
    }

    public void setStoryLen(String str) {
        this.StoryLen = str;
    }

    public void setStorySize(String str) {
        this.StorySize = str;
    }

    public void setTitle(String str) {
        this.Title = str;
    }

    public void setUserNick(String str) {
        this.UserNick = str;
    }
}
