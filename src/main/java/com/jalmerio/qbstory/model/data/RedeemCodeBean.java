/*
 * A list entry with eight nullable string fields and a view type for a multi-type adapter. The
 * constructor takes the view type from RedeemCodeAdapter's companion. Every new bean therefore
 * reports that type until set_itemType changes it, and getItemType simply returns the stored
 * value. None of the strings has a default, so each getter returns null until its setter runs, and
 * callers must check before using the result.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.adapter.RedeemCodeAdapter;

import org.jetbrains.annotations.Nullable;

public final class RedeemCodeBean implements MultiItemEntity {

    public final int get_itemType() {
        return _itemType;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * The one value behind both get_itemType and getItemType, so the two always agree.
     */
    private int _itemType;
    @Nullable public final String getCouponType() {
        return CouponType;
    }

    @Nullable public final String getValidityTime() {
        return ValidityTime;
    }

    @Nullable public final String getUseTime() {
        return UseTime;
    }

    @Nullable public final String getCover() {
        return Cover;
    }

    @Nullable public final String getTitle() {
        return Title;
    }

    @Nullable public final String getType() {
        return Type;
    }

    @Nullable public final String getAlbumId() {
        return AlbumId;
    }

    @Nullable public final String getCode() {
        return Code;
    }

    public final void setCouponType(@Nullable String couponType) {
        this.CouponType = couponType;
    }

    public final void setValidityTime(@Nullable String validityTime) {
        this.ValidityTime = validityTime;
    }

    public final void setUseTime(@Nullable String useTime) {
        this.UseTime = useTime;
    }

    public final void setCover(@Nullable String cover) {
        this.Cover = cover;
    }

    public final void setTitle(@Nullable String title) {
        this.Title = title;
    }

    public final void setType(@Nullable String type) {
        this.Type = type;
    }

    public final void setAlbumId(@Nullable String albumId) {
        this.AlbumId = albumId;
    }

    public final void setCode(@Nullable String code) {
        this.Code = code;
    }

    /**
     * No initial values here, so for any field that was never set its getter returns null.
     */
    @Nullable private String CouponType;
    @Nullable private String ValidityTime;
    @Nullable private String UseTime;
    @Nullable private String Cover;
    @Nullable private String Title;
    @Nullable private String Type;
    @Nullable private String AlbumId;
    @Nullable private String Code;

    @Override
    public int getItemType() {
        return _itemType;
    }

    /**
     * Sets the default view type at construction; to use a different type, call set_itemType
     * afterwards.
     */
    public RedeemCodeBean() {
        this._itemType = RedeemCodeAdapter.companion.getItemType();
    }
}
