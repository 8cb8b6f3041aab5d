package com.obdeno.story.mvp.v;

import android.view.View;

import com.obdeno.story.view.DialogUtil;

/**
 * Cancel button of the delete dialog: only dismisses, nothing is deleted.
 */
class QbaoVoucherActivity$1$2 implements View.OnClickListener {
    final QbaoVoucherActivity$1 outer;
     final DialogUtil.QbbDialog dialog;

    QbaoVoucherActivity$1$2(QbaoVoucherActivity$1 outer, DialogUtil.QbbDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
