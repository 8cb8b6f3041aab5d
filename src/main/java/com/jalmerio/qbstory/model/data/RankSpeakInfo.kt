/*
 * Holds one voice entry as a list row. Every field is a string that defaults to empty, and the
 * item type is fixed at 0.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class RankSpeakInfo : MultiItemEntity {

    var VoiceId: String = ""
    var LyricId: String = ""
    var UserId: String = ""
    var IsOfficial: String = ""
    var VoiceLen: String = ""
    var VoiceSize: String = ""
    var Status: String = ""
    var PlayUrl: String = ""
    var PlayCount: String = ""
    var CommentCount: String = ""

    override fun getItemType(): Int = 0
}
