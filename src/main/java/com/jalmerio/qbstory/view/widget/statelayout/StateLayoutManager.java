/*
 * Wraps an existing content view in a StateLayout so the screen can switch between content,
 * loading, empty, retry and one extra state. The constructor finds the parent and swaps the
 * content view for a StateLayout at the same index with the same layout parameters. It then fills
 * each state from the StateViewProvider, falling back to the static default layout ids. After
 * that, the show methods delegate to the StateLayout kept in stateLayout.
 */
package com.jalmerio.qbstory.view.widget.statelayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class StateLayoutManager {

    /**
     * Used when null is passed as the provider. Its empty bindRetryView changes nothing, so the
     * static default ids decide every state.
     */
    public StateViewProvider defaultCallback = new StateViewProvider() {
        @Override
        public void bindRetryView(View retryView) {

        }
    };

    public StateLayout stateLayout;

    /**
     * App-wide default layouts, used when a provider supplies neither an id nor a view for a
     * state. Zero leaves that state unset.
     */
    public static int loadingLayoutId;
    public static int emptyLayoutId;
    public static int retryLayoutId;
    public static int otherLayoutId;

    public StateLayoutManager(Object activityOrFragment, StateViewProvider callback) {
        if (callback == null) {
            callback = defaultCallback;
        }
        Context context;
        ViewGroup parent;
        if (activityOrFragment instanceof Activity) {
            Activity activity = (Activity) activityOrFragment;
            context = activity;
            // For an Activity, the parent is the window's content frame, and its first child is
            // the one wrapped.
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        } else if (activityOrFragment instanceof Fragment) {
            Fragment fragment = (Fragment) activityOrFragment;
            context = fragment.getActivity();
            // The fragment's view must already exist, so this can only run after onCreateView. The
            // first child of that view's parent is wrapped at index 0.
            parent = (ViewGroup) fragment.getView().getParent();
        } else if (activityOrFragment instanceof View) {
            View view = (View) activityOrFragment;
            parent = (ViewGroup) view.getParent();
            context = view.getContext();
        } else {
            throw new IllegalArgumentException("the argument's type must be Fragment or Activity: init(context)");
        }
        int childCount = parent.getChildCount();
        View childView = null;
        int index = 0;
        if (activityOrFragment instanceof View) {
            childView = (View) activityOrFragment;
            // A passed view keeps its own position among its siblings. For an Activity or
            // Fragment, the index stays 0.
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i) == childView) {
                    index = i;
                    break;
                }
            }
        } else {
            childView = parent.getChildAt(0);
        }
        // Read before removal, so the StateLayout takes over the exact size and margins the
        // content had.
        ViewGroup.LayoutParams parentParams = childView.getLayoutParams();
        parent.removeView(childView);
        StateLayout sl = new StateLayout(context);
        parent.addView(sl, index, parentParams);
        sl.setContentView(childView);
        // State views are applied first so that the bind calls below receive the views just set
        // up.
        applyLoadingLayout(callback, sl);
        applyRetryLayout(callback, sl);
        applyEmptyLayout(callback, sl);
        applyOtherLayout(callback, sl);

        callback.bindRetryView(sl.getRetryView());
        callback.bindLoadingView(sl.getLoadingView());
        callback.bindEmptyView(sl.getEmptyView());
        callback.bindOtherView(sl.getOtherView());
        this.stateLayout = sl;
    }

    public static StateLayoutManager create(Object activityOrFragmentOrView, StateViewProvider callback) {
        return new StateLayoutManager(activityOrFragmentOrView, callback);
    }

    private void applyEmptyLayout(StateViewProvider callback, StateLayout sl) {
        // Precedence is a provider layout id, then a provider view, then the static default.
        // Example: a provider returning 0 from emptyLayoutId and a view from emptyView gets that
        // view; one returning neither gets emptyLayoutId if that is non-zero.
        if (callback.hasEmptyLayout()) {
            int layoutId = callback.emptyLayoutId();
            if (layoutId != 0) {
                sl.setEmptyLayout(layoutId);
            } else {
                sl.setEmptyView(callback.emptyView());
            }
        } else {
            if (emptyLayoutId != 0) {
                sl.setEmptyLayout(emptyLayoutId);
            }
        }
    }

    private void applyLoadingLayout(StateViewProvider callback, StateLayout sl) {
        // Same precedence as applyEmptyLayout, for the loading state.
        if (callback.hasLoadingLayout()) {
            int layoutId = callback.loadingLayoutId();
            if (layoutId != 0) {
                sl.setLoadingLayout(layoutId);
            } else {
                sl.setLoadingView(callback.loadingView());
            }
        } else {
            if (loadingLayoutId != 0) {
                sl.setLoadingLayout(loadingLayoutId);
            }
        }
    }

    private void applyOtherLayout(StateViewProvider callback, StateLayout sl) {
        // Same precedence as applyEmptyLayout, for the extra state.
        if (callback.hasOtherLayout()) {
            int layoutId = callback.otherLayoutId();
            if (layoutId != 0) {
                sl.setOtherLayout(layoutId);
            } else {
                sl.setOtherView(callback.otherView());
            }
        } else {
            if (otherLayoutId != 0) {
                sl.setOtherLayout(otherLayoutId);
            }
        }
    }

    private void applyRetryLayout(StateViewProvider callback, StateLayout sl) {
        // Same precedence as applyEmptyLayout, for the retry state.
        if (callback.hasRetryLayout()) {
            int layoutId = callback.retryLayoutId();
            if (layoutId != 0) {
                sl.setRetryLayout(layoutId);
            } else {
                sl.setRetryView(callback.retryView());
            }
        } else {
            if (retryLayoutId != 0) {
                sl.setRetryLayout(retryLayoutId);
            }
        }
    }

    /**
     * Each show method only delegates to the StateLayout built in the constructor.
     */
    public void showLoading() {
        stateLayout.showLoading();
    }

    public void showEmpty() {
        stateLayout.showEmpty();
    }

    public void showRetry() {
        stateLayout.showRetry();
    }

    public void showOther() {
        stateLayout.showOther();
    }

    public void showContent() {
        stateLayout.showContent();
    }
}
