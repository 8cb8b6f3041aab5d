package com.obdeno.story.mvp.v;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.mvp.m.CouponItem;
import com.obdeno.story.view.DialogUtil;

/**
 * Confirm button of the delete dialog.
 */
class QbaoVoucherActivity$1$1 implements View.OnClickListener {
    final QbaoVoucherActivity$1 outer;
     final DialogUtil.QbbDialog dialog;
     final BaseQuickAdapter adapter;
     final int position;

    QbaoVoucherActivity$1$1(QbaoVoucherActivity$1 outer, DialogUtil.QbbDialog dialog, BaseQuickAdapter adapter, int position) {
        this.outer = outer;
        this.dialog = dialog;
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
        // Only CouponItem rows are deleted; the id is sent as a string with the position, which
        // onItemDeleted later removes.
        if(adapter.getData().get(position) instanceof
                        CouponItem) {
            outer.activity.presenter.deleteCoupon(((CouponItem)adapter.getData().get(position)).getCoupon().getCouponId()+"",position);
        }

    }
}
