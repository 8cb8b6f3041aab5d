/*
 * Holds a user profile response: counts, identity and contact strings, sign-in and task figures,
 * VIP fields, a connect list and a notice block. It does not extend APIReturn. Fields without an
 * initializer start at null or zero, while the later group is given explicit starting values, so
 * readers get non-null objects or a known marker before any setter runs. Every accessor is a
 * direct pass-through with no checks.
 */
package com.jalmerio.qbstory.model.data;

public class GetUserInfoReturn {
    private int AlbumFavoriteCount;
    private String AvatarUrl;
    private String Brief;
    private int BuyCount;
    private String Commission;
    /**
     * Null until setConnectList runs, so callers must check it before calling getWeixin.
     */
    private ConnectListBean ConnectList;
    private int FavoriteCount;
    private int IsNewSign;
    /**
     * IsNewSign, IsSetPassword and IsSign are ints with no initializer, so they read 0 until set.
     * The code here gives no meaning to any other value.
     */
    private int IsSetPassword;
    private int IsSign;
    private String Mobile;
    private String Sex;
    private String ShareListen;
    private String ShareProfit;
    private int StoryCount;
    /**
     * UserId is a String here, while GetVersionListReturn.StoryVersion stores UserId as an int, so
     * comparing the two needs a conversion.
     */
    private String UserId;
    private String UserNick;
    private int Vip;
    private String VipEndTime;
    private int VipStatus;
    /**
     * Null until set, so calling getNotice().getMsgRed() on a fresh instance throws
     * NullPointerException.
     */
    private Notice Notice;
    /**
     * Starts as an empty string rather than null, so it can be used as text at once; setBean can
     * still store null.
     */
    private String Bean = "";
    /**
     * From here on, the fields have explicit starting values. The int values are 0, matching
     * Java's default, except VipType.
     */
    private int IsNewRedBag = 0;
    private int IsNew = 0;
    private int SignInNum = 0;
    private int IsSignUser = 0;
    private int TaskPoints = 0;
    private int SignInPoints = 0;
    /**
     * Starts at -1, unlike the zero default of the other int fields, so a reader can tell a value
     * that was never set from a value set to 0.
     */
    private int VipType = -1;
    /**
     * Starts as a new BabyInfoBean, so getBabyInfo is non-null on a fresh instance. setBabyInfo
     * accepts any replacement, null included.
     */
    private BabyInfoBean BabyInfo = new BabyInfoBean();

    /**
     * Static nested class. Its weixin field uses the WeixinBean type declared in
     * LoginReturn.ConnectListBean, which is a different class from the WeixinBean nested here, so
     * values of the two types are not interchangeable.
     */
    public static class ConnectListBean {
        private LoginReturn.ConnectListBean.WeixinBean weixin;

        public LoginReturn.ConnectListBean.WeixinBean getWeixin() {
            return this.weixin;
        }

        public void setWeixin(LoginReturn.ConnectListBean.WeixinBean weixinBean) {
            this.weixin = weixinBean;
        }

        /**
         * Holds an OpenId string and an int Type, with pass-through accessors.
         */
        public static class WeixinBean {
            private String OpenId;
            private int Type;

            public String getOpenId() {
                return this.OpenId;
            }

            public int getType() {
                return this.Type;
            }

            public void setOpenId(String openId) {
                this.OpenId = openId;
            }

            public void setType(int type) {
                this.Type = type;
            }
        }
    }

    /**
     * Static nested holder for a single int, MsgRed, which stays 0 until set.
     */
    public static class Notice {
        private int MsgRed;

        public int getMsgRed() {
            return this.MsgRed;
        }

        public void setMsgRed(int msgRed) {
            this.MsgRed = msgRed;
        }
    }

    public int getAlbumFavoriteCount() {
        return this.AlbumFavoriteCount;
    }

    public String getAvatarUrl() {
        return this.AvatarUrl;
    }

    public BabyInfoBean getBabyInfo() {
        return this.BabyInfo;
    }

    public String getBean() {
        return this.Bean;
    }

