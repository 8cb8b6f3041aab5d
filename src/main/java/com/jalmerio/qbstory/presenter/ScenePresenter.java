/*
 * Loads scene data from the REST API, parses the JSON body with Gson, shows it through the
 * SceneView and keeps the raw JSON in the shared DataStore under the key published by
 * SelectSceneActivity's companion. Errors go straight to the view's showError.
 */
package com.jalmerio.qbstory.presenter;

import com.google.gson.Gson;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.share.DataStore;
import com.obdeno.common.util.LogUtil;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.SceneData;
import com.jalmerio.qbstory.view.activity.SelectSceneActivity;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScenePresenter {
    public ScenePresenter(@NotNull SceneView comView) {
        Intrinsics.checkParameterIsNotNull(comView, "comView");
        this.view = comView;
        Object created = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "Rest<RestCall, RestApi>(\u2026ava, RestApi::class.java)");
        this.api = (RestApi) created;
    }

    @NotNull
    private final RestApi api;
    @NotNull
    private SceneView view;
    public final void loadSceneData(){
        api.getSceneData(new ApiCallback<String>() {
            public void onSceneDataJson(@Nullable String t) {
                // A null body is skipped entirely: nothing is shown, logged or stored.
                if (t != null) {
                    Object fromJson = new Gson().fromJson(t, SceneData.class);
                    Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(t, SceneData::class.java)");
                    SceneData sceneData = (SceneData) fromJson;
                    LogUtil.log("sceneData.Data=" + sceneData.getData());
                    // The view is updated before the store is written, so if showSceneData throws,
                    // the stored copy keeps its previous value.
                    view.showSceneData(sceneData);
                    DataStore store = DataStore.getInstance();
                    // The unparsed string is stored rather than the SceneData object, so whoever
                    // reads this key gets JSON text, not a SceneData.
                    store.put( SelectSceneActivity.Companion.getSceneBackDataKey(),t);

                }
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
                view.showError(code, errorMsg);
            }

            @Override
            public void success(String o) {
                onSceneDataJson(o);
            }
        });
    }

    @NotNull
    public final SceneView getView() {
        return view;
    }

    /**
     * Contract for the screen: one showSceneData call per successful non-null load, and showError
     * with the server's code and message.
     */
    public interface SceneView {
        void showSceneData(@NotNull SceneData sceneData);

        void showError(@NotNull String code, @NotNull String errorMsg);
    }


}
