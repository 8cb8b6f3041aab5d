package com.obdeno.common.widget.swipemenulistview;

/**
 * Told of a tap on a cell of a revealed swipe menu, by the cell's index.
 */
public interface OnSwipeItemClickListener {

    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
