/*
 * Base for pull-to-refresh list fragments. It reads a title and an int parameter from the
 * arguments, fixes the page size at 20, and wraps a target in a loading/retry manager. Subclasses
 * supply loadData, loadMore and, optionally, onRetry. initLoadingManager must run before
 * showContent or showLoading do anything.
 */
package com.obdeno.story.mvp.v.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdeno.story.mvp.v.base.BasePullListFragment;
import com.obdeno.story.view.retryview.LoadingAndRetryManager;
import com.obdeno.story.view.retryview.OnLoadingAndRetryListener;
import com.jalmerio.story.R;

public abstract class BaseIndexFragment extends BasePullListFragment {
    /**
     * Stays -1 when there are no arguments or the "param2" key is absent.
     */
    protected int paramValue = -1;
    protected LoadingAndRetryManager loadingManager;
    protected String title;

    public abstract void loadData();

    public abstract void loadMore();

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set after super.onCreate, so this value of 20 overrides any pageSize the parent assigns
        // there.
        this.pageSize = 20;
        if (getArguments() != null) {
            this.title = getArguments().getString("arg_param_title");
            this.paramValue = getArguments().getInt("param2", -1);
        }
    }

    public void onRetry() {
    }

    public String getTitleArgument() {
        return getArguments().getString("arg_param_title");
    }

    /**
     * Reads the arguments directly and returns 0 when "param2" is absent, unlike the cached
     * paramValue, which defaults to -1.
     */
    public int getParamValue() {
        return getArguments().getInt("param2");
    }

    protected void initLoadingManager(Object obj) {
        this.loadingManager = LoadingAndRetryManager.generate(obj, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View view) {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the loading state before calling onRetry, so the spinner is
                            // visible while the subclass reloads. The base onRetry does nothing.
                            BaseIndexFragment.this.loadingManager.showLoading();
                            BaseIndexFragment.this.onRetry();
                        }
                    });
                }
            }

            @Override
            public void setEmptyEvent(View view) {
            }

            @Override
            public int generateRetryLayoutId() {
                return R.layout.layout_network_failure;
            }
        });
    }

    /**
     * Without a prior initLoadingManager call, loadingManager is null, and this method and
     * showLoading silently do nothing.
     */
    public void showContent() {
        if (this.loadingManager != null) {
            this.loadingManager.showContent();
        }
    }

    public void showLoading() {
        if (this.loadingManager != null) {
            this.loadingManager.showLoading();
        }
    }
}
