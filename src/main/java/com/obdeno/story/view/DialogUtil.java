/*
 * Builds and configures the app's custom dialogs (grid pickers, confirm and alert boxes, progress,
 * feedback, voucher entry, payment, upload progress and name input) on top of the nested QbbDialog
 * class. Each factory inflates a layout, fills its text views (most keep the layout's own text
 * when given an empty string), stores the key views on the QbbDialog and wires cancel-style
 * controls to dismiss. Most factories return the dialog unshown, so callers attach their own
 * handlers through setOkClickListener, setOtherClickListener or setGvItemClickListener and then
 * call show(). The feedback and voucher factories instead show the dialog themselves and report
 * the user's input through the FeedbackListener and AddVoucherListener callbacks.
 */
package com.obdeno.story.view;

import com.obdeno.story.mvp.v.MyWalletActivtiy;
import com.obdeno.story.mvp.v.TradingRecordActivity;
import com.obdeno.common.util.ToastUtil;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obdeno.common.util.KeyboardUtil;
import com.obdeno.common.util.ScreenUtil2;
import com.obdeno.common.util.StringUtil;
import com.jalmerio.qbstory.base.model.AppConfig.DeviceConfig;
import com.obdeno.story.mvp.m.UserSession;
import com.jalmerio.qbstory.view.widget.RoundProgressBar;
import com.jalmerio.story.R;

/**
 * 通用对话框工具类
 */
public final class DialogUtil {

    /**
     * Private so the class is used only through its static factory methods.
     */
    private DialogUtil() {
    }

    /**
     * 自定义通用风格样式dialog，选择列表
     *
     * @param context
     * @param title      标题，null:没有标题
     * @param adapter
     * @param itemClick  ItemClickListener，null:不设置
     * @param styleRes
     * @param gravity
     * @param bgColorRes 背景颜色
     * @param color      标题文字颜色
     * @return
     */
    public static QbbDialog createGridViewDialog(Context context, String title, ListAdapter adapter,
                                                 AdapterView.OnItemClickListener itemClick, int styleRes, int gravity,
                                                 int bgColorRes, int color) {
        // Uses the four-argument constructor, so touching outside the grid dialog cancels it.
        final QbbDialog dialog = new QbbDialog(context, R.style.DialogCommonStyle, gravity, true);
        dialog.setContentView(R.layout.dialog_gridview_layout);
        // Sets the enter and exit animation style chosen by the caller on this dialog's window.
        dialog.getWindow().setWindowAnimations(styleRes);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;

        // getAttributes returns the window's live attributes object, so the BOTTOM gravity set
        // above and this width both take effect through the single setAttributes call below.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        ScreenUtil2 screenUtil = ScreenUtil2.getInstance(context);
        params.width = screenUtil.getScreenWidth();
        dialog.getWindow().setAttributes(params);

        // Colors are passed as resource ids and resolved here, so bgColorRes and color must name
        // color resources, not ARGB values.
        LinearLayout root_layout = (LinearLayout) dialog.findViewById(R.id.root_layout);
        root_layout.setBackgroundColor(context.getResources().getColor(bgColorRes));

        GridView gridView = (GridView) dialog.findViewById(R.id.gridview_dialog);
        TextView canelTv = (TextView) dialog.findViewById(R.id.cancel);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setTextColor(context.getResources().getColor(color));
        if (!TextUtils.isEmpty(title))
            title_tv.setText(title);

        // Checks the view's text rather than the title argument, so a title already set in the
        // layout still shows when title is empty; the row is hidden only when both are empty.
        title_tv.setVisibility(!TextUtils.isEmpty(title_tv.getText()) ? View.VISIBLE : View.GONE);

        //如果itemClick不为null，则设置对应点击监听，否则不设置
        if (itemClick != null)
            gridView.setOnItemClickListener(itemClick);

        gridView.setSelector(R.drawable.click_drawable_selector);
        canelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The adapter is set after the click listener and selector, and the grid is then stored on
        // the dialog so later calls can reach it.
        gridView.setAdapter(adapter);

        dialog.setGridView(gridView);

        return dialog;
    }

