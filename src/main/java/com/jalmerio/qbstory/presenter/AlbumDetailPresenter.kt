/*
 * Connects the album, player and comment screens to the network API. The load, comment and payment
 * methods each make one ApiHelper call and pass its success or error to whichever of the three
 * views is attached. If a view is missing, or getApi returns null, nothing happens. loadAlbumInfo
 * stores album, share, fee and VIP state in fields that callers read afterwards, so those fields
 * stay at their defaults until it succeeds. playStory builds a play list from the shown rows and
 * opens the audio or video screen, or shows a toast saying why a story is locked. Payment runs in
 * order: getPrePayForAlbum picks the cheapest usable coupon, payWithWeChat creates the order, and
 * queryWeChat polls its status using shared retry state.
 */
package com.jalmerio.qbstory.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.http.ApiCallback
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.common.util.StringUtil
import com.obdeno.common.util.ToastUtil
import com.obdeno.story.mvp.view.callback.AlbumStoryCallback
import com.obdeno.story.mvp.view.callback.CommentCallback
import com.obdeno.story.mvp.contract.view.PlayView
import com.jalmerio.qbstory.base.model.AppConfig
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.model.api.ApiHelper
import com.jalmerio.qbstory.model.audio.AudioModel
import com.jalmerio.qbstory.model.audio.StoryAudioInfo
import com.jalmerio.qbstory.model.data.AlbumInfo
import com.jalmerio.qbstory.model.data.CreateReturn
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.QueryReturn
import com.jalmerio.qbstory.model.data.ResultListInfo
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.model.data.ret.AlbumCommentBean
import com.jalmerio.qbstory.model.data.ret.GetAlbumCommentReturn
import com.jalmerio.qbstory.model.data.ret.GetAlbumInfoReturn
import com.jalmerio.qbstory.model.data.ret.GetPrePayReturn
import com.jalmerio.qbstory.model.data.ret.VipReturn
import com.jalmerio.qbstory.view.StoryAudioService
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.adapter.AudioStoryAdapter
import com.jalmerio.qbstory.view.adapter.StoryDetailAdapter
import com.jalmerio.qbstory.view.widget.DialogFactory

/**
 * 职责：数据加载、评论加载/发表、支付流程、播放控制
 */
class AlbumDetailPresenter {

    /**
     * Views are nullable and every callback reaches them through safe calls, so a result that
     * arrives while a view is unset is dropped.
     */
    private var albumView: AlbumStoryCallback? = null
    private var playView: PlayView? = null
    private var commentView: CommentCallback? = null
    private var albumInfoReturn: GetAlbumInfoReturn? = null

    /**
     * Assigned only in loadAlbumInfo's success callback, so it stays null before that and keeps
     * its old value after a failed load.
     */
    var albumInfo: AlbumInfo? = null
        private set
    var shareInfo: ShareInfo? = null
        private set
    private var inviteInfo: ShareInfo? = null
    var feeSetList: ArrayList<VipReturn.FeeSetListBean>? = null
        private set
    /**
     * Empty until loadAlbumInfo succeeds; it is then replaced with the server's group-buy text.
     */
    var groupBuyTxt: String = ""
        private set
    private var vipCouponTxt: String = ""
    /**
     * Set to needShowDialog before the request is sent, so it records the latest call's flag even
     * when getApi returns null or the request fails.
     */
    var prePay: Boolean = false
        private set
    /**
     * True only when the loaded user's vipStatus is exactly 1; a missing user or any other status
     * gives false.
     */
    var vipUser: Boolean = false
        private set

    /**
     * Shared by every queryWeChat call on this presenter and reset to 0 whenever polling ends.
     */
    private var retryCount = 0

    /**
     * Each setter replaces the previous view; no method here clears one.
     */
    fun setCommentView(view: CommentCallback) {
        commentView = view
    }

    fun setAlbumView(view: AlbumStoryCallback) {
        albumView = view
    }

    fun setPlayView(view: PlayView) {
        playView = view
    }

