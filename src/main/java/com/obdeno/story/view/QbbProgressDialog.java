/*
 * Centered progress dialog with a rotating loading indicator. A caller constructs it, calls
 * createDialog to load the layout and apply the cancelable flag, then shows it.
 * onWindowFocusChanged starts the rotation and dismiss stops it. show and dismiss print exceptions
 * instead of letting them propagate, and setTitlePompt changes the message text in the loaded
 * layout.
 */
package com.obdeno.story.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmerio.story.R;

public class QbbProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Set by both constructors.
     */
    private QbbProgressDialog customProgressDialog = null;
    /**
     * Cancelable flag used by createDialog; it stays false unless setProgressDialog is called.
     */
    private boolean isCancelable = false;

    public QbbProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        customProgressDialog = this;
    }

    public QbbProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        customProgressDialog = this;
    }

    public QbbProgressDialog createDialog() {
        // Call this before show and setTitlePompt, whose findViewById lookups need this layout.
        customProgressDialog.setContentView(R.layout.qbb_progress_dialog);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCancelable(isCancelable);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // customProgressDialog is this after either constructor, so this guard does not return.
        // The rotation restarts on every focus change, whether focus is gained or lost.
        if (customProgressDialog == null)
            return;
        ProgressBar loadingImageView = (ProgressBar) customProgressDialog
                .findViewById(R.id.loadingImageView);
        /* 启动循环动画 */
        Animation rotateAnimation = AnimationUtils.loadAnimation(
                customProgressDialog.getContext(), R.anim.progress_round);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if (rotateAnimation != null) {
            loadingImageView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void dismiss() {
        ProgressBar loadingImageView = (ProgressBar) customProgressDialog
                .findViewById(R.id.loadingImageView);
        if (loadingImageView != null)
            loadingImageView.clearAnimation();
        // Any Exception or Error from the base dismiss is printed and swallowed, so callers never
        // see it.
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
     * Stores the flag for a later createDialog and also applies it at once, so it works before or
     * after createDialog.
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
        // A null or empty message leaves the current text unchanged.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
    }
}
