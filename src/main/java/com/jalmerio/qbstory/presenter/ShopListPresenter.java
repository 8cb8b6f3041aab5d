/*
 * Loads the shop catalogue and turns it into a sectioned list for ShopListView. onResult walks the
 * categories in server order. For each category with items, it emits a header entry followed by
 * one list entry holding that category's shops, each tagged with the BoonShopAdapter type it
 * renders as. The built list, the server total and the points text go to showShopList. Errors go
 * to showError.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.http.Rest;
import com.obdeno.common.util.StringUtil;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.base.view.App;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.api.RestCall;
import com.jalmerio.qbstory.model.data.ShopInfo;
import com.jalmerio.qbstory.model.data.VhData;
import com.jalmerio.qbstory.model.data.VhListData;
import com.jalmerio.qbstory.model.data.ret.QbShopReturn;
import com.jalmerio.qbstory.view.adapter.BoonShopAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShopListPresenter {

    @NotNull
    private final RestApi api;
    @NotNull
    private ShopListView view;

    /**
     * Extends the list view with showShopList, which also carries the points text.
     */
    public static interface ShopListView extends CommonListView {
        void showShopList(@NotNull List<MultiItemEntity> list, int total, @NotNull String points);

        public final class ShopListViewDefaults {
            // Default showList of the view: does nothing
            public static void showList(@NotNull ShopListView shopListView, @NotNull List<MultiItemEntity> list, int i) {
            }
        }
    }

    public ShopListPresenter(@NotNull ShopListView view) {
        this.view = view;
        this.api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public final void loadShopList() {
        this.api.getQbShopList(new ApiCallback<QbShopReturn>() {
            public void onResult(@NotNull QbShopReturn shopReturn) {
                List<MultiItemEntity> arrayList = new ArrayList<>();
                for (QbShopReturn.ShopListInfo shopListInfo : shopReturn.getList()) {
                    // Categories without items are dropped with no header. Example: categories A
                    // with 2 shops, B with none and C with 1 give four entries: header A, list A,
                    // header C, list C.
                    if (StringUtil.isNotEmpty(shopListInfo.getList())) {
                        VhData vhData = new VhData();
                        vhData.setTitle(shopListInfo.getName());
                        // The header has no more-text or link, only the category name as its
                        // title.
                        vhData.setMoreDesc("");
                        vhData.setLinkUrl("");
                        vhData.set_itemType(BoonShopAdapter.Companion.getBoonType());
                        arrayList.add(vhData);
                        // All shops of a category sit inside one VhListData entry, so the outer
                        // list grows by two per shown category whatever its size.
                        VhListData vhListData = new VhListData();
                        vhListData.set_itemType(BoonShopAdapter.Companion.getListType());
                        List<MultiItemEntity> shopItems = new ArrayList<>();
                        for (ShopInfo shopInfo : shopListInfo.getList()) {
                            shopInfo.set_ItemType(BoonShopAdapter.Companion.getShopType());
                            shopItems.add(shopInfo);
                        }
                        vhListData.setMultiItemEntitys(shopItems);
                        arrayList.add(vhListData);
                    }
                }
                // total is the server figure, not the size of the built list.
                ShopListPresenter.this.getView().showShopList(arrayList, shopReturn.getTotal(), shopReturn.getPoints());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                ShopListPresenter.this.getView().showError(code, error);
            }

            @Override
            public void success(QbShopReturn shopReturn) {
                onResult(shopReturn);
            }
        });
    }

    @NotNull
    public final ShopListView getView() {
        return this.view;
    }
}
