/*
 * Models one treasure goods screen. A TreasureGoodInfo bundles the session data (a NoInfoBean with
 * its DrawCodeListInfo), the goods (GoodsInfoBean), the viewer's login count, the winner and two
 * top-level strings. Every nested bean is a non-static inner class, so an instance can only be
 * made through an existing TreasureGoodInfo (outer.new NoInfoBean()). Each instance also keeps a
 * hidden reference to that outer object, and Java serialization writes the outer object along with
 * the bean. JoinRecordInfo and GoodsInfoBean also serve as list rows and take their default view
 * type from static getters on TreasureMultiAdapter in their constructors.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.JsonInterface;
import com.jalmerio.qbstory.view.adapter.TreasureMultiAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All four bean fields start null and need a null check. UserGold and Rule start as "", so callers
 * can read them without a check until a setter replaces them.
 */
public final class TreasureGoodInfo implements JsonInterface, Serializable {
    @Nullable
    private NoInfoBean NoInfo;
    /**
     * Null until set. The GoodsInfoBean carries its own view type, so it can be put straight into
     * a multi-type list.
     */
    @Nullable
    private GoodsInfoBean GoodsInfo;
    @Nullable
    private UserInfoTreasure UserInfo;
    /**
     * Null until setWinUserInfo runs, so callers must check it before reading the winner's
     * nickname or head image.
     */
    @Nullable
    private WinUserInfoBean WinUserInfo;
    /**
     * Held as a String, not a number, so any arithmetic on it needs a parse by the caller.
     */
    @NotNull
    private String UserGold = "";
    @NotNull
    private String Rule = "";

    @Nullable
    public final NoInfoBean getNoInfo() {
        return this.NoInfo;
    }

    public final void setNoInfo(@Nullable NoInfoBean noInfo) {
        this.NoInfo = noInfo;
    }

    @Nullable
    public final GoodsInfoBean getGoodsInfo() {
        return this.GoodsInfo;
    }

    public final void setGoodsInfo(@Nullable GoodsInfoBean goodsInfo) {
        this.GoodsInfo = goodsInfo;
    }

    @Nullable
    public final UserInfoTreasure getUserInfo() {
        return this.UserInfo;
    }

    public final void setUserInfo(@Nullable UserInfoTreasure userInfo) {
        this.UserInfo = userInfo;
    }

    @Nullable
    public final WinUserInfoBean getWinUserInfo() {
        return this.WinUserInfo;
    }

    public final void setWinUserInfo(@Nullable WinUserInfoBean winUserInfo) {
        this.WinUserInfo = winUserInfo;
    }

    @NotNull
    public final String getUserGold() {
        return this.UserGold;
    }

    public final void setUserGold(@NotNull String userGold) {
        this.UserGold = userGold;
    }

    @NotNull
    public final String getRule() {
        return this.Rule;
    }

    public final void setRule(@NotNull String rule) {
        this.Rule = rule;
    }

    /**
     * DrawCodeTotal is a separate int and is not derived from DrawCodeArr. No code here keeps it
     * equal to the list size, so a reader must decide which of the two to rely on for the number
     * of codes.
     */
    public final class DrawCodeListInfo implements Serializable {
        private int DrawCodeTotal;
        @NotNull
        private ArrayList<String> DrawCodeArr = new ArrayList();

        public final int getDrawCodeTotal() {
            return this.DrawCodeTotal;
        }

