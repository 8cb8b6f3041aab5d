/*
 * Single tab cell that inflates an icon and a label, binds them from a TabItem, and can swap them
 * for a back-to-top icon and label depending on scroll distance. updateByScroll sets the
 * showingBackToTop flag and refreshView redraws from it. restoreItem shows the item's own look
 * without clearing the flag. A BadgeView on the icon shows the count passed to setRed.
 */
package com.jalmerio.qbstory.view.widget.qbtab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.util.ScreenUtil;
import com.obdeno.common.widget.BadgeView;
import com.jalmerio.story.R;

public class TabView extends RelativeLayout {
    /**
     * Set only by updateByScroll; true exactly while the back-to-top look was last applied there.
     */
    private boolean showingBackToTop = false;
    private ImageView icon;
    private TextView label;
    private BadgeView badge;
    private TabItem item;

    public TabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating into this view attaches the layout's children directly, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.qb_widget_tab, this);
        icon = (ImageView) findViewById(R.id.mTabIconImg);
        label = (TextView) findViewById(R.id.mTabInfoLabel);
        badge = new BadgeView(context);
        badge.setTargetView(icon);
        badge.setBadgeGravity(Gravity.RIGHT);
        badge.setTextSize(10);
    }

    public void resetBadge() {
        badge.setBadgeMargins(10, 0, 0, 0);
        badge.refresh();
    }

    public void bind(TabItem tab) {
        // Kept for restoreItem and refreshView; both do nothing before bind has stored an item.
        this.item = tab;
        icon.setImageResource(tab.getIconResId());
        label.setText(tab.getTextResId());
    }

    /**
     * Uses the item passed in, not the stored one.
     */
    public void updateByScroll(TabItem item, int scrollTop) {
        // The local is true for the normal look, meaning scrolled less than one screen height. On
        // a 1920-pixel-high screen, scrollTop 1000 keeps the item's look and 2000 shows back to
        // top.
        boolean showBackToTop = scrollTop < ScreenUtil.getDisplayMetrics(getContext()).heightPixels;
        if (showBackToTop) {
            icon.setImageResource(item.getIconResId());
            label.setText(item.getTextResId());
        } else {
            icon.setImageResource(R.mipmap.icon_top);
            label.setText("回到顶部");
        }
        // Inverted so the flag is true exactly when the back-to-top look was applied.
        showingBackToTop = !showBackToTop;
    }

    /**
     * Leaves showingBackToTop unchanged, so a later refreshView can switch back to the back-to-top
     * look.
     */
    public void restoreItem() {
        if (item != null) {
            icon.setImageResource(item.getIconResId());
            label.setText(item.getTextResId());
        }
    }

    public void refreshView() {
        if (item == null) {
            return;
        }
        if (showingBackToTop) {
            icon.setImageResource(R.mipmap.icon_top);
            label.setText("回到顶部");
        } else {
            icon.setImageResource(item.getIconResId());
            label.setText(item.getTextResId());
        }
    }

    public boolean isShowingBackToTop() {
        return showingBackToTop;
    }

    public void setRed(int red) {
        // Margin and text size are reset before each count is set.
        badge.setBadgeMargin(0);
        badge.setTextSize(10);
        badge.setBadgeCount(red);
    }
}
