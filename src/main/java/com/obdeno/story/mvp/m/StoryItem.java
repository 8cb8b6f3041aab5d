/*
 * Wraps a Story as a row of a multi-type list, together with its StoryState, its PlayState and a
 * search string. The adapter picks the layout from itemType, and the other fields are plain
 * holders set by whoever builds or updates the row.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;
import com.obdeno.story.mvp.m.apimodel.pojo.StoryState;

/**
 * A story row with its list and player state.
 */
public class StoryItem implements MultiItemEntity {
    private int itemType;
    private Story story;
    private StoryState storyState;
    /**
     * Null until setPlayState is called, which is neither play nor stop.
     */
    private PlayState playState;
    private String searchContent;

    /**
     * Leaves every reference field null and itemType at 0.
     */
    public StoryItem() {
    }

    /**
     * Sets only the story. itemType stays 0 and the two states stay null until they are set.
     */
    public StoryItem(Story story) {
        this.story = story;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public StoryState getStoryState() {
        return storyState;
    }

    public void setStoryState(StoryState storyState) {
        this.storyState = storyState;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
