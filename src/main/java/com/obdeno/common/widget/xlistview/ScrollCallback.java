package com.obdeno.common.widget.xlistview;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener of an XListView that also wants to hear each time the list has scrolled.
 */
public interface ScrollCallback extends AbsListView.OnScrollListener {

    void onListViewScrolled(View view);
}
