/*
 * Holds the user data returned by a login call on top of APIReturn's fields: account strings,
 * several int flags and counters, nested baby and task objects, and a connected-account block.
 * Every member is a plain field with a getter and setter, and no method reads another field.
 * String fields start as null. Int fields start at 0, whether or not they have an explicit
 * initializer. BabyInfo and TaskCompleteInfo are created up front, so their getters return an
 * object until a setter passes null.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class LoginReturn extends APIReturn {

    /**
     * None of these strings has an initializer, so each getter returns null until it is set.
     */
    private String Mobile;
    private String Bean;
    private String Coupon;
    private String Commission;
    private String Auth;
    /**
     * IsSign, IsSetPassword and IsSkipBind are ints, not booleans. Callers have to compare them
     * with numbers, and they default to 0.
     */
    private int IsSign;
    private int IsSetPassword;
    private String ShareProfit;
    private String ShareListen;
    private int IsSkipBind;
    private ConnectListBean ConnectList;

    public String getShareProfit() {
        return ShareProfit;
    }

    public void setShareProfit(String shareProfit) {
        ShareProfit = shareProfit;
    }

    public String getShareListen() {
        return ShareListen;
    }

    public void setShareListen(String shareListen) {
        ShareListen = shareListen;
    }

    public ConnectListBean getConnectList() {
        return ConnectList;
    }

    public void setConnectList(ConnectListBean connectList) {
        ConnectList = connectList;
    }

    public int getIsSkipBind() {
        return IsSkipBind;
    }

    public void setIsSkipBind(int isSkipBind) {
        IsSkipBind = isSkipBind;
    }

    public int getIsSetPassword() {
        return IsSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        IsSetPassword = isSetPassword;
    }

    private int UserId;
    private String UserNick;
    private String AvatarUrl;
    private String Brief;
    private int StoryCount;
    private int AlbumFavoriteCount;
    private int FavoriteCount;
    private int BuyCount;
    /**
     * These explicit zeros match Java's default for int fields, so removing the initializers would
     * not change how new instances start.
     */
    private int IsNewRedBag = 0;
    private int IsNew = 0;
    private int SignInNum = 0;
    private int SignInPoints = 0;
    private int IsSignUser = 0;
    private int TaskPoints = 0;

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    /**
     * Created at construction so getBabyInfo does not return null on a new instance. setBabyInfo
     * can still store null.
     */
    private BabyInfoBean BabyInfo = new BabyInfoBean();

    public TaskCompleteBean getTaskCompleteInfo() {
        return TaskCompleteInfo;
    }

    public void setTaskCompleteInfo(TaskCompleteBean taskCompleteInfo) {
        TaskCompleteInfo = taskCompleteInfo;
    }

    /**
     * Declared below its accessors, which Java allows for fields. Like BabyInfo it starts as a new
     * object rather than null.
     */
    private TaskCompleteBean TaskCompleteInfo = new TaskCompleteBean();

    public int getTaskPoints() {
        return TaskPoints;
    }

    public void setTaskPoints(int taskPoints) {
        TaskPoints = taskPoints;
    }

    public int getIsSignUser() {
        return IsSignUser;
    }

    public void setIsSignUser(int isSignUser) {
        IsSignUser = isSignUser;
    }

    public int getSignInNum() {
        return SignInNum;
    }

    public void setSignInNum(int signInNum) {
        SignInNum = signInNum;
    }

    public int getSignInPoints() {
        return SignInPoints;
    }

    public void setSignInPoints(int signInPoints) {
        SignInPoints = signInPoints;
    }

    public int getIsNewRedBag() {
        return IsNewRedBag;
    }

    public void setIsNewRedBag(int isNewRedBag) {
        IsNewRedBag = isNewRedBag;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getBean() {
        return Bean;
    }

    public void setBean(String Bean) {
        this.Bean = Bean;
    }

    public String getCoupon() {
        return Coupon;
    }

    public void setCoupon(String Coupon) {
        this.Coupon = Coupon;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String Commission) {
        this.Commission = Commission;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public int getStoryCount() {
        return StoryCount;
    }

    public void setStoryCount(int StoryCount) {
        this.StoryCount = StoryCount;
    }

    public int getAlbumFavoriteCount() {
        return AlbumFavoriteCount;
    }

    public void setAlbumFavoriteCount(int AlbumFavoriteCount) {
        this.AlbumFavoriteCount = AlbumFavoriteCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public void setFavoriteCount(int FavoriteCount) {
        this.FavoriteCount = FavoriteCount;
    }

    public int getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(int BuyCount) {
        this.BuyCount = BuyCount;
    }

    public BabyInfoBean getBabyInfo() {
        return BabyInfo;
    }

    public void setBabyInfo(BabyInfoBean babyInfo) {
        BabyInfo = babyInfo;
    }

    /**
     * A static nested class, so it can be created without a LoginReturn. Its single field weixin
     * starts as null.
     */
    public static class ConnectListBean {

        private WeixinBean weixin;

        public WeixinBean getWeixin() {
            return weixin;
        }

        public void setWeixin(WeixinBean weixin) {
            this.weixin = weixin;
        }

        public static class WeixinBean {

            /**
             * OpenId starts as null and Type as 0.
             */
            private String OpenId;
            private int Type;

            public String getOpenId() {
                return OpenId;
            }

            public void setOpenId(String OpenId) {
                this.OpenId = OpenId;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }
        }
    }
}
