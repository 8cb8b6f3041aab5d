/*
 * Receives PullToRefreshLayout's refresh and load-more requests, each naming the layout.
 */
package com.syvazo.pulltorefresh;

public interface OnPullListener {

    void onRefresh(PullToRefreshLayout layout);

    void onLoadMore(PullToRefreshLayout layout);
}
