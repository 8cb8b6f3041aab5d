/*
 * Response model made of nested beans: a UserBean with VIP fields, a list of FeeSetListBean price
 * options, a list of VipContentBean recommendation sections, and a link string. Each nested bean
 * implements MultiItemEntity from the BaseRecyclerViewAdapterHelper library, so a multi-type
 * adapter can mix them in one list and pick a layout per item from getItemType. The beans only
 * store values; nothing here computes or validates them. The outer lists start empty but can be
 * set to null, so readers must handle both null and empty.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipReturn extends APIReturn {
    /**
     * Null until setUser is called; getUser returns whatever was last set, including null.
     */
    @Nullable
    private UserBean User;
    /**
     * Starts as an empty list but is nullable, because setFeeSetList accepts null, so empty and
     * null are both possible states.
     */
    @Nullable
    private List<FeeSetListBean> FeeSetList = new ArrayList();
    /**
     * Same pattern as FeeSetList: empty by default, and null is allowed through setRecommendList.
     */
    @Nullable
    private List<VipContentBean> RecommendList = new ArrayList();
    /**
     * Non-null by contract: it starts empty and setLinkUrl rejects null.
     */
    @NotNull
    private String LinkUrl = "";

    /**
     * One selectable price option. Prices, counts and texts are nullable strings that default to
     * null. DefaultCheck, ExpireDay and Group are ints that default to 0. The _itemType value
     * decides which layout a multi-type adapter uses for this option.
     */
    public static final class FeeSetListBean implements MultiItemEntity {
        /**
         * An int, not a boolean; nothing here limits it to 0 or 1.
         */
        private int DefaultCheck;
        @Nullable
        private String Description;
        @Nullable
        private String DisplayPrice;
        private int ExpireDay;
        @Nullable
        private String Feature;
        @Nullable
        private String FeeSetId;
        private int Group;
        @Nullable
        private String GroupDescription;
        @Nullable
        private String GroupPrice;
        @Nullable
        private String GroupTitle;
        /**
         * Starts false and is stored apart from DefaultCheck, so setting one does not change the
         * other; code that marks a choice must decide which one to read.
         */
        private boolean IsSelect;
        @Nullable
        private String MemberCount;
        @Nullable
        private String SalePrice;
        @Nullable
        private String VipDesc;
        @Nullable
        private String VipTitle;
        @Nullable
        private String VipTxt;
        @Nullable
        private String VipType;
        /**
         * Backs both getItemType and get_itemType; it defaults to 0, so every option has item type
         * 0 until set_itemType is called.
         */
        private int _itemType;

        public final int getDefaultCheck() {
            return this.DefaultCheck;
        }

        @Nullable
        public final String getDescription() {
            return this.Description;
        }

        @Nullable
        public final String getDisplayPrice() {
            return this.DisplayPrice;
        }

        public final int getExpireDay() {
            return this.ExpireDay;
        }

        @Nullable
        public final String getFeature() {
            return this.Feature;
        }

        @Nullable
        public final String getFeeSetId() {
            return this.FeeSetId;
        }

        public final int getGroup() {
            return this.Group;
        }

        @Nullable
        public final String getGroupDescription() {
            return this.GroupDescription;
        }

        @Nullable
        public final String getGroupPrice() {
            return this.GroupPrice;
        }

        @Nullable
        public final String getGroupTitle() {
            return this.GroupTitle;
        }

        public final boolean getIsSelect() {
            return this.IsSelect;
        }

        @Override
        public int getItemType() {
            return this._itemType;
        }

        @Nullable
        public final String getMemberCount() {
            return this.MemberCount;
        }

        @Nullable
        public final String getSalePrice() {
            return this.SalePrice;
        }

        @Nullable
        public final String getVipDesc() {
            return this.VipDesc;
        }

        @Nullable
        public final String getVipTitle() {
            return this.VipTitle;
        }

        @Nullable
        public final String getVipTxt() {
            return this.VipTxt;
        }

        @Nullable
        public final String getVipType() {
            return this.VipType;
        }

        /**
         * Returns the same field as getItemType.
         */
        public final int get_itemType() {
            return this._itemType;
        }

        public final void setDefaultCheck(int i) {
            this.DefaultCheck = i;
        }

        public final void setDescription(@Nullable String str) {
            this.Description = str;
        }

        public final void setDisplayPrice(@Nullable String str) {
            this.DisplayPrice = str;
        }

        public final void setExpireDay(int i) {
            this.ExpireDay = i;
        }

        public final void setFeature(@Nullable String str) {
            this.Feature = str;
        }

        public final void setFeeSetId(@Nullable String str) {
            this.FeeSetId = str;
        }

        public final void setGroup(int i) {
            this.Group = i;
        }

        public final void setGroupDescription(@Nullable String str) {
            this.GroupDescription = str;
        }

        public final void setGroupPrice(@Nullable String str) {
            this.GroupPrice = str;
        }

        public final void setGroupTitle(@Nullable String str) {
            this.GroupTitle = str;
        }

        public final void setIsSelect(boolean z) {
            this.IsSelect = z;
        }

        public final void setMemberCount(@Nullable String str) {
            this.MemberCount = str;
        }

        public final void setSalePrice(@Nullable String str) {
            this.SalePrice = str;
        }

        public final void setVipDesc(@Nullable String str) {
            this.VipDesc = str;
        }

        public final void setVipTitle(@Nullable String str) {
            this.VipTitle = str;
        }

        public final void setVipTxt(@Nullable String str) {
            this.VipTxt = str;
        }

        public final void setVipType(@Nullable String str) {
            this.VipType = str;
        }

        /**
         * Also changes what getItemType reports, since both read the same field.
         */
        public final void set_itemType(int i) {
            this._itemType = i;
        }
    }

    /**
     * VIP-related user fields. The ints default to 0 and the strings default to null. Unlike the
     * other beans here, its layout field is named ItemType and is set through setItemType.
     */
    public static final class UserBean implements MultiItemEntity {
        @Nullable
        private String BgUrl;
        /**
         * Read by getItemType; it stays 0 until setItemType is called.
         */
        private int ItemType;
        private int VipExpire;
        @Nullable
        private String VipExpireTime;
        @Nullable
        private String VipNo;
        private int VipRenew;
        @Nullable
        private String VipTitle;
        private int VipType;
        private int groupPurchaseStatus;
        private int groupPurchaseVipType;

        @Nullable
        public final String getBgUrl() {
            return this.BgUrl;
        }

        public final int getGroupPurchaseStatus() {
            return this.groupPurchaseStatus;
        }

        public final int getGroupPurchaseVipType() {
            return this.groupPurchaseVipType;
        }

        @Override
        public int getItemType() {
            return this.ItemType;
        }

        public final int getVipExpire() {
            return this.VipExpire;
        }

        @Nullable
        public final String getVipExpireTime() {
            return this.VipExpireTime;
        }

        @Nullable
        public final String getVipNo() {
            return this.VipNo;
        }

        public final int getVipRenew() {
            return this.VipRenew;
        }

        @Nullable
        public final String getVipTitle() {
            return this.VipTitle;
        }

        public final int getVipType() {
            return this.VipType;
        }

        public final void setBgUrl(@Nullable String str) {
            this.BgUrl = str;
        }

        public final void setGroupPurchaseStatus(int i) {
            this.groupPurchaseStatus = i;
        }

        public final void setGroupPurchaseVipType(int i) {
            this.groupPurchaseVipType = i;
        }

        public final void setItemType(int i) {
            this.ItemType = i;
        }

        public final void setVipExpire(int i) {
            this.VipExpire = i;
        }

        public final void setVipExpireTime(@Nullable String str) {
            this.VipExpireTime = str;
        }

        public final void setVipNo(@Nullable String str) {
            this.VipNo = str;
        }

        public final void setVipRenew(int i) {
            this.VipRenew = i;
        }

        public final void setVipTitle(@Nullable String str) {
            this.VipTitle = str;
        }

        public final void setVipType(int i) {
            this.VipType = i;
        }
    }

    /**
     * One recommendation section: title, type and link strings, a Total count, and a list of
     * StoryOrAlbumBean entries. Every reference field starts non-null (an empty string or an empty
     * ArrayList), and their setters reject null. Total is stored apart from List, so it need not
     * equal getList().size(); a section could report Total 20 while holding 6 entries.
     */
    public static final class VipContentBean implements MultiItemEntity {
        @NotNull
        private String Link = "";
        /**
         * Returned directly by getList, so adding entries through the getter changes this section.
         */
        @NotNull
        private List<StoryOrAlbumBean> List = new ArrayList();
        @NotNull
        private String Title = "";
        private int Total;
        @NotNull
        private String Type = "";
        /**
         * Defaults to 0; getItemType and get_itemType both return it.
         */
        private int _itemType;

        @Override
        public int getItemType() {
            return this._itemType;
        }

        @NotNull
        public final String getLink() {
            return this.Link;
        }

        @NotNull
        public final List<StoryOrAlbumBean> getList() {
            return this.List;
        }

        @NotNull
        public final String getTitle() {
            return this.Title;
        }

        public final int getTotal() {
            return this.Total;
        }

        @NotNull
        public final String getType() {
            return this.Type;
        }

        public final int get_itemType() {
            return this._itemType;
        }

        public final void setLink(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.Link = str;
        }

        /**
         * Stores the given list reference rather than copying it; null fails at once.
         */
        public final void setList(@NotNull List<StoryOrAlbumBean> list) {
            Intrinsics.checkParameterIsNotNull(list, "<set-?>");
            this.List = list;
        }

        public final void setTitle(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.Title = str;
        }

        public final void setTotal(int i) {
            this.Total = i;
        }

        public final void setType(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.Type = str;
        }

        public final void set_itemType(int i) {
            this._itemType = i;
        }
    }

    /**
     * Small item with an int img, a title string and an ItemType for the multi-type adapter.
     * VipReturn has no field of this type, so instances are built apart from the response.
     */
    public static final class VipEquityBean implements MultiItemEntity {
        private int ItemType;
        /**
         * Plain int, 0 by default; nothing here checks its value.
         */
        private int img;
        @NotNull
        private String title = "";

        public final int getImg() {
            return this.img;
        }

        @Override
        public int getItemType() {
            return this.ItemType;
        }

        @NotNull
        public final String getTitle() {
            return this.title;
        }

        public final void setImg(int i) {
            this.img = i;
        }

        public final void setItemType(int i) {
            this.ItemType = i;
        }

        /**
         * Rejects null, which keeps getTitle non-null.
         */
        public final void setTitle(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.title = str;
        }
    }

    /**
     * Can return null once setFeeSetList(null) has run, even though the field starts as an empty
     * list.
     */
    @Nullable
    public final List<FeeSetListBean> getFeeSetList() {
        return this.FeeSetList;
    }

    @NotNull
    public final String getLinkUrl() {
        return this.LinkUrl;
    }

    @Nullable
    public final List<VipContentBean> getRecommendList() {
        return this.RecommendList;
    }

    @Nullable
    public final UserBean getUser() {
        return this.User;
    }

    /**
     * Accepts null with no check, unlike setLinkUrl.
     */
    public final void setFeeSetList(@Nullable List<FeeSetListBean> list) {
        this.FeeSetList = list;
    }

    public final void setLinkUrl(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.LinkUrl = str;
    }

    public final void setRecommendList(@Nullable List<VipContentBean> list) {
        this.RecommendList = list;
    }

    /**
     * Null is allowed and clears the stored user.
     */
    public final void setUser(@Nullable UserBean userBean) {
        this.User = userBean;
    }
}
