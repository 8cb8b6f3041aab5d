/*
 * Binds redeem-code records into one row layout, vh_redeem_code, registered under a single item
 * type. bindRedeemCode casts each item to RedeemCodeBean and fills the text fields. It shows the
 * validity line only for one coupon type, and picks a bundled drawable for known type codes or
 * else loads the item's cover URI. Companion exposes the type number so callers can build items
 * whose getItemType matches the registered layout.
 */
package com.jalmerio.qbstory.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmerio.qbstory.model.data.RedeemCodeBean;
import com.jalmerio.story.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RedeemCodeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Items must report this same value as their type, or convertItem leaves their rows unbound.
     */
    private static int itemType = 258;
    public static final Companion companion = new Companion();

    public RedeemCodeAdapter(@NotNull List data) {
        super(data);
        addItemType(itemType, R.layout.vh_redeem_code);
    }

    private final void bindRedeemCode(BaseViewHolder baseViewHolder, RedeemCodeBean redeemCodeBean) {
        baseViewHolder.setText(R.id.tv_redeem_code_type_name ,redeemCodeBean.getTitle());
        baseViewHolder.setText(R.id.tv_redeem_code,"兑换码："+redeemCodeBean.getCode());
        baseViewHolder.setText(R.id.tv_redeem_code_time,"兑换时间："+redeemCodeBean.getUseTime());
        TextView tv_redeem_code_validity_time = baseViewHolder.getView( R.id.tv_redeem_code_validity_time );
        tv_redeem_code_validity_time.setText("有效期："+redeemCodeBean.getValidityTime());
        // A null or any other coupon type hides the line, because "2".equals(null) is false; GONE
        // also removes the line's space from the row.
        tv_redeem_code_validity_time.setVisibility("2".equals(redeemCodeBean.getCouponType())?View.VISIBLE:View.GONE);

        SimpleDraweeView sdv_icon = (SimpleDraweeView) baseViewHolder.getView(R.id.sdv_icon);
        String type = redeemCodeBean.getType();
        if (type != null) {
            // Each matched case returns early, so the cover URI below is loaded only for a null
            // type or a code other than 1, 2, 3 or 5; for example type "4" falls through and shows
            // getCover().
            switch (type) {
                case "1": {
                    sdv_icon.setActualImageResource(R.mipmap.ic_vip_month);
                    return;
                }
                case "2": {
                    sdv_icon.setActualImageResource(R.mipmap.ic_vip_season);
                    return;
                }
                case "3": {
                    sdv_icon.setActualImageResource(R.mipmap.ic_vip_year);
                    return;
                }
                case "5": {
                    sdv_icon.setActualImageResource(R.mipmap.ic_vip_7);
                    return;
                }
            }
        }
        sdv_icon.setImageURI(redeemCodeBean.getCover());
    }

    protected void convertItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        // Dispatch is on the holder's view type, so a holder of any other type stays unbound; the
        // cast below assumes every item of this type is a RedeemCodeBean.
        if (itemViewType == itemType) {
            bindRedeemCode(helper, (RedeemCodeBean) item);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getItemType() {
            return RedeemCodeAdapter.itemType;
        }
    }
}
