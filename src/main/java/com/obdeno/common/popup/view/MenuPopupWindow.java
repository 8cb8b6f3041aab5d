/*
 * Builds a bottom menu from plain views made in code. getPopupView creates a dimmed full-screen
 * frame with a white vertical panel pinned to its bottom, and the base popup slides that panel in.
 * Items are TextViews added to the panel, so setItems and addItem work only once getPopupView has
 * created panel. Each item's click handler captures its index when the item is added. Every item
 * tells whichever listener was set last, then closes the menu.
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
 * A list of text items sliding up from the bottom; a tap on an item reports its index and closes
 * the menu, a tap outside closes it.
 */
public class MenuPopupWindow extends BasePopup {

    private FrameLayout root;
    private LinearLayout panel;
    private OnPopupItemClickListener listener;

    public MenuPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public View getPopupView() {
        root = new FrameLayout(mContext);
        // 0x80000000 is black at about half alpha, which dims the screen behind the panel; root is
        // also the dismiss view, so a tap on this dim area closes the menu.
        root.setBackgroundColor(0x80000000);
        panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Gravity.BOTTOM in the frame's layout params pins the panel to the bottom edge, and
        // WRAP_CONTENT makes it only as tall as its items.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public View getAnimaView() {
        // Only the panel slides in; the dim background behind it does not move.
        return panel;
    }

    @Override
    protected View getClickToDismissView() {
        return root;
    }

    @Override
    protected android.view.animation.Animation getShowAnimation() {
        // The arguments are fromY, toY and duration, as BasePopup names them: the panel starts 500
        // below its place and ends at 0, over 300.
        return getTranslateAnimation(500, 0, 300);
    }

    /** Replaces the items. */
    public void setItems(String... items) {
        // removeAllViews resets the child count to 0, so the new items are numbered from 0 again.
        panel.removeAllViews();
        addItem(items);
    }

    public void setMenuItems(String... items) {
        setItems(items);
    }

    /** Adds items after the present ones. */
    public void addItem(String... items) {
        // 48 dp converted to pixels: at density 3.0 each row is 144 px tall, and the cast drops
        // any fraction.
        int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        for (String item : items) {
            // The index is the child count before this item is added, so numbering carries on
            // across addItem calls: after two items, the next one gets 2.
            final int index = panel.getChildCount();
            TextView text = new TextView(mContext);
            text.setText(item);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                    // Closes the menu even when no listener is set, and only after the listener
                    // has run.
                    dismiss();
                }
            });
            panel.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /** The first item; an action sheet's message line. */
    public TextView getMessageView() {
        // Casts the panel's first child; with no items, getChildAt returns null, so this returns
        // null.
        return (TextView) panel.getChildAt(0);
    }

    public TextView getSecondItemView() {
        return (TextView) panel.getChildAt(1);
    }

    /** The second item; an action sheet's action line, after the message. */
    public TextView getActionView() {
        return getSecondItemView();
    }

    /**
     * All five setters write the same field, so the last one called replaces any earlier listener.
     */
    public void setOnItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMenuClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMenuItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }
}
