package com.obdeno.story.mvp.v;

import android.view.View;

/**
 * Tapping the retry view loads coupons again at the current offset.
 */
class QbaoVoucherActivity$2$1 implements View.OnClickListener {
    final QbaoVoucherActivity$2 outer;

    QbaoVoucherActivity$2$1(QbaoVoucherActivity$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.loadCoupons();
    }
}
