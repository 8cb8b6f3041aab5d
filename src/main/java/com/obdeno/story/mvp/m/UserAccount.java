/*
 * Static facade over UserInfoModel for the logged-in user's account: token, id, nickname, avatar,
 * phone, intro, login type and sign-in status. Nothing is cached here. Each getter reads
 * UserInfoModel on every call and each setter writes straight through, so a change made by any
 * other path shows up on the next call.
 */
package com.obdeno.story.mvp.m;

import com.jalmerio.qbstory.base.model.UserInfoModel;

/**
 * Account values of the logged-in user, kept in UserInfoModel like those of UserSession.
 */
public final class UserAccount {
    /**
     * Private, so the class is never instantiated and only its static methods are used.
     */
    private UserAccount() {
    }

    public static String getToken() {
        return UserInfoModel.getAuth();
    }

    public static int getUserId() {
        return UserInfoModel.getUserId();
    }

    public static String getNickName() {
        return UserInfoModel.getUserNick();
    }

    /**
     * Returns the same value as getNickName.
     */
    public static String getUserNick() {
        return UserInfoModel.getUserNick();
    }

    public static String getAvatarUrl() {
        return UserInfoModel.getAvatarurl();
    }

    public static String getPhone() {
        return UserInfoModel.getLoginPhone();
    }

    public static void setPhone(String phone) {
        UserInfoModel.setLoginPhone(phone);
    }

    /**
     * The intro is stored as UserInfoModel's brief, so setIntro and getIntro round-trip through
     * that field.
     */
    public static String getIntro() {
        return UserInfoModel.getBrief();
    }

    public static void setIntro(String intro) {
        UserInfoModel.setBrief(intro);
    }

    public static void setLoginType(int type) {
        UserInfoModel.setLoginType(type);
    }

    /** 1 when the user has signed in today. */
    public static int getSignInStatus() {
        return UserInfoModel.getIsSignUser();
    }
}
