/*
 * Callback for reporting a scroll offset, together with an int id, to a listener.
 */
package com.jalmerio.qbstory.view.widget.qbtab;

public interface OnTabScrollListener {
    void onScrolled(int id,int scrollTop);
}
