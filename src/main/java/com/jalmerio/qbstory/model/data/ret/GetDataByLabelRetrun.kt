/*
 * Response holding one label's header, its stories or albums and a Total count, on top of the
 * APIReturn fields.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn
import com.jalmerio.qbstory.model.data.ListHeadBean
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean

class GetDataByLabelRetrun : APIReturn() {
    var Label: ListHeadBean? = null
    var List: MutableList<StoryOrAlbumBean> = mutableListOf()
    var Total: Int = 0
}
