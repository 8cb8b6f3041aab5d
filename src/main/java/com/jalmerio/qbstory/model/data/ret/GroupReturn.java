/*
 * Models a group-purchase response: the purchase itself, share data, the current user, an image
 * list, recommended items and group members, each as a nested static bean. ImageBean and
 * GroupPurchaseBean implement MultiItemEntity, whose getItemType lets a multi-type adapter of that
 * library pick a layout per item; both return an ItemType that is 0 unless set. Every accessor
 * stores or returns the reference given, with no checks, and all lists stay null until their
 * setters run.
 */
package com.jalmerio.qbstory.model.data.ret;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.model.data.StoryOrAlbumBean;

import java.util.List;

public class GroupReturn extends APIReturn {

    /**
     * The nested bean types are static, so they can be created without any GroupReturn instance.
     */
    private GroupPurchaseBean GroupPurchase;
    private ShareBean Share;
    private UserBean User;
    /**
     * Primitive total, 0 when never set; it is kept apart from the lists and is not computed from
     * their sizes.
     */
    private int Total;
    /**
     * Null until setVipEnefits runs, like RecommendList and GroupMemberList below, so callers
     * should check before iterating.
     */
    private List<ImageBean> VipEnefits;
    private List<StoryOrAlbumBean> RecommendList;
    private List<GroupMemberListBean> GroupMemberList;


    public List<ImageBean> getVipEnefits() {
        return VipEnefits;
    }

    public GroupPurchaseBean getGroupPurchase() {
        return GroupPurchase;
    }

    public ShareBean getShare() {
        return Share;
    }

    public UserBean getUser() {
        return User;
    }

    public int getTotal() {
        return Total;
    }

    /**
     * Returns the shared list object, so changes made by the caller alter this response's data
     * too.
     */
    public List<StoryOrAlbumBean> getRecommendList() {
        return RecommendList;
    }

    public List<GroupMemberListBean> getGroupMemberList() {
        return GroupMemberList;
    }

    public void setVipEnefits(List<ImageBean> vipEnefits) {
        VipEnefits = vipEnefits;
    }

    public void setGroupPurchase(GroupPurchaseBean groupPurchase) {
        GroupPurchase = groupPurchase;
    }

    public void setShare(ShareBean share) {
        Share = share;
    }