    /**
     * A blank aid (empty or only whitespace) returns before any request. On success the fields are
     * stored first, then the header and first story page are shown, then the play view is told.
     * shareInfo is assigned last, so any view callback above that reads it still sees the previous
     * value.
     */
    fun loadAlbumInfo(aid: String) {
        if (aid.isBlank()) return
        val api = ApiHelper.getApi() ?: return

        api.getAlbumInfo(aid, object : ApiCallback<GetAlbumInfoReturn>() {
            override fun success(t: GetAlbumInfoReturn) {
                albumInfoReturn = t
                albumInfo = t.albumInfo
                feeSetList = t.feeSetList
                vipUser = t.user?.vipStatus == 1
                groupBuyTxt = t.feeSetGroupBuyTxt
                vipCouponTxt = t.feeSetVipCouponTxt

                // A missing album gives an empty title, but the null AlbumInfo itself is still
                // passed on.
                val albumTitle: String = t.albumInfo?.title ?: ""
                albumView?.showAlbumHeader(albumTitle, t.albumInfo, t.miniAppShare)

                // These rows get no itemType, unlike the ones built in loadStories, so they keep
                // ItemStoryData's default.
                val list = ArrayList<MultiItemEntity>()
                for (story in t.storyList) {
                    val itemData = ItemStoryData()
                    itemData.story = story
                    list.add(itemData)
                }
                albumView?.showStoriesPage(list, t.storyListInfo.total, t.storyListInfo.offset)

                playView?.onAlbumInfoLoaded(t)
                shareInfo = t.share
                inviteInfo = t.invite
            }

            // Both views get the error, with null code or message turned into empty strings.
            override fun error(code: String?, message: String?) {
                albumView?.showError(code ?: "", message ?: "")
                playView?.onAlbumInfoError(code ?: "", message ?: "")
            }
        })
    }

    /**
     * page and pageSize are sent as strings; for example, page 2 and pageSize 20 become "2" and
     * "20".
     */
    fun loadStories(aid: String, page: Int, pageSize: Int, storyType: Int, sort: String) {
        val api = ApiHelper.getApi() ?: return
        api.getStoryByAlbumId(aid, "" + page, "" + pageSize, sort, object : ApiCallback<ResultListInfo<Story>>() {
            override fun success(t: ResultListInfo<Story>?) {
                val list = ArrayList<MultiItemEntity>()
                // A null response or null list gives an empty page with total 0, which is still
                // sent to showStories.
                val stories = t?.list ?: ArrayList()
                for (story in stories) {
                    val itemData = ItemStoryData()
                    itemData.story = story
                    // storyType 0 marks every row as audio; any other value marks every row as
                    // video.
                    itemData.itemType = if (storyType == 0) AudioStoryAdapter.audioStoryType else AudioStoryAdapter.videoStoryType
                    list.add(itemData)
                }
                albumView?.showStories(list, t?.total ?: 0)
            }

            override fun error(code: String?, message: String?) {
                albumView?.showError(code ?: "", message ?: "")
            }
        })
    }

    /**
     * Makes the same request and uses the same error path as loadStories, and differs only in the
     * row type set below.
     */
    fun loadStoriesWithType(aid: String, page: Int, pageSize: Int, storyType: Int, sort: String) {
        val api = ApiHelper.getApi() ?: return
        api.getStoryByAlbumId(aid, "" + page, "" + pageSize, sort, object : ApiCallback<ResultListInfo<Story>>() {
            override fun success(t: ResultListInfo<Story>?) {
                val list = ArrayList<MultiItemEntity>()
                val stories = t?.list ?: ArrayList()
                for (story in stories) {
                    val itemData = ItemStoryData()
                    itemData.story = story
                    // Every row here is an audio row of the album's list (AudioStoryAdapter), whatever storyType is passed.
                    itemData.itemType = AudioStoryAdapter.audioStoryType
                    list.add(itemData)
                }
                albumView?.showStories(list, t?.total ?: 0)
            }

            override fun error(code: String?, message: String?) {
                albumView?.showError(code ?: "", message ?: "")
            }
        })
    }

