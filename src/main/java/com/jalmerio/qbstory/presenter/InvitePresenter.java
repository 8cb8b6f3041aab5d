/*
 * Loads the invite configuration and submits withdrawal requests, sending each outcome to an
 * InviteView. Both methods share one REST client created in the constructor from the app instance.
 * A configuration result goes to showInviteConfig. A withdrawal's string reply goes to
 * showInviteCode, and its error goes to showResult.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ret.InviteConfigureRetrun;
import com.jalmerio.qbstory.view.activity.InviteView;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;

import org.jetbrains.annotations.NotNull;

public final class InvitePresenter {
    private final InviteView view;

    private final RestApi api;

    public final void loadInviteConfigure() {
        RestApi restApi = this.api;

        restApi.getInviteConfigure(new ApiCallback() {
            public void onResult(@NotNull InviteConfigureRetrun configureRetrun) {
                InvitePresenter.getView(InvitePresenter.this).showInviteConfig(configureRetrun);
            }

            public void error(@NotNull String code, @NotNull String error) {
                // Arguments are passed as (message, code), the reverse of this method's own
                // parameter order.
                InvitePresenter.getView(InvitePresenter.this).showFailure(error, code);
            }

            @Override
            public void success(Object o) {
                onResult((InviteConfigureRetrun) o);
            }
        });
    }

    public final void withdraw(@NotNull String money) {
        // The amount is sent as the caller's string unchanged; no parsing or range check happens
        // here.
        this.api.takeout(money, new ApiCallback() {
            public void onResult(@NotNull String res) {
                // The raw reply string is forwarded as is.
                InvitePresenter.getView(InvitePresenter.this).showInviteCode(res);
            }

            public void error(@NotNull String code, @NotNull String error) {
                // Withdrawal failures go to showResult in (code, message) order, unlike the
                // configuration path.
                InvitePresenter.getView(InvitePresenter.this).showResult(code, error);
            }

            @Override
            public void success(Object o) {
                onResult((String) o);
            }
        });
    }

    public InvitePresenter(@NotNull InviteView view) {
        super();
        this.view = view;
        this.api = (RestApi)(new Rest()).create(App.getInstance(), RestCall.class, RestApi.class);
    }

    /**
     * Static accessor that the anonymous callbacks use to reach this presenter's view.
     */
    @NotNull
    public static final InviteView getView(InvitePresenter presenter) {
        return presenter.view;
    }
}
