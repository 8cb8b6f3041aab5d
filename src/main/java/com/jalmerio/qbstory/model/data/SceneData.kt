/*
 * Groups scene entries in Data alongside an IndexCount, which starts at zero.
 */
package com.jalmerio.qbstory.model.data

class SceneData{

    var IndexCount: Int=0
    var Data:ArrayList<SceneInfo> = arrayListOf()
}
