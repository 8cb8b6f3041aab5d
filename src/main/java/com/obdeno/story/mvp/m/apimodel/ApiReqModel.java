/*
 * Gathers the app's backend calls into static methods, and each method sends one request and
 * reports the answer through the caller's ApiCallback. Every call takes the same path: a new
 * RequestBuilder, an optional cacheTime or retryTimes setting, then request with the caller's
 * HttpTask (or null), the service returned by the param bean's getApiService, the body
 * LoginHelper.buildBody makes from that same bean, and an ApiCommonCallBack wrapping the callback.
 * So the param object picks the endpoint, not the method name, and the callback's type argument
 * fixes the result type the caller receives. The only state held here is three constants, and
 * nothing in this code makes one call wait for another; the HttpTask-less overloads near the end
 * either forward to a three-argument form with a null task or build the same request themselves.
 */
package com.obdeno.story.mvp.m.apimodel;

import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoParams;
import com.obdeno.story.mvp.m.apimodel.bean.VideoInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.VideoPraiseParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddVideoCommentParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVideoCommentListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelCommentParam;
import com.obdeno.story.LoginHelper;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.net.RequestBuilder;
import com.obdeno.story.net.http.HttpTask;
import com.obdeno.story.mvp.m.apimodel.bean.AddAdviceParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddAttentionParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddBabyReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddDeviceTokenParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddPlayCountParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddReportReturn;
import com.obdeno.story.mvp.m.apimodel.bean.BabyTingParam;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarParam;
import com.obdeno.story.mvp.m.apimodel.bean.BabyUploadAvatarReturn;
import com.obdeno.story.mvp.m.apimodel.bean.BuyAlbumParam;
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionParam;
import com.obdeno.story.mvp.m.apimodel.bean.CheckVersionReturn;
import com.obdeno.story.mvp.m.apimodel.bean.CommonInitStartParam;
import com.obdeno.story.mvp.m.apimodel.bean.CommonInitStartReturn;
import com.obdeno.story.mvp.m.apimodel.bean.CreateParam;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.SearchTagReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelMyCouponParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelMyCouponReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DeleteMyStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.ExchangeParam;
import com.obdeno.story.mvp.m.apimodel.bean.ExchangeReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetActionListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetAddressInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAddressInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAlbumInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAnchorInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioCommentParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioCommentReturn;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioPraiseParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddRadioPraiseReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioCommentParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioCommentReturn;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioPraiseParam;
import com.obdeno.story.mvp.m.apimodel.bean.DelRadioPraiseReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioCommentListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetPraiseListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVideoPraiseListParam;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingParam;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateSettingReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRadioListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetAllRegionsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetCateReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetCoinReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetEventsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetHotListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetInterestListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteListenParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetInviteReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCollectReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewAlbumListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetNewListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderBeanReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOrderReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetOwnStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetPopAdReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRandStoryListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRandStoryListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecTagsReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetRecordListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetShareCoinParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdParam1;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByAlbumIdReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetStoryByTagReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListByTypeParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetTagListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeInviteListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetTimeListenParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetUserInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetUserInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVersionListReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetVipMoreReturn;
import com.obdeno.story.mvp.m.apimodel.bean.IndexParam;
import com.obdeno.story.mvp.m.apimodel.bean.IndexReturn;
import com.obdeno.story.mvp.m.apimodel.bean.IsFavoritesParam;
import com.obdeno.story.mvp.m.apimodel.bean.IsFavoritesReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LikeStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.LikeStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LimitOffsetOnlyParam;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeParam;
import com.obdeno.story.mvp.m.apimodel.bean.LoginByCodeReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LoginParam;
import com.obdeno.story.mvp.m.apimodel.bean.LoginReturn;
import com.obdeno.story.mvp.m.apimodel.bean.LogoutParam;
import com.obdeno.story.mvp.m.apimodel.bean.ModifyUserNickParam;
import com.obdeno.story.mvp.m.apimodel.bean.MotherTingParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyBabyParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyBabyReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletParam;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;
import com.obdeno.story.mvp.m.apimodel.bean.NoneParam;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryParam;
import com.obdeno.story.mvp.m.apimodel.bean.PlayStoryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.QueryParam;
import com.obdeno.story.mvp.m.apimodel.bean.QueryReturn;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveAttAnchorParam;
import com.obdeno.story.mvp.m.apimodel.bean.RemoveFavoriteParam;
import com.obdeno.story.mvp.m.apimodel.bean.SearchTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.SendMobileCodeParam;
import com.obdeno.story.mvp.m.apimodel.bean.BindPhoneParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetPwdParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetPwdReturn;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagParam;
import com.obdeno.story.mvp.m.apimodel.bean.SetTagReturn;
import com.obdeno.story.mvp.m.apimodel.bean.SignInParam;
import com.obdeno.story.mvp.m.apimodel.bean.SignInReturn;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultParam;
import com.obdeno.story.mvp.m.apimodel.bean.StoryResultReturn;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateAddressInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarParam;
import com.obdeno.story.mvp.m.apimodel.bean.UploadAvatarReturn;
import com.obdeno.story.mvp.m.apimodel.bean.UploadMp3Param;
import com.obdeno.story.mvp.m.apimodel.bean.VerifyNick;
import com.obdeno.story.mvp.m.apimodel.bean.VipParam;
import com.obdeno.story.mvp.m.apimodel.bean.VipReturn;

