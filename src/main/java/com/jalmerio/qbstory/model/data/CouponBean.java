/*
 * Holds one coupon record as plain String fields plus the int IsValid, with a getter and setter
 * for each. Two more fields serve the list that shows it: isChecked, a selection flag that starts
 * false, and itemType, which starts at 0 and is what getItemType hands to the multi-item adapter
 * to choose a row layout. No method parses or checks a value, so each getter returns what its
 * setter last stored, or null, 0 or false if it was never set.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CouponBean implements MultiItemEntity {
    public String getAmount() {
        return Amount;
    }

    public String getBgUrl() {
        return BgUrl;
    }

    public String getCondition() {
        return Condition;
    }

    public String getCouponId() {
        return CouponId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDesc() {
        return Desc;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the raw int with no mapping; a record whose IsValid was never set reads 0, which is
     * neither 1 nor 2.
     */
    public int getIsValid() {
        return IsValid;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return Name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getType() {
        return Type;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Value stays a String whatever Type says, so a caller reading a discount or bean count must
     * parse it and handle a null or non-numeric string.
     */
    public String getValue() {
        return Value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setBgUrl(String bgUrl) {
        BgUrl = bgUrl;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsValid(int isValid) {
        IsValid = isValid;
    }

    /**
     * Changing the type only affects layout once the adapter next binds this item; it starts at 0.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setValue(String value) {
        Value = value;
    }

    private String Amount;	//	总数量

    private String BgUrl;	//	背景图片

    private String Condition;	//	条件说明

    private String CouponId;	//	优惠券id

    private String CreateTime;	//	创建时间

    private String Desc;	//	使用说明

    private String EndTime;	//	失效时间

    /**
     * Id is separate from CouponId, and setting one never touches the other.
     */
    private String Id;	//	记录id

    private int IsValid;	//	是否有效 1有效 2无效

    private String Name;	//	优惠券名称

    private String StartTime;	//	开始时间

    private String Type;	//	满减币数：-      折扣券：discount   可兑换宝豆：beans    成长币：growcoin

    private String UserId;	//	用户id

    private String Value;	//	券值（减币数量，折扣，可兑换宝豆）

    /**
     * Selection state lives only in this object and is left out of toString.
     */
    private boolean isChecked=false;

    /**
     * Prints only Name, so two coupons with the same name log identically; Name "A" gives
     * CouponBean{Name='A'}.
     */
    @Override
    public String toString() {
        return "CouponBean{" +
                "Name='" + Name + '\'' +
                '}';
    }

    private int itemType=0;
}
