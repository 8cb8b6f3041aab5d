/*
 * Groups search results by kind, each in a ResultListInfo created empty at construction; Story and
 * Lyric both hold Story items.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

/**
 * 搜索结果返回值
 */
class StoryResultReturn :APIReturn(){
    var Tag = ResultListInfo<TagInfo>()
    var Album = ResultListInfo<SpecialInfo>()
    var Story = ResultListInfo<Story>()
    var Video = ResultListInfo<VideoInfo>()
    var Lyric = ResultListInfo<Story>()
    var Recommend = ResultListInfo<SpecialInfo>()
}
