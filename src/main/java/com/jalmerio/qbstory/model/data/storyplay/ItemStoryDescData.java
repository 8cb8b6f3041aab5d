/*
 * Bundles a story record, a comment count and a content line-type setting into one list row,
 * always item type 3.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.model.data.PlayStoryReturn;

public class ItemStoryDescData implements MultiItemEntity {

    private PlayStoryReturn.StoryBean storyBean;

    /**
     * Stays 0 until setCommentCount is called, and is kept apart from any count inside the story
     * bean.
     */
    private int commentCount;

    /**
     * Starts at INIT instead of null, so getLineType returns a value before any setter runs.
     */
    private Constant.ContentLineType lineType=Constant.ContentLineType.INIT;

    public PlayStoryReturn.StoryBean getStoryBean() {
        return storyBean;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Constant.ContentLineType getLineType() {
        return lineType;
    }

    public void setLineType(Constant.ContentLineType lineType) {
        this.lineType = lineType;
    }

    public void setStoryBean(PlayStoryReturn.StoryBean storyBean) {
        this.storyBean = storyBean;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
