/*
 * Turns app links into in-app navigation. When the object is first used, each UriDefine path is
 * registered in one UriMatcher under its own authority and under each host in APP_AUTHORITIES,
 * with the entry's ordinal as the match code. handleWebClick matches an incoming Uri and maps the
 * code back to its entry. It then starts the matching screen, posts an EventBus event or sends an
 * analytics event, using query parameters as arguments. If nothing handles the link, it can fall
 * back to opening http(s) links in ActivityWebActivity. openForeignWebLink separately sends links
 * for other hosts to an external browser.
 */
package com.jalmerio.qbstory.base.model

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.facebook.common.util.UriUtil
import com.obdeno.common.log.LogUtils
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.util.CommonUtils
import com.obdeno.common.util.IntentUtils
import com.obdeno.common.util.LogUtil
import com.obdeno.story.NoProguard
import com.obdeno.common.util.StrUtil
import com.obdeno.common.util.StringUtil
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.jalmerio.qbstory.base.model.eventbus.ToMainTabEvent
import com.jalmerio.qbstory.base.view.App
import com.jalmerio.qbstory.model.UMPoint
import com.jalmerio.qbstory.model.eventbus.VipScorllPositionEvent
import com.jalmerio.qbstory.model.util.AppUtil
import com.jalmerio.qbstory.view.activity.AccountSafeActivity
import com.jalmerio.qbstory.view.activity.ActivityWebActivity
import com.jalmerio.qbstory.view.activity.AlbumDetailActivity
import com.jalmerio.qbstory.view.activity.AllClassifyAcitivity
import com.jalmerio.qbstory.view.activity.AllTogetherCategoryAcitivity
import com.jalmerio.qbstory.view.activity.AnchorAllActivity
import com.jalmerio.qbstory.view.activity.AnswerActivity
import com.jalmerio.qbstory.view.activity.AudioPlayerActivity
import com.jalmerio.qbstory.view.activity.ComListActivity
import com.jalmerio.qbstory.view.activity.DiscoverySpeakActivity
import com.jalmerio.qbstory.view.activity.EditProfileActivity
import com.jalmerio.qbstory.view.activity.IWillSpeakNewActivity
import com.jalmerio.qbstory.view.activity.InvitationCodeActivity
import com.jalmerio.qbstory.view.activity.InviteFriendActivity
import com.jalmerio.qbstory.view.activity.LabelHostListMidActivity
import com.jalmerio.qbstory.view.activity.LabelListActivity
import com.jalmerio.qbstory.view.activity.LabelListMidActivity
import com.jalmerio.qbstory.view.activity.LancherActivity
import com.jalmerio.qbstory.view.activity.LuckPanActivity
import com.jalmerio.qbstory.view.activity.MainActivity
import com.jalmerio.qbstory.view.activity.MustListenActivity
import com.jalmerio.qbstory.view.activity.MyCouponActivity
import com.jalmerio.qbstory.view.activity.MyFavoriteActivity
import com.jalmerio.qbstory.view.activity.MyGroupActivity
import com.jalmerio.qbstory.view.activity.MyPlayHistoryActivity
import com.jalmerio.qbstory.view.activity.MyStoryActivity
import com.jalmerio.qbstory.view.activity.MyVipActivity
import com.jalmerio.qbstory.view.activity.MyWalletActivtiy
import com.jalmerio.qbstory.view.activity.PreferentialPriceActivity
import com.jalmerio.qbstory.view.activity.PurchasedActivity
import com.jalmerio.qbstory.view.activity.QbShopActivity
import com.jalmerio.qbstory.view.activity.QinBiTreasureActivity
import com.jalmerio.qbstory.view.activity.RankingListActivity
import com.jalmerio.qbstory.view.activity.SceneDetailActivity
import com.jalmerio.qbstory.view.activity.SpeakCategoryListActivity
import com.jalmerio.qbstory.view.activity.VideoDetailActivity
import com.jalmerio.qbstory.view.activity.VipActivity
import com.jalmerio.qbstory.view.activity.login.LoginActivity