import java.util.List;

/**
 * Every member is static, so callers use the methods directly and no instance state is ever set
 * up. Methods take (HttpTask, param bean, ApiCallback<T>), except the group at the end, which
 * drops the HttpTask. To add an endpoint, copy the request line of the nearest method and change
 * only the param and result types; the shared path depends on getApiService and buildBody.
 */
public class ApiReqModel {
    /**
     * 缓存时间
     */
    private static final int HOUR = 60 * 60;
    /**
     * MIN is 60 and HOUR is 60 * 60 = 3600, so one HOUR equals sixty MINs in whatever unit the
     * builder's cacheTime counts.
     */
    private static final int MIN = 60;
    /**
     * 60 * 60 * 24 = 86400, which is 24 * HOUR. It is the only cache time passed below, to seven
     * read calls: favorites, my stories, the three index pages, VIP and notices. An int holds it
     * with room to spare.
     */
    private static final int DAY = 60 * 60 * 24;

    /**
     * This is the only method that chains retryTimes(10) onto its builder. Every other request
     * here leaves the retry setting at whatever RequestBuilder starts with, so a change to init
     * retry policy belongs here and not in the shared path.
     */
    public static void common_init_start(HttpTask task, CommonInitStartParam reqParam, ApiCallback<CommonInitStartReturn> cb) {
        // The same cb fills both ApiCommonCallBack arguments. The diamond takes the wrapper's type
        // argument, here CommonInitStartReturn, from cb's declared type, so the wrapper and the
        // caller agree on the result class.
        new RequestBuilder().retryTimes(10).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This is a plain request with no cacheTime and no retryTimes, the shape most methods below
     * share.
     */
    public static void common_init_checkVersion(HttpTask task, CheckVersionParam reqParam, ApiCallback<CheckVersionReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Answers the stored notice settings; a param without type and val saves nothing.
     */
    public static void center_user_updateSetting(HttpTask task, UpdateSettingParam reqParam, ApiCallback<UpdateSettingReturn> cb) {
        // Java evaluates arguments left to right, so getApiService and buildBody both read
        // reqParam before request is entered. A null reqParam therefore throws
        // NullPointerException here, before anything is sent. The same holds for every method that
        // dereferences reqParam.
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_user_getUserInfo(HttpTask task, GetUserInfoParam reqParam, ApiCallback<GetUserInfoReturn> cb) {
        // The builder is created fresh on each call, so a cacheTime or retryTimes chained in
        // another method is set on a different builder and is not set on this one.
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_useraddress_getAddress(HttpTask task, GetAddressInfoParam reqParam, ApiCallback<GetAddressInfoReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Unlike center_user_uploadAvatar, this hands the bean to buildBody as it is, with no
     * compressImage step first.
     */
    public static void center_baby_uploadAvatar(HttpTask task, BabyUploadAvatarParam reqParam, ApiCallback<BabyUploadAvatarReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The callback is typed Void, and the only value a Void can hold is null, so the caller gets
     * no result object of its own. The same goes for every ApiCallback<Void> method here.
     */
    public static void center_useraddress_updateAddress(HttpTask task, UpdateAddressInfoParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_baby_addBaby(HttpTask task, AddBabyParam reqParam, ApiCallback<AddBabyReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The name says user but the param is MyBabyParam, so the target service comes from that
     * bean's getApiService like everywhere else.
     */
    public static void center_user_getMyBaby(HttpTask task, MyBabyParam reqParam, ApiCallback<MyBabyReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * loginByCode and login below use separate param and return beans but the same plain path, so
     * neither one caches or sets retries.
     */
    public static void passport_user_loginByCode(HttpTask task, LoginByCodeParam reqParam, ApiCallback<LoginByCodeReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void passport_user_login(HttpTask task, LoginParam reqParam, ApiCallback<LoginReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This result is cached with DAY (86400). LimitOffsetOnlyParam is also
     * center_Notice_getNoticeList's param type, so which service this call reaches is set by the
     * instance's getApiService and not by this method's name.
     */
    public static void center_Story_getMyFavoriteStory(HttpTask task, LimitOffsetOnlyParam reqParam, ApiCallback<GetMyCollectReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This one is not cached, unlike the favorite and my-story lists around it.
     */
    public static void center_story_getRandStoryList(HttpTask task, GetRandStoryListParam reqParam, ApiCallback<GetRandStoryListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This is cached with DAY, like getMyFavoriteStory. Those two are the only center_Story reads
     * here that set cacheTime.
     */
    public static void center_Story_getMyStory(HttpTask task, GetMyStoryParam reqParam, ApiCallback<GetMyStoryReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_ShopGoods_myWallet(HttpTask task, GetMyWalletParam reqParam, ApiCallback<GetMyWalletReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Order creation runs through the plain path with no retries set, so the builder's defaults
     * decide what a failed order request does.
     */
    public static void center_ShopGoods_addOrder(HttpTask task, AddOrderParam reqParam, ApiCallback<AddOrderReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_story_isFavorites(HttpTask task, IsFavoritesParam reqParam, ApiCallback<IsFavoritesReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The result type is GetCoinReturn, the same class center_Story_getShareCoin answers with, so
     * both callbacks share one result type despite their different params.
     */
    public static void center_Story_uploadMp3(HttpTask task, UploadMp3Param reqParam, ApiCallback<GetCoinReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_shopGoods_getOrder(HttpTask task, GetOrderParam reqParam, ApiCallback<GetOrderReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Deleting a story answers Void. The cached center_Story_getMyStory call above goes through
     * its own builder, and nothing in this method touches that cache.
     */
    public static void center_Story_delMyStory(HttpTask task, DeleteMyStoryParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Adding and removing a favorite are both plain, uncached requests typed Void, and each bean
     * names its own service.
     */
    public static void common_favorite_add(HttpTask task, AddFavoriteParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }


    /**
     * This three-argument form is also reached from the HttpTask-less overload further down, which
     * forwards here with task null.
     */
    public static void common_favorite_remove(HttpTask task, RemoveFavoriteParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This is the one method that builds ApiCommonCallBack from cb alone instead of (cb, cb).
     * Which constructor runs decides how cb is wired into the wrapper, so keep this form unless
     * ApiCommonCallBack's constructors are checked side by side.
     */
    public static void center_Story_addPlayCount(HttpTask task, AddPlayCountParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb));
    }

    /**
     * The code-sending call, bindMobile and the login calls use separate param beans and share no
     * state here, so any order between them is up to the caller.
     */
    public static void passport_user_sendMobileCode(HttpTask task, SendMobileCodeParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void passport_connect_bindMobile(HttpTask task, BindPhoneParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This is typed Void; the device token travels in the AddDeviceTokenParam body that buildBody
     * produces.
     */
    public static void common_init_addDeviceToken(HttpTask task, AddDeviceTokenParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void passport_user_logout(HttpTask task, LogoutParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_user_modifyUserNick(HttpTask task, ModifyUserNickParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The version list and the category calls below are plain reads with no caching, unlike the
     * index pages.
     */
    public static void center_story_getVersionList(HttpTask task, GetVersionListParam reqParam, ApiCallback<GetVersionListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_story_getCateList(HttpTask task, GetCateListParam reqParam, ApiCallback<GetCateListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_story_getCate(HttpTask task, GetCateParam reqParam, ApiCallback<GetCateReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The avatar is handled in three steps: read the bean's avatar with getAvatar, pass it to
     * LoginHelper.compressImage with 800, -1 and 2048, and store the result back with setAvatar.
     */
    public static void center_user_uploadAvatar(HttpTask task, UploadAvatarParam reqParam, ApiCallback<UploadAvatarReturn> cb) {
        // This line must run before buildBody reads the bean. If it came after the request call,
        // buildBody would read the uncompressed avatar. It also changes the caller's own bean, so
        // getAvatar on that bean returns the compressed value afterwards.
        reqParam.setAvatar(LoginHelper.compressImage(reqParam.getAvatar(), 800, -1, 2048));
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * babyIndex, momIndex and getIndex all answer IndexReturn and all cache with DAY. They differ
     * only in their param bean type, and so in the service that getApiService names.
     */
    public static void home_index_babyIndex(HttpTask task, BabyTingParam reqParam, ApiCallback<IndexReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void home_index_momIndex(HttpTask task, MotherTingParam reqParam, ApiCallback<IndexReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * A change to the index cache time must be made in all three index methods, since each chains
     * its own cacheTime(DAY).
     */
    public static void home_index_getIndex(HttpTask task, IndexParam reqParam, ApiCallback<IndexReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Playing a story is never cached, so each call asks the service again for the
     * PlayStoryReturn.
     */
    public static void center_story_playStory(HttpTask task, PlayStoryParam reqParam, ApiCallback<PlayStoryReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_advice_addAdvice(HttpTask task, AddAdviceParam reqParam, ApiCallback<Void> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_tags_getInterestList(HttpTask task, GetInterestListParam reqParam, ApiCallback<GetInterestListReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This VIP page is cached with DAY, while home_index_getVIPMore below is not, so the two can
     * return data of different ages.
     */
    public static void home_index_getVip(HttpTask task, VipParam reqParam, ApiCallback<VipReturn> cb){
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The two-argument signIn overload near the end also reaches this method, passing null for
     * task.
     */
    public static void home_index_signIn(HttpTask task, SignInParam reqParam, ApiCallback<SignInReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void home_index_getVIPMore(HttpTask task, GetVipMoreParam reqParam, ApiCallback<GetVipMoreReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The invite page read is a plain, uncached request typed GetInviteReturn.
     */
    public static void home_index_getInvite(HttpTask task, GetInviteParam reqParam, ApiCallback<GetInviteReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_shopGoods_getOrderBean(HttpTask task, GetOrderBeanParam reqParam, ApiCallback<GetOrderBeanReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This is the only method whose callback is typed on a List. The diamond makes it
     * ApiCommonCallBack<List<GetAllRegionsReturn>>, so the caller receives a List of regions
     * rather than a single bean.
     */
    public static void geo_Geography_getAllRegions(HttpTask task, GetAllRegionsParam reqParam, ApiCallback<List<GetAllRegionsReturn>> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The radio list and radio info reads are both plain, uncached requests with their own param
     * and return beans.
     */
    public static void radio_radio_getRadioList(HttpTask task, GetRadioListParam reqParam, ApiCallback<GetRadioListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void radio_radio_getRadioInfo(HttpTask task, GetRadioInfoParam reqParam, ApiCallback<GetRadioInfoReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The story and video praise lists both answer GetPraiseListReturn. They use different param
     * beans, GetPraiseListParam and GetVideoPraiseListParam, which is how the two requests reach
     * different services.
     */
    public static void story_commentPraise_getPraiseList(HttpTask task, GetPraiseListParam reqParam, ApiCallback<GetPraiseListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void video_videoPraise_getPraiseList(HttpTask task, GetVideoPraiseListParam reqParam, ApiCallback<GetPraiseListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The radio comment and praise calls each have a dedicated param and return bean, including
     * the deletes. This sets them apart from the video comment calls at the end, whose delete is
     * typed Void.
     */
    public static void radio_commentPraise_getCommentList(HttpTask task, GetRadioCommentListParam reqParam, ApiCallback<GetRadioCommentListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void radio_commentPraise_getPraiseList(HttpTask task, GetRadioPraiseListParam reqParam, ApiCallback<GetRadioPraiseListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Adding a comment answers AddRadioCommentReturn, while video_videoComment_add answers a
     * String, so code built on one cannot take the other's callback.
     */
    public static void radio_commentPraise_addComment(HttpTask task, AddRadioCommentParam reqParam, ApiCallback<AddRadioCommentReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void radio_commentPraise_delComment(HttpTask task, DelRadioCommentParam reqParam, ApiCallback<DelRadioCommentReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void radio_commentPraise_addPraise(HttpTask task, AddRadioPraiseParam reqParam, ApiCallback<AddRadioPraiseReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void radio_commentPraise_delPraise(HttpTask task, DelRadioPraiseParam reqParam, ApiCallback<DelRadioPraiseReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The four rank lists (new albums, new, record, hot) are plain uncached reads, each with its
     * own param and return beans.
     */
    public static void common_rank_getNewAlbumList(HttpTask task, GetNewAlbumListParam reqParam, ApiCallback<GetNewAlbumListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_rank_getNewList(HttpTask task, GetNewListParam reqParam, ApiCallback<GetNewListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_rank_getRecordList(HttpTask task, GetRecordListParam reqParam, ApiCallback<GetRecordListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_rank_getHotList(HttpTask task, GetHotListParam reqParam, ApiCallback<GetHotListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * getTagList and getTagListByType both answer GetTagListReturn, so one callback type serves
     * both. The param type chooses which service is asked.
     */
    public static void common_tags_getTagList(HttpTask task, GetTagListParam reqParam, ApiCallback<GetTagListReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_tags_getTagListByType(HttpTask task, GetTagListByTypeParam reqParam, ApiCallback<GetTagListReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Liking a story answers LikeStoryReturn rather than Void.
     */
    public static void center_story_likeStory(HttpTask task, LikeStoryParam reqParam, ApiCallback<LikeStoryReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Stories are fetched by tag through GetStoryByTagParam. Which tag is sent is whatever
     * buildBody puts in the body from that bean.
     */
    public static void common_tags_getStoryByTag(HttpTask task, GetStoryByTagParam reqParam, ApiCallback<GetStoryByTagReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_report_addReport(HttpTask task, AddReportParam reqParam, ApiCallback<AddReportReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * getTimeListen and common_album_getInviteListen below both answer GetTimeInviteListReturn, so
     * the caller can share a single callback class between them.
     */
    public static void common_album_getTimeListen(HttpTask task, GetTimeListenParam reqParam, ApiCallback<GetTimeInviteListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The param class is GetStoryByAlbumIdParam1, used here under that exact name.
     */
    public static void common_album_getStoryByAlbumId(HttpTask task, GetStoryByAlbumIdParam1 reqParam, ApiCallback<GetStoryByAlbumIdReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Buying an album answers Void, so the caller gets no order or balance object back from this
     * call.
     */
    public static void center_shopGoods_buyAlbum(HttpTask task, BuyAlbumParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_album_getAlbumInfo(HttpTask task, GetAlbumInfoParam reqParam, ApiCallback<GetAlbumInfoReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The anchor info read is plain and uncached. The follow and unfollow calls for anchors are
     * further down in the HttpTask-less group.
     */
    public static void anchor_anchor_getAnchorInfo(HttpTask task, GetAnchorInfoParam reqParam, ApiCallback<GetAnchorInfoReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_album_getInviteListen(HttpTask task, GetInviteListenParam reqParam, ApiCallback<GetTimeInviteListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_action_getActionList(HttpTask task, GetActionListParam reqParam, ApiCallback<GetActionListReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Coupon list and coupon delete are separate plain calls, and the delete answers
     * DelMyCouponReturn rather than Void.
     */
    public static void common_coupon_getMyCoupon(HttpTask task, GetMyCouponParam reqParam, ApiCallback<GetMyCouponReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_coupon_delMyCoupon(HttpTask task, DelMyCouponParam reqParam, ApiCallback<DelMyCouponReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The cdkey exchange answers ExchangeReturn through the same plain path, with no retry
     * setting.
     */
    public static void common_cdkey_exchange(HttpTask task, ExchangeParam reqParam, ApiCallback<ExchangeReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_favorite_setTag(HttpTask task, SetTagParam reqParam, ApiCallback<SetTagReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Recommended tags come back as GetRecTagsReturn, a different type from the tag lists above.
     */
    public static void common_tags_getRecTags(HttpTask task, GetRecTagsParam reqParam, ApiCallback<GetRecTagsReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * CreateReturn is imported from com.jalmerio.qbstory.model.data, not from the bean package the
     * other result types use. SearchTagReturn, used by common_tags_searchTag, comes from the same
     * package.
     */
    public static void pay_weixin_create(HttpTask task, CreateParam reqParam, ApiCallback<CreateReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * create and query are separate calls with their own beans, and this class never links one to
     * the other. The caller passes what query needs inside QueryParam.
     */
    public static void pay_weixin_query(HttpTask task, QueryParam reqParam, ApiCallback<QueryReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_story_getOwnStory(HttpTask task, GetOwnStoryParam reqParam, ApiCallback<GetOwnStoryReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * home_index_myWallet answers MyWalletReturn, while center_ShopGoods_myWallet answers
     * GetMyWalletReturn, so the two wallet calls are not interchangeable.
     */
    public static void home_index_myWallet(HttpTask task, MyWalletParam reqParam, ApiCallback<MyWalletReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void center_Story_getShareCoin(HttpTask task, GetShareCoinParam reqParam, ApiCallback<GetCoinReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The pop-up ad read is plain and uncached, unlike the index pages on the same home_index
     * prefix.
     */
    public static void home_index_getPopAd(HttpTask task, GetPopAdParam reqParam, ApiCallback<GetPopAdReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * This result is cached with DAY and shares LimitOffsetOnlyParam with getMyFavoriteStory, so
     * the instance's getApiService alone tells the two apart.
     */
    public static void center_Notice_getNoticeList(HttpTask task, LimitOffsetOnlyParam reqParam, ApiCallback<GetEventsReturn> cb) {
        new RequestBuilder().cacheTime(DAY).request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The callback is typed Object, so any use of the result needs a cast. NoneParam is also
     * VerifyNick's param type, so these two calls differ only in the service each NoneParam
     * instance names.
     */
    public static void center_Notice_ClearNotice(HttpTask task, NoneParam reqParam, ApiCallback<Object> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * VerifyNick is a bean class used directly as the result type, with no Return suffix like the
     * others.
     */
    public static void password_User_VerifyNick(HttpTask task, NoneParam reqParam, ApiCallback<VerifyNick> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Search goes through the plain path with StoryResultParam, and its results are not cached.
     */
    public static void center_story_search(HttpTask task, StoryResultParam reqParam, ApiCallback<StoryResultReturn> cb){
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Setting a password answers SetPwdReturn through the same uncached path as the login calls.
     */
    public static void passport_user_setPwd(HttpTask task, SetPwdParam reqParam, ApiCallback<SetPwdReturn> cb) {
        new RequestBuilder().request(task, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    // The calls below are the forms some screens use: no HttpTask, and the follow and search-tag
    // services of their param beans.
    public static void common_favorite_remove(RemoveFavoriteParam reqParam, ApiCallback<Void> cb) {
        // This forwards with task null to the three-argument form, so it keeps that form's plain
        // path and (cb, cb) wrapper. Java chooses this overload only when exactly two arguments
        // are given.
        common_favorite_remove(null, reqParam, cb);
    }

    public static void home_index_signIn(SignInParam reqParam, ApiCallback<SignInReturn> cb) {
        // This forwards to the three-argument signIn in the same way, so a change made there also
        // applies to callers of this form.
        home_index_signIn(null, reqParam, cb);
    }

    public static void anchor_follow_addFollow(AddAttentionParam reqParam, ApiCallback<Void> cb) {
        // There is no three-argument follow method in this class, so this builds the request
        // itself, with null where the others pass an HttpTask.
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void anchor_follow_delFollow(RemoveAttAnchorParam reqParam, ApiCallback<Void> cb) {
        // This is built the same way as addFollow. RemoveAttAnchorParam names its own service, so
        // follow and unfollow reach different endpoints.
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    public static void common_tags_searchTag(SearchTagParam reqParam, ApiCallback<SearchTagReturn> cb) {
        // Like the follow calls, this builds its request inline with task null. The result type
        // SearchTagReturn comes from the com.jalmerio.qbstory.model.data package.
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    // The video detail screen's calls (VideoDetailPresenter).
    public static void video_video_getVideoInfo(VideoInfoParams reqParam, ApiCallback<VideoInfoReturn> cb) {
        // All the video calls from here down pass null for the HttpTask and add no caching, so
        // every call goes out as a fresh request.
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Praise and cancelPraise share VideoPraiseParam; its ApiService names which one.
     */
    public static void video_videoPraise(VideoPraiseParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * Answers the new comment's id.
     */
    public static void video_videoComment_add(AddVideoCommentParam reqParam, ApiCallback<String> cb) {
        // This is the only String-typed callback in the class.
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The result is GetCommentListReturn, a different type from the radio comment list's
     * GetRadioCommentListReturn, so the two lists cannot share a callback.
     */
    public static void video_videoComment_getVideoCommentList(GetVideoCommentListParam reqParam, ApiCallback<GetCommentListReturn> cb) {
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }

    /**
     * The video delete is typed Void, unlike radio_commentPraise_delComment, which answers
     * DelRadioCommentReturn.
     */
    public static void video_videoComment_del(DelCommentParam reqParam, ApiCallback<Void> cb) {
        new RequestBuilder().request(null, reqParam.getApiService(), LoginHelper.buildBody(reqParam), new ApiCommonCallBack<>(cb, cb));
    }
}
