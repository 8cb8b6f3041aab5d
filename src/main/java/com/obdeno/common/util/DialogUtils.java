/*
 * Builds a centered, non-cancelable confirmation dialog from a fixed layout and theme, then fills
 * in or hides its title and message and relabels its two buttons. ConfirmDialog keeps references
 * to the buttons and the message view so they can be reached after creation. Its show can stretch
 * the window to the screen size first.
 */
package com.obdeno.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdeno.common.resources.AppResources;

public class DialogUtils
{
    @NonNull
    public static ConfirmDialog createConfirmDialog(@NonNull Context context, String title, String msg, String confirmTxt, String cancelTxt) {
        final ConfirmDialog confirmDialog=new ConfirmDialog(context, AppResources.StyleRes.CustomConfirmDialog);
        confirmDialog.setContentView(AppResources.LayoutRes.qbb_dialog_confirm2);
        Window dialogWindow = confirmDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Back presses and outside touches do not close it.
        confirmDialog.setCancelable(false);
        TextView tvTitle=confirmDialog.findViewById(AppResources.IdRes.confirm_title);
        TextView tvMsg=confirmDialog.findViewById(AppResources.IdRes.confirm_msg);
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else {
            // With no title, the message loses its top padding and gets 12dp sides and a 15dp
            // bottom, converted to pixels for the screen density.
            tvTitle.setVisibility(View.GONE);
            int hor=DensityUtil.dpToPx(context,12.0F);
            int bottom=DensityUtil.dpToPx(context,15.0F);
            tvMsg.setPadding(hor,0,hor,bottom);
        }
        if (!TextUtils.isEmpty(msg)){
            tvMsg.setText(msg);
        }else {
            tvMsg.setVisibility(View.GONE);
        }
        Button confirm=confirmDialog.findViewById(AppResources.IdRes.btnConfirm);
        // An empty or null label keeps the text defined in the layout. The same holds for the
        // cancel button.
        if (!TextUtils.isEmpty(confirmTxt)) {confirm.setText(confirmTxt);}
        // Stored so callers can reach the buttons through the getters after the dialog is built.
        confirmDialog.setConfirmButton(confirm);
        confirmDialog.setMessageView(tvMsg);
        Button cancel=confirmDialog.findViewById(AppResources.IdRes.btnCancelConfirm);
        if (!TextUtils.isEmpty(cancelTxt)) {cancel.setText(cancelTxt);}
        confirmDialog.setCancelButton(cancel);
        return confirmDialog;
    }

    public static class ConfirmDialog extends Dialog{
        /**
         * When true, show widens the window to the screen width reported by ScreenUtil. fullHeight
         * does the same for height.
         */
        private boolean fullWidth;
        private boolean fullHeight;
        private android.widget.Button confirmButton;
        private android.widget.Button cancelButton;
        private TextView messageView;

        public ConfirmDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        public void setConfirmButton(Button confirmButton) {
            this.confirmButton = confirmButton;
        }

        public void setCancelButton(Button cancelButton) {
            this.cancelButton = cancelButton;
        }

        public Button getConfirmButton() {
            return confirmButton;
        }

        public Button getCancelButton() {
            return cancelButton;
        }

        @Override
        public void show() {
            // Window sizes are applied before super.show, so the dialog first appears at the full
            // size.
            if (fullWidth) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = ScreenUtil.from(getContext()).getWidth();
                getWindow().setAttributes(lp);
            }
            if (fullHeight) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = ScreenUtil.from(getContext()).getHeight();
                getWindow().setAttributes(lp);
            }
            super.show();
        }

        public void setMessageView(TextView messageView) {
            this.messageView = messageView;
        }
    }
}
