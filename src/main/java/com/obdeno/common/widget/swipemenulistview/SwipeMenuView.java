/*
 * Builds the horizontal row of buttons shown behind a swiped list item, with one clickable cell
 * per menu item in menu order. Each cell is a vertical LinearLayout holding an optional icon above
 * an optional title. A tap on a cell reaches the listener with that cell's index as the item
 * index. A tap is forwarded only when a listener is set and the attached layout reports swipe as
 * enabled. setLayout must have been called before any tap arrives while a listener is set.
 */
package com.obdeno.common.widget.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView listView;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenu menu;
    private SwipeMenuLayout layout;
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        // Ids count up from 0 in menu order, so a cell's view id equals its item's index, and
        // onClick hands that id back as the index.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addMenuItem(item, id);
            id++;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void addMenuItem(SwipeMenuItem item, int id) {
        // The width comes from the item and the height fills the row, so the row is as wide as the
        // sum of the item widths.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // The icon is added before the title, so in the vertical cell it sits above the text; with
        // neither set, the cell is an empty clickable area.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitleView(item));
        }

    }

    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitleView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold; a tap with no listener, or on a layout whose swipe is
        // disabled, is silently dropped.
        if (onSwipeItemClickListener != null && layout.isSwipeEnable()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.layout = mLayout;
    }

}
