/*
 * Share list response with stories or albums, a Total count and SpecificationCover strings. The
 * lists default to empty and Total defaults to zero.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean

class GetShareListReturn :APIReturn() {
    var List: MutableList<StoryOrAlbumBean> = mutableListOf()
    var Total: Int = 0
    var SpecificationCover:MutableList<String> = mutableListOf()
}
