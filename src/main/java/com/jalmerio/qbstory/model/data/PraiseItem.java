/*
 * Carries one user's avatar URL, id and nickname through plain getters and setters. None of the
 * fields has an initializer, so both strings start null and UserId starts at 0 until set.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.common.util.JsonInterface;

public class PraiseItem implements JsonInterface {
    private String AvatarUrl;
    private int UserId;
    private String UserNick;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setAvatarUrl(String s) {
        AvatarUrl = s;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
