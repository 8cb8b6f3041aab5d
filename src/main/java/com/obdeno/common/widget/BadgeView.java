package com.obdeno.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red rounded count badge. Placed in a layout it shows where it stands; setTargetView puts it
 * over another view instead, at the corner that setBadgeGravity names. A count of 0 or less hides
 * it, any other count shows the number.
 */
public class BadgeView extends TextView {

    private int badgeGravity = Gravity.RIGHT | Gravity.TOP;
    private final int[] margins = new int[4];

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(9));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(18));
        setPadding(dp(5), 0, dp(5), 0);
        setBadgeCount(0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Wraps the target in a FrameLayout that takes its place in its parent, and adds this badge on
     * top of it.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target);
            container.addView(this);
        }
        refresh();
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        refresh();
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargins(margin, margin, margin, margin);
    }

    /** Margins in dp. */
    public void setBadgeMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
        refresh();
    }

    /** Applies gravity and margins again when the badge sits over a target. */
    public void refresh() {
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dp(18), badgeGravity);
            params.setMargins(dp(margins[0]), dp(margins[1]), dp(margins[2]), dp(margins[3]));
            setLayoutParams(params);
        }
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
