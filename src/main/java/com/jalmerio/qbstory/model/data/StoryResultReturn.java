/*
 * Groups search results by kind into six ResultListInfo holders, each created at construction.
 * Every getter therefore returns a non-null holder before any setter runs, and every setter
 * refuses null to keep that true. Album and Recommend share the SpecialInfo element type.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Description:搜索返回的结果
 */
public final class StoryResultReturn extends APIReturn {
    /**
     * Each getter returns the stored holder itself, so callers that fill it change this object
     * until a setter replaces it.
     */
    @NotNull
    private ResultListInfo<TagInfo> Tag = new ResultListInfo();
    @NotNull
    private ResultListInfo<SpecialInfo> Album = new ResultListInfo();
    /**
     * The field shares its name with the Story element type. Java keeps type and variable names
     * apart, so ResultListInfo<Story> still names the type.
     */
    @NotNull
    private ResultListInfo<Story> Story = new ResultListInfo();
    @NotNull
    private ResultListInfo<VideoInfo> Video = new ResultListInfo();
    @NotNull
    private ResultListInfo<Story> Lyric = new ResultListInfo();//Lyric 和 Story 里面的model都是Story。
    @NotNull
    private ResultListInfo<SpecialInfo> Recommend = new ResultListInfo();

    @NotNull
    public final ResultListInfo<SpecialInfo> getAlbum() {
        return Album;
    }

    @NotNull
    public final ResultListInfo<Story> getLyric() {
        return Lyric;
    }

    @NotNull
    public final ResultListInfo<SpecialInfo> getRecommend() {
        return Recommend;
    }

    @NotNull
    public final ResultListInfo<Story> getStory() {
        return Story;
    }

    @NotNull
    public final ResultListInfo<TagInfo> getTag() {
        return Tag;
    }

    @NotNull
    public final ResultListInfo<VideoInfo> getVideo() {
        return Video;
    }

    /**
     * Throws before assigning when info is null, leaving the previous holder in place. The other
     * setters behave the same way.
     */
    public final void setAlbum(@NotNull ResultListInfo<SpecialInfo> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Album = info;
    }

    public final void setLyric(@NotNull ResultListInfo<Story> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Lyric = info;
    }

    public final void setRecommend(@NotNull ResultListInfo<SpecialInfo> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Recommend = info;
    }

    public final void setStory(@NotNull ResultListInfo<Story> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Story = info;
    }

    public final void setTag(@NotNull ResultListInfo<TagInfo> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Tag = info;
    }

    public final void setVideo(@NotNull ResultListInfo<VideoInfo> info) {
        Intrinsics.checkParameterIsNotNull(info, "<set-?>");
        Video = info;
    }
}