    /**
     * 自定义通用风格样式dialog，选择列表
     *
     * @param context
     * @param title    标题，null:没有标题
     * @param adapter
     * @param styleRes
     * @param gravity
     * @return
     */
    public static QbbDialog createGridViewDialog(Context context, String title, ListAdapter adapter,
                                                 int styleRes, int gravity) {
        // Uses white as the background color and gray as the title color, with no item click
        // listener, so callers must attach one through setGvItemClickListener.
        return createGridViewDialog(context, title, adapter, null, styleRes, gravity,
                R.color.white,
                R.color.gray);
    }

    /**
     * 三行文字、两个按钮的确认类对话框，带取消
     *
     * @param context
     * @param firstText  第一行文字，EMPTY：使用布局默认
     * @param secondText 第二行文字，EMPTY：使用布局默认
     * @param thirdText  第三行文字，EMPTY：使用布局默认
     * @param ok_label   确定按钮标签，EMPTY：确定
     * @param cancel     取消按钮标签，EMPTY：取消
     * @return
     */
    public static QbbDialog create3Tv2BtnDialog(Context context, String firstText, String secondText,
                                                String thirdText, String ok_label, String cancel) {
        // Two-argument constructor: window gravity and touch-outside behavior come from the theme,
        // and gravity is then forced to CENTER below.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_2tv2btn);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Not cancelable, so the back key does not close it; only the cancel button (or the
        // caller's OK handler) ends it.
        dialog.setCancelable(false);
        TextView first_tv = (TextView) dialog.findViewById(R.id.text1);
        // Each of the three lines keeps the layout's default text when its argument is null or
        // empty.
        if (!TextUtils.isEmpty(firstText)) {
            first_tv.setText(firstText);
        }
        TextView second_tv = (TextView) dialog.findViewById(R.id.text2);
        if (!TextUtils.isEmpty(secondText)) {
            second_tv.setText(secondText);
        }
        TextView third_tv = (TextView) dialog.findViewById(R.id.text3);
        if (!TextUtils.isEmpty(thirdText)) {
            third_tv.setText(thirdText);
        }
        // Only the third line is registered as the context view, so setContextText later rewrites
        // that line and leaves the first two alone.
        dialog.setContextTextView(third_tv);

        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        // Unlike the texts, the labels are checked with length(), so ok_label and cancel must be
        // non-null; an empty string keeps the layout's label.
        if (ok_label.length() > 0) {
            ok_btn.setText(ok_label);
        }
        // Callers add the confirm action through setOkClickListener; this factory puts no listener
        // on the OK button.
        dialog.setOkButton(ok_btn);

        Button other_btn = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        if (cancel.length() > 0) {
            other_btn.setText(cancel);
        }
        dialog.setOtherButton(other_btn);

        // The cancel button only dismisses; replacing this with setOtherClickListener removes the
        // automatic dismiss.
        other_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 确认类对话框，带取消
     *
     * @param context
     * @param title    标题，null:没有标题
     * @param content  正文内容，EMPTY：隐藏
     * @param ok_label 确定按钮标签，EMPTY：确定
     * @param cancel   取消按钮标签，EMPTY：取消
     * @return
     */
    public static QbbDialog createConfirmDialog(Context context, String title, String content,
                                                String ok_label, String cancel) {
        // Same flow as create3Tv2BtnDialog but with a title and a single message that is hidden
        // rather than defaulted when empty.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_confirm2);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);
        TextView title_tv = (TextView) dialog.findViewById(R.id.confirm_title);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }
        TextView content_tv = (TextView) dialog.findViewById(R.id.confirm_msg);
        // Example: content "" sets the message to GONE, so the dialog shows only the title and
        // buttons.
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        } else {
            content_tv.setVisibility(View.GONE);
        }

        // ok_label and cancel must be non-null because length() is called on them directly.
        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        if (ok_label.length() > 0) {
            ok_btn.setText(ok_label);
        }
        dialog.setOkButton(ok_btn);

        Button other_btn = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        if (cancel.length() > 0) {
            other_btn.setText(cancel);
        }
        dialog.setOtherButton(other_btn);

