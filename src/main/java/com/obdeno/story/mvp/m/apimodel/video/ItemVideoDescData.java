/*
 * Holds the description row shown under a video: play and comment counts as text, title, body and
 * video id, plus an expand state for the body text. getItemType returns a fixed 3 so a multi-type
 * adapter maps this object to its description layout, apart from the type 2 used by
 * ItemVideoCateData.
 */
package com.obdeno.story.mvp.m.apimodel.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.base.model.Constant;

public class ItemVideoDescData implements MultiItemEntity{
    private String PlayCount;
    private String CommentCount;
    private String Title;
    private String Content;
    private String VideoId;

    /**
     * Each new row starts in Constant.ContentLineType.INIT. Only setLineType changes it, so a reused instance
     * keeps its last expand state.
     */
    private Constant.ContentLineType lineType = Constant.ContentLineType.INIT;

    @Override
    public int getItemType() {
        // Must stay distinct from the other item types in the same adapter, or rows would be bound
        // with the wrong layout.
        return 3;
    }

    public Constant.ContentLineType getLineType() {
        return lineType;
    }

    public void setLineType(Constant.ContentLineType lineType) {
        this.lineType = lineType;
    }

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(String playCount) {
        PlayCount = playCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
