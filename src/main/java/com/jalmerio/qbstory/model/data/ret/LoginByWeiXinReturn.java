/*
 * Holds the fields of a user-account return as plain private fields with public getters and
 * setters, layered on APIReturn. Nothing here validates or derives values, and each setter stores
 * its argument as given, including null. TaskCompleteInfo is the one object field created up
 * front, while ConnectList and every String field stay null until set. The nested ConnectListBean
 * groups a weixin value, and WeixinBean holds an OpenId string and an int Type.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.LoginReturn;
import com.jalmerio.qbstory.model.data.TaskCompleteBean;

public class LoginByWeiXinReturn extends APIReturn {

    private String Auth;
    private String AvatarUrl;
    private int UserId;
    private String UserNick;
    private String Mobile;
    private String Brief;
    /**
     * Commission, Coupon, ShareProfit, ShareListen and Bean are kept as Strings, so a caller
     * needing numbers must parse them and handle null or non-numeric text itself.
     */
    private String Commission;
    private String Coupon;
    private String ShareProfit;
    private String ShareListen;
    /**
     * IsSetPassword, IsSkipBind and IsSign are ints rather than booleans, so they read 0 until a
     * setter stores another value, and the code here puts no range on them.
     */
    private int IsSetPassword;
    private int StoryCount;
    private int FavoriteCount;
    private int AlbumFavoriteCount;
    private String Bean;
    private int IsSkipBind;
    private int IsSign;
    /**
     * Starts as a fresh TaskCompleteBean, so getTaskCompleteInfo returns an object before any
     * setter runs; setTaskCompleteInfo(null) replaces it with null.
     */
    private TaskCompleteBean TaskCompleteInfo = new TaskCompleteBean();
    /**
     * Null until setConnectList is called, so a caller reaching getConnectList().getWeixin() must
     * check for null first.
     */
    private ConnectListBean ConnectList;
    private int BuyCount;

    public int getAlbumFavoriteCount() {
        return AlbumFavoriteCount;
    }

    /**
     * Assigns the field without this. because the parameter name starts lower-case; most other
     * setters here reuse the field's name for the parameter and need this. to reach the field.
     */
    public void setAlbumFavoriteCount(int albumFavoriteCount) {
        AlbumFavoriteCount = albumFavoriteCount;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String Auth) {
        this.Auth = Auth;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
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

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getBrief() {
        return Brief;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String Commission) {
        this.Commission = Commission;
    }

    public String getCoupon() {
        return Coupon;
    }

    public void setCoupon(String Coupon) {
        this.Coupon = Coupon;
    }

    public String getShareProfit() {
        return ShareProfit;
    }

    public void setShareProfit(String ShareProfit) {
        this.ShareProfit = ShareProfit;
    }

    public String getShareListen() {
        return ShareListen;
    }

    public void setShareListen(String ShareListen) {
        this.ShareListen = ShareListen;
    }

    public int getIsSetPassword() {
        return IsSetPassword;
    }

    public void setIsSetPassword(int IsSetPassword) {
        this.IsSetPassword = IsSetPassword;
    }

    public int getStoryCount() {
        return StoryCount;
    }

    public void setStoryCount(int StoryCount) {
        this.StoryCount = StoryCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public void setFavoriteCount(int FavoriteCount) {
        this.FavoriteCount = FavoriteCount;
    }

    public String getBean() {
        return Bean;
    }

    public void setBean(String Bean) {
        this.Bean = Bean;
    }

    public int getIsSkipBind() {
        return IsSkipBind;
    }

    public void setIsSkipBind(int IsSkipBind) {
        this.IsSkipBind = IsSkipBind;
    }

    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int IsSign) {
        this.IsSign = IsSign;
    }

    public TaskCompleteBean getTaskCompleteInfo() {
        return TaskCompleteInfo;
    }

    public void setTaskCompleteInfo(TaskCompleteBean TaskCompleteInfo) {
        this.TaskCompleteInfo = TaskCompleteInfo;
    }

    public ConnectListBean getConnectList() {
        return ConnectList;
    }

    public void setConnectList(ConnectListBean ConnectList) {
        this.ConnectList = ConnectList;
    }

    /**
     * Static, so it can be created without an enclosing LoginByWeiXinReturn; it only carries the
     * weixin value with no checks.
     */
    public static class ConnectListBean {

        private LoginReturn.ConnectListBean.WeixinBean weixin;

        public LoginReturn.ConnectListBean.WeixinBean getWeixin() {
            return weixin;
        }

        public void setWeixin(LoginReturn.ConnectListBean.WeixinBean weixin) {
            this.weixin = weixin;
        }

        /**
         * Static holder of an OpenId string and an int Type, neither checked; Type reads 0 until
         * set.
         */
        public static class WeixinBean {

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

    public int getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(int buyCount) {
        BuyCount = buyCount;
    }
}
