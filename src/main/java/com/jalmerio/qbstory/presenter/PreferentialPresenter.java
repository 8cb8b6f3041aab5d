/*
 * Loads two pieces of offer data and hands each to a PreferentialView: the discount info by album
 * id and the one-buy price by id. Both requests take the raw reply body as a string. Each body is
 * checked to be a JSON object with org.json, then mapped with Gson to the reply type before the
 * matching show method is called. Errors reported by the API go to showError. A body that is not a
 * JSON object is rethrown from onResult as the original JSONException. A null body ends the call
 * with nothing shown.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.Gson;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ret.OneBuyPriceReturn;
import com.jalmerio.qbstory.model.data.ret.TeHuiReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferentialPresenter {
    @NotNull
    private final RestApi api;
    @NotNull
    private PreferentialView view;

    /**
     * Adds the two result callbacks to the shared list view, so one screen receives both offer
     * replies and errors.
     */
    public static interface PreferentialView extends CommonListView {
        void showTeHui(@NotNull TeHuiReturn teHuiReturn);

        void showOneBuyPrice(@NotNull OneBuyPriceReturn oneBuyPriceReturn);
    }

    public PreferentialPresenter(@NotNull PreferentialView comView) {
        this.view = comView;
        this.api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    @NotNull
    public final PreferentialView getView() {
        return this.view;
    }

    public final void loadTeHuiInfo(@NotNull String aid) {
        this.api.getTeHuiInfo(aid, new ApiCallback<String>() {
            public void onResult(@Nullable String body) {
                try {
                    if (body != null) {
                        // Parsing with JSONObject first makes a malformed or non-object body fail
                        // here with JSONException. The object's text form is then what Gson maps.
                        JSONObject jSONObject = new JSONObject(body);
                        Object fromJson = new Gson().fromJson(jSONObject.toString(), TeHuiReturn.class);
                        TeHuiReturn teHuiReturn = (TeHuiReturn) fromJson;
                        PreferentialPresenter.this.getView().showTeHui(teHuiReturn);
                    }
                } catch (JSONException e) {
                    // rethrow's return type lets this line read as a throw, so the compiler sees
                    // the path end. T is inferred as an unchecked type, so the JSONException
                    // leaves onResult without being declared or wrapped.
                    throw rethrow(e);
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                PreferentialPresenter.this.getView().showError(code, errorMsg);
            }

            @Override
            public void success(String body) {
                onResult(body);
            }

            // Rethrows a checked exception unchanged, without wrapping it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased at run time, so it never fails and the given object
                // itself is thrown.
                throw (T) thrown;
            }
        });
    }

    public final void loadOneBuyPrice(@NotNull String id) {
        this.api.getPreferentialInfo(id, new ApiCallback<String>() {
            public void onResult(@Nullable String body) {
                try {
                    if (body != null) {
                        JSONObject jSONObject = new JSONObject(body);
                        // Gson maps fields by name onto OneBuyPriceReturn. Fields the body lacks
                        // keep their defaults rather than causing an error.
                        Object fromJson = new Gson().fromJson(jSONObject.toString(), OneBuyPriceReturn.class);
                        OneBuyPriceReturn oneBuyPriceReturn = (OneBuyPriceReturn) fromJson;
                        PreferentialPresenter.this.getView().showOneBuyPrice(oneBuyPriceReturn);
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                // API errors reach the view through the same showError used by loadTeHuiInfo.
                PreferentialPresenter.this.getView().showError(code, errorMsg);
            }

            @Override
            public void success(String body) {
                onResult(body);
            }

            // Rethrows a checked exception unchanged, without wrapping it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
