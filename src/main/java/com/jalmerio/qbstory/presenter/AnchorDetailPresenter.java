/*
 * Fetches an anchor's profile and shows it on an AnchorView. Failures are split between two view
 * calls by the first character of the error code.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.ret.GetAnchorInfoReturn;
import com.jalmerio.qbstory.view.activity.AnchorView;

import com.obdeno.common.http.ApiCallback;

import org.jetbrains.annotations.NotNull;

public final class AnchorDetailPresenter {
    private final AnchorView view;

    public final void loadAnchorInfo(@NotNull String aid) {
        // Looked up on every call; when it returns null the request is skipped and the view hears
        // nothing.
        RestApi restApi = ApiHelper.getApi();
        if (restApi != null) {
            restApi.getAnchorInfo(aid, new ApiCallback() {
                public void onResult(@NotNull GetAnchorInfoReturn getAnchorInfoReturn) {
                    AnchorDetailPresenter.getView(AnchorDetailPresenter.this).showAnchorInfo(getAnchorInfoReturn);
                }

                public void error(@NotNull String code, @NotNull String error) {
                    // ApiCallback's own error handling runs before the view is told.
                    super.error(code, error);
                    // Codes beginning with 2, such as "2001", go to showError. Any other code,
                    // such as "500" or an empty string, goes to showFailure.
                    if (code.startsWith("2")) {
                        AnchorDetailPresenter.getView(AnchorDetailPresenter.this).showError(code, error);
                    } else {
                        AnchorDetailPresenter.getView(AnchorDetailPresenter.this).showFailure(code, error);
                    }

                }

                @Override
                public void success(Object o) {
                    // Casts without checking, so the API must deliver a GetAnchorInfoReturn for
                    // this request.
                    onResult((GetAnchorInfoReturn) o);
                }
            });
        }

    }

    public AnchorDetailPresenter(@NotNull AnchorView anchorDetailView) {
        super();
        this.view = anchorDetailView;
    }

    @NotNull
    public static final AnchorView getView(AnchorDetailPresenter presenter) {
        return presenter.view;
    }
}
