package com.obdeno.story.mvp.m.apimodel.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.ExpandState;

/**
 * Description row for a video, item type 3. PlayCount and CommentCount are kept as strings and are
 * never parsed here.
 */
public class ItemVideoDescData implements MultiItemEntity{
    private String PlayCount;
    private String CommentCount;
    private String Title;
    private String Content;
    private String VideoId;

    /**
     * Each new row starts in ExpandState.INIT. Only setLineType changes it, so a reused instance
     * keeps its last expand state.
     */
    private ExpandState lineType = ExpandState.INIT;

    @Override
    public int getItemType() {
        return 3;
    }

    public ExpandState getLineType() {
        return lineType;
    }

    public void setLineType(ExpandState lineType) {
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
