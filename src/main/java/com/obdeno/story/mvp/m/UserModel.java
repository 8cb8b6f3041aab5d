package com.obdeno.story.mvp.m;

import com.jalmerio.qbstory.base.model.UserInfoModel;

/**
 * The logged-in user's token, under the name some screens use.
 */
public final class UserModel {
    private UserModel() {
    }

    public static String getToken() {
        return UserInfoModel.getAuth();
    }
}
