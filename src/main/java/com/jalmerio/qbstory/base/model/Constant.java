/*
 * Groups the app's shared keys and code tables and wraps AppCache so that each persisted setting
 * is read and written through a static getter and setter pair under a private key. Most settings
 * are plain ints, booleans or strings; the share text is the exception and is stored as Gson JSON
 * and parsed back on read. The nested enums map names to the numeric or string codes stored in
 * value or type fields. OriginType, GenderType and ContentLineType also expose a static MAP for
 * turning a code back into its constant.
 */
package com.jalmerio.qbstory.base.model;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdeno.common.share.AppCache;
import com.obdeno.common.util.EnumUtil;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.model.data.ret.ShareTxtReturn;

import java.util.Map;

public class Constant {

    public static final String FOURDATA = "FOURDATA";

    public static final String THIRDDATA = "THIRDDATA";

    public static final String SECDATA = "SECDATA";

    public static final String DATA = "DATA";

    public static final String MSG = "msg";

    public static final String TYPE = "type";

    public static final int LIMIT = 10;

    public static final String HOME_FUN_GUIDE_KEY = "home_fun_guide_key";

    public static final String PHOTO_GUIDE_KEY = "photo_guide_key";

    public static final String HOME_GUIDE_KEY = "home_guide_key";


    /**
     * 是否播放Radio
     */
    private static final String IS_RADIO_PLAY = "IS_RADIO_PLAY";

    /**
     * 最后需要播放Radio的ID
     */
    private static final String LAST_RADIOID = "LAST_RADIOID";
    /**
     * AppCache key for the launch-page permission flag, written by setLancherPermission and read
     * by getLancherPermission.
     */
    private static final String LANCHER_PERMISSION = "LANCHER_PERMISSION";
    /**
     * The radio-play flag is stored as an int rather than a boolean, so callers choose the codes
     * and isRadioPlay returns the stored number unchanged.
     */
    public static void setIsRadioPlay(int isRadio){
        AppCache.getInstance().putInt(IS_RADIO_PLAY,isRadio);
    }
    public static int isRadioPlay(){
        return AppCache.getInstance().getInt(IS_RADIO_PLAY);
    }
    /**
     * Paired with getLastRadioId, both using the LAST_RADIOID key.
     */
    public static void setLastRadioId(int lastRadioId){
        AppCache.getInstance().putInt(LAST_RADIOID,lastRadioId);
    }
    public static int getLastRadioId(){
        return AppCache.getInstance().getInt(LAST_RADIOID);
    }
    //启动页权限
    public static void setLancherPermission(boolean isPermission){
        AppCache.getInstance().putBoolean(LANCHER_PERMISSION,isPermission);
    }
    /**
     * Defaults to false, so before anything is stored the launch permission reads as not granted.
     */
    public static boolean getLancherPermission(){
        return AppCache.getInstance().getBoolean(LANCHER_PERMISSION,false);
    }

    private static final String PLAYSTORY_UID = "playstory_uid";

    /**
     * The story uid is stored as given, and getPlayStoryUidConstant returns the raw AppCache
     * string.
     */
    public static void setPlayStoryUidConstant(String playstory_uid) {
        AppCache.getInstance().putString(PLAYSTORY_UID, playstory_uid);
    }

    public static String getPlayStoryUidConstant() {
        return AppCache.getInstance().getString(PLAYSTORY_UID);
    }

    private static final String WIFI_PLAY = "wifi_play";

    public static void setWifiPlayConstant(boolean wifi_play) {
        AppCache.getInstance().putBoolean(WIFI_PLAY, wifi_play);
    }

    /**
     * Defaults to true, so the wifi-only play setting is on until setWifiPlayConstant(false) is
     * called.
     */
    public static boolean getWifiPlayConstant() {
        return AppCache.getInstance().getBoolean(WIFI_PLAY, true);
    }

    private static final String RECORD_TIP = "record_tip";

    public static void setRecordTipConstant(String record_tip) {
        AppCache.getInstance().putString(RECORD_TIP, record_tip);
    }

    /**
     * Unlike getPlayStoryUidConstant and getDownloadId, this getter passes the stored tip through
     * StringUtil.safeString before returning it.
     */
    public static String getRecordTipConstant() {
        return StringUtil.safeString(AppCache.getInstance().getString(RECORD_TIP));
    }

    private static final String QCOIN_KEY = "qcoin_key";
    /**
     * The key for the check-in count is separate from QCOIN_KEY, so coin balance and check-in
     * number are stored independently.
     */
    private static final String CHECKiN_COIN_KEY = "checkin_coin_key";

    public static int getQCoinConstant() {
        return AppCache.getInstance().getInt(QCOIN_KEY);
    }

    public static void setQCoinConstant(int qcoin) {
        AppCache.getInstance().putInt(QCOIN_KEY, qcoin);
    }

