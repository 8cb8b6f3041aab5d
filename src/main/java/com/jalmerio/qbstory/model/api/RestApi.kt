/*
 * Declares every HTTP endpoint the app calls as methods of one annotated interface, which the
 * com.obdeno.common.http annotations turn into requests. Each method names a server path, binds
 * its arguments to named @Query, @Field or @Part parameters, and takes an ApiCallback typed to the
 * shape the response is read into. When that type is String, the caller parses the body; when it
 * is Void, success delivers no usable value. Most methods return a RestCall, but shareTxt,
 * getActivityInfo and getActivity are declared without one. The interface holds no state, and
 * nothing in it orders one call before another.
 */
package com.jalmerio.qbstory.model.api

import com.obdeno.common.http.ApiCallback
import com.jalmerio.qbstory.model.data.MyBabyReturn
import com.jalmerio.qbstory.model.data.ret.GetPraiseListReturn
import com.jalmerio.qbstory.model.data.ret.GetCommentListReturn
import com.obdeno.common.http.annotation.Field
import com.obdeno.common.http.annotation.Get
import com.obdeno.common.http.annotation.Multipart
import com.obdeno.common.http.annotation.Part
import com.obdeno.common.http.annotation.Post
import com.obdeno.common.http.annotation.Query
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryListReturn
import com.obdeno.story.mvp.m.apimodel.bean.RankListReturn
import com.obdeno.story.mvp.m.apimodel.bean.RankReturn
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionReturn
import com.jalmerio.qbstory.model.data.AlbumInfoMulti
import com.jalmerio.qbstory.model.data.AnchorInfo
import com.jalmerio.qbstory.model.data.AnswerInfoData
import com.jalmerio.qbstory.model.data.CommonInitStartReturn
import com.jalmerio.qbstory.model.data.CouponBean
import com.jalmerio.qbstory.model.data.CreateAlipayReturn
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.FeedbackData
import com.jalmerio.qbstory.model.data.GetAllNumReturn
import com.jalmerio.qbstory.model.data.GetAllTagListReturn
import com.jalmerio.qbstory.model.data.GetMyStoryReturn
import com.jalmerio.qbstory.model.data.GetOrderBeanReturn
import com.jalmerio.qbstory.model.data.GetOrderReturn
import com.jalmerio.qbstory.model.data.GetPopAdReturn
import com.jalmerio.qbstory.model.data.GetStoryByTagReturn
import com.jalmerio.qbstory.model.data.GetTagListReturn
import com.jalmerio.qbstory.model.data.GetUserInfoReturn
import com.jalmerio.qbstory.model.data.InviteFriendInfo
import com.jalmerio.qbstory.model.data.LableStoryAlbumReturn
import com.jalmerio.qbstory.model.data.LoginReturn
import com.jalmerio.qbstory.model.data.LuckInfo
import com.jalmerio.qbstory.model.data.MsgCommentData
import com.jalmerio.qbstory.model.data.MsgReturn
import com.jalmerio.qbstory.model.data.MsgSysData
import com.jalmerio.qbstory.model.data.MyCashReturn
import com.jalmerio.qbstory.model.data.MyFavoriteReturn
import com.jalmerio.qbstory.model.data.MyWalletReturn
import com.jalmerio.qbstory.model.data.PlayStoryReturn
import com.jalmerio.qbstory.model.data.QbDealInfo
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.QueryVipReturn
import com.jalmerio.qbstory.model.data.QuesData
import com.jalmerio.qbstory.model.data.RedeemCodeBean
import com.jalmerio.qbstory.model.data.RedeemCodeReturn
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.model.data.SearchTagReturn
import com.jalmerio.qbstory.model.data.ShopInfo
import com.jalmerio.qbstory.model.data.SpecialInfo
import com.jalmerio.qbstory.model.data.ret.NewComerCouponReturn
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean
import com.jalmerio.qbstory.model.data.StoryResultReturn
import com.jalmerio.qbstory.model.data.StorySearchHistoryReturn
import com.jalmerio.qbstory.model.data.TagInfo
import com.jalmerio.qbstory.model.data.TreasureGoodInfo
import com.jalmerio.qbstory.model.data.UploadAvatarReturn
import com.jalmerio.qbstory.model.data.VerifyNick
import com.jalmerio.qbstory.model.data.VideoInfo
import com.jalmerio.qbstory.model.data.VideoInfoReturn
import com.jalmerio.qbstory.model.data.ret.AchieveReturn
import com.jalmerio.qbstory.model.data.ret.ActivityInfoReturn
import com.jalmerio.qbstory.model.data.ret.AddCommentReturn
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn
import com.jalmerio.qbstory.model.data.ret.BoonReturn
import com.jalmerio.qbstory.model.data.ret.CheckNewPrizeReturn
import com.jalmerio.qbstory.model.data.ret.GetAlbumCommentReturn
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn
import com.jalmerio.qbstory.model.data.ret.GetAnchorInfoReturn
import com.jalmerio.qbstory.model.data.ret.GetCoinReturn
import com.jalmerio.qbstory.model.data.ret.GetDataByLabelRetrun
import com.jalmerio.qbstory.model.data.ret.GetInviteQRCode
import com.jalmerio.qbstory.model.data.ret.GetPrePayReturn
import com.jalmerio.qbstory.model.data.ret.GetShareListReturn
import com.jalmerio.qbstory.model.data.ret.GroupReturn
import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun
import com.jalmerio.qbstory.model.data.ret.InviteFriendPacketRet
import com.jalmerio.qbstory.model.data.ret.LoginByWeiXinReturn
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet
import com.jalmerio.qbstory.model.data.ret.QbShopReturn
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.model.data.ret.WithdrawRecordRet
import com.jalmerio.qbstory.presenter.QbxktPresenter
import com.jalmerio.qbstory.view.activity.TreasureRuleActivtiy

/**
 * Only the annotation strings reach the wire; Kotlin parameter names do not. Renaming a Kotlin
 * parameter changes no request, but editing an annotation string changes what the server receives.
 * Paging arguments are Int in some methods and String in others, so how a caller must convert
 * offset and limit depends on the method it picks.
 */
