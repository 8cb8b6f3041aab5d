/*
 * Response body carrying a tag plus album and story result lists, which are non-null by default
 * but nullable.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class LableStoryAlbumReturn : APIReturn() {
    var TagInfo: TagInfo? = null
    var AlbumList: ResultListInfo<StoryOrAlbumBean>? = ResultListInfo<StoryOrAlbumBean>()
    var StoryList: ResultListInfo<Story>? = ResultListInfo<Story>()

}
