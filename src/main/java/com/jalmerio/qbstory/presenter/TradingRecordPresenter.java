/*
 * Loads one page of order records from the shared REST API, keeps the latest reply in the order
 * field and hands it to the OrderView. The request's start and error callbacks are forwarded to
 * the same view.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.GetOrderBeanReturn;
import com.jalmerio.qbstory.view.activity.OrderView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TradingRecordPresenter {
    private final RestApi api;

    @NotNull
    private OrderView view;

    @Nullable
    private GetOrderBeanReturn order;

    @Nullable
    public final GetOrderBeanReturn getOrder() {
        return this.order;
    }

    public final void loadOrder(int pageNo, int pageSize) {
        // When ApiHelper supplied no API this throws at once, whereas PlayPresenter quietly skips
        // the request.
        if (api == null)
            throw new NullPointerException();
        // The paging numbers are sent as decimal strings: for example, pageNo 2 and pageSize 20
        // become "2" and "20".
        api.getOrder("" + pageNo, "" + pageSize, new ApiCallback() {
            public void success(@NotNull GetOrderBeanReturn getOrderReturn) {
                Intrinsics.checkParameterIsNotNull(getOrderReturn, "getOrderReturn");
                // The cached order is replaced before showOrder runs, so getOrder() called from
                // the view already returns this page. A failed request leaves the previous page
                // cached.
                setOrder(getOrderReturn);
                getView().showOrder(getOrder());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                super.error(code, error);
                getView().showError(code, error);
            }

            @Override
            public void start() {
                super.start();
                // The view hears about the start of the request before any success or error
                // callback.
                getView().onStart();
            }

            @Override
            public void success(Object result) {
                this.success((GetOrderBeanReturn) result);
            }
        });
    }

    public final void setOrder(@Nullable GetOrderBeanReturn order) {
        this.order = order;
    }

    @NotNull
    public final OrderView getView() {
        return this.view;
    }

    public TradingRecordPresenter(@NotNull OrderView tradingRecordView) {
        Intrinsics.checkParameterIsNotNull(tradingRecordView, "tradingRecordView");
        this.view = tradingRecordView;
        this.api = ApiHelper.getApi();
    }
}
