/*
 * Carries an album's detail response: the album itself, a page of stories with a StoryListObj
 * holding Total and Offset, fee options, the user's VIP status, share and invite info, and several
 * text strings. The nullable fields start null, while StoryList, StoryListInfo and the strings
 * start empty or zeroed, so callers check the nullable getters for null. StoryListObj and UserInfo
 * are static nested classes and can be made without an enclosing instance.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.AlbumInfo;
import com.jalmerio.qbstory.model.data.ShareInfo;
import com.jalmerio.qbstory.model.data.Story;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 获取节目详情
 */
public final class GetAlbumInfoReturn extends APIReturn {
    /**
     * Starts null, unlike StoryList, so a missing fee list and an empty one are different states.
     */
    @Nullable
    private ArrayList<VipReturn.FeeSetListBean> FeeSetList;
    @Nullable
    private UserInfo User;
    @NotNull
    private List<Story> StoryList = new ArrayList<>();
    /**
     * Total and Offset live here, separate from StoryList, so the size of StoryList need not match
     * Total.
     */
    @NotNull
    private StoryListObj StoryListInfo = new StoryListObj();
    @NotNull
    private String MiniAppShare = "";
    @NotNull
    private String FeeSetVipCouponTxt = "";
    @NotNull
    private String FeeSetGroupBuyTxt = "";
    @Nullable
    private ShareInfo Share;
    @Nullable
    private ShareInfo Invite;
    /**
     * The field shares its name with the imported AlbumInfo type, but Java still reads the
     * getter's return type as the class.
     */
    @Nullable
    private AlbumInfo AlbumInfo;
    @Nullable
    public final AlbumInfo getAlbumInfo() {
        return AlbumInfo;
    }
    @NotNull
    public final String getFeeSetGroupBuyTxt() {
        return FeeSetGroupBuyTxt;
    }

    @Nullable
    public final ArrayList<VipReturn.FeeSetListBean> getFeeSetList() {
        return FeeSetList;
    }

    @NotNull
    public final String getFeeSetVipCouponTxt() {
        return FeeSetVipCouponTxt;
    }

    @Nullable
    public final ShareInfo getInvite() {
        return Invite;
    }
    @NotNull
    public final String getMiniAppShare() {
        return MiniAppShare;
    }

    @Nullable
    public final ShareInfo getShare() {
        return Share;
    }
    @NotNull
    public final List<Story> getStoryList() {
        return StoryList;
    }
    @NotNull
    public final StoryListObj getStoryListInfo() {
        return StoryListInfo;
    }
    @Nullable
    public final UserInfo getUser() {
        return User;
    }
    public final void setAlbumInfo(@Nullable AlbumInfo info) {
        AlbumInfo = info;
    }
    public final void setFeeSetGroupBuyTxt(@NotNull String s) {
        FeeSetGroupBuyTxt = s;
    }
    public final void setFeeSetList(@Nullable ArrayList<VipReturn.FeeSetListBean> list) {
        FeeSetList = list;
    }
    public final void setFeeSetVipCouponTxt(@NotNull String s) {
        FeeSetVipCouponTxt = s;
    }
    public final void setInvite(@Nullable ShareInfo info) {
        Invite = info;
    }
    public final void setMiniAppShare(@NotNull String s) {
        MiniAppShare = s;
    }
    public final void setShare(@Nullable ShareInfo info) {
        Share = info;
    }
    /**
     * Stores the list it is given, not a copy.
     */
    public final void setStoryList(@NotNull List<Story> list) {
        StoryList = list;
    }
    public final void setStoryListInfo(@NotNull StoryListObj obj) {
        StoryListInfo = obj;
    }
    public final void setUser(@Nullable UserInfo info) {
        User = info;
    }

    /**
     * Serializable and static, so it can be written out on its own without pulling in the
     * enclosing response.
     */
    public static final class StoryListObj implements Serializable {
        private int Total;
        private int Offset;

        public final int getOffset() {
            return Offset;
        }

        public final int getTotal() {
            return Total;
        }

        public final void setOffset(int i) {
            Offset = i;
        }

        public final void setTotal(int i) {
            Total = i;
        }
    }

    /**
     * VipStatus is an int that starts at zero; this class gives no meaning to its values.
     */
    public static final class UserInfo {
        private int VipStatus;

        public final int getVipStatus() {
            return VipStatus;
        }

        public final void setVipStatus(int i) {
            VipStatus = i;
        }
    }
}
