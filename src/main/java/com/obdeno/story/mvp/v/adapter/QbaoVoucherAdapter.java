package com.obdeno.story.mvp.v.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.m.CouponItem;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyCouponReturn;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The coupon list of QbaoVoucherActivity: type 0 rows (CouponItem) show the face value, the title
 * and the validity period; a long press on the row (llItem) is reported to the screen.
 */
public class QbaoVoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public QbaoVoucherAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_qbao_voucher);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            GetMyCouponReturn.CouponEntity coupon = ((CouponItem) item).getCoupon();
            helper.setText(R.id.tv_value, String.valueOf(coupon.getFaceValue()))
                    .setText(R.id.tv_name, StringUtil.nullToEmpty(coupon.getTitle()))
                    .setText(R.id.tv_time, StringUtil.nullToEmpty(coupon.getUseStartTime()) + " - "
                            + StringUtil.nullToEmpty(coupon.getUseEndTime()));
            helper.addOnLongClickListener(R.id.llItem);
        }
    }
}
