/*
 * Loads the answer-classroom data for a given date and reports either the result or the error code
 * and message to the nested AnswerClassroomView. The presenter owns its own REST client, created
 * from the app instance.
 */
package com.jalmerio.qbstory.presenter;

import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ret.AnswerInfoReturn;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;

import org.jetbrains.annotations.NotNull;

public final class AnswerClassroomPresenter {
    @NotNull
    private AnswerClassroomView view;
    @NotNull
    private final RestApi api = (RestApi)(new Rest()).create(App.getInstance(), RestCall.class, RestApi.class);

    public final void loadAnswerClassroom(@NotNull String date) {
        // The date string is passed through as given; both outcomes reach the view, so the screen
        // handles failures itself.
        api.getAnswerClassroomInfo(date, new ApiCallback() {
            public void onResult(@NotNull AnswerInfoReturn t) {
                getView().onAnswerInfoLoaded(t);
            }

            public void error(@NotNull String code, @NotNull String error) {
                getView().showError(code, error);
            }

            @Override
            public void success(Object o) {
                // Unchecked cast; a result of another type would throw ClassCastException here.
                onResult((AnswerInfoReturn) o);
            }
        });
    }

    @NotNull
    public final AnswerClassroomView getView() {
        return this.view;
    }

    public AnswerClassroomPresenter(@NotNull AnswerClassroomView view) {
        super();
        this.view = view;
    }

    /**
     * Contract the screen implements; showError receives the code first and the message second.
     */
    public static interface AnswerClassroomView {
        void onAnswerInfoLoaded(@NotNull AnswerInfoReturn info);

        void showError(@NotNull String code, @NotNull String message);
    }
}