        // Cancel dismisses on its own; the OK action is left to the caller via setOkClickListener.
        other_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 只有正文的确认类对话框，带取消
     *
     * @param context
     * @param content  正文内容
     * @param ok_label 确定按钮标签，EMPTY：确定
     * @param cancel   取消按钮标签，EMPTY：取消
     * @return
     */
    public static QbbDialog createConfirmOnlyContentDialog(Context context, String content,
                                                           String ok_label, String cancel) {
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        // Uses a layout with no title; an empty content keeps the layout's default message instead
        // of hiding it.
        dialog.setContentView(R.layout.qbb_dialog_confirm);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView content_tv = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        }

        // Empty labels keep the layout's button texts; null labels are not accepted because
        // length() is called on them.
        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        if (ok_label.length() > 0) {
            ok_btn.setText(ok_label);
        }
        dialog.setOkButton(ok_btn);

        Button other_btn = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        if (cancel.length() > 0) {
            other_btn.setText(cancel);
        }
        dialog.setOtherButton(other_btn);

        // Cancel dismisses; the caller supplies the OK behavior through getOkButton or
        // setOkClickListener.
        other_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 只有一个按钮的确认类对话框，不带取消
     *
     * @param context
     * @param content  正文内容
     * @param ok_label 确定按钮标签，EMPTY：确定
     * @return
     */
    public static QbbDialog createConfirmOnlyOneButtonDialog(Context context, String content,
                                                             String ok_label) {
        // Single-button variant: no other button is stored, so setOtherClickListener on the result
        // does nothing.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_one_button_confirm);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView content_tv = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        }

        // The OK button gets no listener here, so the dialog stays open until the caller's OK
        // handler dismisses it, as it is also not cancelable.
        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        if (ok_label.length() > 0) {
            ok_btn.setText(ok_label);
        }
        dialog.setOkButton(ok_btn);
        return dialog;
    }

    /**
     * 钱包支付确认对话框
     */
    public static QbbDialog createWalletPayConfirmDialog(Context context, String content,
                                                         String addr) {
        // Not cancelable and centered; empty content or address keeps the layout's default text.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.wallet_pay_dialog_confirm);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView content_tv = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        }

        TextView addr_tv = (TextView) dialog.findViewById(R.id.address_tv);
        if (!TextUtils.isEmpty(addr)) {
            addr_tv.setText(addr);
        }

        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        dialog.setOtherButton(ok_btn);

        // This listener dismisses on click; the button stored through setOkButton below gets no
        // listener here and relies on the caller's setOkClickListener.
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOkButton((Button) dialog.findViewById(R.id.btnCancelConfirm));
        // Returned unshown so the caller can wire the payment action before calling show().
        return dialog;

    }

    /**
     * 应用更新对话框
     *
     * @param context
     * @param title   标题
     * @param content 正文
     * @param ok_str  确认标签
     * @param can_str 取消标签
     * @return
     */
    public static QbbDialog createUpdateAppDialog(Context context, String title, String content,
                                                  String ok_str, String can_str) {
        // Same flow as createConfirmDialog with an app-update layout; not cancelable, so the user
        // must pick one of the two buttons.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_confirm_update_app);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView title_tv = (TextView) dialog.findViewById(R.id.confirm_title);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }

        // An empty content hides the message view instead of keeping layout text.
        TextView content_tv = (TextView) dialog.findViewById(R.id.confirm_msg);
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        } else {
            content_tv.setVisibility(View.GONE);
        }

        Button ok_btn = (Button) dialog.findViewById(R.id.btnConfirm);
        // ok_str and can_str must be non-null since length() is called directly; empty keeps the
        // layout labels.
        if (ok_str.length() > 0) {
            ok_btn.setText(ok_str);
        }
        dialog.setOkButton(ok_btn);


        Button other_btn = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        if (can_str.length() > 0) {
            other_btn.setText(can_str);
        }
        dialog.setOtherButton(other_btn);

