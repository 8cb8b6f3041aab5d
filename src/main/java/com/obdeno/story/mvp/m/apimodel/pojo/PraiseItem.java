/*
 * One user who liked an item, with avatar, user id and nickname named like the matching fields in
 * CommentItem. Unlike CommentItem, it implements DataBean only, not Serializable.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.obdeno.common.util.DataBean;

public class PraiseItem implements DataBean {

    /**
     * 用户头像url
     */
    private String AvatarUrl;
    /**
     * 用户id
     */
    private int UserId;
    /**
     * 用户呢称
     */
    private String UserNick;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