import java.util.regex.Pattern

/**
 * Scheme
 */

object WebSchemeRedirect : NoProguard {

    /**
     * Each entry is one routable path, and its ordinal doubles as the UriMatcher code. Codes are
     * registered and read back in the same process, so adding or reordering entries needs no other
     * change to match lookup. The new entry only needs a branch in handleWebClick.
     */
    private enum class UriDefine {
        MAIN("/main"),//首页
        Story("/story"),//朗读页
        WALLET("/wallet"),//我的钱包
        PLAYING("/playing"),//播放页
        LOGIN("/user/login"),//登录页
        TAG("/tag"),//标签
        Albumtag("/albumtag"),//标签

        RECORD("/record"),//参与录制
        ALBUM("/album"),
        ANCHOR("/anchor"),//主播
        VIDEO("/video"),//视频页面

        CASH(p = "/cash"),
        FREEALBUM(p = "/freealbum"),
        VIDEOALBUM(p = "/videoalbum"),
        STROYALBUM(p = "/storyalbum"),
        LABEL(p = "/label"),
        LABEL_MIDDLE(p = "/lableMiddle"),
        LABEL_HOT_MIDDLE(p = "/lableHotMiddle"),
        WEB(p = "/web"),
        BABYLABEL(p = "/babylabel"),
        COUPON(p = "/coupon"),
        INDEX(p = "/index"),
        CLASSROOM(p = "/classroom"),
        MY(p = "/my"),
        MEMBER(p = "/member"),
        GROUP("/group"),
        DISCOVERY_SPEAK("/discoveryspeak"),//发现主播
        ME_TO_SPEAK("/metospeak"),//我要朗读
        MY_SPEAK("/myproduction"),//我的发声首页
        ANCHOR_ALL("/anchorall"),//主播萃萃
        PREFERENTIAL_PRICE("/preferentialprice"),//限时特惠
        PURCHASED("/purchased"),//已购买页面
        vipPageLocation("/vipPageLocation"),//用户开通VIP页面，根据锚点定位
        SCENE("/scenePage"),

        MyVersion("/MyVersion"),//我的发声页面

        MyFavorite("/MyFavorite"),//我的收藏
        PlayHistory("/PlayHistory"),//播放历史
        PreferentialPage("/preferentialPage"),//限时特惠

        HotAnchor("/HotAnchor"),//热门主播
        FollowAnchor("/FollowAnchor"),//关注
        AllCategory("/allcategory"),//全部分类
        AllTogetherCategory("/allTogetherCategory"),//新版全部商品分类
        SpeakCategoryList("/speakcategorylist"),//全部发声分类
        Mustlisten("/mustlisten"),//每日必听
        ActivityPage("/activityPage"),//活动页面
        AppUpdate("/appupdate"),

        updateVersion("/updateVersion"),   //更新版本

        InviteFriends("/inviteFriends"),
        CoinShoppingMall("/coinShoppingMall"),//亲币商城

        vipPage("/vipPage"),//vip页面
        externalWebpages("/externalWebpages"),//外部网页

        answerQuestionDetailPage("/answerQuestionDetailPage"),//问答题

        userAccountSecurity("/userAccountSecurity"),//用户账号安全

        editUserInfo("/editUserInfo"),//编辑用户信息
        rankList("/rankList"),//新版榜单
        rankListInHot("/rankListInHot"),//新版榜单-热播榜
        rankListInNew("/rankListInNew"),//新版榜单-新品榜
        rankListInAlbum("/rankListInAlbum"),//新版榜单-故事榜
        qinbiTreasurePage("/qinbiTreasurePage"),//亲币宝箱活动
        qinbiLuckDrawPage("/qinbiLuckDrawPage"),//每日一抽活动
        miniAppPage("/miniAppPage"),//调用微信小程序页面
        invitationCodePage("/invitationCodePage");

