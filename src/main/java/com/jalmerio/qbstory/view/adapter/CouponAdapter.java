/*
 * Binds a coupon list of two row kinds, coupon cards and a checkable header, both backed by
 * CouponBean items and keyed by types 0 and 1. The enabled, selected and corner-radius values
 * given at construction are applied to every coupon card through LayoutCouponValidItem.bindCoupon.
 * The Companion exposes both type keys so callers can build items with matching types.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmerio.qbstory.model.data.CouponBean;
import com.jalmerio.qbstory.view.widget.layout.LayoutCouponValidItem;
import com.jalmerio.story.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CouponAdapter extends BaseMultiItemQuickAdapter {

    public static final Companion Companion = new Companion();

    private static final int normalType = 0;
    private static int headerType = 1;

    private final boolean enabled;
    private final boolean selected;
    private final float cornerRadius;

    /**
     * Type 0 maps to item_coupon and type 1 to item_coupon_header; items must report these values
     * from getItemType for the right layout to be inflated.
     */
    public CouponAdapter(@NotNull List<MultiItemEntity> data, boolean enabled, boolean selected, float cornerRadius) {
        super(data);
        this.enabled = enabled;
        this.selected = selected;
        this.cornerRadius = cornerRadius;
        addItemType(normalType,R.layout.item_coupon);
        addItemType(headerType,R.layout.item_coupon_header);
    }

    // Fills in the defaults for the trailing arguments flagged in mask.
    public CouponAdapter(List list, boolean enabled, boolean selected, float cornerRadius, int mask, DefaultConstructorMarker marker) {
        // Only bits 4 and 8 are read. Mask 4 sets selected to false, mask 8 sets cornerRadius to
        // 0, and mask 12 does both, while list and enabled pass through unchanged.
        this(list, enabled, (mask & 4) != 0 ? false : selected, (mask & 8) != 0 ? 0f : cornerRadius);
    }


    public static final int getNormalType() {
        return normalType;
    }

    public static final int getHeaderType() {
        return headerType;
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        // Branches on the holder's view type; both branches cast to CouponBean, so header items
        // must be CouponBean as well.
        int itemType = helper.getItemViewType();
        if (itemType==normalType){
            CouponBean couponBean = (CouponBean) item;
            LayoutCouponValidItem lav = (LayoutCouponValidItem) helper.getView(R.id.lfabi);
            lav.bindCoupon(couponBean,enabled,selected,cornerRadius);
            int position = helper.getAdapterPosition();
            // The last data row gets 100 dp of bottom padding, and every other row resets to 0
            // because a recycled holder may carry the padding from an earlier last row. Example:
            // with 5 coupons, position 4 gets the padding.
            if (position +1==getData().size()){
                lav.setPadding(0,0,0, com.obdeno.common.util.ScreenUtil.getInstance(mContext).dpToPx(100));
            }else {
                lav.setPadding(0,0,0,0);
            }
            helper.addOnClickListener(R.id.lfabi);
        }else if (itemType==headerType){
            CouponBean couponBean = (CouponBean) item;
            View v = helper.getView(R.id.iv_check);
            ((ImageView)v).setSelected(couponBean.isChecked());
            helper.addOnClickListener(R.id.ll_coupon_header);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    /**
     * Returns the same keys as the static getters, so item builders and the adapter read one
     * source of type values.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getTypeCoupon() {
            return CouponAdapter.getNormalType();
        }

        public final int getTypeHeader() {
            return CouponAdapter.getHeaderType();
        }
    }

}
