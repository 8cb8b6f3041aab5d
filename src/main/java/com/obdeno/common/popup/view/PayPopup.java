/*
 * Builds the pay sheet in code, laid out like the menu popup. A dimmed full-screen frame closes
 * the sheet when tapped, and a white panel of four fixed rows sits at the bottom and slides in.
 * setTexts fills the rows' text later, so it needs getPopupView to have run first. The weChat and
 * beans rows only call the listener and leave the sheet open; the cancel row only dismisses it.
 */
package com.obdeno.common.popup.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.common.popup.base.BasePopup;

/**
 * Bottom sheet that offers the ways to pay: a title line, WeChat, beans and cancel. A tap on a way
 * tells the listener which one was chosen; paying itself, and reporting its result through
 * onPayResult, is up to the listener's owner.
 */
public class PayPopup extends BasePopup {

    private FrameLayout root;
    private LinearLayout panel;
    private TextView titleView;
    private TextView weChatView;
    private TextView beanView;
    private TextView cancelView;
    private PayDilogListener listener;

    public PayPopup(Activity activity) {
        super(activity);
    }

    @Override
    public View getPopupView() {
        root = new FrameLayout(mContext);
        root.setBackgroundColor(0x80000000);
        panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // addRow appends to panel, so panel must exist before these calls, and the call order sets
        // the rows from top to bottom; the title is grey (0xFF999999) and gets no click handler.
        titleView = addRow(0xFF999999);
        weChatView = addRow(0xFF333333);
        beanView = addRow(0xFF333333);
        cancelView = addRow(0xFF333333);
        weChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPayWX gets 0 here; nothing in this class calls onPayAli or onPayResult.
                if (listener != null) listener.onPayWX(0);
            }
        });
        beanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPayBean();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView addRow(int textColor) {
        TextView row = new TextView(mContext);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(textColor);
        // Each row is 48 dp converted to pixels, for example 96 px at density 2.0.
        int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    @Override
    public View getAnimaView() {
        return panel;
    }

    @Override
    protected View getClickToDismissView() {
        return root;
    }

    @Override
    protected android.view.animation.Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    public void setTexts(String title, String weChat, String bean, String cancel) {
        titleView.setText(title);
        weChatView.setText(weChat);
        beanView.setText(bean);
        cancelView.setText(cancel);
    }

    public TextView getWeChatView() {
        return weChatView;
    }

    /**
     * With a null listener, taps on the weChat and beans rows do nothing, because their handlers
     * check for null.
     */
    public void setPayListener(PayDilogListener listener) {
        this.listener = listener;
    }

    public interface PayDilogListener {
        void onPayBean();

        /** status 1 means paid. */
        void onPayResult(int type, int status);

        void onPayWX(int flag);

        void onPayAli(int flag);
    }
}
