/*
 * Keeps the signed-in user's profile, counters, flags and a few device values in persistent
 * key-value storage, reached only through static getters and setters so any screen can read them
 * without holding an instance. Most values go through the DataStore singleton under the string
 * keys declared below, while the restart marker and device id go into FileStore directories under
 * the app's files dir. The two setUserInfo overloads copy a login or profile response in one pass,
 * clearUserInfo resets most fields on logout, and isLogin treats a non-empty auth string as signed
 * in. Most string getters pass the stored value through nullToEmpty; getLastLoginPhone,
 * getActivityUrl and getVipEndTime return it unwrapped.
 */
package com.jalmerio.qbstory.base.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obdeno.common.cache.FileStore;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.NetworkUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.data.GetUserInfoReturn;
import com.jalmerio.qbstory.model.data.LoginReturn;

import java.io.File;

/**
 * Holds no instance state; every field is a constant key or the shared context, and every value
 * lives in DataStore or FileStore, so calls from anywhere see the same data.
 */
public class UserInfoModel {

    /**
     *  登录成功以后的用户信息，退出以后清除
     */
    private static final String AUTH = "auth";

    /**
     * 用户ID
     */
    private static final String USERID = "userid";
    /**
     * Written only through setHxUser and setHxPwd here, and reset to an empty string by
     * clearUserInfo.
     */
    private static final String HX_USER = "hxUser";
    private static final String HX_PWD = "hxPwd";

    /**
     * Read once, when the class is first loaded, and used only by setUserAgent to ask NetworkUtil
     * for the network type.
     */
    private static Context context = App.getInstance();

    /**
     * Each constant is a storage key, so changing its string value leaves data saved under the old
     * key unreadable; the mixed casing of these values must stay as it is.
     */
    private static final String USER_NICK = "user_nick";
    private static final String BRIEF = "brief";
    private static final String BIRTHDAY = "birthday";
    private static final String AVATAR_URL = "avatar_url";
    private static final String CITY_ID = "city_id";
    private static final String PROVINCE_ID = "province_id";
    private static final String PROVINCE_NAME = "province_name";
    private static final String COLLECT_COUNT = "COLLECT_COUNT";
    private static final String STORY_COUNT = "STORY_COUNT";
    private static final String CITY_NAME = "city_name";
    private static final String IS_HAVE_BABY = "is_have_baby";
    private static final String IS_AVATAR = "is_avatar";
    private static final String GENDER = "gender";
    /**
     * Stored as a boolean, unlike the int and string keys around it; the getter falls back to true
     * and clearUserInfo writes true, so both paths agree.
     */
    private static final String IS_MY_SELF = "IS_MY_SELF";
    private static final String IsSetPassword = "IsSetPassword";
    private static final String BuyCount = "BuyCount";
    private static final String AlbumFavoriteCount = "AlbumFavoriteCount";
    private static final String COVER_URL = "cover_url";
    private static final String NEW_VERSION = "new_version";
    /**
     * Paired with NEW_VERSION; neither key is touched by clearUserInfo, so both survive logout.
     */
    private static final String LOWVERCODE = "LowVerCode";

    private static final String LOGIN_TYPE = "login_type";
    private static final String ThirdUsername = "ThirdUsername";
    private static final String ThirdUserOpenId = "ThirdUserOpenId";
    /**
     * setIsSkipBind ignores its argument and writes 0 under this key.
     */
    private static final String  IsSkipBind = "IsSkipBind";
    private static final String VipStatus = "VipStatus";
    private static final String VipType = "VipType";
    private static final String LOGIN_PHONE = "login_phone";
    private static final String LAST_LOGIN_PHONE = "Last_login_phone";
    private static final String ACTIVITY_URL = "activity_url";
    private static final String SignInNum = "SignInNum";
    private static final String TaskPoints = "TaskPoints";
    private static final String IsNewSign = "IsNewSign";
    private static final String IsSignUser = "IsSignUser";
    private static final String IsNewRedBag = "IsNewRedBag";
    private static final String SignInPoints = "SignInPoints";
    private static final String CouponMenu = "CouponMenu";
    private static final String IsNew = "IsNew";
    /**
     * Stored as a string, not a number, and only the profile overload of setUserInfo fills it.
     */
    private static final String VipEndTime = "VipEndTime";


