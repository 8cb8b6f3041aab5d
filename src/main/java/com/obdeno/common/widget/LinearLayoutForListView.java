/*
 * Builds one child view per adapter position up front, so a LinearLayout acts as a non-scrolling,
 * non-recycling list. setAdapter does all the work: it clears the children, asks the adapter for
 * each view with no convert view, marks the selected one, tags it with its index, wires its click
 * to the item listener and adds it with adjusted margins. horizontalSpace must be set before
 * setAdapter to affect margins. The item listener is looked up at click time, so it may be set
 * later. An optional empty view is toggled against this layout's visibility.
 */
package com.obdeno.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

//LinearLayout复写Adapter,实现类似ListView的效果

public class LinearLayoutForListView extends LinearLayout {

    /**
     * 提供数据给适配器
     */
    BaseAdapter adapter;

    /**
     * 当前被选中的内容
     */
    private int currentSelection;

    /**
     * 一个OnItemClick接口
     */
    OnItemClickListener itemClickListener;

    private View emptyView;

    private int footerViewsCount;

    /**
     * 每一个view的左右边距
     */
    private int horizontalSpace;

    /**
     * OnClickListener接口实现类对象
     */
    private android.view.View.OnClickListener onClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param listView
     *            linearLayout类对象
     * @param itemView
     *            view
     * @param position
     *            位置
     * @param itemId
     *            项ID
     */
    private void bindItemClick(final LinearLayoutForListView listView, final View itemView,
            final int position, final long itemId) {
        itemView.setClickable(true);
        // The listener field is read when the click happens. The id passed on is fetched from the
        // adapter at that moment, not the itemId captured here.
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(LinearLayoutForListView.this, itemView, position,
                            adapter.getItemId(position));
                }
            }
        });
    }

    /** 清除views */
    public void clearViews() {
        this.removeAllViews();
    }

    public BaseAdapter getAdpater() {
        return adapter;
    }

    public int getCurruntSelection() {
        return currentSelection;
    }

    public int getFooterViewsCount() {
        return footerViewsCount;
    }

    public android.view.View.OnClickListener getOnclickListner() {
        return onClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        clearViews();
        this.adapter = adapter;
        LayoutParams params;
        int count = this.adapter.getCount();
        View view;
        // Every view comes fresh from the adapter with a null convert view, so nothing is reused
        // between calls.
        for (int i = 0; i < count; i++) {
            view = this.adapter.getView(i, null, this);
            view.setSelected(i == currentSelection);
            view.setTag(Integer.valueOf(i));
            bindItemClick(this, view, i, this.adapter.getItemId(i));
            params = (LayoutParams) view.getLayoutParams();
            // The extra right margin goes on every item except the last, so spacing appears only
            // between items. With 3 items and horizontalSpace 8, items 0 and 1 each gain 8.
            if (horizontalSpace > 0 && i < count - 1) {
                params.rightMargin += horizontalSpace;
            }
            // The top margin is overwritten rather than added to.
            params.topMargin = 10;
            this.addView(view, i, params);
        }
        // With no items the visibility is left as it was, so after setEmptyView this layout stays
        // hidden.
        if (emptyView != null && count > 0) {
            emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the empty view and hides this layout until a later setAdapter with at least one item
     * swaps them back.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        emptyView.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
    }

    /**
     * @param itemClickListener
     *            一个接口对象,实现项的点击事件
     */
    public void setOnItemclickLinstener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives this layout, the clicked item's view, its position and the adapter's id for that
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(LinearLayoutForListView parent, View view, int position, long id);
    }

    /**
     * Only the existing children are updated, and the index is also kept for the next setAdapter.
     * An index outside 0 to childCount - 1 leaves every child unselected.
     */
    public void setSelection(int i) {
        currentSelection = i;
        for (int j = 0; j < getChildCount(); j++) {
            getChildAt(j).setSelected(j == currentSelection);
        }
    }

    /**
     * @param horizontalSpace
     *            设置view的左右边距
     */
    public void setmHorizSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }
}