interface RestApi {
    /**
     * Example: getAnchorStory("12", "0", "20", cb) binds uid=12, offset=0 and limit=20 as query
     * parameters. getStoryListByAnchorId is a different method: it hits
     * Anchor/Anchor/getAnchorStory, uses the key aid, and yields StoryOrAlbumBean elements.
     */
    @Get("Story/Story/getAnchorStory")
    fun getAnchorStory(@Query("uid") uid: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * Unlike the other search methods, this one sends no str text, only src plus Int paging, and
     * it yields TagInfo elements.
     */
    @Get("Common/Search/searchTag")
    fun searchTag(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("src") src: String, callback: ApiCallback<ResultListInfo<TagInfo>>): RestCall

    /**
     * The result reaches the callback as a raw String, so any structure is read by the caller and
     * is not checked here.
     */
    @Get("Anchor/Anchor/getAnchorIndex")
    fun getAnchorIndex(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall

    //主播专辑列表
    @Get("Anchor/Anchor/getAlbumListByAnchorId")
    fun getAlbumListByAnchorId(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("aid") aid: String,callback: ApiCallback<ResultListInfo<SpecialInfo>>): RestCall

    //专辑标签列表
    @Get("Common/Tags/getAlbumListByTagId")
    fun getAlbumListByTagId(@Query("id") id: String
                            , @Query("tid") tid: String, @Query("ttid") ttid: String
                            , @Query("offset") offset: String, @Query("limit") limit: String
                            , callback: ApiCallback<GetDataByLabelRetrun>): RestCall

    /**
     * Shares its result type with getAlbumListByTagId, but sends only id and tid with the paging,
     * no ttid.
     */
    @Get("Common/Tags/getHotAlbumList")
    fun getHotAlbumList(@Query("id") id: String, @Query("tid") tid: String,
                        @Query("offset") offset: String, @Query("limit") limit: String,
                        callback: ApiCallback<GetDataByLabelRetrun>): RestCall

    //删除主播关注
    @Post("Anchor/Follow/delFollow")
    fun delFollow(@Field("aid") aid: String, callback: ApiCallback<Void>): RestCall

    //添加主播关注
    @Post("Anchor/Follow/addFollow")
    fun addFollow(@Field("aid") aid: String, callback: ApiCallback<Void>): RestCall

    //我的主播关注列表
    @Get("Anchor/Follow/getFollowList")
    fun getFollowList(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("aid") aid: String, callback: ApiCallback<ResultListInfo<AnchorInfo>>): RestCall

    //主播的听众列表
    @Get("Anchor/Follow/getListenerList")
    fun getListenerList(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("aid") aid: String, callback: ApiCallback<ResultListInfo<AnchorInfo>>): RestCall

    //专辑评论列表 多条，分页
     @Get("Album/Album/getAlbumComment")
     fun getAlbumComment(@Query("albumid") albumid: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetAlbumCommentReturn>): RestCall


    //专辑父页面T
    @Get("Album/Album/getAlbumInfo")
    fun getAlbumInfo(@Query("aid") aid: String, callback: ApiCallback<GetAlbumInfoReturn>): RestCall

    /**
     * The text goes under the key content. The video, story and voice comment methods use the key
     * comment instead, so the two cannot be swapped by path alone.
     */
    @Post("Album/Album/addAlbumComment")
    fun addAlbumComment(@Field("albumid") albumid: String, @Field("content") content: String, callback: ApiCallback<String>): RestCall

    //获取各个类型的分享文案
    @Get("Xcx/QBStory/shareTxt")
    fun shareTxt(callback: ApiCallback<ShareTxtReturn>)

    /**
     * All three ids travel as query parameters on a GET. speakPlayPage decodes into the same
     * PlayStoryReturn but sends only vid.
     */
    @Get("Story/Story/playStory")
    fun playStory(@Query("sid") sid: String, @Query("vid") vid: String, @Query("uid") uid: String, callback: ApiCallback<PlayStoryReturn>): RestCall


    /**
     * Uses AlbumInfoMulti elements, the same element type getPurchasedStory reads.
     */
    @Get("Album/Album/getExchangeList")
    fun getExchangeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<AlbumInfoMulti>>): RestCall


    //专辑播放页，所有故事

    @Get("Album/Album/getStoryByAlbumId")
    fun getStoryByAlbumId(@Query("aid") aid: String, @Query("offset") offset: String, @Query("limit") limit: String, @Query("sort") type: String, callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * The callback is typed Void, so success carries no body. Updated ownership or balance has to
     * be read through another request.
     */
    @Post("Center/ShopGoods/buyAlbum")
    fun buyAlbum(@Field("aid") aid: String, callback: ApiCallback<Void>): RestCall

    /**
     * Sends aid as a query on a GET and hands back the body as a String. getTeHuiInfo follows the
     * same pattern.
     */
    @Get("Common/TeHui/setAlbumBuyer")
    fun setAlbumBuyer(@Query("aid") aid: String, callback: ApiCallback<String>): RestCall

    /**
     * Same path family and shape as setAlbumBuyer: one aid query parameter and a String body.
     */
    @Get("Common/TeHui/getTeHuiInfo")
    fun getTeHuiInfo(@Query("aid") aid: String, callback: ApiCallback<String>): RestCall

    /**
     * Sends no parameters at all, only the callback, so nothing here ties the prepay data to a
     * particular album.
     */
    @Get("Pay/BaoDou/getPrePay")
    fun getPrePayForAlbum(callback: ApiCallback<GetPrePayReturn>): RestCall

    /**
     * Keyed by id rather than aid, unlike the other TeHui calls, and the body is left as a String.
     */
    @Get("Common/TeHui/getPreferentialInfo")
    fun getPreferentialInfo(@Query("id") id: String, callback: ApiCallback<String>): RestCall

    /**
     * The Kotlin name and the path cross over. getOrder hits Center/ShopGoods/getOrderBean, while
     * getOrderRecord hits Center/ShopGoods/getOrder. Keep this in mind when matching server logs
     * to code.
     */
    @Get("Center/ShopGoods/getOrderBean")
    fun getOrder(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetOrderBeanReturn>): RestCall

    /**
     * Reads GetOrderReturn from the getOrder path. Compare getOrder above, which reads
     * GetOrderBeanReturn from a different path.
     */
    @Get("Center/ShopGoods/getOrder")
    fun getOrderRecord(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetOrderReturn>): RestCall

    /**
     * The order number is posted under the lowercase key sn. queryWeChat posts its number under Sn
     * with a capital S.
     */
    @Post("Pay/Weixin/queryExchangeOrder")
    fun queryExchangeOrder(@Field("sn") sn: String, callback: ApiCallback<Void>): RestCall

    /**
     * Wallet data is paged with String offset and limit and decoded as MyWalletReturn.
     */
    @Get("Home/Index/myWallet")
    fun getMyWallet(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MyWalletReturn>): RestCall

    @Get("Center/User/getUserInfo")
    fun getUserInfo(callback: ApiCallback<GetUserInfoReturn>): RestCall

    /**
     * getTagList, getTagPage and getCateTagPage all decode into GetTagListReturn, but each hits
     * its own path.
     */
    @Get("Common/Tags/getTagList")
    fun getTagList(callback: ApiCallback<GetTagListReturn>): RestCall

    // 签到
    @Get("Home/Index/SignIn")
    fun signIn(callback: ApiCallback<String>): RestCall

    //专辑
    @Get("Common/Favorite/getFavoriteAllAlbum")
    fun getFavoriteAllAlbum(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MyFavoriteReturn>): RestCall

    //视频
    @Get("Common/Favorite/getFavoriteVideo")
    fun getFavoriteVideo(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MyFavoriteReturn>): RestCall

    //音频
    @Get("Common/Favorite/getFavoriteVersion")
    fun getFavoriteVoice(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MyFavoriteReturn>): RestCall

    /**
     * Keyed by aid, the same key the follow calls use for an anchor.
     */
    @Get("Anchor/Anchor/getAnchorInfo")
    fun getAnchorInfo(@Query("aid") aid: String, callback: ApiCallback<GetAnchorInfoReturn>): RestCall

    /**
     * System and activity notices decode into MsgSysData elements. The comment, fans and follow
     * lists below use MsgCommentData instead.
     */
    @Get("Center/Notice/getSysNoticeList")
    fun getSysNoticeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<MsgSysData>>): RestCall

    /**
     * Takes no parameters and returns GetAllNumReturn, with no paging.
     */
    @Get("Center/Notice/getAllNoticeNum")
    fun getAllNoticeNum(callback: ApiCallback<GetAllNumReturn>): RestCall

    /* 活动消息 */
    @Get("Center/Notice/getActivityNoticeList")
    fun getActivityNoticeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<MsgSysData>>): RestCall