    /**
     * Filled by both setUserInfo overloads and reset to 0 on logout.
     */
    public static int getIsNewRedBag(){
        return DataStore.getInstance().getInt(IsNewRedBag);
    }

    public static void setIsNewRedBag(int IsNewRedBag){
        DataStore.getInstance().put(UserInfoModel.IsNewRedBag,IsNewRedBag);
    }

    public static int getSignInPoints(){
        return DataStore.getInstance().getInt(SignInPoints);
    }

    public static void setSignInPoints(int SignInPoints){
        DataStore.getInstance().put(UserInfoModel.SignInPoints,SignInPoints);
    }

    /**
     * CouponMenu is neither set by setUserInfo nor reset by clearUserInfo, so its value survives
     * logout.
     */
    public static int getCouponMenu(){
        return DataStore.getInstance().getInt(CouponMenu);
    }

    public static void setCouponMenu(int CouponMenu){
        DataStore.getInstance().put(UserInfoModel.CouponMenu,CouponMenu);
    }

    /**
     * Only the GetUserInfoReturn overload writes this flag; the login overload leaves the previous
     * value in place.
     */
    public static void setIsNewSign(int IsNewSign){
        DataStore.getInstance().put(UserInfoModel.IsNewSign,IsNewSign);
    }

    public static int getIsNewSign(){
        return DataStore.getInstance().getInt(IsNewSign);
    }

    /**
     * Has no setter; the value is written straight to DataStore by both setUserInfo overloads and
     * by clearUserInfo.
     */
    public static int getIsSignUser(){
        return DataStore.getInstance().getInt(IsSignUser);
    }

    /**
     * Like IsSignUser, this has no setter and is written directly by setUserInfo and
     * clearUserInfo.
     */
    public static int getTaskPoints(){
        return DataStore.getInstance().getInt(TaskPoints);
    }

    /**
     *累计签到次数
     */
    public static int getSignInNum(){
        return DataStore.getInstance().getInt(SignInNum);
    }

    /**
     * 累计签到次数
     * @param SignInNum
     */
    public static void setSignInNum(int SignInNum){
        DataStore.getInstance().put(UserInfoModel.SignInNum,SignInNum);
    }

    public static int getIsNew() {
        return DataStore.getInstance().getInt(IsNew);
    }

    public static void setIsNew(int IsNew) {
        DataStore.getInstance().put(UserInfoModel.IsNew, IsNew);
    }