        // Cancel closes the dialog; the update action goes on the OK button through
        // setOkClickListener.
        other_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;

    }

    /**
     * 一个按钮的警告框
     *
     * @param tipTitle 标题，EMPTY：隐藏
     * @param tipMsg   提示信息
     * @return dialog
     */
    public static QbbDialog createAlertDialog(Context context, String tipTitle, String tipMsg) {
        // Alert style is cancelable, so the back key closes it as well as the OK button.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.qbb_dialog_alert);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        TextView title_tv = (TextView) dialog.findViewById(R.id.alert_title);
        // An empty title hides the title view, leaving only the message and the OK button.
        if (TextUtils.isEmpty(tipTitle))
            title_tv.setVisibility(View.GONE);
        else
            title_tv.setText(tipTitle);

        TextView content_tv = (TextView) dialog.findViewById(R.id.alert_msg);
        // The message is set unconditionally, so an empty tipMsg replaces any layout text with an
        // empty string.
        content_tv.setText(tipMsg);
        Button ok_btn = (Button) dialog.findViewById(R.id.btnAlertOK);
        // The OK button is stored before its dismiss listener is added; a later setOkClickListener
        // replaces that listener, so the caller's handler must then dismiss itself.
        dialog.setOkButton(ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * @param context
     * @param listener 监听接口
     */
    public static void createFeedbackDialog(final Context context, final FeedbackListener listener) {
        // Centered dialog that may be canceled by touch outside, but the next line turns that off
        // so only the delete icon or the submit button closes it.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog, Gravity.CENTER, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.qbb_feedback_dialog);
        final TextView textProblemView = (TextView) dialog.findViewById(R.id.tvTextProble);
        final TextView audioProblemView = (TextView) dialog.findViewById(R.id.tvAudioProble);
        final TextView playProblemView = (TextView) dialog.findViewById(R.id.tvPlayProble);
        final EditText feedbackEdit = (EditText) dialog.findViewById(R.id.etFeedBack);
        ImageView delView = (ImageView) dialog.findViewById(R.id.ivDel);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each option toggles its selected state; selected options turn white and deselected ones
        // return to their own accent color (orange, then the two feedback colors below).
        textProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    textProblemView.setTextColor(context.getResources().getColor(R.color.common_orange));
                } else {
                    v.setSelected(true);
                    textProblemView.setTextColor(context.getResources().getColor(R.color.white));
                }
                // The submit button is enabled when at least one option is selected or the text
                // box is not empty; the same test is repeated in every option handler and in the
                // text watcher so the state stays current after any change.
                if (textProblemView.isSelected() || audioProblemView.isSelected() || playProblemView.isSelected() || feedbackEdit.getText().length() > 0) {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(true);
                } else {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(false);
                }
            }
        });
        // Same toggle as the text option, with feedback_fdbe01 as its unselected color.
        audioProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    audioProblemView.setTextColor(context.getResources().getColor(R.color.feedback_fdbe01));
                } else {
                    v.setSelected(true);
                    audioProblemView.setTextColor(context.getResources().getColor(R.color.white));
                }
                if (textProblemView.isSelected() || audioProblemView.isSelected() || playProblemView.isSelected() || feedbackEdit.getText().length() > 0) {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(true);
                } else {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(false);
                }
            }
        });
        // Same toggle as the other two options, with feedback_67e5b5 as its unselected color.
        playProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    playProblemView.setTextColor(context.getResources().getColor(R.color.feedback_67e5b5));
                } else {
                    v.setSelected(true);
                    playProblemView.setTextColor(context.getResources().getColor(R.color.white));
                }
                if (textProblemView.isSelected() || audioProblemView.isSelected() || playProblemView.isSelected() || feedbackEdit.getText().length() > 0) {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(true);
                } else {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(false);
                }
            }
        });
        // Only afterTextChanged acts, re-running the submit enable test after each edit; the other
        // two callbacks are empty.
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textProblemView.isSelected() || audioProblemView.isSelected() || playProblemView.isSelected() || feedbackEdit.getText().length() > 0) {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(true);
                } else {
                    dialog.findViewById(R.id.btnAlertOK).setEnabled(false);
                }
            }
        });

        dialog.findViewById(R.id.btnAlertOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webReason is a bit mask of the selected options: text adds 1, audio adds 2, play
                // adds 4. Example: text and play selected gives 1 + 4 = 5.
                int webReason = 0;
                String inputReason = "";
                if (textProblemView.isSelected()) {
                    // inputReason joins the labels of the selected options in text, audio, play
                    // order with no separator, then appends the typed text.
                    inputReason += textProblemView.getText().toString();
                    webReason += 1;
                }
                if (audioProblemView.isSelected()) {
                    inputReason += audioProblemView.getText().toString();
                    webReason += 2;
                }
                if (playProblemView.isSelected()) {
                    inputReason += playProblemView.getText().toString();
                    webReason += 4;
                }
                // Example: audio selected and "slow" typed gives webReason 2 and inputReason equal
                // to the audio label followed directly by "slow".
                inputReason += feedbackEdit.getText().toString();
                // The listener is called before dismiss, so it runs while the dialog is still on
                // screen.
                listener.onFeedback(webReason, inputReason);
                dialog.dismiss();
            }
        });
        // This factory shows the dialog itself and returns nothing; results arrive only through
        // FeedbackListener.
        dialog.show();
    }

    /**
     * 进度条对话框(无取消按钮)
     *
     * @param context
     * @param tipMsg  提示信息
     * @return
     */
    public static QbbDialog createProgressDialog(final Context context, String tipMsg) {
        // No buttons and touch outside cancels it; an empty tipMsg keeps the layout's default
        // message.
        final QbbDialog dialog = new QbbDialog(context, R.style.DialogCommonStyle, Gravity.CENTER, true);
        dialog.setContentView(R.layout.qbb_progress_dialog);
        TextView content_tv = (TextView) dialog.findViewById(R.id.tvMsg);
        if (!TextUtils.isEmpty(tipMsg))
            content_tv.setText(tipMsg);

        // Registered as the context view so callers can update the progress message later with
        // setContextText.
        dialog.setContextTextView(content_tv);
        return dialog;
    }

    /**
     * 添加兑换码对话框
     *
     * @param context
     * @param listener 监听接口
     */
    public static void createAddVoucherDialog(final Context context, final AddVoucherListener listener) {
        // Like the feedback dialog, touch-outside cancel is switched off right after construction.
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog, Gravity.CENTER, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.qbb_dialog_add_voucher);
        final EditText number = (EditText) dialog.findViewById(R.id.etNumber);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelConfirm);
        Button submitButton = (Button) dialog.findViewById(R.id.btnConfirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is toggled through KeyboardUtil before dismiss on both the cancel
                // and submit paths.
                KeyboardUtil.toggleSoftInput(number, context, true);
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses the trimmed text, so a blank or whitespace-only code shows
                // a toast and keeps the dialog open.
                if (TextUtils.isEmpty(number.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入兑换码");
                } else {
                    // The listener gets the untrimmed text: for input " AB12 " the check passes
                    // and onSubmit receives " AB12 " with its spaces.
                    listener.onSubmit(number.getText().toString());
                    KeyboardUtil.toggleSoftInput(number, context, true);
                    dialog.dismiss();
                }
            }
        });

        //设置dialog的大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is DeviceConfig.WIDTH minus 200; for example, a WIDTH of 1080 gives a dialog width
        // of 880.
        attributes.width = DeviceConfig.WIDTH - 200;
        window.setAttributes(attributes);
        dialog.show();
        // The keyboard is requested after show(), once the input field is on screen.
        KeyboardUtil.showSoftInput(number, context);
    }

    /**
     * @param context
     * @param currentNumber
     * @param totalNumber
     * @return
     */
    public static QbbDialog createMoneyDialog(final Context context, final String currentNumber, final String totalNumber) {
        // Passing an empty postfix means the pay action only shows a toast and never navigates.
        return createMoneyDialog(context, currentNumber, totalNumber, "");
    }

    /**
     * @param context
     * @param currentNumber
     * @param totalNumber
     * @param postfix
     * @return
     */
    public static QbbDialog createMoneyDialog(final Context context, final String currentNumber, final String totalNumber, String postfix) {
        // Full screen width, centered, canceled by touch outside; the cancel view only dismisses.
        final QbbDialog dialog = new QbbDialog(context, R.style.DialogCommonStyle, Gravity.CENTER, true);
        dialog.setContentView(R.layout.dialog_money);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        ScreenUtil2 screenUtil = ScreenUtil2.getInstance(context);
        attributes.width = screenUtil.getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
        TextView currentNumView = (TextView) dialog.findViewById(R.id.current_num_tv);
        TextView totalMoneyView = (TextView) dialog.findViewById(R.id.max_num_tv);
        TextView pay = (TextView) dialog.findViewById(R.id.pay);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Font padding is turned off on the amount text; currentNumber is shown exactly as passed,
        // with no formatting.
        currentNumView.setIncludeFontPadding(false);
        currentNumView.setText(currentNumber);
        // totalNumber is inserted as the format argument of the money_max_num string resource.
        totalMoneyView.setText(context.getString(R.string.money_max_num, totalNumber));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty postfix only shows a toast and leaves the dialog open. FROM_BACKPACK opens
                // the wallet (recharge). Any other value opens the order records. Both navigation
                // branches dismiss the dialog.
                if (TextUtils.isEmpty(postfix)) {
                    ToastUtil.show(context, "您没有未支付的听币订单!");
                } else if (postfix.equals(MyWalletActivtiy.FROM_BACKPACK)) {
                    Intent intent = new Intent(context, MyWalletActivtiy.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(context, TradingRecordActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        // The pay view is the context view, so setContextText replaces the pay label rather than
        // the amount.
        dialog.setContextTextView(pay);
        return dialog;
    }

    //上传mp3到分享平台进度对话框
    public static QbbDialog createUploadMp3Dialog(Context context, String shareSiteText, int drawId) {
        // Full-width progress dialog with no buttons; touch outside cancels it.
        QbbDialog dialog = new QbbDialog(context, R.style.DialogCommonStyle, Gravity.CENTER, true);
        dialog.setContentView(R.layout.dialog_upload_mp3);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        ScreenUtil2 screenUtil = ScreenUtil2.getInstance(context);
        attributes.width = screenUtil.getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
        RoundProgressBar progressBar = (RoundProgressBar) dialog.findViewById(R.id.progressBar);
        TextView share_site = (TextView) dialog.findViewById(R.id.share_site);
        share_site.setText(shareSiteText);
        // A drawId of 0 or less means no icon; only positive ids are loaded as a left drawable.
        if (drawId > 0) {
            Drawable img_left = context.getResources().getDrawable(drawId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here
            // from its minimum size; without this the icon would have empty bounds.
            img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
            share_site.setCompoundDrawables(img_left, null, null, null);
        }


        // The progress bar is stored as the dialog's view so callers reach it through getView and
        // cast it to RoundProgressBar to update progress.
        dialog.setView(progressBar);
        dialog.setContextTextView(share_site);

        return dialog;
    }

    /**
     * Builds a not-cancelable name-entry dialog whose OK button is enabled only while the input is
     * not empty, and whose clear icon shows only while there is text.
     */
    public static QbbDialog createStoryNameDialog(Context context, String title) {
        // The over-length callback does nothing, so NameLengthFilter limits the input without any
        // visible reaction here.
        LengthCallback nameLengthCallback = new LengthCallback() {
            @Override
            public void overlength(boolean isLength) {

            }
        };
        final QbbDialog dialog = new QbbDialog(context, R.style.CustomConfirmDialog);
        dialog.setContentView(R.layout.qbb_dialog_create_name);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        dialog.setCancelable(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.alert_title);
        titleView.setText(title);

        ImageView ivDismiss = (ImageView) dialog.findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView clearView = (ImageView) dialog.findViewById(R.id.iv_clearText);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.clearEditText();
            }
        });
        // okBtn and input are package-private fields set directly; input is needed by
        // clearEditText and getInput.
        dialog.okBtn = (Button) dialog.findViewById(R.id.btnAlertOK);

        dialog.input = (EditText) dialog.findViewById(R.id.et_storyName);
        InputFilter[] filter = new InputFilter[1];
        // The filter is installed before setText below, so the default name is also passed through
        // NameLengthFilter.
        filter[0] = new NameLengthFilter(28, nameLengthCallback);
        dialog.input.setFilters(filter);
        // The default name wraps the user's nickname; StringUtil.safeString is applied to the
        // nickname before it is joined.
        dialog.input.setText("听" + StringUtil.safeString(UserSession.getNickName()) + "讲故事");
        String temp = dialog.input.getText().toString();
        // Places the cursor at the end of the default name so typing continues after it.
        dialog.input.setSelection(temp.length());
        // Sets the initial OK and clear-icon state to match the starting text, since the watcher
        // below only reacts to later changes.
        if (temp.length() == 0) {
            dialog.okBtn.setEnabled(false);
            clearView.setVisibility(View.INVISIBLE);
        } else {
            dialog.okBtn.setEnabled(true);
            clearView.setVisibility(View.VISIBLE);
        }

        // Stores the same button again through the setter, so getOkButton and setOkClickListener
        // act on it.
        dialog.setOkButton(dialog.okBtn);
        // onTextChanged repeats the initial-state rule on every edit: empty text disables OK and
        // hides the clear icon, otherwise enables and shows them.
        dialog.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // clearEditText sets the text to "", which fires this watcher and disables OK and
                // hides the clear icon.
                if (TextUtils.isEmpty(dialog.input.getText().toString())) {
                    dialog.okBtn.setEnabled(false);
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    dialog.okBtn.setEnabled(true);
                    clearView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return dialog;
    }

    /**
     * Receives the bit mask of selected feedback options (1, 2, 4) and the joined option labels
     * plus typed text.
     */
    public interface FeedbackListener {
        public void onFeedback(int webReason, String inputReason);
    }

    /**
     * Receives the voucher code as typed, after the trimmed-empty check has passed.
     */
    public interface AddVoucherListener {
        public void onSubmit(String inputReason);
    }

    /**
     * Dialog that holds references to the views its factory configured so callers can attach
     * listeners and update text after creation. Every setter only stores a reference; the listener
     * and text methods act only when that reference was set, except clearEditText.
     */
    static public class QbbDialog extends Dialog {

        Button okBtn;
        EditText input;
        private Button otherBtn;
        private TextView contextTextView;
        private GridView gridView;
        private View view;

        public QbbDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Applies the gravity to the window and the touch-outside cancel flag right after the
         * theme is set up.
         */
        public QbbDialog(Context context, int themeResId, int gravity, boolean canceledOnTouchOutside) {
            super(context, themeResId);
            getWindow().setGravity(gravity);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        public void setOkButton(Button okBtn) {
            this.okBtn = okBtn;
        }

        public void setOtherButton(Button otherBtn) {
            this.otherBtn = otherBtn;
        }

        public Button getOkButton() {
            return okBtn;
        }

        public Button getOtherButton() {
            return otherBtn;
        }

        /**
         * Does nothing when no OK button was stored, for example on the grid and progress dialogs.
         */
        public void setOkClickListener(View.OnClickListener listener) {
            if (okBtn != null) {
                okBtn.setOnClickListener(listener);
            }
        }

        /**
         * Does nothing on dialogs whose factory stored no other button, such as the one-button
         * confirm and alert dialogs.
         */
        public void setOtherClickListener(View.OnClickListener listener) {
            if (otherBtn != null) {
                otherBtn.setOnClickListener(listener);
            }
        }

        public void setContextTextView(TextView contextTextView) {
            this.contextTextView = contextTextView;
        }

        /**
         * No-op when no context view was stored; which view it changes depends on the factory
         * (third line, message, pay label or share-site label).
         */
        public void setContextText(String text) {
            if (contextTextView != null) {
                contextTextView.setText(text);
            }
        }

        public void setGridView(GridView gridView) {
            this.gridView = gridView;
        }

        /**
         * Replaces any item listener set at creation; does nothing unless the dialog came from
         * createGridViewDialog.
         */
        public void setGvItemClickListener(AdapterView.OnItemClickListener listener) {
            if (gridView != null) {
                gridView.setOnItemClickListener(listener);
            }
        }

        /**
         * Holds an extra view for the caller; only createUploadMp3Dialog sets it, to the progress
         * bar.
         */
        public void setView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public EditText getInput() {
            return input;
        }

        /**
         * Requires input to be set, which only createStoryNameDialog does; clears the text and
         * returns focus to the field.
         */
        public void clearEditText() {
            input.setText("");
            input.requestFocus();
        }

    }
}
