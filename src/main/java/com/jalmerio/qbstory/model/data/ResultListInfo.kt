/*
 * Generic API reply carrying items in List alongside a Total count.
 */
package com.jalmerio.qbstory.model.data

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn

class ResultListInfo<T> : APIReturn() {

    var Total: Int = 0
    var List: MutableList<T> = mutableListOf()
}
