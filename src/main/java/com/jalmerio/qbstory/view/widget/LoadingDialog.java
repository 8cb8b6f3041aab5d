/*
 * A modal loading dialog whose setLoadingContent inflates a fixed layout, optionally sets an icon
 * and message, and starts the loading image's frame animation. It returns the same dialog so it
 * can be chained into show(). show and dismiss catch and print exceptions from the window, such as
 * a lost activity token, instead of throwing them.
 */
package com.jalmerio.qbstory.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerio.story.R;

public class LoadingDialog extends Dialog {
    private Context context = null;
    /**
     * Holds this same instance; setLoadingContent works through it and returns it for chaining.
     */
    private LoadingDialog dialog = null;
    /**
     * Never changed from false, so setLoadingContent always makes the dialog non-cancelable by the
     * user.
     */
    private boolean cancelable = false;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        dialog = LoadingDialog.this;
    }

    public LoadingDialog setLoadingContent(int icon, String msg) {

        dialog.setContentView(R.layout.progress_rechange_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.setCancelable(cancelable);
        // An icon of zero or below means no icon is set and the layout's own image stays.
        if (icon > 0) {
            ImageView imageView = ((ImageView) dialog.findViewById(R.id.loadingIcon));
            imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    icon));
        }
        // A null message leaves the text view untouched, an empty string hides it, and any other
        // text replaces it.
        if (msg != null) {
            TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
            if (msg.equals("")) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setText(msg);
            }

        }
        ImageView image = (ImageView) dialog.findViewById(R.id.loading);
        // The layout's loading image must hold an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
        drawable.start();
        return dialog;
    }

    @Override
    public void show() {
        try {
            // BadTokenException arises when the owning activity's window is already gone; it and
            // any other exception are only printed.
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Catches Error as well as Exception, so a failed dismiss never propagates to the
            // caller.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (dialog == null) {
            return;
        }

    }
}
