/*
 * Lists expired coupons, loaded through CouponPresenter with the argument "2". The lifecycle
 * matches the available-coupon list: initAfterViews builds the callback and presenter, loads once
 * and shows a loading state, and refresh or loadMore repeat the same request. Each successful
 * result reports its count to the host's CouponSelectionListener with Constant.MediaType.VIDEO
 * before the rows are handed to setListData; errors go straight to showError.
 */
package com.jalmerio.qbstory.view.fragment;

import android.content.Context;

import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.model.Constant;
import com.jalmerio.qbstory.base.view.activity.BaseRefreshFragment;
import com.jalmerio.qbstory.presenter.CouponPresenter;
import com.jalmerio.qbstory.view.adapter.CouponAdapter;
import com.jalmerio.qbstory.view.callback.CouponSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExpiredCouponFragment extends BaseRefreshFragment {
    private CouponSelectionListener listener;

    private CouponPresenter presenter;

    private CommonListView comListView;

    /**
     * Cleared on onDestroyView and nowhere else; the null check in clearCachedViews allows it to
     * stay null.
     */
    private HashMap cachedViews;

    /**
     * Gives the anonymous CommonListView access to the host listener; the value is null before
     * onAttach.
     */
    @Nullable
    public static final CouponSelectionListener getListener(ExpiredCouponFragment fragment) {
        return fragment.listener;
    }

    public static final void onError(ExpiredCouponFragment fragment, String code, String msg) {
        fragment.showError(code, msg);
    }

    public static final void onData(ExpiredCouponFragment fragment, List list, int count) {
        fragment.setListData(list, count);
    }

    /**
     * Every load path sends the same request without paging, so the result always replaces the
     * whole list.
     */
    private final void loadCoupons() {
        this.presenter.loadCoupons("2");
    }

    public void clearCachedViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    protected void loadMore() {
        this.loadCoupons();
    }

    @Override
    protected void refresh() {
        this.loadCoupons();
    }

    @Override
    @NotNull
    protected com.chad.library.adapter.base.BaseQuickAdapter<?, ?> getAdapter() {
        // The adapter is built once with an empty list and reused on each load. Its second flag is
        // false, where the available-coupon list passes true.
        if (this.mAdapter == null) {
            List emptyList = new ArrayList();
            this.mAdapter = new CouponAdapter(emptyList, false, false, 0.0F, 12, null);
        }

        return this.mAdapter;
    }

    @Override
    protected void initAfterViews() {
        this.setEmptyPrompt("\u6682\u65e0\u5df2\u8fc7\u671f\u4ee3\u91d1\u5238");
        this.enableRefresh(true);
        // Load-more is disabled, since loadCoupons cannot fetch a next page.
        this.enableLoadMore(false);
        this.comListView = new CommonListView() {
            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
                ExpiredCouponFragment.onError(ExpiredCouponFragment.this, code, msg);
            }

            @Override
            public void showList(@NotNull List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int count) {
                // Without a listener, the count report is skipped but the rows are still set.
                if (ExpiredCouponFragment.getListener(ExpiredCouponFragment.this) != null) {
                    CouponSelectionListener selectionListener = ExpiredCouponFragment.getListener(ExpiredCouponFragment.this);
                    selectionListener.onCouponSelected(Constant.MediaType.VIDEO, count);
                }

                ExpiredCouponFragment.onData(ExpiredCouponFragment.this, list, count);
            }
        };
        // The order matters: loadCoupons reads presenter, so the presenter is assigned before the
        // first load.
        this.presenter = new CouponPresenter(this.comListView);
        this.loadCoupons();
        this.showLoading();
    }

    @Override
    public void onAttach(@NotNull Context activity) {
        super.onAttach(activity);

        try {
            // The cast fails for any host that lacks CouponSelectionListener, and the rethrown
            // exception carries the host's toString() in its message.
            this.listener = (CouponSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }
}
