/*
 * Holds the descriptive fields of one video as a row for a multi-type list adapter; getItemType
 * returns 3 regardless of the data. The play and comment counts are stored as strings and returned
 * exactly as set, while Download and Follow are ints.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemVideoDescData implements MultiItemEntity {
    private String CommentCount;
    private String Content;
    /**
     * Download is an int and isCanDownload is a separate boolean; setting one does not change the
     * other.
     */
    private int Download;
    private int Follow;
    private String PlayCount;
    private String Title;
    private String VideoId;
    private boolean isCanDownload;

    public String getCommentCount() {
        return this.CommentCount;
    }

    public String getContent() {
        return this.Content;
    }

    public int getDownload() {
        return this.Download;
    }

    public int getFollow() {
        return this.Follow;
    }

    /**
     * Constant 3 for every instance, distinct from the 4 returned by the album rows and the 5
     * returned by the label rows.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public String getPlayCount() {
        return this.PlayCount;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getVideoId() {
        return this.VideoId;
    }

    public boolean isCanDownload() {
        return this.isCanDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.isCanDownload = canDownload;
    }

    public void setCommentCount(String str) {
        this.CommentCount = str;
    }

    public void setContent(String str) {
        this.Content = str;
    }

    public void setDownload(int i) {
        this.Download = i;
    }

    public void setFollow(int i) {
        this.Follow = i;
    }

    public void setPlayCount(String str) {
        this.PlayCount = str;
    }

    public void setTitle(String str) {
        this.Title = str;
    }

    public void setVideoId(String str) {
        this.VideoId = str;
    }
}