    /**
     * Wrapping in nullToEmpty lets isLogin test only the length, with a missing key reading as not
     * logged in.
     */
    public static String getAuth() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(AUTH));
    }

    /**
     * An empty string here is what marks the user as logged out.
     */
    public static void setAuth(String auauth) {
        DataStore.getInstance().put(UserInfoModel.AUTH, auauth);
    }

    public static int getUserId() {
        try {
            return DataStore.getInstance().getInt(USERID);
        }catch (ClassCastException e){ // userid 以字符串形式保存时，转换为整数重新保存
            // For example, a stored string "123" makes getInt throw, so it is read as a string,
            // converted to 123 and rewritten as an int, letting the next call take the plain
            // getInt path.
            int userId = StringUtil.toInt(DataStore.getInstance().getString(UserInfoModel.USERID));
            setUserId(userId);
            return userId;
        }
    }

    public static void setUserId(int userid) {
        DataStore.getInstance().put(UserInfoModel.USERID, userid);
    }

    /**
     * True only when the stored auth has at least one character; clearUserInfo writes an empty
     * auth, so this turns false after logout.
     */
    public static boolean isLogin(){
        String auth = getAuth();
        if(StringUtil.nullToEmpty(auth).length() > 0) {
            return true;
        }
        return false;
    }

    //用户登录
    public static void setUserInfo(LoginReturn loginReturn) {
        // The auth token comes first and the id is put directly rather than via setUserId, so the
        // stored type follows whatever getUserId on the response returns; getUserId above copes
        // with a string.
        setAuth(loginReturn.getAuth());
        DataStore.getInstance().put(USERID, loginReturn.getUserId());
        setUserNick(loginReturn.getUserNick());
        setBrief(loginReturn.getBrief());
        setLoginPhone(loginReturn.getMobile());
        setAvatarurl(loginReturn.getAvatarUrl());
        DataStore.getInstance().put(COLLECT_COUNT, loginReturn.getFavoriteCount());
        DataStore.getInstance().put(STORY_COUNT, loginReturn.getStoryCount());
        DataStore.getInstance().put(IsSetPassword, loginReturn.getIsSetPassword());
        setBuyCount(loginReturn.getBuyCount());
        setAlbumFavoriteCount(loginReturn.getAlbumFavoriteCount());
        // The open id is kept only when the connect list, its Weixin entry and a non-empty openId
        // are all present; otherwise an empty string overwrites any id left by an earlier account.
        if(loginReturn.getConnectList() != null && loginReturn.getConnectList().getWeixin() != null &&!TextUtils.isEmpty(loginReturn.getConnectList().getWeixin().getOpenId())) {
            setThirdUserOpenId(loginReturn.getConnectList().getWeixin().getOpenId());
        }else {
            setThirdUserOpenId("");
        }
        // Gender, VIP status, VIP type, VIP end time and IsNewSign are not written here, so after
        // a plain login they keep earlier values until the profile overload runs.
        setSignInNum(loginReturn.getSignInNum());
        DataStore.getInstance().put(TaskPoints, loginReturn.getTaskPoints());
        DataStore.getInstance().put(IsSignUser, loginReturn.getIsSignUser());
        setSignInPoints(loginReturn.getSignInPoints());
        setIsNewRedBag(loginReturn.getIsNewRedBag());
        setIsNew(loginReturn.getIsNew());
    }

    /**
     * Refreshes the stored profile without touching auth, so it can run while logged in without
     * changing isLogin.
     */
    public static void setUserInfo(GetUserInfoReturn getUserInfoReturn) {
        DataStore.getInstance().put(USERID, getUserInfoReturn.getUserId());
        setUserNick(getUserInfoReturn.getUserNick());
        setBrief(getUserInfoReturn.getBrief());
        setLoginPhone(getUserInfoReturn.getMobile());
        setAvatarurl(getUserInfoReturn.getAvatarUrl());
        DataStore.getInstance().put(COLLECT_COUNT, getUserInfoReturn.getFavoriteCount());
        DataStore.getInstance().put(STORY_COUNT, getUserInfoReturn.getStoryCount());
        DataStore.getInstance().put(IsSetPassword, getUserInfoReturn.getIsSetPassword());
        setBuyCount(getUserInfoReturn.getBuyCount());
        setAlbumFavoriteCount(getUserInfoReturn.getAlbumFavoriteCount());
        // Written only by this overload; the login response path does not carry it.
        setIsNewSign(getUserInfoReturn.getIsNewSign());
        // Same open-id rule as in the login overload: an absent binding clears the stored id to an
        // empty string.
        if(getUserInfoReturn.getConnectList() != null&& getUserInfoReturn.getConnectList().getWeixin() != null &&
                !TextUtils.isEmpty(getUserInfoReturn.getConnectList().getWeixin().getOpenId())) {
            setThirdUserOpenId(getUserInfoReturn.getConnectList().getWeixin().getOpenId());
        }else {
            setThirdUserOpenId("");
        }

        // The response's sex value is saved under the gender key as a string.
        setGender(getUserInfoReturn.getSex());
        setVipStatus(getUserInfoReturn.getVipStatus());
        setVipType(getUserInfoReturn.getVipType());
        setSignInNum(getUserInfoReturn.getSignInNum());
        DataStore.getInstance().put(TaskPoints, getUserInfoReturn.getTaskPoints());
        DataStore.getInstance().put(IsSignUser, getUserInfoReturn.getIsSignUser());
        setSignInPoints(getUserInfoReturn.getSignInPoints());
        setIsNewRedBag(getUserInfoReturn.getIsNewRedBag());
        setIsNew(getUserInfoReturn.getIsNew());
        setVipEndTime(getUserInfoReturn.getVipEndTime());                  //会员过期时间
    }

    //清除用户数据缓存
    public static void clearUserInfo() {
        // Resets most keys to empty strings or zero, but city name, cover url, version keys, user
        // agent, last login phone, coupon menu and the FileStore values are left untouched.
        setAuth("");
        setUserId(0);
        setUserNick("");
        setBrief("");

        setIsNewSign(0);
        setHxUser("");
        setHxPwd("");
        setGender("");
        setBirthday("");
        setAvatarurl("");
        setCityId("");
        setProvinceId("");
        setProvinceName("");
        setIsHaveBaby("");
        setIsAvatar("");
        setCollectCount(0);
        setStoryCount(0);
        // Writing true matches the default in getIsMySelf, so a cleared store and a fresh store
        // read the same.
        setIsMySelf(true);
        setIsSetPassword(0);
        setBuyCount(0);
        setAlbumFavoriteCount(0);
        setLoginType(0);
        setThirdUsername("");
        setThirdUserOpenId("");
        // Passing 0 has no effect on what is stored, since setIsSkipBind always writes 0.
        setIsSkipBind(0);
        setVipStatus(0);
        setVipType(0);
        setLoginPhone("");
        setActivityUrl("");
        setSignInNum(0);                                 //累计
        // These two keys have no setter, so they are cleared with direct puts.
        DataStore.getInstance().put(TaskPoints, 0);
        DataStore.getInstance().put(IsSignUser, 0);
        setIsNewRedBag(0);
        setSignInPoints(0);
        setIsNew(0);
        setVipEndTime("");
    }

    public static void setGender(String sex) {
        DataStore.getInstance().put(GENDER, sex);
    }

    /**
     * Gender is kept as a string and reset to an empty string on logout.
     */
    public static String getGender() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(GENDER));
    }


    public static void setHxUser(String hxuser) {
        DataStore.getInstance().put(UserInfoModel.HX_USER, hxuser);
    }

    public static String getHxUser() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(HX_USER));
    }
    public static void setHxPwd(String hxPwd) {
        DataStore.getInstance().put(UserInfoModel.HX_PWD, hxPwd);
    }

    public static String getHxPwd() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(HX_PWD));
    }

    public static void setUserNick(String userNick) {
        DataStore.getInstance().put(USER_NICK, userNick);
    }

    public static String getUserNick() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(USER_NICK));
    }

    public static void setBrief(String brief) {
        DataStore.getInstance().put(BRIEF, brief);
    }

    public static String getBrief() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(BRIEF));
    }

    public static void setBirthday(String birthday) {
        DataStore.getInstance().put(BIRTHDAY, birthday);
    }

    public static String getBirthday() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(BIRTHDAY));
    }

    public static void setAvatarurl(String avatarurl) {
        DataStore.getInstance().put(AVATAR_URL, avatarurl);
    }

    public static String getAvatarurl() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(AVATAR_URL));
    }

    public static void setCityId(String cityId) {
        DataStore.getInstance().put(CITY_ID, cityId);
    }

    public static String getCityId() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(CITY_ID));
    }

    public static void setCityName(String cityName) {
        DataStore.getInstance().put(CITY_NAME, cityName);
    }

    public static String getCityName() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(CITY_NAME));
    }

    public static void setProvinceId(String provinceId) {
        DataStore.getInstance().put(PROVINCE_ID, provinceId);
    }

    public static String getProvinceId() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(PROVINCE_ID));
    }

    public static void setProvinceName(String provinceName) {
        DataStore.getInstance().put(PROVINCE_NAME, provinceName);
    }

    public static String getProvinceName() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(PROVINCE_NAME));
    }

    public static void setIsHaveBaby(String isHaveBaby) {
        DataStore.getInstance().put(IS_HAVE_BABY, isHaveBaby);
    }

    public static String getIsHaveBaby() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(IS_HAVE_BABY));
    }

    public static void setIsAvatar(String isAvatar) {
        DataStore.getInstance().put(IS_AVATAR, isAvatar);
    }

    public static String getIsAvatar() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(IS_AVATAR));
    }

    public static void setCollectCount(int collectCount) {
        DataStore.getInstance().put(COLLECT_COUNT, collectCount);
    }

    public static int getCollectCount() {
        return DataStore.getInstance().getInt(COLLECT_COUNT);
    }

    public static void setStoryCount(int storyCount) {
        DataStore.getInstance().put(STORY_COUNT, storyCount);
    }

    public static int getStoryCount() {
        return DataStore.getInstance().getInt(STORY_COUNT);
    }

    /**
     * The argument is named frontback but is stored under IS_MY_SELF.
     */
    public static void setIsMySelf(boolean frontback) {
        DataStore.getInstance().put(IS_MY_SELF, frontback);
    }

    public static boolean getIsMySelf() {
        // Without a stored value this returns true.
        return DataStore.getInstance().getBoolean(IS_MY_SELF, true);
    }

    /**
     * The argument is named lowVersion but is stored under NEW_VERSION, separate from LOWVERCODE.
     */
    public static void setNewVersion(String lowVersion) {
        DataStore.getInstance().put(NEW_VERSION, lowVersion);
    }
    public static String getNewVersion() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(NEW_VERSION));
    }
    public static void setLowVerCode(String code) {
        DataStore.getInstance().put(LOWVERCODE,code);
    }

    public static String getLowVerCode() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(LOWVERCODE));
    }

    public static void setIsSetPassword(int istrue) {
        DataStore.getInstance().put(IsSetPassword, istrue);
    }

    public static int getIsSetPassword() {
        return DataStore.getInstance().getInt(IsSetPassword);
    }

    public static void setBuyCount(int buycount) {
        DataStore.getInstance().put(BuyCount, buycount);
    }

    public static int getBuyCount() {
        return DataStore.getInstance().getInt(BuyCount);
    }

    public static void setAlbumFavoriteCount(int AlbumCount) {
        DataStore.getInstance().put(AlbumFavoriteCount, AlbumCount);
    }

    public static int getAlbumFavoriteCount() {
        return DataStore.getInstance().getInt(AlbumFavoriteCount);
    }

    public static void setCoverUrl(String url) {
        DataStore.getInstance().put(COVER_URL, url);
    }

    public static String getCoverUrl() {
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(COVER_URL));
    }

    private static final String USERAGENT = "UserAgent";
    /**
     * Builds and saves the agent string the first time it reads empty; later calls return the
     * saved copy, so the network type in it stays as first captured until setUserAgent runs again.
     */
    public static String getUserAgent() {
        if(StringUtil.nullToEmpty(DataStore.getInstance().getString(USERAGENT)).length() == 0){
            setUserAgent();
        }
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(USERAGENT));
    }
    public static void setUserAgent() {
        // Produces a comma-joined string of product, model, "Android " plus the release, and
        // network type, e.g. product "p", model "m", release "10" and type "WIFI" give
        // "p,m,Android 10,WIFI".
        StringBuffer info = new StringBuffer().append(Build.PRODUCT).append(",").append(Build.MODEL).append(",")
                .append("Android " + Build.VERSION.RELEASE).append(",").append(NetworkUtil.getNetworkType(context));
        DataStore.getInstance().put(USERAGENT, info.toString());
    }

    private static final String RESTART = "RESTART";
    public static void setRestart(String restart) {
        // The restart marker lives in a FileStore directory under the app's files dir rather than
        // in DataStore, so clearUserInfo does not reset it.
        String dir = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.RESTART_CACHE_PATH;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs(); // 创建目录
        }
        FileStore f= FileStore.get(file);
        f.put(RESTART, restart);
    }

    /**
     * Creates the same directory as setRestart before reading, so reading before any write still
     * opens a FileStore on an existing path and yields an empty string.
     */
    public static String getRestart() {
        String dir = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.RESTART_CACHE_PATH;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs(); // 创建目录
        }
        FileStore f= FileStore.get(file);
        return StringUtil.nullToEmpty(f.getString(RESTART));
    }

    private static final String DEVICEID = "deviceId";

    /**
     * The device id gets its own FileStore directory, separate from DataStore and from the restart
     * store, and logout does not clear it.
     */
    public static void setDeviceId(String deviceId) {
        String dir = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.DEVICE_ID_CACHE_PATH;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs(); // 创建目录
        }
        FileStore f= FileStore.get(file);
        f.put(DEVICEID, deviceId);
    }

    /**
     * Returns an empty string when no id has been saved yet, after creating the directory if it is
     * missing.
     */
    public static String getDeviceId() {
        String dir = App.getInstance().getFilesDir().getAbsolutePath() + AppConfig.CacheConfig.DEVICE_ID_CACHE_PATH;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs(); // 创建目录
        }
        FileStore f= FileStore.get(file);
        return StringUtil.nullToEmpty(f.getString(DEVICEID));
    }
    /**
     * Reset to 0 on logout; neither setUserInfo overload writes it.
     */
    public static int  getLoginType(){
        return DataStore.getInstance().getInt(LOGIN_TYPE);
    }

    public static void setLoginType(int loginType) {
        DataStore.getInstance().put(UserInfoModel.LOGIN_TYPE, loginType);
    }

    /**
     * Both setUserInfo overloads fill this from the response's mobile field.
     */
    public static void setLoginPhone(String phoneNumber) {
        DataStore.getInstance().put(UserInfoModel.LOGIN_PHONE, phoneNumber);
    }
    public static String getLoginPhone(){
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(LOGIN_PHONE));
    }

    public static void setThirdUsername(String thirdUsername){
        DataStore.getInstance().put(UserInfoModel.ThirdUsername,thirdUsername);
    }

    public static String getThirdUsername(){
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(ThirdUsername));
    }

    public static void setThirdUserOpenId(String ThirdUserOpenId){
        DataStore.getInstance().put(UserInfoModel.ThirdUserOpenId,ThirdUserOpenId);
    }

    public static String getThirdUserOpenId(){
        return StringUtil.nullToEmpty(DataStore.getInstance().getString(ThirdUserOpenId));
    }

    // 无论传入什么值都保存 0
    public static void setIsSkipBind(int isSkip){
        DataStore.getInstance().put(UserInfoModel.IsSkipBind,0);
    }

    public static int getIsSkipBind(){
        return DataStore.getInstance().getInt(IsSkipBind);
    }

    public static void setVipStatus(int vipStatus){
        DataStore.getInstance().put(UserInfoModel.VipStatus, vipStatus);
    }

    public static int getVipStatus(){
        return DataStore.getInstance().getInt(VipStatus);
    }

    public static void setVipType(int vipType){
        DataStore.getInstance().put(UserInfoModel.VipType,vipType);
    }

    public static int getVipType(){
        return DataStore.getInstance().getInt(VipType);
    }

    /**
     * Kept under a separate key from LOGIN_PHONE, and clearUserInfo does not touch it, so it
     * outlasts logout.
     */
    public static void setLastLoginPhone(String phoneNumber){
        DataStore.getInstance().put(UserInfoModel.LAST_LOGIN_PHONE, phoneNumber);
    }

    /**
     * Unlike getLoginPhone this skips nullToEmpty, so callers get whatever DataStore returns for a
     * missing key.
     */
    public static String getLastLoginPhone(){
        return DataStore.getInstance().getString(LAST_LOGIN_PHONE);
    }

    public static void setActivityUrl(String url){
        DataStore.getInstance().put(UserInfoModel.ACTIVITY_URL, url);
    }

    /**
     * Returns the raw stored value without nullToEmpty; clearUserInfo sets it to an empty string.
     */
    public static String getActivityUrl(){
        return DataStore.getInstance().getString(ACTIVITY_URL);
    }
    //读取用户会员结束时间

    public static String getVipEndTime(){
        // Returns the raw stored string without nullToEmpty; it is an empty string after
        // clearUserInfo.
        return DataStore.getInstance().getString(VipEndTime);
    }
    //设置用户会员结束时间

    public static void setVipEndTime(String EndTime){
        DataStore.getInstance().put(UserInfoModel.VipEndTime, EndTime);
    }
}
