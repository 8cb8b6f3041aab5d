/*
 * List entry wrapping a StoryAudioInfo and an error flag, reporting a fixed view type of 2 through
 * MultiItemEntity.
 */
package com.jalmerio.qbstory.model.data.storyplay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.model.audio.StoryAudioInfo;

public class ItemAudioInfoData implements MultiItemEntity {

    private StoryAudioInfo storyAudioInfo;
    private boolean hasError;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public StoryAudioInfo getStoryAudioInfo() {
        return storyAudioInfo;
    }

    public void setStoryAudioInfo(StoryAudioInfo storyAudioInfo) {
        this.storyAudioInfo = storyAudioInfo;
    }


    /**
     * Fixed constant; the other storyplay entries here return 5 and 6.
     */
    @Override
    public int getItemType() {
        return 2;
    }

}