    public String getBrief() {
        return this.Brief;
    }

    public int getBuyCount() {
        return this.BuyCount;
    }

    public String getCommission() {
        return this.Commission;
    }

    public ConnectListBean getConnectList() {
        return this.ConnectList;
    }

    public int getFavoriteCount() {
        return this.FavoriteCount;
    }

    public int getIsNew() {
        return this.IsNew;
    }

    public int getIsNewRedBag() {
        return this.IsNewRedBag;
    }

    public int getIsNewSign() {
        return this.IsNewSign;
    }

    public int getIsSetPassword() {
        return this.IsSetPassword;
    }

    public int getIsSign() {
        return this.IsSign;
    }

    public int getIsSignUser() {
        return this.IsSignUser;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public Notice getNotice() {
        return this.Notice;
    }

    public String getSex() {
        return this.Sex;
    }

    public String getShareListen() {
        return this.ShareListen;
    }

    public String getShareProfit() {
        return this.ShareProfit;
    }

    public int getSignInNum() {
        return this.SignInNum;
    }

    public int getSignInPoints() {
        return this.SignInPoints;
    }

    public int getStoryCount() {
        return this.StoryCount;
    }

    public int getTaskPoints() {
        return this.TaskPoints;
    }

    public String getUserId() {
        return this.UserId;
    }

    public String getUserNick() {
        return this.UserNick;
    }

    public int getVip() {
        return this.Vip;
    }

    public String getVipEndTime() {
        return this.VipEndTime;
    }

    public int getVipStatus() {
        return this.VipStatus;
    }

    /**
     * Returns -1 if setVipType has never been called.
     */
    public int getVipType() {
        return this.VipType;
    }

    public void setAlbumFavoriteCount(int albumFavoriteCount) {
        this.AlbumFavoriteCount = albumFavoriteCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.AvatarUrl = avatarUrl;
    }

    public void setBabyInfo(BabyInfoBean babyInfoBean) {
        this.BabyInfo = babyInfoBean;
    }

    public void setBean(String bean) {
        this.Bean = bean;
    }

    public void setBrief(String brief) {
        this.Brief = brief;
    }

    public void setBuyCount(int buyCount) {
        this.BuyCount = buyCount;
    }

    public void setCommission(String commission) {
        this.Commission = commission;
    }

    public void setConnectList(ConnectListBean connectListBean) {
        this.ConnectList = connectListBean;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.FavoriteCount = favoriteCount;
    }

    public void setIsNew(int isNew) {
        this.IsNew = isNew;
    }

    public void setIsNewRedBag(int isNewRedBag) {
        this.IsNewRedBag = isNewRedBag;
    }

    public void setIsNewSign(int isNewSign) {
        this.IsNewSign = isNewSign;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.IsSetPassword = isSetPassword;
    }

    public void setIsSign(int isSign) {
        this.IsSign = isSign;
    }

    public void setIsSignUser(int isSignUser) {
        this.IsSignUser = isSignUser;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setNotice(Notice notice) {
        this.Notice = notice;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public void setShareListen(String shareListen) {
        this.ShareListen = shareListen;
    }

    public void setShareProfit(String shareProfit) {
        this.ShareProfit = shareProfit;
    }

    public void setSignInNum(int signInNum) {
        this.SignInNum = signInNum;
    }

    public void setSignInPoints(int signInPoints) {
        this.SignInPoints = signInPoints;
    }

    public void setStoryCount(int storyCount) {
        this.StoryCount = storyCount;
    }

    public void setTaskPoints(int taskPoints) {
        this.TaskPoints = taskPoints;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setUserNick(String userNick) {
        this.UserNick = userNick;
    }

    public void setVip(int vip) {
        this.Vip = vip;
    }

    public void setVipEndTime(String vipEndTime) {
        this.VipEndTime = vipEndTime;
    }

    public void setVipStatus(int vipStatus) {
        this.VipStatus = vipStatus;
    }

    public void setVipType(int vipType) {
        this.VipType = vipType;
    }
}
