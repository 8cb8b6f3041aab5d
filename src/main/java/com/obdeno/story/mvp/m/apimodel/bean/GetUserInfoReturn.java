/*
 * Holds the result of the user-info call: identity and contact strings, several per-user counters,
 * a password-set indicator and a nested Notice object. Every member is a plain field with a getter
 * and setter, so nothing is validated or derived. Int counters read 0, and strings and Notice read
 * null, until a setter assigns them.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetUserInfoReturn extends APIReturn {

    private String UserId;
    private String UserNick;
    private String Mobile;
    private String AvatarUrl;
    private int StoryCount;
    private int FavoriteCount;
    private int AlbumFavoriteCount;
    private int BuyCount;
    /**
     * Stored as an int rather than a boolean; the getter returns the raw number unchanged.
     */
    private int IsSetPassword;
    /**
     * The field shares its name with the nested type, and the accessors spell the type as
     * GetUserInfoReturn.Notice to keep it explicit.
     */
    private Notice Notice;

    public int getAlbumFavoriteCount() {
        return AlbumFavoriteCount;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public int getBuyCount() {
        return BuyCount;
    }

    public int getFavoriteCount() {
        return FavoriteCount;
    }

    public int getIsSetPassword() {
        return IsSetPassword;
    }

    public String getMobile() {
        return Mobile;
    }

    public GetUserInfoReturn.Notice getNotice() {
        return Notice;
    }

    public int getStoryCount() {
        return StoryCount;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setAlbumFavoriteCount(int AlbumFavoriteCount) {
        this.AlbumFavoriteCount = AlbumFavoriteCount;
    }

    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }

    public void setBuyCount(int BuyCount) {
        this.BuyCount = BuyCount;
    }

    public void setFavoriteCount(int FavoriteCount) {
        this.FavoriteCount = FavoriteCount;
    }

    public void setIsSetPassword(int IsSetPassword) {
        this.IsSetPassword = IsSetPassword;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setNotice(GetUserInfoReturn.Notice Notice) {
        this.Notice = Notice;
    }

    public void setStoryCount(int StoryCount) {
        this.StoryCount = StoryCount;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }



    /**
     * Static nested, so a Notice can be created without an enclosing GetUserInfoReturn instance;
     * MsgRed defaults to 0 when never set.
     */
    public static class Notice {

        private int MsgRed;

        public int getMsgRed() {
            return MsgRed;
        }

        public void setMsgRed(int MsgRed) {
            this.MsgRed = MsgRed;
        }
    }
}
