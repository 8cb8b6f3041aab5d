package com.obdeno.story.mvp.m;

import android.net.Uri;

import com.jalmerio.qbstory.base.model.UserInfoModel;

/**
 * The logged-in user as the older screens see it. The values live in UserInfoModel, so both
 * generations of screens share one login; the flags below last for the process only.
 */
public final class UserSession {
    private static boolean assigned;
    private static boolean playlistChanged;
    private static boolean selfStorySelected;

    private UserSession() {
    }

    public static String getToken() {
        return UserInfoModel.getAuth();
    }

    public static String getLoginToken() {
        return UserInfoModel.getAuth();
    }

    public static int getUserId() {
        return UserInfoModel.getUserId();
    }

    public static boolean isLogin() {
        return UserInfoModel.isLogin();
    }

    public static void clear() {
        UserInfoModel.clearUserInfo();
    }

    public static String getNickname() {
        return UserInfoModel.getUserNick();
    }

    public static String getNickName() {
        return UserInfoModel.getUserNick();
    }

    public static String getUserName() {
        return UserInfoModel.getUserNick();
    }

    /** The login type as text: "0" for a phone login. */
    public static String getUserType() {
        return String.valueOf(UserInfoModel.getLoginType());
    }

    public static String getAvatarUrl() {
        return UserInfoModel.getAvatarurl();
    }

    public static void setAvatarUrl(String avatarUrl) {
        UserInfoModel.setAvatarurl(avatarUrl);
    }

    public static Uri getAvatarUri() {
        return Uri.parse(UserInfoModel.getAvatarurl());
    }

    public static String getPhone() {
        return UserInfoModel.getLoginPhone();
    }

    public static void setPhone(String phone) {
        UserInfoModel.setLoginPhone(phone);
    }

    public static int getAlbumCount() {
        return UserInfoModel.getAlbumFavoriteCount();
    }

    public static int getBoughtCount() {
        return UserInfoModel.getBuyCount();
    }

    public static int getCollectCount() {
        return UserInfoModel.getCollectCount();
    }

    public static int getOwnStoryCount() {
        return UserInfoModel.getStoryCount();
    }

    public static int getStoryCount() {
        return UserInfoModel.getStoryCount();
    }

    public static void setStoryCount(int count) {
        UserInfoModel.setStoryCount(count);
    }

    /** 1 when the user has set a password. */
    public static int getPwdMode() {
        return UserInfoModel.getIsSetPassword();
    }

    public static void setPasswordState(int state) {
        UserInfoModel.setIsSetPassword(state);
    }

    public static void setAssigned(boolean value) {
        assigned = value;
    }

    public static void setPlaylistChanged(boolean value) {
        playlistChanged = value;
    }

    public static void setSelfStorySelected(boolean value) {
        selfStorySelected = value;
    }

    /** Called on every network change; nothing the session keeps depends on the network. */
    public static void onNetworkChanged() {
    }
}
