package com.obdeno.story.mvp.v;

import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.view.DialogUtil;

/**
 * Receives the code entered in the add-voucher dialog.
 */
class QbaoVoucherActivity$3$1 implements DialogUtil.AddVoucherListener {
    final QbaoVoucherActivity$3 outer;

    QbaoVoucherActivity$3$1(QbaoVoucherActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void onSubmit(String text) {
        // An empty or null code shows a toast and is not sent.
        if (StringUtil.nonNull(text).length() == 0) {
            ToastUtil.show("请输入兑换码");
            return;
        }
        outer.activity.presenter.exchangeCoupon(text);
    }
}