        public final void setDrawCodeTotal(int drawCodeTotal) {
            this.DrawCodeTotal = drawCodeTotal;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing codes through it
         * changes this bean.
         */
        @NotNull
        public final ArrayList<String> getDrawCodeArr() {
            return this.DrawCodeArr;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show up here.
         */
        public final void setDrawCodeArr(@NotNull ArrayList<String> drawCodeArr) {
            this.DrawCodeArr = drawCodeArr;
        }
    }

    /**
     * Session details. No, PrizeCode, NoStartTime and PeopleCount start as "" and DrawCodeList
     * starts as null, so only the draw code list needs a null check.
     */
    public final class NoInfoBean implements Serializable {
        @NotNull
        private String No = "";
        /**
         * A long here, while GoodsInfoBean keeps a field of the same name as a String, so values
         * moved between the two need a conversion.
         */
        private long NoOpenPrizeTime;
        @NotNull
        private String PrizeCode = "";
        @NotNull
        private String NoStartTime = "";
        /**
         * Null until set; the codes themselves live one level deeper, in DrawCodeListInfo.
         */
        @Nullable
        private DrawCodeListInfo DrawCodeList;
        @NotNull
        private String PeopleCount = "";

        @NotNull
        public final String getNo() {
            return this.No;
        }

        public final void setNo(@NotNull String no) {
            this.No = no;
        }

        public final long getNoOpenPrizeTime() {
            return this.NoOpenPrizeTime;
        }

        public final void setNoOpenPrizeTime(long noOpenPrizeTime) {
            this.NoOpenPrizeTime = noOpenPrizeTime;
        }

        @NotNull
        public final String getPrizeCode() {
            return this.PrizeCode;
        }

        public final void setPrizeCode(@NotNull String prizeCode) {
            this.PrizeCode = prizeCode;
        }

        @NotNull
        public final String getNoStartTime() {
            return this.NoStartTime;
        }

        public final void setNoStartTime(@NotNull String noStartTime) {
            this.NoStartTime = noStartTime;
        }

        @Nullable
        public final DrawCodeListInfo getDrawCodeList() {
            return this.DrawCodeList;
        }

        public final void setDrawCodeList(@Nullable DrawCodeListInfo drawCodeList) {
            this.DrawCodeList = drawCodeList;
        }

        @NotNull
        public final String getPeopleCount() {
            return this.PeopleCount;
        }

        public final void setPeopleCount(@NotNull String peopleCount) {
            this.PeopleCount = peopleCount;
        }
    }

    /**
     * Headimgurl starts as "", but Nickname has no default and stays null until set, so only the
     * nickname needs a null check.
     */
    public final class WinUserInfoBean implements Serializable {
        @NotNull
        private String Headimgurl = "";
        @Nullable
        private String Nickname;

        @NotNull
        public final String getHeadimgurl() {
            return this.Headimgurl;
        }

        public final void setHeadimgurl(@NotNull String headimgurl) {
            this.Headimgurl = headimgurl;
        }

        @Nullable
        public final String getNickname() {
            return this.Nickname;
        }

        public final void setNickname(@Nullable String nickname) {
            this.Nickname = nickname;
        }
    }

    /**
     * One row of the join record list. Unlike the other nested beans it is not Serializable, so
     * Java serialization cannot write it. Its JsonInterface marker matches the one on the outer
     * class.
     */
    public final class JoinRecordInfo implements MultiItemEntity, JsonInterface {
        /**
         * Both getItemType and get_itemType read this field, so set_itemType changes the view type
         * the list adapter sees for this row.
         */
        private int _itemType;
        @NotNull
        private String OrderId;
        @NotNull
        private String Nickname;
        @NotNull
        private String CreateTime;
        @NotNull
        private String JoinCount;
        @NotNull
        private String GoodsId;
        @NotNull
        private String No;
        @NotNull
        private String NoDate;
        @NotNull
        private String PeopleCount;
        @NotNull
        private String PrizeCode;
        @NotNull
        private String Headimgurl;

        public JoinRecordInfo() {
            int itemType = TreasureMultiAdapter.getTreasureJoinRecordType();
            this._itemType = itemType;
            this.OrderId = "";
            this.Nickname = "";
            this.Headimgurl = "";
            this.CreateTime = "";
            this.JoinCount = "";
            this.GoodsId = "";
            this.No = "";
            this.NoDate = "";
            this.PeopleCount = "";
            this.PrizeCode = "";
        }

        @Override
        public int getItemType() {
            return this._itemType;
        }

        /**
         * Returns the same value as getItemType, so a change to the field shows through both.
         */
        public final int get_itemType() {
            return this._itemType;
        }

        public final void set_itemType(int itemType) {
            this._itemType = itemType;
        }

        @NotNull
        public final String getOrderId() {
            return this.OrderId;
        }

        public final void setOrderId(@NotNull String orderId) {
            this.OrderId = orderId;
        }

        @NotNull
        public final String getNickname() {
            return this.Nickname;
        }

        public final void setNickname(@NotNull String nickname) {
            this.Nickname = nickname;
        }

        @NotNull
        public final String getHeadimgurl() {
            return this.Headimgurl;
        }

        public final void setHeadimgurl(@NotNull String headimgurl) {
            this.Headimgurl = headimgurl;
        }

        @NotNull
        public final String getCreateTime() {
            return this.CreateTime;
        }

        public final void setCreateTime(@NotNull String createTime) {
            this.CreateTime = createTime;
        }

        @NotNull
        public final String getJoinCount() {
            return this.JoinCount;
        }

        public final void setJoinCount(@NotNull String joinCount) {
            this.JoinCount = joinCount;
        }

        @NotNull
        public final String getGoodsId() {
            return this.GoodsId;
        }

        public final void setGoodsId(@NotNull String goodsId) {
            this.GoodsId = goodsId;
        }

        @NotNull
        public final String getNo() {
            return this.No;
        }

        public final void setNo(@NotNull String no) {
            this.No = no;
        }

        @NotNull
        public final String getNoDate() {
            return this.NoDate;
        }

        public final void setNoDate(@NotNull String noDate) {
            this.NoDate = noDate;
        }

        @NotNull
        public final String getPeopleCount() {
            return this.PeopleCount;
        }

        public final void setPeopleCount(@NotNull String peopleCount) {
            this.PeopleCount = peopleCount;
        }

        @NotNull
        public final String getPrizeCode() {
            return this.PrizeCode;
        }

        public final void setPrizeCode(@NotNull String prizeCode) {
            this.PrizeCode = prizeCode;
        }
    }

    /**
     * Wraps a single String, LoginCount, which starts as "" and is kept as text.
     */
    public final class UserInfoTreasure implements Serializable {
        @NotNull
        private String LoginCount = "";

        @NotNull
        public final String getLoginCount() {
            return this.LoginCount;
        }

        public final void setLoginCount(@NotNull String loginCount) {
            this.LoginCount = loginCount;
        }
    }

    public final class GoodsInfoBean implements MultiItemEntity, Serializable {
        private int _itemType;
        @NotNull
        private String OrderId;
        /**
         * State, NoState and GoodsState are three independent ints, all 0 by default; nothing here
         * derives one from another.
         */
        private int State;
        @NotNull
        private String No;
        @NotNull
        private String GoodsId;
        @NotNull
        private String GoodsName;
        @NotNull
        private String ShareIntro;
        @NotNull
        private ArrayList<String> BannerArr;
        private int NoState;
        private int GoodsState;
        @NotNull
        private String NoOpenPrizeTime;
        @NotNull
        private String NoDate;
        @NotNull
        private String UserId;
        @NotNull
        private String Nickname;
        @NotNull
        private String ReceiveName;
        @NotNull
        private String ReceivePhone;
        @NotNull
        private String ReceiveAddress;
        @NotNull
        private String ExpressName;
        @NotNull
        private String ExpressNo;
        @Nullable
        private String OpenPrizeType;
        /**
         * PayPoint and BuyLimit are Strings with no default, so null is a normal value. Any
         * numeric use needs both a null check and a parse.
         */
        @Nullable
        private String PayPoint;
        @Nullable
        private String GoodsImage;
        @Nullable
        private String GoodsIntro;
        /**
         * Holds its own NoInfoBean, separate from the outer NoInfo field. Nothing here links the
         * two, so they can differ.
         */
        @Nullable
        private NoInfoBean NoInfo;
        /**
         * Nullable, unlike the outer Rule, which defaults to "", so code that reads both must
         * handle null only here.
         */
        @Nullable
        private String Rule;
        @Nullable
        private String BuyLimit;

        public GoodsInfoBean() {
            int itemType = TreasureMultiAdapter.getTreasureDayType();
            this._itemType = itemType;
            this.OrderId = "";
            this.No = "";
            this.GoodsId = "";
            this.GoodsName = "";
            this.ShareIntro = "";
            // Each instance gets a fresh list, so two beans share banners only if setBannerArr
            // hands them the same list.
            this.BannerArr = new ArrayList();
            this.NoOpenPrizeTime = "";
            this.NoDate = "";
            this.UserId = "";
            this.Nickname = "";
            this.ReceiveName = "";
            this.ReceivePhone = "";
            this.ReceiveAddress = "";
            this.ExpressName = "";
            this.ExpressNo = "";
        }

        @Override
        public int getItemType() {
            return this._itemType;
        }

        public final int get_itemType() {
            return this._itemType;
        }

        /**
         * Changing this moves the bean to another view type in the adapter, because getItemType
         * reads the same field.
         */
        public final void set_itemType(int itemType) {
            this._itemType = itemType;
        }

        @NotNull
        public final String getUserId() {
            return this.UserId;
        }

        public final void setUserId(@NotNull String userId) {
            this.UserId = userId;
        }

        @NotNull
        public final String getReceiveName() {
            return this.ReceiveName;
        }

        public final void setReceiveName(@NotNull String receiveName) {
            this.ReceiveName = receiveName;
        }

        @NotNull
        public final String getReceivePhone() {
            return this.ReceivePhone;
        }

        public final void setReceivePhone(@NotNull String receivePhone) {
            this.ReceivePhone = receivePhone;
        }

        @NotNull
        public final String getReceiveAddress() {
            return this.ReceiveAddress;
        }

        public final void setReceiveAddress(@NotNull String receiveAddress) {
            this.ReceiveAddress = receiveAddress;
        }

        @NotNull
        public final String getExpressName() {
            return this.ExpressName;
        }

        public final void setExpressName(@NotNull String expressName) {
            this.ExpressName = expressName;
        }

        @NotNull
        public final String getExpressNo() {
            return this.ExpressNo;
        }

        public final void setExpressNo(@NotNull String expressNo) {
            this.ExpressNo = expressNo;
        }

        public final int getState() {
            return this.State;
        }

        public final void setState(int state) {
            this.State = state;
        }

        @NotNull
        public final String getOrderId() {
            return this.OrderId;
        }

        public final void setOrderId(@NotNull String orderId) {
            this.OrderId = orderId;
        }

        @NotNull
        public final String getNo() {
            return this.No;
        }

        public final void setNo(@NotNull String no) {
            this.No = no;
        }

        @NotNull
        public final String getGoodsId() {
            return this.GoodsId;
        }

        public final void setGoodsId(@NotNull String goodsId) {
            this.GoodsId = goodsId;
        }

        @NotNull
        public final String getGoodsName() {
            return this.GoodsName;
        }

        public final void setGoodsName(@NotNull String goodsName) {
            this.GoodsName = goodsName;
        }

        @NotNull
        public final String getShareIntro() {
            return this.ShareIntro;
        }

        public final void setShareIntro(@NotNull String shareIntro) {
            this.ShareIntro = shareIntro;
        }

        /**
         * Returns the stored list, so edits by the caller change this bean directly.
         */
        @NotNull
        public final ArrayList<String> getBannerArr() {
            return this.BannerArr;
        }

        public final void setBannerArr(@NotNull ArrayList<String> bannerArr) {
            this.BannerArr = bannerArr;
        }

        public final int getNoState() {
            return this.NoState;
        }

        public final void setNoState(int noState) {
            this.NoState = noState;
        }

        public final int getGoodsState() {
            return this.GoodsState;
        }

        public final void setGoodsState(int goodsState) {
            this.GoodsState = goodsState;
        }

        @NotNull
        public final String getNoOpenPrizeTime() {
            return this.NoOpenPrizeTime;
        }

        public final void setNoOpenPrizeTime(@NotNull String noOpenPrizeTime) {
            this.NoOpenPrizeTime = noOpenPrizeTime;
        }

        @NotNull
        public final String getNoDate() {
            return this.NoDate;
        }

        public final void setNoDate(@NotNull String noDate) {
            this.NoDate = noDate;
        }

        @NotNull
        public final String getNickname() {
            return this.Nickname;
        }

        public final void setNickname(@NotNull String nickname) {
            this.Nickname = nickname;
        }

        @Nullable
        public final String getOpenPrizeType() {
            return this.OpenPrizeType;
        }

        public final void setOpenPrizeType(@Nullable String openPrizeType) {
            this.OpenPrizeType = openPrizeType;
        }

        @Nullable
        public final String getPayPoint() {
            return this.PayPoint;
        }

        public final void setPayPoint(@Nullable String payPoint) {
            this.PayPoint = payPoint;
        }

        @Nullable
        public final String getGoodsImage() {
            return this.GoodsImage;
        }

        public final void setGoodsImage(@Nullable String goodsImage) {
            this.GoodsImage = goodsImage;
        }

        @Nullable
        public final String getGoodsIntro() {
            return this.GoodsIntro;
        }

        public final void setGoodsIntro(@Nullable String goodsIntro) {
            this.GoodsIntro = goodsIntro;
        }

        @Nullable
        public final NoInfoBean getNoInfo() {
            return this.NoInfo;
        }

        public final void setNoInfo(@Nullable NoInfoBean noInfo) {
            this.NoInfo = noInfo;
        }

        @Nullable
        public final String getRule() {
            return this.Rule;
        }

        public final void setRule(@Nullable String rule) {
            this.Rule = rule;
        }

        @Nullable
        public final String getBuyLimit() {
            return this.BuyLimit;
        }

        public final void setBuyLimit(@Nullable String buyLimit) {
            this.BuyLimit = buyLimit;
        }
    }
}
