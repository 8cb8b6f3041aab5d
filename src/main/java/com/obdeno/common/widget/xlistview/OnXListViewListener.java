package com.obdeno.common.widget.xlistview;

/**
 * Told of an XListView's footer once it is attached, and when the list asks for more items.
 */
public interface OnXListViewListener {

    void onFooterAttached(XListViewFooter footer);

    void onLoadMore();
}