    public static int getCheckinNumConstant() {
        return AppCache.getInstance().getInt(CHECKiN_COIN_KEY);
    }

    public static void setCheckinNumConstant(int checkinNum) {
        AppCache.getInstance().putInt(CHECKiN_COIN_KEY, checkinNum);
    }

    private static final String DOWNLOAD_ID = "download_id";

    public static String getDownloadId() {
        return AppCache.getInstance().getString(DOWNLOAD_ID);
    }

    public static void setDownloadId(String id) {
        AppCache.getInstance().putString(DOWNLOAD_ID,  id);
    }

    private static final String SHARE_TXT = "SHARE_TXT";
    /**
     * Serialises the whole object with Gson and stores the JSON text; getShareTxt must parse it
     * back with the same type.
     */
    public static void setShareTxt(ShareTxtReturn shareTxt) {
        AppCache.getInstance().putString(SHARE_TXT, new Gson().toJson(shareTxt));
    }
    public static ShareTxtReturn getShareTxt(){
        try {
            // The TypeToken subclass supplies the target type to Gson; any exception during
            // parsing is swallowed and falls through to the empty object below.
            ShareTxtReturn shareTxtReturn = new Gson().fromJson(AppCache.getInstance().getString(SHARE_TXT), new TypeToken<ShareTxtReturn>() {}.getType());
            // Gson returns null when the stored text is null or empty, so this branch covers the
            // case where nothing has been saved yet.
            return shareTxtReturn == null ?new ShareTxtReturn():shareTxtReturn;
        } catch (Exception ignore) {
        }
        // Reached only after a parse exception, so callers always get a non-null ShareTxtReturn.
        return new ShareTxtReturn();
    }

    /**
     * Each constant carries a lowercase string in value. The value field is public and not final,
     * unlike ShareType.type.
     */
    public enum KeyStatus {

        RANDOM_STORY_TAG("random_story_tag"),
        RANDOM_STORY("random_story"),
        SPECIAL("special"),
        SPECIAL_ID("special_id"),
        VOICE_ID("voice_id"),
        ANCHOR_ID("anchor_id"),
        SOURCE_TYPE("source_type"),
        SOURCE_TYPE_ACTIVITY("source_type_activity"),

        BABY_ID("baby_id"),
        USER_ID("user_id"),
        BABY("baby"),
        SHARE("share"),

        POSITION("position"),

        KEY("key"),

        LOCATION_ADDRESS("location_address"),

        SHARE_ID("share_id"),

        IS_NEW_SHARE("is_new_share"),

        RELATIONSHIP_ID("relationship_id"),
        RELATIONSHIP("relationship"),

        ARG_PARAM_TITLE("arg_param_title"),
        ARG_PARAM_TAGID("arg_param_tagid"),
        ARG_PARAM_CATEID("arg_param_cateid"),

        IS_VIP("is_vip"),
        IS_PUSH("is_push"),

        TYPE("type");

        public String value;

        KeyStatus(String value) {
            this.value = value;
        }
    }

    /**
     * Share kinds numbered 1 to 6 in declaration order, so type equals ordinal() + 1, for example
     * IMG gives 2.
     */
    public enum ShareType {

        TXT(1),
        IMG(2),
        URL(3),
        VIDEO(4),
        RECORD(5),
        VOICE(6);

        public final int type;

        ShareType(int type) {
            this.type = type;
        }
    }
    //0不允许更改，1允许更改
    public enum ModifyStatus {

        /**
         * The stored code is in value: 0 for not allowed and 1 for allowed.
         */
        ALLOW_NOT(0),
        ALLOW(1);

        public final int value;

