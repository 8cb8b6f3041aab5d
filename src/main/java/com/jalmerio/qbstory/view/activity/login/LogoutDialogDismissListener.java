/*
 * Click listener that dismisses the CustomDialog it was built with; the toolbar's cancel dialog
 * uses it so that choosing cancel closes the dialog without logging out.
 */
package com.jalmerio.qbstory.view.activity.login;

import android.view.View;

import com.jalmerio.qbstory.view.widget.DialogFactory;

final class LogoutDialogDismissListener implements View.OnClickListener {
    final DialogFactory.CustomDialog dialog;

    LogoutDialogDismissListener(DialogFactory.CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