        /**
         * Stored with its leading '/'; addURICompatible strips it at registration time.
         */
        internal val path: String
        internal val authority: String

        /**
         * Reads OPENURL_AUTHORITY from the enclosing object. That field is initialized before the
         * init block first touches UriDefine.values(), so each entry gets "jalmerio.com".
         */
        constructor(p: String) {
            path = p
            authority = OPENURL_AUTHORITY
        }

        /**
         * Lets an entry be registered under a different primary authority than OPENURL_AUTHORITY.
         */
        constructor(p: String, a: String) {
            path = p
            authority = a
        }

    }


    /**
     * 添加URI，path开头的'/'会被去掉
     */
    private fun addURICompatible(authority: String, path: String?, type: Int) {
        // UriMatcher paths are written without the leading slash, so "/user/login" is registered
        // as "user/login". A null path is passed through unchanged, and a non-null path must be
        // non-empty for path[0] to be read.
        val trimmedPath = if (path != null && path[0] == '/') path.substring(1) else path
        URI_MATCHER.addURI(authority, trimmedPath, type)
    }


    /**
     * The app's own web host, used both as the default UriDefine authority and by isOwnHost. It
     * must be declared before the init block, since property initializers run in declaration
     * order.
     */
    private var OPENURL_AUTHORITY = "jalmerio.com"
    /**
     * Extra hosts that every UriDefine path is also registered under, so the same path routes
     * identically on each of them.
     */
    private val APP_AUTHORITIES = arrayOf("storyapp.example", "app.example", "kidstory.example")
    private val ID_PATTERN = Pattern.compile("/(\\d+)")
    /**
     * Starts with NO_MATCH (-1) as the code for URIs that were never added, which handleWebClick's
     * range check filters out.
     */
    private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Runs once on first access to the object, after the fields above are set, so the matcher is
     * filled before any handleWebClick call.
     */
    init {
        OPENURL_AUTHORITY = "jalmerio.com"
        LogUtils.log("WebSchemeRedirect init")
        for (define in UriDefine.values()) {
            LogUtils.log("addURICompatible init")
            addURICompatible(define.authority, define.path, define.ordinal)
            // Registers the same code under each of the three app hosts. Each entry therefore ends
            // up matched on four authorities, for example both jalmerio.com/main and
            // app.example/main give MAIN's code.
            for (authority in APP_AUTHORITIES) addURICompatible(authority, define.path, define.ordinal)

        }
    }

    /**
     * Returns true for exactly "jalmerio.com" or any subdomain, case-insensitively; a URL without
     * a host gives false. The "." prefix keeps look-alikes out: "m.jalmerio.com" matches, while
     * "xjalmerio.com" does not. The hosts in APP_AUTHORITIES are not counted here.
     */
    private fun isOwnHost(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return host.equals(OPENURL_AUTHORITY, ignoreCase = true) ||
                host.endsWith("." + OPENURL_AUTHORITY, ignoreCase = true)
    }

