/*
 * Extends the player's AudioInfo with story-specific data and implements Serializable. The added
 * data covers payment and purchase flags, tag details, album, anchor and story beans, comment and
 * anchor-story lists, share info and display strings. Java serialization of an instance also
 * requires every non-null nested bean to be serializable.
 */
package com.jalmerio.qbstory.model.audio

import com.obdeno.audio.player.AudioInfo
import com.jalmerio.qbstory.model.data.PlayStoryReturn
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean

import java.io.Serializable

class StoryAudioInfo : AudioInfo(), Serializable {
    var IsPayment: Int = 0
    var VersionAnchorList: PlayStoryReturn.VersionListBean? = null
    //类型名
    var TagName: String?= null
    //类型ID
    var TagId: Int = 0
    var SubTitle: String?= null
    /**
     * storyBean, AnchorStory and CommentList start as empty objects, whereas the other bean fields
     * start as null.
     */
    var storyBean: PlayStoryReturn.StoryBean? = PlayStoryReturn.StoryBean()
    //主播专辑列表
    var AnchorStory: ResultListInfo<StoryOrAlbumBean>? = ResultListInfo()
    //评论列表
    var CommentList: ResultListInfo<AlbumCommentBean>? = ResultListInfo()
    //是否下载过的
    var isDownloaded: Boolean = false
    var isForceReset: Boolean = false
    var isBuy: Int = 0

    var albumId: Int = 0
    //分享信息
    var share: ShareInfo? = null
    var isDown: Int = 2
    var isNeedReload: Boolean = true
    var isPlay: Int = 2
    //版本名称
    var versionTitle = ""
    //专辑背景图
    var bg = ""
    var TagDesc: String? = null
    //主播
    var anchorBean: PlayStoryReturn.AnchorBean? = null
    //专辑
    var albumBean: PlayStoryReturn.AlbumBean? = null
}
