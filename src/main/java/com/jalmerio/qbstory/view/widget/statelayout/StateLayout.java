package com.jalmerio.qbstory.view.widget.statelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a content view and the loading, empty, retry and other views that StateLayoutManager puts
 * over it. Exactly one of them is visible at a time; a state without a view shows nothing.
 */
public class StateLayout extends FrameLayout {
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private View otherView;

    public StateLayout(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        // The content fills this layout, which has taken the content's own place (and its params) in
        // the parent; params kept from a LinearLayout slot (0dp with a weight) would measure it empty.
        if (view != null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        contentView = replace(contentView, view, VISIBLE);
    }

    public void setLoadingLayout(int layoutId) {
        setLoadingView(inflate(layoutId));
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view, GONE);
    }

    public void setEmptyLayout(int layoutId) {
        setEmptyView(inflate(layoutId));
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view, GONE);
    }

    public void setRetryLayout(int layoutId) {
        setRetryView(inflate(layoutId));
    }

    public void setRetryView(View view) {
        retryView = replace(retryView, view, GONE);
    }

    public void setOtherLayout(int layoutId) {
        setOtherView(inflate(layoutId));
    }

    public void setOtherView(View view) {
        otherView = replace(otherView, view, GONE);
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getRetryView() {
        return retryView;
    }

    public View getOtherView() {
        return otherView;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showOther() {
        show(otherView);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private View replace(View old, View view, int visibility) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            addView(view);
            view.setVisibility(visibility);
        }
        return view;
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
    }
}