    /**
     * A null list is replaced with an empty one so showComments receives a list. Here the rows
     * keep their own item type, while the three loaders below overwrite ttemType.
     */
    fun loadAlbumComments(albumId: Int, page: Int, pageSize: Int) {
        val api = ApiHelper.getApi() ?: return
        api.getAlbumComment(albumId.toString(), page.toString(), pageSize.toString(), object : ApiCallback<GetAlbumCommentReturn>() {
            override fun success(t: GetAlbumCommentReturn) {
                if (t.list == null) {
                    t.list = ArrayList()
                }
                commentView?.showComments(t.list as MutableList<MultiItemEntity>, t.total)
            }

            override fun error(code: String, message: String) {
                commentView?.showError(code, message)
            }
        })
    }

    /**
     * Every returned comment is tagged with the hot-comment row type before it is shown.
     */
    fun speakPlayComments(albumId: Int, page: Int, pageSize: Int) {
        val api = ApiHelper.getApi() ?: return
        api.speakPlayPageComment(albumId.toString(), page.toString(), pageSize.toString(), object : ApiCallback<GetAlbumCommentReturn>() {
            override fun success(t: GetAlbumCommentReturn) {
                if (t.list == null) {
                    t.list = ArrayList<AlbumCommentBean>()
                }
                for (i in t.list.indices) {
                    t.list[i].ttemType = StoryDetailAdapter.getCommentHotType()
                }
                commentView?.showComments(t.list as MutableList<MultiItemEntity>, t.total)
            }

            override fun error(code: String, message: String) {
                commentView?.showError(code, message)
            }
        })
    }

    /**
     * Works like speakPlayComments but calls the story-play comment endpoint; its rows also get
     * the hot-comment type.
     */
    fun loadStoryComments(albumId: Int, page: Int, pageSize: Int) {
        val api = ApiHelper.getApi() ?: return
        api.getStoryPalyCommentList(albumId.toString(), page.toString(), pageSize.toString(), object : ApiCallback<GetAlbumCommentReturn>() {
            override fun success(t: GetAlbumCommentReturn) {
                if (t.list == null) {
                    t.list = ArrayList<AlbumCommentBean>()
                }
                for (i in t.list.indices) {
                    t.list[i].ttemType = StoryDetailAdapter.getCommentHotType()
                }
                commentView?.showComments(t.list as MutableList<MultiItemEntity>, t.total)
            }

            override fun error(code: String, message: String) {
                commentView?.showError(code, message)
            }
        })
    }

    /**
     * Same pattern as the comment loaders above, except every row is tagged with the reply row
     * type instead of the hot type.
     */
    fun loadVideoComments(albumId: Int, page: Int, pageSize: Int) {
        val api = ApiHelper.getApi() ?: return
        api.getVideoCommentList(albumId.toString(), page.toString(), pageSize.toString(), object : ApiCallback<GetAlbumCommentReturn>() {
            override fun success(t: GetAlbumCommentReturn) {
                if (t.list == null) {
                    t.list = ArrayList<AlbumCommentBean>()
                }
                for (i in t.list.indices) {
                    t.list[i].ttemType = StoryDetailAdapter.getCommentReplyType()
                }
                commentView?.showComments(t.list as MutableList<MultiItemEntity>, t.total)
            }

            override fun error(code: String, message: String) {
                commentView?.showError(code, message)
            }
        })
    }

    /**
     * A non-empty response body is handed to DialogFactory as JSON before onCommentAdded is
     * called. A null or empty body skips the dialog but still counts as success. Errors drop the
     * code and message.
     */
    fun addAlbumComment(albumId: Int, content: String) {
        val api = ApiHelper.getApi() ?: return
        api.addAlbumComment(albumId.toString(), content, object : ApiCallback<String>() {
            override fun success(s: String?) {
                if (StringUtil.isNotEmpty(s)) {
                    DialogFactory.showTaskCompleteFromJson(s!!)
                }
                playView?.onCommentAdded()
            }

            override fun error(code: String?, message: String?) {
                playView?.onCommentError()
            }
        })
    }

    /**
     * The success response has no body. A null error code or message becomes an empty string.
     */
    fun buyAlbum(aid: String) {
        val api = ApiHelper.getApi() ?: return
        api.buyAlbum(aid, object : ApiCallback<Void>() {
            override fun success(v: Void?) {
                playView?.onBuySuccess()
            }

            override fun error(code: String?, message: String?) {
                playView?.onBuyError(code ?: "", message ?: "")
            }
        })
    }

