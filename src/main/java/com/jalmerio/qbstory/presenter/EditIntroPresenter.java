/*
 * Sends an edited profile intro to the server through the shared ApiHelper client and, once the
 * call succeeds, asks the RefreshView given at construction to refresh its data.
 */
package com.jalmerio.qbstory.presenter;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.view.activity.RefreshView;

import org.jetbrains.annotations.NotNull;

public final class EditIntroPresenter {
    public EditIntroPresenter(@NotNull RefreshView editIntroView){
        this.view = editIntroView;
    }
    @NotNull
    private RefreshView view;

    @NotNull
    public final RefreshView getView() {
        return this.view;
    }

    public final void modifyIntro(@NotNull String intro) {
        RestApi api = ApiHelper.getApi();
        // Only success is overridden here and the response string is ignored, so a refresh happens
        // only through the success path.
        api.modifyBrief(intro, new ApiCallback<String>() {
            public void onResult(@NotNull String aVoid){
                getView().refreshData();
            }

            @Override
            public void success(String s) {
                this.onResult(s);
            }
        });
    }
}
