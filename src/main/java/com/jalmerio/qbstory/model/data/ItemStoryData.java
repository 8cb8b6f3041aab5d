/*
 * Wraps one story-related payload as a row for a multi-type list adapter. Each one-argument
 * constructor fills a single payload (a Story, a StoryOrAlbumBean or a StoryAudioInfo) and leaves
 * the other two null. The item type, position, search text, divider flag and StoryState are set
 * afterwards through setters. Because the class implements Serializable, writing an instance
 * succeeds only if every non-null field's object is serializable too.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;

import java.io.Serializable;

public class ItemStoryData implements MultiItemEntity, Serializable {
    private int itemType;
    private int itemPosition = 0;
    /**
     * Package-private, like storyOrAlbumBean, so code in the same package can assign either field
     * directly. Of the two, only story also has a public setter.
     */
    Story story;
    /**
     * Private and without a setter, so it can only be supplied through the StoryAudioInfo
     * constructor.
     */
    private StoryAudioInfo storyAudioInfo;
    private String searchContent = "";
    private boolean isHideDivider = false;
    StoryOrAlbumBean storyOrAlbumBean;
    private StoryState storyState;

    public ItemStoryData() {
    }

    public ItemStoryData(Story story) {
        this.story = story;
    }

    public ItemStoryData(StoryOrAlbumBean storyOrAlbumBean) {
        this.storyOrAlbumBean = storyOrAlbumBean;
    }

    public ItemStoryData(StoryAudioInfo storyAudioInfo) {
        this.storyAudioInfo = storyAudioInfo;
    }

    public int getItemPosition() {
        return this.itemPosition;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public Story getStory() {
        return this.story;
    }

    public StoryAudioInfo getStoryAudioInfo() {
        return storyAudioInfo;
    }

    public StoryOrAlbumBean getStoryOrAlbumBean() {
        return storyOrAlbumBean;
    }

    public StoryState getStoryState() {
        return storyState;
    }

    public boolean isHideDivider() {
        return this.isHideDivider;
    }

    public void setHideDivider(boolean hideDivider) {
        this.isHideDivider = hideDivider;
    }

    public void setItemPosition(int i) {
        this.itemPosition = i;
    }

    public void setItemType(int i) {
        this.itemType = i;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setStoryState(StoryState storyState) {
        this.storyState = storyState;
    }
}
