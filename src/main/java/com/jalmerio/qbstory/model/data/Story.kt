/*
 * Carries one story's data as mutable properties with defaults, so an instance can be built empty
 * and filled field by field. Through MultiItemEntity, a multi-type list adapter reads getItemType,
 * which returns _itemType as last set by setItemType, or 0 if it was never set. Being
 * Serializable, the whole object can be written with Java serialization.
 */
package com.jalmerio.qbstory.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class Story : MultiItemEntity, Serializable {

    var AlbumId: Int = 0
    var AlbumType: Int = 0
    var AnchorId: Int = 0
    var AnchorNick: String = ""
    var AvatarUrl: String? = null
    var BgShape: Int = 0
    var CateId: String? = null
    var CateName: String? = null
    var Content: String = ""
    var CoverId: String? = null
    var CoverType: String? = null
    var CoverUrl: String? = null
    var CreateTime: String? = null
    var Date: String? = null
    var FavoriteCount: Int = 0
    var Id: Int = 0
    var Introduction: String? = null
    var IsAudition: Int = 0
    var LyricId: Int = 0
    var PlayCount: String? = null
    var PlayCountNum: String = ""
    var PlayCountTxt: String? = null
    var PrentCateId: String? = null
    var Status: String? = null
    var TagDesc: String? = null
    var StoryId: Int = 0
    var StoryLen: String? = null
    var SubTitle: String? = null
    var TagId: Int = 0
    var TagName: String? = null
    var Title: String? = null
    var UpdateTime: String? = null
    var UserCount: String? = null
    var UserId: Int = 0
    var WordsCount: String? = null
    var Url: String = ""
    var UserNick: String? = null
    /**
     * Nullable, yet its default is an empty string, so unlike the other nullable strings it starts
     * non-null.
     */
    var BgId: String? = ""
    var Recommend: String? = null
    var VoiceId: Int = 0
    var TagCache: String? = null
    /**
     * Kept as text whose default is "0", not as an Int like FavoriteCount or CommentCount.
     */
    var VoiceCount: String = "0"
    var VersionCount: Int = 0
    var VersionId: Int = 0
    var IsFavorite: Int = 0
    var ItemId: Int = 0
    var IsMyStory: Int = 0
    var CommentCount: Int = 0
    var OfficialUrl: String? = null
    var IsFollow: Int = 0
    var PraiseCount: Int = 0
    var OfficialId: Int = 0
    var Description: String? = null
    var Cover: String? = null
    var Author: String = ""
    var VoiceLen: String = ""
    var IsDown: Int = 0
    /**
     * Public, so code may also assign it directly and bypass setItemType; getItemType reports it
     * either way.
     */
    var _itemType: Int = 0
    var is_selected: Boolean = false
    var is_downloaded: Boolean = false
    var IsPayment: Int = 0
    var IsPlay: Int = 0
    var LikeCount: Int = 0
    override fun getItemType(): Int {
        return _itemType
    }

    fun setItemType(itemType: Int) {
        this._itemType = itemType
    }

}
