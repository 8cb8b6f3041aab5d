/*
 * Loads a page of deal records and shows them in a CommonListView. loadQbDeals sends offset and
 * limit as decimal text and tags each returned QbDealInfo with the deal row type of
 * QbDetailAdapter. It then passes the items with the server total to showList. API errors go to
 * showError.
 */
package com.jalmerio.qbstory.presenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.common.http.ApiCallback;
import com.obdeno.story.mvp.view.base.CommonListView;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.QbDealInfo;
import com.jalmerio.qbstory.model.data.ResultListInfo;
import com.jalmerio.qbstory.view.adapter.QbDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QbDealPresenter {
    private final RestApi api;
    @NotNull
    private CommonListView view;

    public QbDealPresenter(@NotNull CommonListView commonListView) {
        this.view = commonListView;
        // Takes the shared client from ApiHelper rather than building one per presenter.
        this.api = ApiHelper.getApi();
    }

    @NotNull
    public final CommonListView getView() {
        return this.view;
    }

    public final void loadQbDeals(int offset, int limit) {
        this.api.getQbList(offset + "", limit + "", new ApiCallback<ResultListInfo<QbDealInfo>>() {
            public void onResult(@NotNull ResultListInfo<QbDealInfo> resultListInfo) {
                List<MultiItemEntity> arrayList = new ArrayList<>();
                // A null list yields an empty page with the server total, so showList is still
                // called.
                if (resultListInfo.getList() != null) {
                    for (QbDealInfo qbDealInfo : resultListInfo.getList()) {
                        // The tag lets QbDetailAdapter pick the deal row layout for each item.
                        qbDealInfo.set_itemType(QbDetailAdapter.TYPE_DEAL);
                        arrayList.add(qbDealInfo);
                    }
                }
                QbDealPresenter.this.getView().showList(arrayList, resultListInfo.getTotal());
            }

            @Override
            public void error(@NotNull String code, @NotNull String error) {
                QbDealPresenter.this.getView().showError(code, error);
            }

            @Override
            public void success(ResultListInfo<QbDealInfo> resultListInfo) {
                onResult(resultListInfo);
            }
        });
    }
}
