/*
 * Carries one response's worth of an anchor's profile: basic info, share data, and three paged
 * lists of albums, stories and videos, each list wrapped in ResultListInfo. It adds no logic to
 * APIReturn; every field is read and written only through its plain getter and setter, which store
 * and return the same reference with no checks.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.AnchorInfo;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.ShareInfo;
import com.jalmerio.qbstory.model.data.SpecialInfo;
import com.jalmerio.qbstory.model.data.Story;
import com.jalmerio.qbstory.model.data.VideoInfo;

public class GetAnchorInfoReturn extends APIReturn {
    /**
     * 我的专辑
     */
    private ResultListInfo<SpecialInfo> Album;

    /**
     * 基本信息
     */
    private AnchorInfo Info;

    /**
     * 分享信息
     */
    private ShareInfo Share;

    /**
     * 故事列表
     */
    private ResultListInfo<Story> Story;

    /**
     * Unlike the other fields it is a primitive, so it reads 0 rather than null when it was never
     * set.
     */
    private int StoryOffset;

    /**
     * 我的视频信息
     */
    private ResultListInfo<VideoInfo> Video;

    /**
     * Returns null until setAlbum has run, as do the other object getters in this class.
     */
    public ResultListInfo<SpecialInfo> getAlbum() {
        return Album;
    }

    public AnchorInfo getInfo() {
        return Info;
    }

    public ShareInfo getShare() {
        return Share;
    }

    public ResultListInfo<Story> getStory() {
        return Story;
    }

    public int getStoryOffset() {
        return StoryOffset;
    }

    public ResultListInfo<VideoInfo> getVideo() {
        return Video;
    }

    public void setAlbum(ResultListInfo<SpecialInfo> album) {
        Album = album;
    }

    public void setInfo(AnchorInfo info) {
        Info = info;
    }

    public void setShare(ShareInfo share) {
        Share = share;
    }

    public void setStory(ResultListInfo<Story> story) {
        Story = story;
    }

    public void setStoryOffset(int storyOffset) {
        StoryOffset = storyOffset;
    }

    public void setVideo(ResultListInfo<VideoInfo> video) {
        Video = video;
    }
}