    /**
     * Only a story with isPlay == 1 is played; any other value goes to the toast branch. For
     * audio, the tapped story is looked up among the collected entries by storyId and versionId.
     * If it is not there, for example because it is the 101st playable row and the list stopped at
     * 100, playback starts from the first collected entry instead.
     */
    fun playStory(context: Activity, album: AlbumInfo, currentStory: ItemStoryData,
                  type: Int, frees: Int, list: List<MultiItemEntity>, isVideo: Boolean = false) {
        val s = currentStory.story
        if (s.isPlay == 1) {
            if (!isVideo) {
                var dus = StoryAudioInfo()
                dus.storyId = s.getItemId()
                dus.versionId = s.getOfficialId()
                dus.title = s.title
                // 播放列表最多取100条可播放的故事
                val datas = ArrayList<StoryAudioInfo>()
                // Rows that are not ItemStoryData, and stories that are not playable, are skipped,
                // so the play list can be shorter than list.
                for (bean in list) {
                    if (bean is ItemStoryData) {
                        val story = bean.story
                        if (story.isPlay == 1) {
                            val du = StoryAudioInfo()
                            du.title = story.title
                            du.storyId = story.storyId
                            du.versionId = story.versionId
                            du.cover = story.cover
                            du.storyLen = story.storyLen
                            datas.add(du)
                            if (datas.size == 100) {
                                break
                            }
                        } else {
                            continue
                        }
                    }
                }
                // When list has no playable rows, no play list is set, and the tapped story is
                // launched alone.
                if (datas.isNotEmpty()) {
                    var result = false
                    for (entity in datas) {
                        if (entity.storyId == dus.storyId && entity.versionId == dus.versionId) {
                            result = true
                            break
                        }
                    }
                    if (!result) {
                        dus = datas[0]
                    }
                    // The play list is replaced before the player activity starts, so the player
                    // opens with this list already set.
                    AudioModel.setPlayList(datas, true, StoryAudioService.playListType())
                    AudioPlayerActivity.launchStory(context, dus.storyId, dus.versionId, if (s.title != null) s.title else "")
                    return
                }
                AudioPlayerActivity.launchStory(context, s.getItemId(), s.getOfficialId(), if (s.title != null) s.title else "")
            } else {
                // Video gets the whole list, without filtering by isPlay or the 100-entry cap.
                VideoDetailActivity.launchWithList(context, s.getItemId().toString(), list)
            }
        } else {
            // The wording depends on the album's special type. albumContentType 0 uses the
            // "listen" wording and any other value uses the "play" wording. For example, INVITE
            // with 2 users invited and 3 more needed shows a message saying 2 are invited and 3
            // more unlock free listening.
            var msg = ""
            if (type == Constant.SpecailType.INVITE.value) {
                if (album.myInviteUserCount == 0) {
                    msg = if (album.albumContentType == 0) {
                        "完成分享后即可免费收听~"
                    } else {
                        "完成分享后即可免费播放~"
                    }
                } else {
                    msg = if (album.albumContentType == 0) {
                        "已邀请" + album.myInviteUserCount + "人，再邀请" + album.needInviteUserCount + "人即可免费收听！"
                    } else {
                        "已邀请" + album.myInviteUserCount + "人，再邀请" + album.needInviteUserCount + "人即可免费播放！"
                    }
                }
            } else if (type == Constant.SpecailType.PAY.value || type == Constant.SpecailType.VIP_FREE.value
                    || type == Constant.SpecailType.VIP_DISCOUNT.value) {
                msg = if (album.albumContentType == 0) {
                    "请先购买专辑，购买后才能听哦~"
                } else {
                    "请先购买专辑，购买后才能播哦~"
                }
            } else {
                // For the remaining types, frees > 0 means the free-listening window has not
                // started yet. Otherwise a non-empty list means the window has ended. An empty
                // list is only logged and returns with no toast.
                if (frees > 0) {
                    msg = "还没到限免收听时间哦"
                } else if (StringUtil.isNotEmpty(list)) {
                    msg = "限免收听已结束哦"
                } else {
                    LogUtil.log("限免收听已结束哦--但没有故事列表数据")
                    return
                }
            }
            ToastUtil.show(msg)
        }
    }