        ModifyStatus(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 0, 1 and 2 match ordinal(); GenderType uses the same numbers with NONE in place of
     * OTHER.
     */
    public enum SexStatus {

        FEMALE(0),
        MALE(1),
        OTHER(2);

        public final int value;

        SexStatus(int value) {
            this.value = value;
        }
    }
    //1故事列表（如果是版本更新，取dataid)，2专辑id列表，4故事版本, 5视频(id就是视频id)，8有声id列表
    public enum ItemType {

        /**
         * Declaration order does not follow the codes. SPECAIL has ordinal() 0 but type 2, and
         * STOPRY has ordinal() 1 but type 1, so code that persists or compares items must use
         * type, not ordinal().
         */
        SPECAIL(2),
        STOPRY(1),
        STORY_VERSION(4),
        VIDEO(5),
        VOICE(8);

        public final int type;

        ItemType(int type) {
            this.type = type;
        }
    }

    /**
     * Statuses 0 to 4 form a contiguous range, while HEADER sits apart at 100.
     */
    public enum PhoneStatusType {
        UNINVITE_UNREGISTERED(0),
        UNINVITE_REGISTERED(1),
        INVITE_UNREGISTERED(2),
        INVITE_REGISTERED(3),
        FRIENDED(4),
        HEADER(100);

        public final int value;

        PhoneStatusType(int value) {
            this.value = value;
        }
    }

    /**
     * Pairs an Android permission string with the message shown after it is denied. EXTRA_STORAGE
     * and EXTRA_STORY hold the same permission and message, so a lookup by permission string
     * matches both constants.
     */
    public enum PERMISSONURL {
        EXTRA_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        RECORD(Manifest.permission.RECORD_AUDIO, "你已拒绝录音权限，请在设置或安全中心里开启"),
        CAMERA(Manifest.permission.CAMERA, "你已拒绝拍照权限，请在设置或安全中心里开启"),
        EXTRA_STORY(Manifest.permission.WRITE_EXTERNAL_STORAGE, "你已拒绝存储权限，请在设置或安全中心里开启"),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "你已拒绝读取手机状态的权限，请在设置或安全中心里开启"),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE,"你已拒绝读取手机存储的权限，请在设置或安全中心里开启"),
        PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, "你已拒绝了电话呼出监听权限，这影响到您播放故事时接到或打出电话时的体验，请在设置或安全中心里开启");
        public final String value;
        public final String errorMsg;