    /* 评论消息 */
    @Get("Center/Notice/getCommentNoticeList")
    fun getCommentNoticeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<MsgCommentData>>): RestCall

    /* 粉丝消息 */
    @Get("Center/Notice/getFansNoticeList")
    fun getFansNoticeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<MsgCommentData>>): RestCall

    /* 关注消息 */
    @Get("Center/Notice/getFollowNoticeList")
    fun getFollowMsgList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<MsgCommentData>>): RestCall


    /**
     * Shares GetDataByLabelRetrun with getAlbumListByTagId and getHotAlbumList, but keys the
     * request by labelid.
     */
    @Get("Xcx/QBStory/getDataByLabel")
    fun getDataByLabel(@Query("labelid") labelid: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetDataByLabelRetrun>): RestCall

    /* 亲子课 (free baby course) of a label: info, groups of items by date; sort "0" oldest first, "1" newest first. No file names this path. */
    @Get("Xcx/QBStory/getBabyCourse")
    fun getBabyCourse(@Query("lid") lid: String, @Query("sort") sort: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<com.jalmerio.qbstory.model.data.BabyCourseReturn>): RestCall

    /*添加故事播放次数*/
    @Post("Center/Story/addPlayCount")
    fun addPlayCount(@Field("vid") vid: String, callback: ApiCallback<String>): RestCall


    /**
     * A different path from signIn (Home/Index/SignIn), and it also hands back the body as a
     * String.
     */
    @Get("Home/Index/newSignIn")
    fun newSignIn(callback: ApiCallback<String>): RestCall

    /**
     * The page data for newSignIn, fetched with no parameters as a String.
     */
    @Get("Home/Index/newSignInPage")
    fun newSignInPage(callback: ApiCallback<String>): RestCall

    // 添加大宝，二宝
    @Get("Center/Baby/getMyBabyList")
    fun getMyBabyList(callback: ApiCallback<MyBabyReturn>): RestCall

    @Post("Center/Baby/addBaby")
    fun addBaby(@Field("usertype") usertype: String, @Field("name") name: String, @Field("birthday") birthday: String,@Field("gender") gender: String, @Field("avatar") avatar: String, callback: ApiCallback<String>): RestCall

    /**
     * Needs both uid and babyid, the latter under an all-lowercase key. Success carries no body
     * because the callback is Void.
     */
    @Post("Center/Baby/modifyBabyInfo")
    fun modifyBabyInfo(@Field("uid") uid: String, @Field("babyid") babyId: String, @Field("name") name: String,
                       @Field("birthday") birthday: String, @Field("gender") gender: String, callback: ApiCallback<Void>): RestCall

    // 获取首页信息
    @Get("Xcx/QBStory/indexBaby")
    fun indexBaby(callback: ApiCallback<String>): RestCall

    // 首页推荐故事
    @Get("Xcx/QBStory/indexStory")
    fun indexStory(callback: ApiCallback<String>): RestCall

    // 百听
    @Get("Xcx/QBStory/getListenPage")
    fun getListenPage(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall
    // 百看
    @Get("Xcx/QBStory/getLookPage")
    fun getLookPage(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall
    /**
     * Like getListenPage and getLookPage: Int paging and a raw String page body.
     */
    @Get("Xcx/QBStory/getAnchorPage")
    fun getAnchorPage(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall

    /**
     * Same shape as the other Xcx page loaders: Int offset and limit, String body.
     */
    @Get("Xcx/QBStory/getSayPage")
    fun getSayPage(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall

    /**
     * Same shape again, on the VIP page path.
     */
    @Get("Xcx/QBStory/getVIPPage")
    fun getVIPPage(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall
    // 获取比听列表
    @Get("Baby/BiTing/getBiTingList")
    fun getBiTingList(callback: ApiCallback<String>): RestCall
    //我的鸟巢
    @Get("Common/Favorite/getMyNest")
    fun getMyNest(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall
    /**
     * cid is bound after the paging values, but only the annotation names matter on the wire, not
     * the order.
     */
    @Get("Baby/BiTing/getDetailByCid")
    fun getDetailByCid(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("cid") cid: String, callback: ApiCallback<String>): RestCall
    /*====================************************** 说 ************************================================*/
    @Get("Speak/Speak/speakCount")
    fun speakCount(@Query("vid") vid: String, callback: ApiCallback<String>): RestCall

    /**
     * A deletion sent as a GET with vid in the query. The callback is Void.
     */
    @Get("Speak/Speak/speakDel")
    fun speakDel(@Query("vid") vid: String, callback: ApiCallback<Void>): RestCall

    /**
     * Reuses PlayStoryReturn from playStory, keyed only by vid.
     */
    @Get("Speak/Speak/speakPlayPage")
    fun speakPlayPage(@Query("vid") vid: String, callback: ApiCallback<PlayStoryReturn>): RestCall

    /**
     * Both vid and del are query parameters on a GET, and success yields nothing.
     */
    @Get("Speak/Speak/speakPraise")
    fun speakPraise(@Query("vid") vid: String, @Query("del") del: String, callback: ApiCallback<Void>): RestCall

    /**
     * Decodes into ShareTxtReturn, the type also used by shareTxt and getShareStoryData.
     */
    @Get("Speak/Speak/speakTurn")
    fun speakTurn(@Query("tpf") tpf: String, @Query("vid") vid: String, callback: ApiCallback<ShareTxtReturn>): RestCall

    /**
     * A different path from getSpeakHotList (Story/StoryVersion/getHotList), though both page with
     * Strings and return String.
     */
    @Get("Speak/Speak/speakHot")
    fun speakHot(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * A multipart POST that carries lyricId as a field and mp3 as a part, the part passed as a
     * String. The result type GetCoinReturn is shared with centerStoryUploadMp3.
     */
    @Multipart
    @Post("Speak/Speak/speakFileInit")
    fun speakFileInit(@Field("lyricId") lyricId: String, @Part("mp3") mp3: String, callback: ApiCallback<GetCoinReturn>): RestCall

    /**
     * Reads GetStoryListReturn from the story module's bean package, with Int paging after the cid
     * key.
     */
    @Get("Speak/Speak/getLyricListsByCid")
    fun getLyricListsByCid(@Query("cid") cid: String, @Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<GetStoryListReturn>): RestCall

    //说 播放页评论列表
    @Get("Speak/Speak/speakPlayPageComment")
    fun speakPlayPageComment(@Query("vid") vid: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetAlbumCommentReturn>): RestCall

    /**
     * Posts vid and comment. AddCommentReturn is the same result type addStoryComment reads.
     */
    @Post("Speak/Speak/addComment")
    fun addVoiceComment(@Field("vid") vid: String, @Field("comment") comment: String,
                        callback: ApiCallback<AddCommentReturn>): RestCall

    /**
     * Uses the same cid key as addCommentPraise but a Speak path, so story and voice comment likes
     * go to different endpoints.
     */
    @Post("Speak/Speak/addCommentPraise")
    fun addVoiceCommentPraise(@Field("cid") cid: String, callback: ApiCallback<Void>): RestCall

    //月月冠军
    @Get("Story/StoryVersion/monthRank")
    fun monthRank(@Query("story_id") storyId: String, @Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<RankReturn>): RestCall

    //普通排行
    @Get("Story/StoryVersion/rank")
    fun rank(@Query("story_id") storyId: String, @Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<RankReturn>): RestCall

    //说 广告banner
    @Get("Speak/Speak/speakAdInfo")
    fun speakAdInfo(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<String>): RestCall

    /**
     * Takes no parameters, so any cost or eligibility check rests on the server. The result is a
     * String.
     */
    @Get("Point/PointDraw/luckDraw")
    fun luckDraw(callback: ApiCallback<String>): RestCall

    //获取抽奖结果
    @Get("Point/PointDraw/getList")
    fun getLuckPrizeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<LuckInfo.LuckUserInfo>>): RestCall

    /**
     * The pan data decodes into LuckInfo. getLuckPrizeList reads its nested LuckUserInfo type as
     * list elements.
     */
    @Get("Point/PointDraw/index")
    fun getLuckPanData(callback: ApiCallback<LuckInfo>): RestCall

    /**
     * Searches albums by str with String paging, yielding SpecialInfo like getAlbumListByAnchorId.
     */
    @Get("Common/Search/searchAlbum")
    fun searchAlbum(@Query("str") str: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<SpecialInfo>>): RestCall

    //宝豆获取任务列表
    @Get("Task/Task/getList")
    fun getQbList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<QbDealInfo>>): RestCall
    //领取积分
    @Post("Task/Task/receivePoints")
    fun receivePoints(@Field("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * Paged with Strings like getQbList, but decoded into BoonReturn, not a ResultListInfo.
     */
    @Get("Task/Task/checkTask")
    fun checkTask(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<BoonReturn>): RestCall

    //据手机号判断是否存在
    @Post("Passport/User/checkMobile")
    fun checkMobileExist(@Field("mobile") mobile: String, callback: ApiCallback<String>): RestCall

    /**
     * The path ends in getInviteQRCode2. It posts albumid and page as form fields.
     */
    @Post("Xcx/QBStory/getInviteQRCode2")
    fun getInviteQRCode(@Field("albumid") albumid: String, @Field("page") page: String, callback: ApiCallback<GetInviteQRCode>): RestCall

    /**
     * A GET with day and openid as queries. It shares CheckNewPrizeReturn with getGiftPackage.
     */
    @Get("Xcx/QBStory/checkNewPrize")
    fun checkNewPrize(@Query("day") day: String, @Query("openid") openid: String, callback: ApiCallback<CheckNewPrizeReturn>): RestCall

    /**
     * Posts a single id and reads the same CheckNewPrizeReturn that checkNewPrize reads.
     */
    @Post("Xcx/QBStory/getGiftPackage")
    fun getGiftPackage(@Field("id") id: String, callback: ApiCallback<CheckNewPrizeReturn>): RestCall

    /**
     * The Kotlin name getMyCash maps to the getCashLog path.
     */
    @Get("Xcx/QBStory/getCashLog")
    fun getMyCash(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MyCashReturn>): RestCall

    /**
     * Filters only by type and has no paging parameters, unlike receiveGetList.
     */
    @Get("Xcx/QBStory/coupon")
    fun getMyCoupon(@Query("type") type: String, callback: ApiCallback<ResultListInfo<CouponBean>>): RestCall

    /**
     * The Kotlin parameter anchor_id is sent under the key aid. Its elements are StoryOrAlbumBean,
     * not Story.
     */
    @Get("Anchor/Anchor/getAnchorStory")
    fun getStoryListByAnchorId(@Query("offset") offset: String, @Query("limit") limit: String, @Query("aid") anchor_id: String, callback: ApiCallback<ResultListInfo<StoryOrAlbumBean>>): RestCall

    // 点赞
    @Post("Video/VideoPraise/praise")
    fun addVideoPraise(@Field("video_id") video_id: String, callback: ApiCallback<Void>): RestCall

    // 取消点赞
    @Post("Video/VideoPraise/cancelPraise")
    fun delVideoPraise(@Field("video_id") video_id: String, callback: ApiCallback<Void>): RestCall

    /**
     * type and lid are both queries, and the ranking comes back as a raw String.
     */
    @Get("Speak/Speak/speakRanking")
    fun speakRanking(@Query("type") type: String, @Query("lid") lid: String, callback: ApiCallback<String>): RestCall

    /*
    分享故事挣宝豆初始化
    */
    @Get("Xcx/QBStory/shareListen")
    fun shareListen(callback: ApiCallback<GetShareListReturn>): RestCall

    /*
     分享挣宝豆获取分享统计数据
     */
    @Get("Xcx/QBStory/shareProfit")
    fun shareProfit(callback: ApiCallback<GetShareListReturn>): RestCall

    /*
    分享挣宝豆用户领取奖励
    */
    @Post("Task/Task/shareInvite")
    fun shareInvite(@Field("sid") sid: String, callback: ApiCallback<RedeemCodeReturn>): RestCall

    /*
    分享挣宝豆挣宝豆改变统计次数
    */
    @Get("Story/Story/addShareCount")
    fun addShareCount(@Query("item_id") item_id: String, @Query("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * Takes no parameters and returns a raw String.
     */
    @Get("Common/Tags/getSceneData")
    fun getSceneData(callback: ApiCallback<String>): RestCall

    /**
     * Keyed by tid, and the scene list returns as a raw String.
     */
    @Get("Common/Tags/getSceneList")
    fun getSceneList(@Query("tid") tid: String, callback: ApiCallback<String>): RestCall

    /**
     * Decodes into GetAllTagListReturn, not the GetTagListReturn shared by the other tag page
     * calls.
     */
    @Get("Common/Tags/getCateTagIndexPage")
    fun getCateTagIndexPage(callback: ApiCallback<GetAllTagListReturn>): RestCall

    /**
     宝豆商城
     */
    @Post("Point/PointGoods/createOrder")
    fun createOrder(@Field("goods_id") goodsId: String, @Field("no") no: String, @Field("buy_count") buyCount: String, callback: ApiCallback<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * Int paging. GoodsInfoBean elements are the same type createOrder hands back for a single
     * order.
     */
    @Get("Point/PointGoods/getGoodsList")
    fun getGoodsList(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * goods_id and no travel together here, as they do in createOrder, getJoinRecord and
     * pointResult. Callers need both values.
     */
    @Get("Point/PointGoods/getGoodsInfo")
    fun getGoodsInfo(@Query("goods_id") goodsId: String, @Query("no") no: String, callback: ApiCallback<TreasureGoodInfo>): RestCall

    /**
     * Mixes String ids with Int paging. JoinRecordInfo elements are shared with getNoHistory.
     */
    @Get("Point/PointGoods/getJoinRecord")
    fun getJoinRecord(@Query("goods_id") goodsId: String, @Query("no") no: String, @Query("offset") offset: Int, @Query("limit") limit: Int,
                      callback: ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Sends open_prize_type where the related calls send no, with Int paging.
     */
    @Get("Point/PointGoods/getNoHistory")
    fun getNoHistory(@Query("goods_id") goodsId: String, @Query("open_prize_type") openPrizeType: String, @Query("offset") offset: Int, @Query("limit") limit: Int,
                     callback: ApiCallback<ResultListInfo<TreasureGoodInfo.JoinRecordInfo>>): RestCall

    /**
     * Int paging over GoodsInfoBean elements, the same element type as getMyPrizeList.
     */
    @Get("Point/PointGoods/getMyJoinRecord")
    fun getMyJoinRecord(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * Same shape as getMyJoinRecord on a different path.
     */
    @Get("Point/PointGoods/getMyPrizeList")
    fun getMyPrizeList(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<ResultListInfo<TreasureGoodInfo.GoodsInfoBean>>): RestCall

    /**
     * Keyed by order_id. The same key is posted by updateMyExpress.
     */
    @Get("Point/PointGoods/getMyPrizeInfo")
    fun getMyPrizeInfo(@Query("order_id") orderId: String, callback: ApiCallback<TreasureGoodInfo.GoodsInfoBean>): RestCall

    /**
     * Posts five receive_* fields plus order_id. The result is a raw String.
     */
    @Post("Point/PointGoods/updateMyExpress")
    fun updateMyExpress(@Field("order_id") orderId: String, @Field("receive_name") receiveName: String, @Field("receive_phone") receivePhone: String,
                        @Field("receive_city") receiveCity: String, @Field("receive_address") receiveAddress: String, callback: ApiCallback<String>): RestCall

    /**
     * The element type is declared inside TreasureRuleActivtiy, so this interface compiles against
     * that view class.
     */
    @Get("Point/PointGoods/pointResult")
    fun pointResult(@Query("goods_id") goodsId: String, @Query("no") no: String,
                    callback: ApiCallback<ResultListInfo<TreasureRuleActivtiy.TreasureRuleJoinUser>>): RestCall

    /**
     * 反馈
     */
    @Multipart
    @Post("Center/Advice/addAdvice")
    fun postAdvice(@Field("contents") contents: String,@Field("contact") contact: String, callback: ApiCallback<UploadAvatarReturn>): RestCall

    @Multipart
    @Post("Center/Feedback/addFeedback")
    fun addFeedback(@Field("feedback_content") feedbackContent: String, @Field("phone") phone: String, callback: ApiCallback<String>): RestCall

    /**
     * The image part is passed as a String beside a feedback_id field in one multipart body.
     */
    @Multipart
    @Post("Center/Feedback/addFeedbackScreenshot")
    fun addFeedbackScreenshot(@Field("feedback_id") feedbackId: String, @Part("image") image: String, callback: ApiCallback<String>): RestCall

    /**
     * Paged with Strings and yields FeedbackData elements.
     */
    @Get("Center/Feedback/getFeedbackList")
    fun getFeedbackList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<FeedbackData>>): RestCall

    /**
     * The query key here is feedbackId in camelCase, while addFeedbackScreenshot posts
     * feedback_id.
     */
    @Get("Center/Feedback/getFeedbackDetail")
    fun getFeedbackDetail(@Query("feedbackId") feedbackId: String, callback: ApiCallback<FeedbackData>): RestCall

    /**
     * Takes no parameters and returns the body as a String.
     */
    @Get("Center/Feedback/getUnreadFeedback")
    fun getUnreadFeedback(callback: ApiCallback<String>): RestCall

    /**
     * Posts solve_type and problem_id. problemList supplies QuesData elements.
     */
    @Post("Center/Feedback/problem")
    fun problem(@Field("solve_type") solveType: String, @Field("problem_id") problemId: String, callback: ApiCallback<String>): RestCall

    /**
     * Has no paging; the whole list arrives as one ResultListInfo of QuesData.
     */
    @Get("Center/Feedback/problemList")
    fun problemList(callback: ApiCallback<ResultListInfo<QuesData>>): RestCall

    /**
     * 听宝宝说，视频
     */

    @Get("Video/Video/getVideoListByAnchorId")
    fun getVideoListByAnchorId(@Query("offset") offset: Int, @Query("limit") limit: Int,
                               @Query("anchor_id") uid: String, callback: ApiCallback<ResultListInfo<VideoInfo>>): RestCall

    /**
     * Note the missing space before RestCall; the signature is otherwise the same pattern, keyed
     * by video_id.
     */
    @Get("Video/Video/getVideoInfo")
    fun getVideoInfo(@Query("video_id") video_id: String, callback: ApiCallback<VideoInfoReturn>):RestCall

    /**
     * Hits Video/Video/getShareBean. getAudioShareBean uses Story/Story/getShareBean with the same
     * GetCoinReturn.
     */
    @Get("Video/Video/getShareBean")
    fun getShareBean(callback: ApiCallback<GetCoinReturn>): RestCall

    /**
     * The Kotlin vid is sent as video_id in a multipart body. addPlayCount posts vid to a
     * Center/Story path.
     */
    @Multipart
    @Post("Video/Video/playCount")
    fun reportPlayCount(@Field("video_id") vid: String,callback: ApiCallback<String>): RestCall

    /**
     * Reuses GetAlbumCommentReturn, the same comment shape as album and voice comments.
     */
    @Get("Video/VideoComment/getVideoCommentList")
    fun getVideoCommentList(@Query("video_id") videoId: String, @Query("offset") offset: String, @Query("limit") limit: String,
                            callback: ApiCallback<GetAlbumCommentReturn>): RestCall

    /**
     * Posts video_id and comment, and the result is a raw String.
     */
    @Post("Video/VideoComment/add")
    fun addVideoComment(@Field("video_id") videoId: String, @Field("comment") comment: String, callback: ApiCallback<String>): RestCall

    /**
     * Takes the same two fields as addVideoComment, video_id and comment, and no comment id.
     * Success yields nothing.
     */
    @Post("Video/VideoComment/del")
    fun delVideoComment(@Field("video_id") videoId: String, @Field("comment") comment: String, callback: ApiCallback<Void>): RestCall

    /**
     * Takes no parameters; CheckVersionReturn comes from the story module's bean package.
     */
    @Get("Common/Init/checkVersion")
    fun checkVersion(callback: ApiCallback<CheckVersionReturn>): RestCall

    /**
     * Every value, width and height included, is a String query, so callers convert screen sizes
     * before the call.
     */
    @Get("Common/Init/start")
    fun start(@Query("width") width: String, @Query("height") height: String, @Query("channel") channel: String,
              @Query("deviceid") deviceId: String, @Query("duid") duid: String, callback: ApiCallback<CommonInitStartReturn>): RestCall

    /**
     * Posts a single token field, and success carries no body.
     */
    @Post("Common/Init/addDeviceToken")
    fun addDeviceToken(@Field("token") token: String, callback: ApiCallback<Void>): RestCall

    /**
     * No parameters, decoded into GetTagListReturn.
     */
    @Get("Common/Tags/getTagPage")
    fun getTagPage(callback: ApiCallback<GetTagListReturn>): RestCall

    /**
     * String paging here, while getNewArrivalList pages with Ints. Both read GetStoryListReturn.
     */
    @Get("Story/Story/getHotList")
    fun getHotList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetStoryListReturn>): RestCall

    /**
     * Int paging on the new-arrival path, with the same result type as getHotList.
     */
    @Get("Story/Story/getNewArrivalList")
    fun getNewArrivalList(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<GetStoryListReturn>): RestCall

    /**
     * Has no paging; tid and type alone select the list.
     */
    @Get("Common/Tags/getStoryListByTag")
    fun getStoryListByTag(@Query("tid") tid: String, @Query("type") type: String, callback: ApiCallback<GetStoryListReturn>): RestCall

    /**
     * Pages with Strings and yields plain Story elements.
     */
    @Get("Common/Tags/getTagStoryList")
    fun getTagStoryList(@Query("tid") tid: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * This and the following StoryVersion and Speak list methods share one shape: String offset
     * and limit, raw String body.
     */
    @Get("Story/StoryVersion/getLatestList")
    fun getLatestList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Overloads the Anchor follow list of the same name. The compiler picks this one when both
     * arguments are Strings and no aid is passed.
     */
    @Get("Story/StoryVersion/getFollowList")
    fun getFollowList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * The Kotlin name differs from the path's getHotList, which keeps it apart from the
     * Story/Story getHotList method.
     */
    @Get("Story/StoryVersion/getHotList")
    fun getSpeakHotList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Same shape as allTalk, on the allListen path.
     */
    @Get("Story/StoryVersion/allListen")
    fun allListen(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Same shape as allListen, on the allTalk path.
     */
    @Get("Story/StoryVersion/allTalk")
    fun allTalk(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * The Speak variant of allListen, on its own path.
     */
    @Get("Speak/Speak/speakAllListen")
    fun speakAllListen(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * The Speak variant of allTalk, on its own path.
     */
    @Get("Speak/Speak/speakAllTalk")
    fun speakAllTalk(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Pages the newest speak items, with a raw String body.
     */
    @Get("Speak/Speak/speakNewest")
    fun speakNewest(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Pages the followed speak items, with a raw String body.
     */
    @Get("Speak/Speak/speakFollowList")
    fun speakFollowList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<String>): RestCall

    /**
     * Uses baby_* keys and a skip field on the Baby path. It is unrelated to addBaby's Center/Baby
     * keys.
     */
    @Post("Baby/BabyInfo/addBabyInfo")
    fun addBabyInfo(@Field("baby_label") babyLabel: String, @Field("baby_sex") babySex: String, @Field("baby_nickname") babyNickname: String, @Field("baby_birthday") babyBirthday: String, @Field("skip") skip: String, callback: ApiCallback<String>): RestCall

    /**
     * Adds id to the same four baby_* keys and sends no skip.
     */
    @Post("Baby/BabyInfo/updateBabyInfo")
    fun updateBabyInfo(@Field("id") id: String, @Field("baby_label") babyLabel: String, @Field("baby_sex") babySex: String,
                       @Field("baby_nickname") babyNickname: String, @Field("baby_birthday") babyBirthday: String, callback: ApiCallback<String>): RestCall

    /**
     * The avatar part is a String alongside an id field. UploadAvatarReturn is shared with
     * postAvatar and postAdvice.
     */
    @Multipart
    @Post("Baby/BabyInfo/updateBabyHead")
    fun updateBabyHead(@Field("id") id: String, @Part("avatar") avatar: String, callback: ApiCallback<UploadAvatarReturn>): RestCall

    /**
     * getInfo and getVipInfo both read VipReturn but from different paths.
     */
    @Get("Vip/UserVip/getInfo")
    fun getInfo(callback: ApiCallback<VipReturn>): RestCall

    /**
     * Same result type as getInfo, on the getVipInfo path.
     */
    @Get("Vip/UserVip/getVipInfo")
    fun getVipInfo(callback: ApiCallback<VipReturn>): RestCall

    /**
     * Looks up a group purchase by id. payByWechat and payByBean post a group_id field.
     */
    @Get("Vip/GroupPurchase/getInfoById")
    fun getInfoById(@Query("id") id: String, callback: ApiCallback<GroupReturn>): RestCall

    // 开通会员返回
    @Post("Vip/VipOrder/create")
    fun payByWechat(@Field("order_type") order_type: String, @Field("feeset_id") feeset_id: String,
                    @Field("group_id") group_id: String, @Field("album_id") album_id: String,
                    callback: ApiCallback<CreateReturn>): RestCall

    /**
     * Posts the same four fields as payByWechat but reads QueryVipReturn, the type payResult also
     * reads.
     */
    @Post("Vip/VipOrder/payByBean")
    fun payByBean(@Field("order_type") order_type: String, @Field("feeset_id") feeset_id: String,
                  @Field("group_id") group_id: String, @Field("album_id") album_id: String, callback: ApiCallback<QueryVipReturn>): RestCall

    /**
     * Pages with Strings and reads LableStoryAlbumReturn. Unlike getHotStoryAlbumList, it sends
     * ttid and no id.
     */
    @Get("Common/Tags/getStoryAlbumList")
    fun getStoryAlbumList(@Query("tid") tid: String, @Query("ttid") ttid: String,
                          @Query("offset") offset: String, @Query("limit") limit: String,
                          callback: ApiCallback<LableStoryAlbumReturn>): RestCall

    /**
     * Sends id and tid with String paging, and shares its result type with getStoryAlbumList.
     */
    @Get("Common/Tags/getHotStoryAlbumList")
    fun getHotStoryAlbumList(@Query("id") id: String, @Query("tid") tid: String,
                             @Query("offset") offset: String, @Query("limit") limit: String,
                             callback: ApiCallback<LableStoryAlbumReturn>): RestCall
    // 开通会员返回
    @Post("Vip/VipOrder/result")
    fun payResult(@Field("order_no") order_no: String, callback: ApiCallback<QueryVipReturn>): RestCall

    /**
     * A GET with no parameters and a Void callback.
     */
    @Get("Vip/UserVip/popClick")
    fun popClick(callback: ApiCallback<Void>): RestCall

    /**
     * Takes no parameters and returns GetPopAdReturn.
     */
    @Get("Home/Index/getPopAd")
    fun getPopAd(callback: ApiCallback<GetPopAdReturn>): RestCall

    /**
     * A third path that also decodes into GetTagListReturn.
     */
    @Get("Common/Tags/getCateTagPage")
    fun getCateTagPage(callback: ApiCallback<GetTagListReturn>): RestCall

    /**
     * Int paging, decoded into GetStoryListReturn.
     */
    @Get("Story/Story/getSpeakStory")
    fun getSpeakStory(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<GetStoryListReturn>): RestCall

    /**
     * Pages anchors with Ints for one sid and yields AnchorInfo, the same element type as the
     * follow lists.
     */
    @Get("Story/Story/getVersionAnchorList")
    fun getVersionAnchorList(@Query("offset") offset: Int, @Query("limit") limit: Int,
                             @Query("sid") sid: String, callback: ApiCallback<ResultListInfo<AnchorInfo>>): RestCall

    /**
     * The same path as getStoryCommentList, decoded here as GetAlbumCommentReturn. Pick the method
     * by the shape the caller expects.
     */
    @Get("Story/CommentPraise/getCommentList")
    fun getStoryPalyCommentList(@Query("versionId") versionId: String, @Query("offset") offset: String,
                                @Query("limit") limit: String,
                                callback: ApiCallback<GetAlbumCommentReturn>): RestCall

    /** The player screen's story comments (StoryPlayPresenter), in the List/Total shape. */
    @Get("Story/CommentPraise/getCommentList")
    fun getStoryCommentList(@Query("versionId") versionId: String, @Query("offset") offset: String, @Query("limit") limit: String,
                            callback: ApiCallback<GetCommentListReturn>): RestCall

    /**
     * Keyed by versionId, like the other CommentPraise calls, with String paging.
     */
    @Get("Story/CommentPraise/getPraiseList")
    fun getStoryPraiseList(@Query("versionId") versionId: String, @Query("offset") offset: String, @Query("limit") limit: String,
                           callback: ApiCallback<GetPraiseListReturn>): RestCall

    /**
     * The Kotlin commentId is sent as cid, and success carries no body.
     */
    @Post("Story/CommentPraise/delComment")
    fun delStoryComment(@Field("cid") commentId: String, callback: ApiCallback<Void>): RestCall

    /**
     * Posts versionId and comment, and reads AddCommentReturn like addVoiceComment.
     */
    @Post("Story/CommentPraise/addComment")
    fun addStoryComment(@Field("versionId") versionId: String, @Field("comment") comment: String,
                        callback: ApiCallback<AddCommentReturn>): RestCall

    /**
     * Paired with delStoryPraise on the same versionId key. Both callbacks are Void.
     */
    @Post("Story/CommentPraise/addPraise")
    fun addStoryPraise(@Field("versionId") versionId: String, callback: ApiCallback<Void>): RestCall

    /**
     * Removes a story praise by versionId, the counterpart of addStoryPraise.
     */
    @Post("Story/CommentPraise/delPraise")
    fun delStoryPraise(@Field("versionId") versionId: String, callback: ApiCallback<Void>): RestCall

    /**
     * Likes a story comment by cid on the Story path.
     */
    @Post("Story/CommentPraise/addCommentPraise")
    fun addCommentPraise(@Field("cid") cid: String, callback: ApiCallback<Void>): RestCall

    /**
     * The Radio pair keys on rid instead of versionId.
     */
    @Post("Radio/CommentPraise/addPraise")
    fun addRadioPraise(@Field("rid") rid: String, callback: ApiCallback<Void>): RestCall

    /**
     * Removes a radio praise by rid, the counterpart of addRadioPraise.
     */
    @Post("Radio/CommentPraise/delPraise")
    fun delRadioPraise(@Field("rid") rid: String, callback: ApiCallback<Void>): RestCall

    // 获取歌词
    @Get("Speak/Speak/getLyricInfo")
    fun getLyricInfo(@Query("lid") lid: String, callback: ApiCallback<String>): RestCall

    /**
     * The Kotlin name getPurchasedStory maps to getOwnStory and yields AlbumInfoMulti elements.
     */
    @Get("Center/Story/getOwnStory")
    fun getPurchasedStory(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<AlbumInfoMulti>>): RestCall

    /**
     * Pages with Strings and reads GetMyStoryReturn.
     */
    @Get("Common/Favorite/getMyFile")
    fun getMyFile(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<GetMyStoryReturn>): RestCall

    /**
     * Sends five String queries, including both anchor_id and aid, and apiversion.
     */
    @Get("Common/Search/getHotSearch")
    fun getHotSearch(@Query("offset") offset: String, @Query("limit") limit: String, @Query("anchor_id") anchor_id: String, @Query("apiversion") apiversion: String, @Query("aid") aid: String, callback: ApiCallback<StorySearchHistoryReturn>): RestCall

    /**
     * The Kotlin name searchStory maps to the searchStoryVersion path.
     */
    @Get("Common/Search/searchStoryVersion")
    fun searchStory(@Query("str") str: String, @Query("offset") offset: String, @Query("limit") limit: String,
                    callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * Searches lyrics with String paging but yields Story elements.
     */
    @Get("Common/Search/searchLyric")
    fun searchLyric(@Query("str") str: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<Story>>): RestCall

    /**
     * Searches videos by str and yields VideoInfo like getVideoListByAnchorId.
     */
    @Get("Common/Search/searchVideo")
    fun searchVideo(@Query("str") str: String, @Query("offset") offset: String, @Query("limit") limit: String,
                    callback: ApiCallback<ResultListInfo<VideoInfo>>): RestCall

    /**
     * Takes only str, with no paging, and reads StoryResultReturn.
     */
    @Get("Common/Search/search")
    fun search(@Query("str") str: String, callback: ApiCallback<StoryResultReturn>): RestCall

    /**
     * Sends str and reads SearchTagReturn.
     */
    @Get("Common/Search/searchKeywordList")
    fun seachKeywordList(@Query("str") str: String, callback: ApiCallback<SearchTagReturn>): RestCall

    //推荐标签
    @Get("Common/Tags/getTagData")
    fun getTagData(@Query("tid") tid: Int, @Query("sort") sort: String, @Query("type") type: Int, @Query("offset") offset: Int,
                   @Query("limit") limit: Int, callback: ApiCallback<GetStoryByTagReturn>): RestCall

    // 第三方登录
    @Post("Passport/Connect/login")
    fun thirdLogin(@Field("code") code: String, @Field("type") type: String,
                   callback: ApiCallback<LoginReturn>): RestCall

    /**
     * LoginReturn is shared with password login, bindMobile, findPwd, updatePwd and setPwd.
     */
    @Post("Passport/User/loginByCode")
    fun loginByCode(@Field("mobile") mobile: String, @Field("code") code: String,
                    callback: ApiCallback<LoginReturn>): RestCall

    // 登录
    @Post("Passport/User/login")
    fun loginByPassWord(@Field("mobile") mobile: String, @Field("pwd") pwd: String,
                        callback: ApiCallback<LoginReturn>): RestCall

    // 退出登录
    @Get("Passport/User/logout")
    fun loginOut(callback: ApiCallback<Void>): RestCall

    // 修改用户昵称
    @Post("Center/User/modifyUserNick")
    fun modifyUserNick(@Field("name") name: String,
                       callback: ApiCallback<Void>): RestCall

    // 修改用户昵称、性别
    @Post("Center/User/modifyUserNickGender")
    fun modifyUserNickGender(@Field("name") name: String,
                             @Field("gender") gender: String,
                             callback: ApiCallback<Void>): RestCall

    /**
     * The same Center/ShopGoods/getOrderBean path as getOrder, but with no paging and the result
     * typed VerifyNick.
     */
    @Get("Center/ShopGoods/getOrderBean")
    fun passwordUserVerifyNick(callback: ApiCallback<VerifyNick>): RestCall

    // 微信注册
    @Post("Passport/Connect/reg")
    fun thirdReg(@Field("token") token: String,
                 @Field("openid") openid: String,
                 @Field("type") type: String,
                 callback: ApiCallback<LoginByWeiXinReturn>): RestCall

    // 微信token刷新
    @Post("Passport/Connect/changeConnect2")
    fun changeConnect(@Field("token") token: String,
                      @Field("type") type: String,
                      @Field("openid") openid: String,
                      callback: ApiCallback<LoginByWeiXinReturn>): RestCall

    /**
     * Posts mobile, code and type. The result is a raw String.
     */
    @Post("Passport/User/checkCode")
    fun checkCode(@Field("mobile") mobile: String, @Field("code") code: String, @Field("type") type: String,
                  callback: ApiCallback<String>): RestCall

    // 绑定手机号
    @Post("Passport/Connect/bindMobile")
    fun bindMobile(@Field("mobile") mobile: String, @Field("code") code: String, @Field("pwd") pwd: String,
                   callback: ApiCallback<LoginReturn>): RestCall

    // 检测手机号码
    @Post("Passport/Connect/checkMobile")
    fun checkMobile(@Field("mobile") mobile: String,
                    callback: ApiCallback<String>): RestCall

    // 解绑第三方登录
    @Post("Passport/Connect/unbindConnect")
    fun unbindConnect(@Field("openid") openid: String, @Field("type") type: String,
                      callback: ApiCallback<Void>): RestCall

    // 获取手机或者第三方是否绑定
    @Post("Passport/Connect/checkConnect")
    fun checkConnect(@Field("code") code: String, @Field("type") type: String,
                     callback: ApiCallback<String>): RestCall

    // 添加第三方登录
    @Post("Passport/Connect/bindConnect")
    fun bindConnect(@Field("openid") openid: String, @Field("type") type: String,
                    @Field("token") token: String,
                    callback: ApiCallback<String>): RestCall

    /**
     * Posts one skipbind field and reads a String.
     */
    @Post("Passport/User/setSkipBind")
    fun setSkipBind(@Field("skipbind") skipBind: String, callback: ApiCallback<String>): RestCall

    /**
     * A multipart body with a single avatar part passed as a String.
     */
    @Multipart
    @Post("Center/User/uploadAvatar")
    fun postAvatar(@Part("avatar") avatar: String, callback: ApiCallback<UploadAvatarReturn>): RestCall

    /**
     * Sends the brief text as a query parameter on a GET.
     */
    @Get("Anchor/Anchor/modifyBrief")
    fun modifyBrief(@Query("brief") brief: String, callback: ApiCallback<String>): RestCall

    /**
     * Posts cash with a Void callback. The invitation takeout method sends money as a GET query
     * instead.
     */
    @Post("Xcx/QBStory/withdrawCash")
    fun withdrawCash(@Field("cash") cash: String, callback: ApiCallback<Void>): RestCall

    /**
     * The Kotlin parameter type is an Int but is sent as sid. For example, getShareStoryData(3,
     * "9", cb) binds sid=3 and vid=9.
     */
    @Get("Story/Story/getShareStoryData")
    fun getShareStoryData(@Query("sid") type: Int, @Query("vid") vid: String, callback: ApiCallback<ShareTxtReturn>): RestCall

    /**
     * Posts sid and title as fields and the mp3 part as a String in one multipart body.
     */
    @Multipart
    @Post("Center/Story/uploadMp3")
    fun centerStoryUploadMp3(@Field("sid") sid: String,@Field("title") title: String, @Part("mp3") file: String, callback: ApiCallback<GetCoinReturn>): RestCall


    /**
     * Deletes by vid, and success yields nothing.
     */
    @Post("Center/Story/delMyStory")
    fun centerStoryDelMyStory(@Field("vid") vid: String, callback: ApiCallback<Void>): RestCall

    /**
     * itemid and type select the item, and the result is a String. favoriteRemove sends the same
     * pair but reads Void.
     */
    @Post("Common/Favorite/add")
    fun favoriteAdd(@Field("itemid") itemid: String, @Field("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * The counterpart of favoriteAdd, with the same two fields.
     */
    @Post("Common/Favorite/remove")
    fun favoriteRemove(@Field("itemid") itemid: String, @Field("type") type: String, callback: ApiCallback<Void>): RestCall

    /**
     * Declared without a RestCall result, so callers get no returned object and rely on the
     * callback alone.
     */
    @Get("Activity/ActivityInfo/getActivityInfo")
    fun getActivityInfo(@Query("debug") debug: String, callback: ApiCallback<ActivityInfoReturn>)

    /**
     * Like getActivityInfo, it returns nothing, and the Kotlin name maps to getActivityBuoy.
     */
    @Get("Activity/ActivityInfo/getActivityBuoy")
    fun getActivity(@Query("type") type: String, callback: ApiCallback<ActivityInfoReturn>)

    /**
     * Sends aid and type as queries and reads a String.
     */
    @Get("Activity/ActivityBase/setStat")
    fun setStat(@Query("aid") aid: String, @Query("type") type: String, callback: ApiCallback<String>): RestCall

    //支付宝
    @Post("Pay/Alipay/create")
    fun payWithAliPay(@Field("productId") productId: String, callback: ApiCallback<CreateAlipayReturn>): RestCall
    //支付宝查询
    @Post("Pay/Alipay/query")
    fun queryAliPay(@Field("tradeno") tradeno: String, @Field("outtradeno") outtradeno: String, callback: ApiCallback<QueryReturn>): RestCall

    /**
     * Posts productId, type and couponid. CreateReturn is also the result of payByWechat.
     */
    @Post("Pay/Weixin/create")
    fun payWithWeChat(@Field("productId") productId: String, @Field("type") type: String, @Field("couponid") couponid: String, callback: ApiCallback<CreateReturn>): RestCall

    //微信查询
    @Post("Pay/Weixin/query")
    fun queryWeChat(@Field("Sn") Sn: String, callback: ApiCallback<QueryReturn>): RestCall

    /**
     * Pages with Ints and decodes into RankListReturn from the story module.
     */
    @Get("Home/Index/getRankList")
    fun getRankList(@Query("type") type: String, @Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<RankListReturn>): RestCall

    /**
     * Posts id, date and type. getAnswerClassroomInfo fetches a period by the same date key.
     */
    @Post("Story/AnswerClassroom/checkAnswer")
    fun checkAnswer(@Field("id") id: String, @Field("date") date: String, @Field("type") type: String, callback: ApiCallback<String>): RestCall

    /**
     * The element wrapper is declared inside QbxktPresenter, so this interface compiles against
     * that presenter.
     */
    @Get("Story/AnswerClassroom/getList")
    fun getAnswerClassroomList(callback: ApiCallback<QbxktPresenter.QbktResultListInfo<AnswerInfoData>>): RestCall

    // 获取本期问题信息
    @Get("Story/AnswerClassroom/getInfo")
    fun getAnswerClassroomInfo(@Query("date") date: String, callback: ApiCallback<AnswerInfoReturn>): RestCall

    /**
     * Takes no parameters; getAttainmentDetail reads AchieveReturn's nested MedaDetailInfo.
     */
    @Get("Center/Attainment/getInfo")
    fun getAttainmentInfo(callback: ApiCallback<AchieveReturn>): RestCall

    /**
     * Keyed by id, and yields the nested MedaDetailInfo type.
     */
    @Get("Center/Attainment/getDetail")
    fun getAttainmentDetail(@Query("id") id: String, callback: ApiCallback<AchieveReturn.MedaDetailInfo>): RestCall

    /**
     * The Story-path share bean. getShareBean uses a Video path with the same GetCoinReturn.
     */
    @Get("Story/Story/getShareBean")
    fun getAudioShareBean(callback: ApiCallback<GetCoinReturn>): RestCall

    /**
     * 取公告信息
     */
    @Get("Center/Notice/getNoticeIndex")
    fun getNoticeList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<MsgReturn>): RestCall

    // 满减券
    //满减券列表
    @Get("Coupon/Coupon/getList")
    fun receiveGetList(@Query("offset") offset: Int, @Query("limit") limit: Int, callback: ApiCallback<ResultListInfo<RedeemCodeBean>>): RestCall

    //领取满减券
    @Post("Coupon/Coupon/receiveCoupon")
    fun receiveCoupon(@Field("code") code: String, callback: ApiCallback<RedeemCodeReturn>): RestCall

    /**
     * 新人专享: the page cover, how many coupons the user holds and one tab (TableList) per coupon.
     */
    @Get("Coupon/Coupon/getNewComer")
    fun getNewComerCoupon(callback: ApiCallback<NewComerCouponReturn>): RestCall

    /** One page of the albums a new-comer coupon can pay for. */
    @Get("Coupon/Coupon/getCouponAlbum")
    fun getCouponAlbumList(@Query("couponid") couponId: String, @Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<SpecialInfo>>): RestCall

    // 修改或重置密码
    @Post("Passport/User/findPwd")
    fun findPwd(@Field("pwd") pwd: String, @Field("mobile") mobile: String, @Field("code") code: String, callback: ApiCallback<LoginReturn>): RestCall

    //修改密码
    @Post("Passport/User/updatePwd")
    fun updatePwd(@Field("pwd1") pwd1: String, @Field("pwd2") pwd2: String, callback: ApiCallback<LoginReturn>): RestCall

    // 设置密码
    @Post("Passport/User/setPwd")
    fun setPwd(@Field("pwd") pwd: String, callback: ApiCallback<LoginReturn>): RestCall

    // 取验证码参数
    @Post("Passport/User/sendMobileCode")
    fun sendMobileCode(@Field("mobile") mobile: String, @Field("type") type: String, callback: ApiCallback<Void>): RestCall

    /**
     * The Kotlin cateid is sent as cid. speakCategoryEmpty hits the same path with no cid at all.
     */
    @Get("Speak/Speak/speakCategory")
    fun speakCategory(@Query("cid") cateid: String, callback: ApiCallback<String>): RestCall

    /**
     * Same path as speakCategory, but the request carries no query parameters.
     */
    @Get("Speak/Speak/speakCategory")
    fun speakCategoryEmpty(callback: ApiCallback<String>): RestCall

    /**
     * Takes no parameters and reads InviteConfigureRetrun.
     */
    @Get("Invitation/Cash/configure")
    fun getInviteConfigure(callback: ApiCallback<InviteConfigureRetrun>): RestCall

    /**
     * String paging over InviteFriendInfo elements.
     */
    @Get("Invitation/Friend/getList")
    fun getInviteFriendList(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<InviteFriendInfo>>): RestCall

    /**
     * Elements are plain Strings inside a ResultListInfo.
     */
    @Get("Invitation/Friend/getInvite")
    fun getInviteNotice(callback: ApiCallback<ResultListInfo<String>>): RestCall

    /**
     * String paging over InviteFriendPacketRet elements.
     */
    @Get("Invitation/Cash/packetRecord")
    fun packetRecord(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<InviteFriendPacketRet>>): RestCall

    /**
     * A GET with no parameters; the result is a String.
     */
    @Get("Invitation/Cash/receivePacket")
    fun receivePacket(callback: ApiCallback<String>): RestCall

    /**
     * Sends money as a query on a GET. withdrawCash instead posts cash.
     */
    @Get("Invitation/Cash/takeout")
    fun takeout(@Query("money") money: String, callback: ApiCallback<String>): RestCall

    /**
     * String paging over WithdrawRecordRet elements.
     */
    @Get("Invitation/Cash/takeoutRecord")
    fun takeoutRecord(@Query("offset") offset: String, @Query("limit") limit: String, callback: ApiCallback<ResultListInfo<WithdrawRecordRet>>): RestCall

    /**
     * Takes no parameters and reads QbShopReturn.
     */
    @Get("Invitation/Product/getList")
    fun getQbShopList(callback: ApiCallback<QbShopReturn>): RestCall

    /**
     * Keyed by id and yields ShopInfo.
     */
    @Get("Invitation/Product/getInfo")
    fun getShopInfo(@Query("id") id: String, callback: ApiCallback<ShopInfo>): RestCall

    /**
     * Posts six form fields, address included. QbConRecordRet is shared with getConOrdersList and
     * getShopConInfo.
     */
    @Post("Invitation/Orders/exchange")
    fun exchange(@Field("product_id") productId: String, @Field("type") type: String, @Field("name") name: String,
                 @Field("mobile") mobile: String, @Field("region_str") regionStr: String, @Field("street") street: String,
                 callback: ApiCallback<QbConRecordRet>): RestCall

    @Post("Invitation/Orders/getList")
    fun getConOrdersList(@Query("offset") offset: String, @Query("limit") limit: String, @Query("type") type: String = "",
                         callback: ApiCallback<ResultListInfo<QbConRecordRet>>): RestCall

    /**
     * Keyed by order_id and reads the same QbConRecordRet as exchange.
     */
    @Get("Invitation/Orders/getInfo")
    fun getShopConInfo(@Query("order_id") orderId: String, callback: ApiCallback<QbConRecordRet>): RestCall

}
