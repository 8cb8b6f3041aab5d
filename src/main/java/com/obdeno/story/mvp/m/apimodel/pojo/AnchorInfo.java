/*
 * Holds an anchor entry for list display: avatar, background, brief, follow, listener and product
 * counts, type, user id and nickname, plus a view type for the multi-type adapter interface it
 * implements. The class and every accessor are final, so none can be overridden. getItemType and
 * get_itemType both return the same _itemType field, which stays 0 until set_itemType is called.
 * An adapter that relies on other view types therefore needs that setter called before the item is
 * bound.
 */
package com.obdeno.story.mvp.m.apimodel.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public final class AnchorInfo implements MultiItemEntity, Serializable {

    private String AvatarUrl;
    private String Bg;
    private String Brief;
    private int FollowNum;
    private int IsFollow;
    /**
     * The boxed Integer is null when unset, unlike the int counts beside it, so unboxing it
     * without a check throws NullPointerException. ListenerNumTxt holds a separate text value next
     * to it.
     */
    private Integer ListenerNum;
    private String ListenerNumTxt;
    private String ProductNum;
    private int Type;
    private int UserId;
    private String UserNick;
    private int _itemType;

    public final String getAvatarUrl() {
        return AvatarUrl;
    }

    public final String getBg() {
        return Bg;
    }

    public final String getBrief() {
        return Brief;
    }

    public final int getFollowNum() {
        return FollowNum;
    }

    public final int getIsFollow() {
        return IsFollow;
    }

    @Override
    public int getItemType() {
        return _itemType;
    }

    public final Integer getListenerNum() {
        return ListenerNum;
    }

    public final String getListenerNumTxt() {
        return ListenerNumTxt;
    }

    public final String getProductNum() {
        return ProductNum;
    }

    public final int getType() {
        return Type;
    }

    public final int getUserId() {
        return UserId;
    }

    public final String getUserNick() {
        return UserNick;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public final void setBg(String bg) {
        Bg = bg;
    }

    public final void setBrief(String brief) {
        Brief = brief;
    }

    public final void setFollowNum(int followNum) {
        FollowNum = followNum;
    }

    public final void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public final void setListenerNum(Integer listenerNum) {
        ListenerNum = listenerNum;
    }

    public final void setListenerNumTxt(String listenerNumTxt) {
        ListenerNumTxt = listenerNumTxt;
    }

    public final void setProductNum(String productNum) {
        ProductNum = productNum;
    }

    public final void setType(int type) {
        Type = type;
    }

    public final void setUserId(int userId) {
        UserId = userId;
    }

    public final void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public final void set_itemType(int itemType) {
        _itemType = itemType;
    }
}
