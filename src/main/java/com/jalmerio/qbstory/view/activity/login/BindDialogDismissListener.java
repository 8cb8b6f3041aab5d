/*
 * Click listener that keeps one CustomDialog and dismisses it on any click; the confirm button of
 * the 203 confirmation dialog uses it.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.view.View;

import com.jalmerio.qbstory.view.widget.DialogFactory;

final class BindDialogDismissListener implements View.OnClickListener {
    final DialogFactory.CustomDialog dialog;

    BindDialogDismissListener(DialogFactory.CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
