/*
 * Holds one bought album together with the Context needed to open it; open starts
 * SpecialExtActivity with the album id.
 */
package com.obdeno.story.mvp.v;

import android.content.Context;

import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryReturn;

/**
 * One bought album in the BoughtActivity grid; a tap opens the album.
 */
public class BoughtStoryItem {
    private final Context context;
    private GetOwnStoryReturn.OwnStory story;

    public BoughtStoryItem(Context context) {
        this.context = context;
    }

    public GetOwnStoryReturn.OwnStory getStory() {
        return story;
    }

    public void setStory(GetOwnStoryReturn.OwnStory story) {
        this.story = story;
    }

    /**
     * Does nothing until setStory has supplied a story.
     */
    public void open() {
        if (story != null) {
            SpecialExtActivity.start(context, story.getAlbumId());
        }
    }
}
