package com.obdeno.story.mvp.v.fragment;

import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;

/**
 * What StoryPlayFragment hands on to the player screen: its content is ready (or asked to reload),
 * a touch on it, the album link, the official/my version switch, and the version list's reload,
 * paging and pick.
 */
public interface StoryPlayListener {
    void loadContent();

    void onUserTouch();

    void toSpecial();

    void selectStory(boolean isMyVersion);

    void reloadVersions();

    void loadMoreVersions(int offset, int pageSize);

    void onVersionClick(GetVersionListReturn.StoryVersion version);
}
