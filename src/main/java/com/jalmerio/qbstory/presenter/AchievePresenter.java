/*
 * Loads achievement data from the REST API and hands it to an AchieveView. Each load method sends
 * one request with an anonymous ApiCallback. Its success(Object) casts the result to the expected
 * type and forwards it to the matching view method. Failures only show the server's message as a
 * toast and never reach the view. The view and the API client are fixed at construction.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.ret.AchieveReturn;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public final class AchievePresenter {

    /**
     * Receiver of loaded data, set once in the constructor and reached by the callbacks through
     * getView.
     */
    private final AchieveView achieveView;

    private final RestApi api;

    public final void loadAttainmentInfo() {
        RestApi restApi = this.api;

        // success() casts without checking, so a result of any other runtime type would throw
        // ClassCastException there.
        restApi.getAttainmentInfo(new ApiCallback() {
            public void onResult(@NotNull AchieveReturn t) {
                AchievePresenter.getView(AchievePresenter.this).onAchieveLoaded(t);
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void success(Object o) {
                onResult((AchieveReturn) o);
            }
        });
    }

    public final void loadAttainmentDetail(@NotNull String id) {
        RestApi restApi = this.api;

        restApi.getAttainmentDetail(id, new ApiCallback() {
            public void onResult(@NotNull AchieveReturn.MedaDetailInfo t) {
                AchievePresenter.getView(AchievePresenter.this).onDetailLoaded(t);
            }

            public void error(@NotNull String code, @NotNull String errorMsg) {
                // Only a toast here; the view gets no call when a load fails.
                ToastUtil.show(errorMsg);
            }

            @Override
            public void success(Object o) {
                onResult((AchieveReturn.MedaDetailInfo) o);
            }
        });
    }

    public AchievePresenter(@NotNull AchieveView achieveView) {
        super();
        this.achieveView = achieveView;
        // Taken once from ApiHelper; both load methods call it directly, so it must be non-null
        // when they run.
        this.api = ApiHelper.getApi();
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the view of the presenter that
     * sent the request.
     */
    @NotNull
    public static final AchieveView getView(AchievePresenter presenter) {
        return presenter.achieveView;
    }

    public static interface AchieveView {
        void onDetailLoaded(@NotNull AchieveReturn.MedaDetailInfo detail);

        void onAchieveLoaded(@NotNull AchieveReturn result);
    }
}
