package com.jalmerio.qbstory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items (the gender picker of the bottom dialog). The items are padded
 * with {@code offset} blank rows at each end, so a reported position counts those rows: with
 * offset 2 the first real item is position 2. The row in the middle of the wheel is the selected
 * one; a tap on a row selects it too.
 */
public class WheelView extends ScrollView {

    /** Told of the selected row whenever the selection changes. */
    public static class OnWheelViewListener {
        public void onWheelSelected(int position, String text) {
        }
    }

    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 1;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        container.removeAllViews();
        int itemHeight = itemHeight();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= offset && position < items.size() - offset) select(position);
                }
            });
            container.addView(tv);
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        select(offset);
    }

    /** Selects the real item at {@code position} (0 is the first real item). */
    public void setSelection(int position) {
        select(position + offset);
    }

    public String getSeletedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : "";
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void select(final int index) {
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setAlpha(i == index ? 1f : 0.4f);
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, (selectedIndex - offset) * itemHeight());
            }
        });
        if (listener != null && index < items.size()) listener.onWheelSelected(index, items.get(index));
    }

    private int itemHeight() {
        return (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()) {
            int index = Math.round(getScrollY() / (float) itemHeight()) + offset;
            index = Math.max(offset, Math.min(items.size() - offset - 1, index));
            if (index != selectedIndex) select(index);
        }
        return handled;
    }
}
