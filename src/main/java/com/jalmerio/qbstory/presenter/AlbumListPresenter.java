/*
 * Fetches three paged lists for one list screen and hands each to the shared CommonListView. Each
 * load method sends its request with an ApiCallback whose success forwards to onResult. onResult
 * tags every returned item with a BoughtAdapter view type and calls showList with the items and
 * the server total. error passes the code and message to showError. Because items are tagged here,
 * one multi-type adapter can tell consumption records, stories and exchange entries apart. No
 * state is kept between calls, so loads may be issued in any order.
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
import com.jalmerio.qbstory.model.data.AlbumInfoMulti;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.model.data.ret.QbConRecordRet;
import com.jalmerio.qbstory.view.adapter.BoughtAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AlbumListPresenter {
    @NotNull
    private final RestApi api;
    @NotNull
    private CommonListView view;

    public AlbumListPresenter(@NotNull CommonListView comView) {
        this.view = comView;
        // Each presenter builds its own client from the application instance. Nothing in this
        // class reassigns view, so every callback reports to the view given here.
        this.api = new Rest<RestCall, RestApi>().create(App.getInstance(), RestCall.class, RestApi.class);
    }

    public final void loadConRecords(int offset, int limit) {
        // Offset and limit are sent as decimal text, so offset 20 and limit 10 become "20" and
        // "10". The third argument is the fixed text "1".
        this.api.getConOrdersList(offset + "", limit + "", "1", new ApiCallback<ResultListInfo<QbConRecordRet>>() {
            public void onResult(@NotNull ResultListInfo<QbConRecordRet> resultListInfo) {
                List<MultiItemEntity> arrayList = new ArrayList<>();
                // When the page has no items by StringUtil.isNotEmpty, an empty list is still
                // passed to showList with the server total, so the view gets an answer for every
                // successful request.
                if (StringUtil.isNotEmpty(resultListInfo.getList())) {
                    for (QbConRecordRet qbConRecordRet : resultListInfo.getList()) {
                        // The type tag must be set before the item reaches the adapter, which
                        // picks the row layout from it.
                        qbConRecordRet.set_itemType(BoughtAdapter.Companion.getTypeConRecord());
                        arrayList.add(qbConRecordRet);
                    }
                }
                AlbumListPresenter.this.getView().showList(arrayList, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                AlbumListPresenter.this.getView().showError(code, error);
            }

            @Override
            public void success(ResultListInfo<QbConRecordRet> resultListInfo) {
                // Success and onResult share one path, so both routes reach showList the same way.
                onResult(resultListInfo);
            }
        });
    }



    @NotNull
    public final CommonListView getView() {
        return this.view;
    }

    /**
     * Unlike loadConRecords, offset and limit arrive as text and are passed through unchanged,
     * with no extra fixed argument.
     */
    public final void loadPurchasedStories(@NotNull final String offset, @NotNull final String limit) {
        this.api.getPurchasedStory(offset, limit,
                new ApiCallback<ResultListInfo<AlbumInfoMulti>>() {
            public void onResult(@NotNull ResultListInfo<AlbumInfoMulti> resultListInfo) {
                ArrayList<MultiItemEntity> arrayList = new ArrayList<>();
                if (StringUtil.isNotEmpty(resultListInfo.getList())) {
                    for (AlbumInfoMulti albumInfoMulti : resultListInfo.getList()) {
                        albumInfoMulti.set_itemType(BoughtAdapter.Companion.getTypeStory());
                        arrayList.add(albumInfoMulti);
                    }
                }
                AlbumListPresenter.this.getView().showList(arrayList, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                AlbumListPresenter.this.getView().showError(code, errorMsg);
            }

            @Override
            public void success(ResultListInfo<AlbumInfoMulti> resultListInfo) {
                onResult(resultListInfo);
            }
        });
    }

    public final void loadExchangeList(@NotNull final String offset, @NotNull final String limit) {
        this.api.getExchangeList(offset, limit,
                new ApiCallback<ResultListInfo<AlbumInfoMulti>>() {
            public void onResult(@NotNull ResultListInfo<AlbumInfoMulti> resultListInfo) {
                ArrayList<MultiItemEntity> arrayList = new ArrayList<>();
                if (StringUtil.isNotEmpty(resultListInfo.getList())) {
                    for (AlbumInfoMulti albumInfoMulti : resultListInfo.getList()) {
                        // Exchange entries share the AlbumInfoMulti type with purchased stories.
                        // Only this video tag lets the adapter render them differently.
                        albumInfoMulti.set_itemType(BoughtAdapter.Companion.getTypeVideo());
                        arrayList.add(albumInfoMulti);
                    }
                }
                AlbumListPresenter.this.getView().showList(arrayList, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String errorMsg) {
                AlbumListPresenter.this.getView().showError(code, errorMsg);
            }

            @Override
            public void success(ResultListInfo<AlbumInfoMulti> resultListInfo) {
                onResult(resultListInfo);
            }
        });
    }
}