        PERMISSONURL(String value, String errorMsg) {
            this.value = value;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Codes are not contiguous (0, 20, 22, 26, 30), so ordinal() cannot stand in for value.
     */
    public enum AccountType {
        PHONE(0), //手机号登录
        SIAN(20),
        QQ(22),
        WEIXIN(26),//微信
        HUAWEI(30);

        public int value;

        AccountType(int value) {
            this.value = value;
        }
    }

    /**
     * Anchor levels 0 to 2 match declaration order.
     */
    public enum AnchorType {
        Ordinary(0), //普通主播
        Official(1),//官方
        Recommend(2);//推荐

        public int value;

        AnchorType(int value) {
            this.value = value;
        }
    }
    /**
     * Codes 0 to 4 follow declaration order, and TIME_FEEL jumps to 10.
     */
    public enum SpecailType {
        FEEL(0), //免费试听
        PAY(1),//付费
        INVITE(2),//邀请码
        VIP_FREE(3), //VIP免费听
        VIP_DISCOUNT(4), //VIP八折
        TIME_FEEL(10); //限时试听

        public int value;

        SpecailType(int value) {
            this.value = value;
        }
    }

    /**
     * Each value string is identical to its constant's name.
     */
    public enum MsgSetType{
        EnableNotice("EnableNotice"), //消息免打扰
        CommentNotice("CommentNotice"), //评论我的
        PraiseNotice("PraiseNotice"), //赞过我的
        AnchorUpdate("AnchorUpdate"), //关注更新
        FollowNotice("FollowNotice");

        public final String value;

        MsgSetType(String value) {
            this.value = value;
        }
    }
    /**
     * Every value is the constant's own name spelled the same way, including the lowercase search
     * entries.
     */
    public enum TabsConfigParams {

        BABY("BABY"),
        MOTHER("MOTHER"),
        TAG("TAG"),
        VIP("VIP"),
        CATE("CATE"),
        ACTION("ACTION"),
        ANCHOR("ANCHOR"),
        RADIO_STATION("RADIO_STATION"),
        TAB_CATE("TAB_CATE"),
        SIGN("SIGN"),
        INVITE_FRIEND("INVITE_FRIEND"),
        NEW_LIST("NEW_LIST"),
        HOT_LIST("HOT_LIST"),
        EVENT_JRZH("EVENT_JRZH"),
        EVENT_DJAL("EVENT_DJAL"),
        BOUGHT("BOUGHT"),
        EVENT_XXSJ("EVENT_XXSJ"),
        BOUTIQUE("BOUTIQUE"),
        YESTERDAY_HOT("YESTERDAY_HOT"),

        ListenerList("ListenerList"),
        HotAnchor("HotAnchor"),
        FollowList("FollowList"),
        AlbumListByAnchorId("AlbumListByAnchorId"),
        MSG_DYNAMIC("MSG_DYNAMIC"),
        MSG_NOTICE("MSG_NOTICE"),

        searchTag("searchTag"),
        searchUser("searchUser"),
        searchStory("searchStory"),
        searchAlbum("searchAlbum"),
        searchVideo("searchVideo"),
        searchLyric("searchLyric"),

        StoryOtherAnchor("StoryOtherAnchor"),
        SearchOtherEmcee("SearchOtherEmcee");

        public final String value;

        TabsConfigParams(String value) {
            this.value = value;
        }
    }

    /**
     * The only favorite type is the string code "1".
     */
    public enum FavoriteType {

        SHARE("1");

        public String type;

        FavoriteType(String type) {
            this.type = type;
        }
    }

    /**
     * The two pages of the exchange records screen: albums exchanged and goods exchanged.
     */
    public enum ConType {

        /**
         * Codes are strings, "0" for ALBUM and "1" for Entity, not ints as in ShareType.
         */
        ALBUM("0"),
        Entity("1");

        public String type;

        ConType(String type) {
            this.type = type;
        }
    }

    /**
     * Lowercase string names for the three media kinds.
     */
    public enum MediaType {

        VIDEO("video"),
        VOICE("voice"),
        ALBUM("album");

        public String type;

        MediaType(String type) {
            this.type = type;
        }
    }

    /**
     * Codes are numeric strings from "0" to "10", plus "100" and "101", so comparing them needs
     * equals on the string and not integer order.
     */
    public enum MsgType{
        NONE("0"),
        GOTO_INVITE_FATHER("1"), //邀请爸爸
        GOTO_INVITE_MOTHER("2"), //邀请妈妈
        GOTO_RECORD("3"), //生产录音
        GOTO_CARMER("4"), //照相
        GOTO_IVITED("5"), //受邀
        GOTO_ACCEPT("6"), //接受邀请
        GOTO_LIKE("7"), //喜欢输入框
        GOTO_HURRY("8"), //催更
        GOTO_HAPPINESS("9"), //戳一下
        GOTO_BABYHOME_NOTICE("10"), //宝贝首页的公告
        GOTO_APP("100"), //打开App
        GOTO_WEB("101");//打开App 并打开web页
        public final String value;
        MsgType(String value){
            this.value = value;
        }
    }


    /**
     * Implements EnumUtil.ValueEnum so EnumUtil.toMap can key constants by getValue(). Declaration
     * order is not numeric: GOTO_VOICE_PLAY (9) comes before GOTO_MY_WALLET (4).
     */
    public enum OriginType implements EnumUtil.ValueEnum<Integer>{
        OPEN_MAIN(1), //打开app
        GOTO_WEB(2), //拉起一个webview
        GOTO_STORY_PLAY(3), //故事播放页
        GOTO_VOICE_PLAY(9), // 有声播放页
        GOTO_MY_WALLET(4),     //我的钱包
        GOTO_TAG_RESULT(5),   //标签结果页
        GOTO_SPECIAL_RESULT(6), //专辑结果页
        GOTO_ANCHOR(7), //主播
        GOTO_VIDEO(8), //视频
        GOTO_LOGIN(100), //登陆页
        GOTO_RECORD_RESULT(101),//录音结果页
        GOTO_RADIO_PLAY(102);//电台播放页

        public int type;
        OriginType(int type){
            this.type = type;
        }

        @Override
        public Integer getValue() {
            return type;
        }

        /**
         * Built once from values() during class initialisation, after every constant exists. A
         * code such as 9 resolves to GOTO_VOICE_PLAY, and a code with no matching constant has no
         * entry.
         */
        public static final Map<Integer,OriginType> MAP = EnumUtil.toMap(OriginType.values());

    }

    /**
     * Same 0, 1, 2 codes as SexStatus, but with a MAP for reverse lookup by value.
     */
    public enum  GenderType implements EnumUtil.ValueEnum<Integer>{
        FAMALE(0),
        MALE(1),
        NONE(2);

        public final int value;
        public static final Map<Integer, GenderType> MAP = EnumUtil.toMap(GenderType.values());

        GenderType(int value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }

        /**
         * Returns the numeric code, so string concatenation gives "1" for MALE rather than "MALE".
         */
        public String toString(){
            return String.valueOf(value);
        }
    }

    /**
     * Four states coded 0 to 3 in declaration order, reversible through MAP.
     */
    public enum ContentLineType implements EnumUtil.ValueEnum<Integer> {
        INIT(0), GONE(1), MORE(2), ALL(3);

        public final int value;
        public static final Map<Integer, ContentLineType> MAP = EnumUtil.toMap(ContentLineType.values());

        ContentLineType(int value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }

        public String toString(){
            return String.valueOf(value);
        }
    }

    /**
     * Prompt texts for mobile-network warnings, one each for playing, downloading, uploading and
     * the settings switch.
     */
    public enum NetNotifyTitle {
        PLAY("当前为非wifi网络，继续播放可能会产生流量费用哦~"),
        DOWNLOAD("当前为移动网络，继续下载要关闭“wifi播放和下载上传”功能，是否关闭？"),
        UPLOAD("当前为移动网络，继续上传要关闭“wifi播放和下载上传”功能，是否关闭？"),
        SET("移动数据流量播放和下载上传可能会导致超额流量，确认关闭？");
        public final String value;

        NetNotifyTitle(String value) {
            this.value = value;
        }
    }
}
