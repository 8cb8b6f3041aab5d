/*
 * One page of album comments plus the overall comment count in Total.
 */
package com.jalmerio.qbstory.model.data.ret

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class GetAlbumCommentReturn : APIReturn() {

    var Total: Int = 0
    var List: MutableList<AlbumCommentBean> = mutableListOf()
}