    /**
     * price must be a numeric string, because it is converted with toFloat inside the success
     * callback.
     */
    fun getPrePayForAlbum(price: String, needShowDialog: Boolean) {
        prePay = needShowDialog
        val api = ApiHelper.getApi() ?: return

        api.getPrePayForAlbum(object : ApiCallback<GetPrePayReturn>() {
            override fun success(t: GetPrePayReturn) {
                if (price == null) return
                val bean = price.toFloat()
                var c_free = 0f
                var bestFreeCost = 0f
                var bestCouponId = ""
                var bestCouponName = ""
                // 选出可用且使用后价格最低的优惠券
                for (item in t.couponList) {
                    if (item?.type == "0" && AppConfig.APIConfig.ServerTime < DateUtils.parseTimestamp(item.endTime)
                            && bean >= (if (item.condition == null) "0" else item.condition).toFloat()) {
                        val freeCost = bean - (if (item.value == null) "0" else item.value).toFloat()
                        val isFirstCoupon = bestCouponId.isEmpty()
                        if (isFirstCoupon) {
                            bestCouponId = item.id
                            bestCouponName = item.name
                            c_free = (if (item.value == null) "0" else item.value).toFloat()
                            bestFreeCost = freeCost
                        }
                        if (freeCost < bestFreeCost) {
                            bestCouponId = item.id
                            bestCouponName = item.name
                            c_free = (if (item.value == null) "0" else item.value).toFloat()
                            bestFreeCost = freeCost
                        }
                    }
                }
                val hasCoupon: Boolean
                // If no coupon qualified, the name is replaced by the no-coupon label and the
                // discount is forced to 0.
                if (bestCouponName == "") {
                    bestCouponName = "无可用优惠券"
                    hasCoupon = false
                    c_free = 0f
                } else {
                    hasCoupon = true
                }
                // The amount shown comes from the server's bean, not from price. The discount is
                // passed as a Float string, so a discount of 8 arrives as "8.0".
                playView?.showPrePay(t.bean.toFloat(), hasCoupon, bestCouponId, bestCouponName, c_free.toString(), needShowDialog)
            }

            override fun error(code: String, message: String) {
                playView?.onPrePayError(code, message)
            }
        })
    }

    /**
     * The created order and any error go only to the play view; nothing is stored on the
     * presenter.
     */
    fun payWithWeChat(productId: String, couponId: String) {
        val api = ApiHelper.getApi() ?: return

        api.payWithWeChat(productId, "1", couponId, object : ApiCallback<CreateReturn>() {
            override fun success(t: CreateReturn) {
                playView?.onWeChatPayCreated(t)
            }

            override fun error(code: String, message: String) {
                playView?.onWeChatPayError(code, message)
            }
        })
    }

    /**
     * Polling for error 217 goes like this: the first and second failures raise retryCount to 1
     * and 2 and repeat the query after one second each time. The third failure reaches 3, resets
     * the count and reports onQueryFailed. That is three queries in total. Because retryCount is
     * shared, polls for two different sn values add to the same count.
     */
    fun queryWeChat(sn: String) {
        val api = ApiHelper.getApi() ?: return

        api.queryWeChat(sn, object : ApiCallback<QueryReturn>() {
            override fun success(t: QueryReturn) {
                retryCount = 0
                playView?.onQueryResult(t)
            }

            override fun error(code: String, message: String) {
                super.error(code, message)
                // 错误码217时每秒重试一次，最多重试3次
                if ("217" == code) {
                    retryCount++
                    if (retryCount >= 3) {
                        retryCount = 0
                        playView?.onQueryFailed()
                        return
                    }
                    // The delayed repeat is posted on the main looper and calls queryWeChat again
                    // with the same sn.
                    Handler(Looper.getMainLooper()).postDelayed({ queryWeChat(sn) }, 1000)
                } else {
                    // Any other error code ends polling at once, showing the server's message and
                    // resetting the count for the next poll.
                    retryCount = 0
                    ToastUtil.show(message)
                    playView?.onQueryFailed()
                }
            }
        })
    }
}
