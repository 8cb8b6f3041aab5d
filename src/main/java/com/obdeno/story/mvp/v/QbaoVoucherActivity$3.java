package com.obdeno.story.mvp.v;

import android.view.View;

import com.obdeno.story.view.DialogUtil;

/**
 * The "添加" menu button opens the dialog for entering an exchange code.
 */
class QbaoVoucherActivity$3 implements View.OnClickListener {
    final QbaoVoucherActivity activity;

    QbaoVoucherActivity$3(QbaoVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.createAddVoucherDialog(activity, new QbaoVoucherActivity$3$1(this));
    }
}
