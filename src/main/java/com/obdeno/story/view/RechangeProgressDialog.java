/*
 * Centered loading dialog with a frame-animation image, an optional icon and an optional message.
 * createDialog loads the layout, applies the cancelable flag, fills in the icon and message, and
 * starts the animation, so it must be called before show and before setTitlePompt. show and
 * dismiss print and swallow exceptions. setProgressDialog and setTitlePompt adjust a dialog that
 * has already been created.
 */
package com.obdeno.story.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerio.story.R;

public class RechangeProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Set by both constructors.
     */
    private RechangeProgressDialog customProgressDialog = null;
    private boolean isCancelable = false;

    public RechangeProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        customProgressDialog = this;
    }

    public RechangeProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        customProgressDialog = this;
    }

    public RechangeProgressDialog createDialog(int loadResId, String msg) {
        customProgressDialog.setContentView(R.layout.progress_rechange_dialog);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCancelable(isCancelable);
        // A resource id of 0 or less keeps the layout's own icon.
        if (loadResId > 0) {
            // Uses context, which both constructors set.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), loadResId);
            ImageView loadImageView = (ImageView) customProgressDialog
                    .findViewById(R.id.loadingIcon);
            loadImageView.setImageBitmap(bitmap);
        }
        // null keeps the layout's message, an empty string hides the message view, and anything
        // else replaces its text.
        if (msg != null) {
            TextView tvMsg = (TextView) customProgressDialog
                    .findViewById(R.id.tvMsg);
            if (msg.equals("")) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setText(msg);
            }
        }

        // The cast requires the loading view's drawable, as set in the layout, to be an
        // AnimationDrawable; any other drawable type throws ClassCastException here.
        ImageView mManImageView = (ImageView) customProgressDialog.findViewById(R.id.loading);
        Drawable drawable = mManImageView.getDrawable();
        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        animationDrawable.start();
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the null guard runs. Unlike QbbProgressDialog, no animation starts here, because
        // createDialog has already started it.
        if (customProgressDialog == null)
            return;
    }

    @Override
    public void dismiss() {
        // Does not stop the frame animation. Any Exception or Error from the base dismiss is
        // printed and swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException te) {
            te.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved for createDialog and also applied at once, so it takes effect before or after
     * createDialog.
     */
    public void setProgressDialog(boolean isCancelable) {
        this.isCancelable = isCancelable;
        if (customProgressDialog == null)
            return;
        customProgressDialog.setCancelable(isCancelable);
    }

    public void setTitlePompt(String msg) {
        if (customProgressDialog == null)
            return;
        TextView tvMsg = (TextView) customProgressDialog
                .findViewById(R.id.tvMsg);
        // Null or empty text is ignored, so this method cannot hide the message the way an empty
        // msg does in createDialog.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
    }
}
