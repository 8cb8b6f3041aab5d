package com.obdeno.story.mvp.m;

import com.obdeno.story.mvp.m.apimodel.pojo.AnchorInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.Story;

/**
 * A recorded story row with the anchor who recorded it.
 */
public class StoryItem2 {
    private Story story;
    private AnchorInfo anchor;

    public Story getStory() {
        return story;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }
}