    public void setUser(UserBean user) {
        User = user;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public void setRecommendList(List<StoryOrAlbumBean> recommendList) {
        RecommendList = recommendList;
    }

    public void setGroupMemberList(List<GroupMemberListBean> groupMemberList) {
        GroupMemberList = groupMemberList;
    }


    /**
     * One image entry; Height and Width are text, so sizing code must parse them, and ItemType
     * stays 0 until setItemType runs.
     */
    public static class ImageBean implements MultiItemEntity {
        private String Height;
        private String Width;
        private String ImgUrl;
        private int ItemType;

        @Override
        public int getItemType() {
            return ItemType;
        }

        /**
         * Assigns the value getItemType later reports; nothing else in the class changes it.
         */
        public void setItemType(int itemType) {
            ItemType = itemType;
        }


        public String getHeight() {
            return Height;
        }

        public String getWidth() {
            return Width;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setHeight(String height) {
            Height = height;
        }

        public void setWidth(String width) {
            Width = width;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }
    }

    /**
     * One purchase option or group state; most flags and counters are ints while prices and the
     * member count are text, so the mixed parsing falls on the caller.
     */
    public static class GroupPurchaseBean implements MultiItemEntity {
        /**
         * IsJoinOther : 是否有其他用户正在参与团购
         * Name : 拼团名称
         * IsLeader : 是否团长
         * RemainingTime : 活动失效剩余时间
         * VipType : 会员类型
         * IsJoin : 是否参与拼团
         * IsPay : 是否已购
         * Brief : 简介
         * GroupPurchaseTips : 拼团提示文案
         * MemberCount : 拼团必须人数
         * Description : 内容
         * SavePrice : 节省的岐币
         * GroupDescription : 拼团描述内容
         * PayRemainingTime : 待支付时剩余时间
         * GroupPrice : 拼团价格
         * JoinCount : 已加入人数
         */

        private String BgUrl;
        /**
         * Held as an int rather than a boolean, as are IsLeader, IsJoin and IsPay, so callers
         * compare values instead of testing truth.
         */
        private int IsJoinOther;
        private String FeeSetId;
        private String Name;
        private String Status;
        private int IsLeader;
        /**
         * A plain int, as is PayRemainingTime; this bean only stores it and does not count it
         * down.
         */
        private int RemainingTime;
        private String VipType;
        private int IsJoin;
        private int IsPay;
        private String Brief;
        private String GroupPurchaseTips;
        private String MemberCount;
        private String Description;
        private String SavePrice;
        private String GroupDescription;
        private int PayRemainingTime;
        private String GroupPrice;
        private int JoinCount;
        private int ItemType;
        /**
         * The only boolean here; it has its own isSelected getter and setSelected setter rather
         * than accessor names built from the field.
         */
        private boolean isSelected;


        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Only changes this object's flag; it does not clear isSelected on other GroupPurchaseBean
         * objects, so single selection must be kept by the caller.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public int getItemType() {
            return ItemType;
        }

        public void setItemType(int itemType) {
            ItemType = itemType;
        }

        public String getBgUrl() {
            return BgUrl;
        }

        /**
         * Returns the raw int as stored; no mapping to true or false is done here.
         */
        public int getIsJoinOther() {
            return IsJoinOther;
        }

        public String getFeeSetId() {
            return FeeSetId;
        }

        public String getName() {
            return Name;
        }

        public String getStatus() {
            return Status;
        }

        public int getIsLeader() {
            return IsLeader;
        }

        public int getRemainingTime() {
            return RemainingTime;
        }

        public String getVipType() {
            return VipType;
        }

        public int getIsJoin() {
            return IsJoin;
        }

        public int getIsPay() {
            return IsPay;
        }

        public String getBrief() {
            return Brief;
        }

        public String getGroupPurchaseTips() {
            return GroupPurchaseTips;
        }

        /**
         * MemberCount is text though JoinCount is an int, so comparing the two needs a parse
         * first.
         */
        public String getMemberCount() {
            return MemberCount;
        }

        public String getDescription() {
            return Description;
        }

        public String getSavePrice() {
            return SavePrice;
        }

        public String getGroupDescription() {
            return GroupDescription;
        }

        public int getPayRemainingTime() {
            return PayRemainingTime;
        }

        /**
         * The price comes back as the stored text, with no formatting or number check.
         */
        public String getGroupPrice() {
            return GroupPrice;
        }

        public int getJoinCount() {
            return JoinCount;
        }

        /**
         * Each setter from here writes the parameter of the same name through this, since the
         * parameter hides the field.
         */
        public void setBgUrl(String BgUrl) {
            this.BgUrl = BgUrl;
        }

        public void setIsJoinOther(int IsJoinOther) {
            this.IsJoinOther = IsJoinOther;
        }

        public void setFeeSetId(String FeeSetId) {
            this.FeeSetId = FeeSetId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setIsLeader(int IsLeader) {
            this.IsLeader = IsLeader;
        }

        public void setRemainingTime(int RemainingTime) {
            this.RemainingTime = RemainingTime;
        }

        public void setVipType(String VipType) {
            this.VipType = VipType;
        }

        public void setIsJoin(int IsJoin) {
            this.IsJoin = IsJoin;
        }

        public void setIsPay(int IsPay) {
            this.IsPay = IsPay;
        }

        public void setBrief(String Brief) {
            this.Brief = Brief;
        }

        public void setGroupPurchaseTips(String GroupPurchaseTips) {
            this.GroupPurchaseTips = GroupPurchaseTips;
        }

        public void setMemberCount(String MemberCount) {
            this.MemberCount = MemberCount;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setSavePrice(String SavePrice) {
            this.SavePrice = SavePrice;
        }

        public void setGroupDescription(String GroupDescription) {
            this.GroupDescription = GroupDescription;
        }

        public void setPayRemainingTime(int PayRemainingTime) {
            this.PayRemainingTime = PayRemainingTime;
        }

        public void setGroupPrice(String GroupPrice) {
            this.GroupPrice = GroupPrice;
        }

        public void setJoinCount(int JoinCount) {
            this.JoinCount = JoinCount;
        }
    }

    /**
     * Share data for the group with image, title and URL as text, all null until set.
     */
    public static class ShareBean {
        /**
         * ImgUrl : 分享图片地址
         * Title : 标题
         * Url : 分享url
         */

        private String ImgUrl;
        private String Title;
        private String Url;

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * Wraps only the user's nickname, null until setUserNick runs.
     */
    public static class UserBean {
        /**
         * UserNick : 用户名称
         */

        private String UserNick;

        public String getUserNick() {
            return UserNick;
        }

        public void setUserNick(String UserNick) {
            this.UserNick = UserNick;
        }
    }

    /**
     * One group member's id, head image URL, member type and nickname, all kept as strings.
     */
    public static class GroupMemberListBean {
        /**
         * UserId : 用户ID
         * HeadUrl : 图片
         * MemberType : 会员类型
         * NickName : 用户名称
         */

        private String UserId;
        private String HeadUrl;
        private String MemberType;
        private String NickName;

        public String getUserId() {
            return UserId;
        }

        public String getHeadUrl() {
            return HeadUrl;
        }

        public String getMemberType() {
            return MemberType;
        }

        public String getNickName() {
            return NickName;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setHeadUrl(String HeadUrl) {
            this.HeadUrl = HeadUrl;
        }

        public void setMemberType(String MemberType) {
            this.MemberType = MemberType;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }
    }
}
