/*
 * Presenter for the redeem-code screen: it pages through the user's redeemed codes and submits a
 * new code, both through the REST API, and routes the results to the RedeemCodeBase view. Failures
 * of either call reach the view's handleResult; only the list request also shows the server
 * message as a toast.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.RedeemCodeBean;
import com.jalmerio.qbstory.model.data.RedeemCodeReturn;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.view.activity.RedeemCodeBase;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class RedeemCodePresenter {
    /**
     * Each presenter creates its own API client; a null result fails the check below before the
     * cast is reached.
     */
    public RedeemCodePresenter(@NotNull RedeemCodeBase redeemCodeView) {
        Intrinsics.checkParameterIsNotNull(redeemCodeView, "redeemCodeView");
        this.view = redeemCodeView;
        Object created = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }

    private final RestApi api;
    private final RedeemCodeBase view;

    /**
     * Static accessor for the view held by the given presenter.
     */
    @NotNull
    public static final RedeemCodeBase getView(RedeemCodePresenter presenter) {
        return presenter.view;
    }

    /**
     * page and limit are passed to the server unchanged; no bounds are checked here.
     */
    public final void loadRedeemCodeList(int page, int limit) {
        this.api.receiveGetList(page, limit, new ApiCallback<ResultListInfo<RedeemCodeBean>>() {
            public void onRedeemCodeList(@NotNull ResultListInfo<RedeemCodeBean> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                // The list is copied into a mutable list before it reaches showCodeList. The total
                // is forwarded as it is.
                view.showCodeList(kotlin.collections.CollectionsKt.toMutableList((Collection) t.getList()), t.getTotal());

            }

            // Errors are reported twice: handleResult gets the code and message, and the message
            // is also shown as a toast.
            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.handleResult(code, error);
                ToastUtil.show(error);
            }

            @Override
            public void success(ResultListInfo<RedeemCodeBean> o) {
                onRedeemCodeList(o);
            }
        });
    }

    /**
     * The code string is sent as entered, with only the null check, and the reply object is handed
     * to showRedeemCode without inspection.
     */
    public final void redeemCoupon(@NotNull String code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        this.api.receiveCoupon(code, new ApiCallback<RedeemCodeReturn>() {
            public void onRedeemCoupon(@NotNull RedeemCodeReturn redeemCodeReturn) {
                Intrinsics.checkParameterIsNotNull(redeemCodeReturn, "redeemCodeReturn");
                view.showRedeemCode(redeemCodeReturn);

            }

            // Unlike the list request, no toast is shown here, so handleResult alone decides how
            // the failure appears.
            @Override
            public void error(@NotNull String code, @NotNull String error) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(error, "error");
                view.handleResult(code, error);

            }

            @Override
            public void success(RedeemCodeReturn o) {
                onRedeemCoupon(o);
            }
        });
    }
}
