/*
 * Base class whose defaults give no layout id, no view and no binding for every state, so a
 * subclass overrides only the states it needs.
 */
package com.jalmerio.qbstory.view.widget.statelayout;

import android.view.View;

/**
 * 通过继承此类来提供各状态的视图并绑定事件，
 * 每种状态只需实现xxxLayoutId()或xxxView()其中一个方法，
 * 两者都实现时优先使用xxxLayoutId()返回的布局
 * */
public abstract class StateViewProvider {

    public int retryLayoutId() {
        return 0;
    }

    public void bindRetryView(View retryView) {
    }

    public int emptyLayoutId() {
        return 0;
    }

    public void bindEmptyView(View emptyView) {
    }

    public int loadingLayoutId() {
        return 0;
    }

    public void bindLoadingView(View loadingView) {
    }

    public int otherLayoutId() {
        return 0;
    }

    public void bindOtherView(View otherView) {
    }

    public View loadingView() {
        return null;
    }

    public View retryView() {
        return null;
    }

    public View emptyView() {
        return null;
    }

    public View otherView() {
        return null;
    }

    /**
     * True when either source is given. This calls loadingView() itself, and StateLayoutManager
     * calls it again when the id is 0. A view method that builds a new view on each call therefore
     * runs twice, and the second view is used. The same holds for the other three states.
     */
    public boolean hasLoadingLayout() {
        return loadingLayoutId() != 0 || loadingView() != null;
    }

    public boolean hasRetryLayout() {
        return retryLayoutId() != 0 || retryView() != null;
    }

    public boolean hasOtherLayout() {
        return otherLayoutId() != 0 || otherView() != null;
    }

    public boolean hasEmptyLayout() {
        return emptyLayoutId() != 0 || emptyView() != null;
    }
}
