/*
 * Pairs a Story with the AnchorInfo of its recorder as one row of a list.
 */
package com.obdeno.story.mvp.m;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

/**
 * A recorded story row with the anchor who recorded it.
 */
public class StoryItem2 implements MultiItemEntity {
    private Story story;
    private AnchorInfo anchor;

    public Story getStory() {
        return story;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    @Override
    public int getItemType() {
        // Every row reports view type 0 and there is no setter, so the adapter shows all of these
        // rows with its type-0 layout.
        return 0;
    }
}
