package com.jalmerio.qbstory.model.data

import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import java.io.Serializable

/**
 * Serialized as a whole object graph, so every nested type and field type must be Serializable
 * too; a non-null field of another type fails with NotSerializableException.
 */
class PlayStoryReturn : Serializable{
    /**
     * Every section is nullable and stays null when absent, so callers check each one before use.
     */
    var AnchorStory: ResultListInfo<StoryOrAlbumBean>? = null
    var Anchor: AnchorBean? = null
    var Author: AnchorBean? = null
    var CommentList: ResultListInfo<AlbumCommentBean>? = null
    var Story: StoryBean? = null
    var Album: AlbumBean? = null
    var Share: ShareInfo? = null//分享
    var VersionAnchorList: VersionListBean? = null//热门版本对应的主播
    var OtherVoiceList: VersionListBean? = null//他人主播用户
    var VoiceInfo: VoiceBean? = null//主播用户
    var LyricInfo: LyricBean? = null//歌词信息
    var  MiniAppShare: String = ""  //  小程序分享地址
    class StoryBean : Serializable {
        var StoryId = 0
        var Title = ""
        var Content = ""
        var Cover = ""
        var Bg = ""
        var PlayCount = 0
        var PraiseCount = 0
        var IsFavorite = 0//是否收藏[0:否；1:是；]
        var IsMyStory = 0//是否我的故事[0:否；1:是；]
        /**
         * Defaults to 2, outside the 0/1 range, so an unset value matches neither "no" nor "yes".
         */
        var IsPlay = 2//是否可以播放[0:否；1:是；]
        var IsDown = 2//是否可以下载[0:否；1:是；]
        var AlbumId = 0//专辑编号
        var Author = ""
        var BgShape = 0 //Bg形状
        var LyricId = 0//歌词编号
        var RecordStatus = 0 //状态 [0:-录制状态；1:+录制状态]
        var VersionId = 0 //版本编号
        var VoiceId = 0 //配音编号
        var UserNice = "" //用户昵称
        var Url = ""//文件路径
        var StoryLen = ""  //时长
        var IsPraise: Int = 0//该故事是否已赞过,0未赞,1已赞
        var IsAct: Int = 0//该故事是否参与活动,0未参与,1参与
        var CommentCount: Int = 0//评论数
        /**
         * Fields are listed by hand: Author, LyricId and VoiceId are not printed, and a new field
         * shows up only if added here.
         */
        override fun toString(): String {
            return "StoryBean(StoryId=$StoryId, Title='$Title', Content='$Content', Cover='$Cover', Bg='$Bg', PlayCount=$PlayCount, PraiseCount=$PraiseCount, IsFavorite=$IsFavorite, IsMyStory=$IsMyStory, IsPlay=$IsPlay, IsDown=$IsDown, AlbumId=$AlbumId, BgShape=$BgShape, RecordStatus=$RecordStatus, VersionId=$VersionId, UserNice='$UserNice', Url='$Url', StoryLen=$StoryLen, IsPraise=$IsPraise, IsAct=$IsAct, CommentCount=$CommentCount)"
        }


    }

    //主播用户信息
    class AnchorBean  : Serializable {
        var UserId = 0//用户编号
        var UserNick = ""//用户昵称
        var ListenerNum = ""//听众数量
        var IsFollow = 0//0: 否1:是
        var FansCount = 0//粉丝数
        var AvatarUrl = ""
    }

    //专辑信息域
    class AlbumBean : Serializable{
        var AlbumId = 0//专辑编号
        var Title = ""//专辑标题
        var Type = 0//专辑类型[1:免费；2:付费；3:限免；4:邀请码 5:比超]
        var Cover = ""//专辑封面
        var Price = ""//专辑价格
        var NonePrice = ""//非会员价
        var StoryCount = 0//故事数量
        var CommentCount = 0//评论数量
        var IsBuy = 0//0:否 1:是
        var NeedInviteUserCount = 0//要求的用户数量
        var MyInviteUserCount = 0//用户邀请数
        var CommissionRate = 0//比例
        var Commission = ""//福利(佣金)
    }

    //版本人数数
    class VersionListBean  : Serializable{
        var Total = 0
        /**
         * Starts empty rather than null; Total is held separately and is not derived from
         * List.size.
         */
        var List = mutableListOf<UserInfo>()

    }

    class LyricBean : Serializable{
        var LyricId = 0//歌词编号
        var Title = ""//歌词标题
        var Author = ""//作者
        var Introduction = ""//歌词简介
        var Content = ""	//歌词内容
        var VoiceCount = ""	//配音次数
        var WordsCount = ""	//字数
        var     Cover = ""

    }
    //声音信息
    class VoiceBean : Serializable {
        var VoiceId = 0
        var VoiceLen = ""//时长
        var VoiceSize = ""//大小
        var IsOfficial = 0//是否官方0 否 1是
        var Status = ""//发布状态 0不公开 1公开
        var PlayUrl = ""//播放地址
        /**
         * Counts are kept as text, so parse before comparing: as strings "10" sorts before "9".
         */
        var PlayCount = ""//播放次数
        var FavoriteCount = ""//收藏
        var CommentCount = ""//评论
        var PraiseCount = ""//点赞
       var  IsPraise = ""//是否点赞
       var  IsFavorite  = ""//是否收藏
        var   IsMyVoice = ""//是否我发布的
        var   UpdateTime  = ""
        var   CreateTime  = ""
    }

}
