package com.obdeno.common.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical marquee: one item at a time, each sliding up after the last, round and round.
 * Subclasses build an item's view (createItemView) and may fill it again each time it comes
 * round (bindItemView). A tap on an item reports its position.
 */
public abstract class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    private final List<MarQueeBean> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_MS);
        return a;
    }

    /** The view of one item. */
    public abstract View createItemView(MarQueeBean bean);

    /** Fills an item's view again when it comes round; nothing by default. */
    public void bindItemView(View view, MarQueeBean bean) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<MarQueeBean> getData() {
        return items;
    }

    /** Shows the items from the first one; they scroll when there are two or more. */
    public void setData(List<MarQueeBean> data) {
        stopFlipping();
        removeAllViews();
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            View view = createItemView(items.get(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
            addView(view);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        int position = getDisplayedChild();
        if (position < items.size()) {
            bindItemView(getCurrentView(), items.get(position));
        }
    }
}
