/*
 * Shows the coupons that CouponPresenter returns for the argument "1" in a list that can be pulled
 * to refresh. initAfterViews sets up the chain: it builds a CommonListView callback, hands it to a
 * new presenter, starts the first load and shows a loading state. Results come back through that
 * callback. An error goes to showError. A list first passes its count to the host activity's
 * CouponSelectionListener, tagged Constant.MediaType.VOICE, and is then handed to setListData. The
 * listener is captured in onAttach, so the host activity decides where the count ends up.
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

public final class AvailableCouponFragment extends BaseRefreshFragment {
    private CouponSelectionListener listener;

    private CouponPresenter presenter;

    private CommonListView comListView;

    /**
     * Only ever cleared, in onDestroyView; clearCachedViews accepts it being null.
     */
    private HashMap cachedViews;

    /**
     * Static accessors let the anonymous callback in initAfterViews reach the fragment's members;
     * this one returns null until onAttach has stored the host.
     */
    @Nullable
    public static final CouponSelectionListener getListener(AvailableCouponFragment fragment) {
        return fragment.listener;
    }

    public static final void onError(AvailableCouponFragment fragment, String code, String msg) {
        fragment.showError(code, msg);
    }

    public static final void onData(AvailableCouponFragment fragment, List list, int count) {
        fragment.setListData(list, count);
    }

    /**
     * The first load, refresh and loadMore all send the same request with no page or offset, so
     * each call replaces the list with the full result rather than appending to it.
     */
    private final void loadCoupons() {
        this.presenter.loadCoupons("1");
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
        // Created lazily on first request and then reused, so every load updates the same adapter.
        // The second argument is true here and false in the expired-coupon list; it is the only
        // difference between the two adapters.
        if (this.mAdapter == null) {
            List emptyList = new ArrayList();
            this.mAdapter = new CouponAdapter(emptyList, true, false, 0.0F, 12, null);
        }

        return this.mAdapter;
    }

    @Override
    protected void initAfterViews() {
        this.setEmptyPrompt("\u6682\u65e0\u53ef\u7528\u4ee3\u91d1\u5238");
        this.enableRefresh(true);
        // Load-more stays off, which fits loadCoupons always fetching the whole list.
        this.enableLoadMore(false);
        this.comListView = new CommonListView() {
            @Override
            public void showError(@NotNull String code, @NotNull String msg) {
                AvailableCouponFragment.onError(AvailableCouponFragment.this, code, msg);
            }

            @Override
            public void showList(@NotNull List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int count) {
                // A null listener only skips the count notification; the list is still shown
                // below.
                if (AvailableCouponFragment.getListener(AvailableCouponFragment.this) != null) {
                    CouponSelectionListener selectionListener = AvailableCouponFragment.getListener(AvailableCouponFragment.this);
                    selectionListener.onCouponSelected(Constant.MediaType.VOICE, count);
                }

                AvailableCouponFragment.onData(AvailableCouponFragment.this, list, count);
            }
        };
        // The presenter has to exist before loadCoupons runs, because that method dereferences it;
        // a refresh or loadMore before initAfterViews would throw a NullPointerException.
        this.presenter = new CouponPresenter(this.comListView);
        this.loadCoupons();
        this.showLoading();
    }

    @Override
    public void onAttach(@NotNull Context activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement CouponSelectionListener fails here with a new
            // ClassCastException whose message starts with the host's toString().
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
