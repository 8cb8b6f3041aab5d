package com.obdeno.story.mvp.v;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdeno.story.view.DialogUtil;
import com.jalmerio.story.R;

/**
 * Child-click handler for the coupon list.
 */
class QbaoVoucherActivity$1 extends com.chad.library.adapter.base.listener.OnItemChildLongClickListener {
    final QbaoVoucherActivity activity;

    QbaoVoucherActivity$1(QbaoVoucherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only clicks on llItem open the delete confirmation; other ids are ignored.
            case R.id.llItem:
                DialogUtil.QbbDialog dialog=DialogUtil.createConfirmOnlyContentDialog(activity, "删除该亲宝券?", "删除", "取消");
                dialog.setOkClickListener(new QbaoVoucherActivity$1$1(this, dialog, adapter, position));
                dialog.setOtherClickListener(new QbaoVoucherActivity$1$2(this, dialog));
                // Tapping outside closes the dialog like the cancel button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }
}