    /**
     * Opens a web link to a site other than the app's own (jalmerio.com, the link hosts above, or a
     * subdomain of one) in the browser, and says whether it did: the app's web pages' bridge and
     * jalmerio:// actions are for the app's own sites.
     */
    fun openForeignWebLink(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        // Returns false without acting for non-http(s) URIs and for any host equal to, or a
        // subdomain of, OPENURL_AUTHORITY or one of APP_AUTHORITIES. Only the remaining hosts
        // reach the browser intent.
        if (!UriUtil.isNetworkUri(uri) || (APP_AUTHORITIES + OPENURL_AUTHORITY).any {
                    host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true)
                }) return false
        // A missing handler for ACTION_VIEW is caught and logged here rather than propagated.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        // True means a browser start was attempted, including when ActivityNotFoundException was
        // caught.
        return true
    }

    /**
     * The activity must be non-null, because the !! throws otherwise. Its task is brought to the
     * foreground through ActivityManager.
     */
    private fun moveTaskToFront(context: Context, activity: Activity?) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(activity!!.taskId, 0)
    }

    /**
     * URI处理函数
     */
    fun handleWebClick(context: Activity, bundle: Bundle?, uri: Uri, openWebFallback: Boolean): Boolean {
        var define: UriDefine? = null
        var handled = false
        val app = context.application as App
        LogUtils.log("addURICompatible handleWebClick = " + uri)
        val code = URI_MATCHER.match(uri)
        // Only codes that are valid ordinals are used; NO_MATCH (-1) leaves define null, and only
        // the web fallback at the end can then handle the URI.
        if (code in 0..(UriDefine.values().size - 1))
            define = UriDefine.values()[code]
        // Every matched entry counts as handled unless its branch resets the flag, so an entry
        // whose branch opens nothing still suppresses the web fallback.
        if (define != null) {
            handled = true
            when (define) {
                WebSchemeRedirect.UriDefine.MAIN -> {
                    // Without a device id the launcher screen is started with the caller's bundle,
                    // and the tab parameter is ignored.
                    if (TextUtils.isEmpty(UserInfoModel.getDeviceId())) {
                        IntentUtils.startActivity(context, LancherActivity::class.java, false, bundle)
                    } else {
                        val indexStr = uri.getQueryParameter("tab")
                        // For ?tab=2 the index is 2, and a missing or empty tab gives 0. A
                        // non-numeric value makes toInt throw NumberFormatException.
                        val index: Int = if (StringUtil.isNotEmpty(indexStr)) indexStr!!.toInt() else 0
                        // When openMainActivity reports false, the current top activity's task is
                        // brought forward instead; that top activity must not be null.
                        if (!app.openMainActivity(index, bundle))
                            moveTaskToFront(context, app.topActivity)
                    }
                }
                UriDefine.externalWebpages ->{
                    val url = uri.getQueryParameter("url")
                   // Because handled is reset below, an http(s) link handled here is also opened
                   // in ActivityWebActivity by the fallback when openWebFallback is true.
                   CommonUtils.openBrowser(context,url)
                    //不算已处理，仍可按下面的规则在Web中打开
                    handled = false
                }

                UriDefine.Story -> {
                    val id = uri.getQueryParameter("id")
                    val vid = uri.getQueryParameter("vid")
                    val voiceId = uri.getQueryParameter("voiceid")
                    // Missing id, vid or voiceid parameters are passed as empty strings.
                    AudioPlayerActivity.start(context, StrUtil.nullToEmpty(id), StrUtil.nullToEmpty(vid),
                            StrUtil.nullToEmpty(voiceId), "")
                }

                UriDefine.SpeakCategoryList -> {//全部发声分类列表
                    val cid = uri.getQueryParameter("cid")
                    val title = uri.getQueryParameter("title")
                    SpeakCategoryListActivity.launcher.start(context, cid, title)
                }
                UriDefine.CoinShoppingMall -> {//亲币商城
                    QbShopActivity.start(context)
                }
                UriDefine.vipPage -> {//vip页面
                    VipActivity.Companion.start(context)
                }

                UriDefine.WALLET -> MyWalletActivtiy.launchWithFlag(context, true)
                UriDefine.PLAYING -> AudioPlayerActivity.start(context)
                UriDefine.LOGIN -> {
                    IntentUtils.startActivity(context, LoginActivity::class.java, false, null)
                }

                UriDefine.Albumtag -> {
                    val tagId = uri.getQueryParameter("id")
                    val tagName = uri.getQueryParameter("title")
                    // Same screen as LABEL, but keyed by id with a title and type 1.
                    com.jalmerio.qbstory.view.activity.LabelListActivity.start(context, StrUtil.nullToEmpty(tagId), title = StrUtil.nullToEmpty(tagName), type = 1)
                }

                UriDefine.answerQuestionDetailPage -> {
                    var answerDate = uri.getQueryParameter("date") ?: ""
                    AnswerActivity.start(context,answerDate)
                }

                UriDefine.userAccountSecurity -> {
                    AccountSafeActivity.launch(context)
                }
                UriDefine.editUserInfo -> {
                    EditProfileActivity.launch(context)
                }

                // These paths are recognized and marked handled but open nothing, which also keeps
                // them out of the web fallback.
                UriDefine.RECORD, UriDefine.ANCHOR,
                UriDefine.TAG, UriDefine.CASH,UriDefine.HotAnchor ->{

                }

                UriDefine.ALBUM -> {//有声专辑
                    val aid = uri.getQueryParameter("aid")
                    AlbumDetailActivity.start(context, StrUtil.nullToEmpty(aid))
                }
                UriDefine.VIDEO -> {//视频
                    val videoId = uri.getQueryParameter("id")
                    VideoDetailActivity.launch(context, StrUtil.nullToEmpty(videoId))
                }


                UriDefine.FREEALBUM -> {//免费专辑
                    val freeaid = uri.getQueryParameter("aid")?:""
                    AlbumDetailActivity.start(context, StrUtil.nullToEmpty(freeaid))
                }
                UriDefine.VIDEOALBUM -> {
                    // Only a numeric aid opens the album. A missing or non-numeric value opens
                    // nothing, yet the link still counts as handled.
                    val videoi = uri.getQueryParameter("aid")?.toIntOrNull()
                    if (videoi != null) AlbumDetailActivity.start(context, videoi)
                }
                UriDefine.STROYALBUM -> {
                    val aids = uri.getQueryParameter("aid")?.toIntOrNull()
                    if (aids != null) AlbumDetailActivity.start(context, aids)
                }
                // Each label branch below opens its screen only when its id parameter is present;
                // otherwise it silently does nothing and still reports handled.
                UriDefine.LABEL -> {//标签列表
                    val lid = uri.getQueryParameter("lid")
                    if (lid != null) LabelListActivity.start(context, lid)
                }

                UriDefine.LABEL_MIDDLE -> {
                    val tid = uri.getQueryParameter("tid")
                    val tidTitle = uri.getQueryParameter("title")
                    if (tid != null) LabelListMidActivity.start(context, tid,tidTitle)
                }

                UriDefine.LABEL_HOT_MIDDLE ->{//热门标签（中部）
                    val lidId = uri.getQueryParameter("id")
                    if (lidId != null) LabelHostListMidActivity.start(context, lidId)
                }
                UriDefine.WEB -> {
                    // Brings the top activity's task forward before opening the page, so
                    // app.topActivity must be non-null here.
                    moveTaskToFront(context, app.topActivity)
                    val url = uri.getQueryParameter("url")
                    ActivityWebActivity.open(context, url)
                }
                UriDefine.BABYLABEL -> {
                    val lid = uri.getQueryParameter("lid")
                    if (lid!= null) LabelListActivity.start(context, lid,style = LabelListActivity.getDefaultStyle())
                }
                UriDefine.COUPON -> MyCouponActivity.start(context)
                // INDEX, CLASSROOM and MY all start MainActivity and then select tab 0, 1 or 2.
                // They do this by posting a sticky ToMainTabEvent 200 ms later on the main looper.
                // A sticky event stays in EventBus, so a subscriber that registers after the post
                // still receives it.
                UriDefine.INDEX -> {//首页
                    MainActivity.start(context)
                    Handler(Looper.getMainLooper()).postDelayed({EventBus.getDefault().postSticky(ToMainTabEvent(0))},200)
                }
                UriDefine.CLASSROOM -> {//儿童教育
                    MainActivity.start(context)
                    Handler(Looper.getMainLooper()).postDelayed({EventBus.getDefault().postSticky(ToMainTabEvent(1))},200)
                }
                UriDefine.MY -> {
                    MainActivity.start(context)
                    Handler(Looper.getMainLooper()).postDelayed({EventBus.getDefault().postSticky(ToMainTabEvent(2))},200)
                }
                // Starts no activity; it only posts a sticky scroll-position event after 100 ms.
                // The index parameter is passed through as given, possibly null.
                UriDefine.vipPageLocation -> {
                    val pos = uri.getQueryParameter("index")
                    Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().postSticky(VipScorllPositionEvent(pos)) }, 100)
                }
                UriDefine.PreferentialPage -> PreferentialPriceActivity.start(context)
                UriDefine.MyFavorite -> MyFavoriteActivity.launch(context, Constant.MediaType.ALBUM)
                UriDefine.MyVersion -> MyStoryActivity.start(context)
                UriDefine.PlayHistory -> MyPlayHistoryActivity.launch(context, Constant.ShareType.VOICE)
                UriDefine.MEMBER -> MyVipActivity.launch(context)

                // Runs an update check on the current top activity, if there is one. The link is
                // then treated as unhandled, so the web fallback may still open it.
                UriDefine.updateVersion,UriDefine.AppUpdate -> {//升级版本

                    if(App.getInstance().topActivity!=null)
                        UpdateManager(App.getInstance().topActivity).update(false)
                    handled = false
                }
                UriDefine.InviteFriends -> InviteFriendActivity.start(context)
                UriDefine.GROUP -> {
                    val qq = uri.getQueryParameter("id")
                    MyGroupActivity.start(context, StrUtil.nullToEmpty(qq))
                }
                // The branches from here to SCENE each send an analytics event first and then
                // start their screen.
                UriDefine.DISCOVERY_SPEAK -> {//发现主播
                    MobclickAgent.onEvent(context, UMPoint.Speak_Found.value())
                    DiscoverySpeakActivity.start(context)
                }
                UriDefine.ME_TO_SPEAK -> {//我要朗读
                    MobclickAgent.onEvent(context, UMPoint.Speak_Done.value())
                    IWillSpeakNewActivity.launcher.start(context)
                }
                UriDefine.MY_SPEAK -> {//我的发声
                    MobclickAgent.onEvent(context, UMPoint.Speak_My_Stuff.value())
                    MyStoryActivity.start(context)
                }
                UriDefine.ANCHOR_ALL -> {//主播萃萃
                    MobclickAgent.onEvent(context, UMPoint.Speaker_Start.value())
                    AnchorAllActivity.start(context)
                }
                UriDefine.PREFERENTIAL_PRICE -> {//限时特惠
                    MobclickAgent.onEvent(context, UMPoint.Limit_Time_Sell.value())
                    PreferentialPriceActivity.start(context)
                }
                UriDefine.PURCHASED -> {//已购
                    MobclickAgent.onEvent(context, UMPoint.VIP_Purchased.value())
                    PurchasedActivity.open(context)
                }
                UriDefine.SCENE ->{
                    MobclickAgent.onEvent(context, UMPoint.Sence_Start.value())
                    SceneDetailActivity.startSceneDetail(context)
                }

                // RankingListActivity's tab index: 0 hot, 1 new, 2 story; the plain rankList path
                // opens the hot tab.
                UriDefine.rankListInHot,UriDefine.rankList ->{ //热播榜
                    RankingListActivity.start(context,0)
                }
                UriDefine.rankListInNew ->{//新品榜
                    RankingListActivity.start(context,1)
                }
                UriDefine.rankListInAlbum -> {//故事榜
                    RankingListActivity.start(context,2)
                }

                UriDefine.ActivityPage ->{
                    val url = uri.getQueryParameter("url") ?:""
                    var activityId = uri.getQueryParameter("activityId") ?:""
                    val activityType = uri.getQueryParameter("activityType") ?:""
                    //有些活动需要登录才能访问，无needLogin参数时默认为"0"，即不需要登录
                    var needLogin = uri.getQueryParameter("needLogin")?:"0"

                    // Only the value 1 demands login. A non-numeric needLogin makes toInt throw.
                    if (StringUtil.isNotEmpty(needLogin) && needLogin.toInt()==1){//需要登录才能使用
                        if (!AppUtil.isLogin()){//未登录
                            LogUtil.log("登录前活动前原有-uri.toString()="+uri.toString())
                            //未登录,则记录此地址
                            UserInfoModel.setActivityUrl(uri.toString())
                            LoginActivity.start(context)//跳转登录
                            // Returns immediately, skipping the web fallback. The whole original
                            // URI has been stored first, so it can be replayed after login.
                            return true
                        }
                    }
                    // Chooses how to join the extra parameters. If url already has a query, "&" is
                    // used, otherwise "?".
                    val separator = if (Uri.parse(url) != null && StringUtil.isNotEmpty(Uri.parse(url).queryParameterNames)) "&" else "?"
                    // The auth token is added only for jalmerio.com or its subdomains, not for
                    // foreign hosts or the APP_AUTHORITIES hosts.
                    val authParam = if (isOwnHost(url)) "auth="+UserInfoModel.getAuth()+"&" else ""
                    val activityUrl = url+separator+authParam+"isapp=1"+"&activityType="+activityType+"&activityId="+activityId
                    LogUtil.log("ActivityPage2-activityUrl="+url)
                    ActivityWebActivity.open(context,activityUrl)
                }

                UriDefine.FollowAnchor ->{//关注主播
                    val type  = Constant.TabsConfigParams.FollowList.value
                    // Uses the signed-in user's id as the author whose follow list is shown.
                    val author = UserInfoModel.getUserId().toString()//用户userid
                   ComListActivity.start(context,type,author)
                }

                UriDefine.AllCategory ->{//全部分类
                    MobclickAgent.onEvent(context,UMPoint.All_Category.value())
                   AllClassifyAcitivity.start(context,AllClassifyAcitivity.formType)
                }
                UriDefine.AllTogetherCategory ->{//新版-全部分类
                    AllTogetherCategoryAcitivity.start(context)
                }

                UriDefine.Mustlisten->{//每日必听
                    MobclickAgent.onEvent(context,UMPoint.Must_Listen_Start.value())
                    MustListenActivity.start(context)
                }
                UriDefine.qinbiTreasurePage ->{//亲币宝箱
                    QinBiTreasureActivity.LAUNCHER.launch(context)
                }
                UriDefine.qinbiLuckDrawPage ->{//每日一抽
                    LuckPanActivity.start(context)
                }
                UriDefine.invitationCodePage ->{//绑定邀请码
                    InvitationCodeActivity.start(context)
                }

                UriDefine.miniAppPage ->{//微信小程序
                   // The originId and pagePath values go to ShareHelper as given, including null
                   // when absent.
                   val miniAppId =  uri.getQueryParameter("originId")
                    val miniPath = uri.getQueryParameter("pagePath")
                    ShareHelper.launchMiniProgram(context,miniAppId,miniPath)
                }
            }
        }
        // Reached for unmatched URIs and for branches that reset handled. Only http(s) links are
        // opened, and only when the caller allows the fallback; otherwise the result stays false.
        if (!handled && openWebFallback && UriUtil.isNetworkUri(uri)) {// 在Web中打开
            val url = StrUtil.normalizeUrl(uri.toString())
            ActivityWebActivity.open(context, url)
            handled = true
        }
        return handled
    }

    /**
     * Null or empty input returns false without matching. Any other string is parsed and handled
     * with no bundle and with the web fallback enabled.
     */
    fun handleWebClick(context: Activity, uriStr: String?): Boolean {
        if (uriStr == null || uriStr.isEmpty())
            return false
        val parse = Uri.parse(uriStr)
        return handleWebClick(context, null, parse, true)
    }

    /**
     * Same as the two-argument form, but the caller decides whether unmatched http(s) links fall
     * back to the in-app web page.
     */
    fun handleWebClick(context: Activity, uriStr: String?, openWebFallback: Boolean): Boolean {
        if (uriStr == null || uriStr.isEmpty())
            return false
        val parse = Uri.parse(uriStr)
        return handleWebClick(context, null, parse, openWebFallback)
    }
}
