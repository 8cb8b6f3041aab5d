package com.obdeno.story;

import com.obdeno.story.mvp.m.StoryAudioInfo;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;

/**
 * What StoryAudioService asks of the screen in front before it plays a story: the wifi-only
 * setting holds a story back on mobile data, and a story of a locked album is not played.
 */
public interface StoryPlayListener {
    void onMobileNetwork(StoryAudioInfo story);

    void onAlbumLocked(StoryAudioInfo story, PlayStoryReturn.Album album);
}
