/*
 * Loads the details of one shop by id and shows them in a ShopView. A successful reply goes
 * straight to showShopInfo, and an API error goes to showError.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ShopInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShopPresenter {
    @NotNull
    private final RestApi api;
    @NotNull
    private ShopView view;

    /**
     * Adds the single-shop callback to the shared list view.
     */
    public static interface ShopView extends CommonListView {
        void showShopInfo(@NotNull ShopInfo shopInfo);

        public final class ShopViewDefaults {
            // Default showList of the view: does nothing
            public static void showList(@NotNull ShopView shopView, @NotNull List<MultiItemEntity> list, int i) {
            }
        }
    }

    public ShopPresenter(@NotNull ShopView comView) {
        this.view = comView;
        // The client is built per presenter from the application instance.
        this.api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    @NotNull
    public final ShopView getView() {
        return this.view;
    }

    public final void loadShopInfo(@NotNull String id) {
        this.api.getShopInfo(id, new ApiCallback<ShopInfo>() {
            public void onResult(@NotNull ShopInfo shopInfo) {
                // The reply object is passed on as is, with no type tagging or list building.
                ShopPresenter.this.getView().showShopInfo(shopInfo);
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                ShopPresenter.this.getView().showError(code, errorMsg);
            }

            @Override
            public void success(ShopInfo shopInfo) {
                onResult(shopInfo);
            }
        });
    }
}
