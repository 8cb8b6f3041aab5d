/*
 * Drives the coin shop through one WalletCallback, which is also each request's HttpTask.
 * loadWallet pages the goods and the balance by offset and limit, reporting the start, the result
 * and any failure. exchange orders one good by its id and reports either the server's answer or
 * its error code. The two calls do not depend on each other.
 */
package com.obdeno.story.mvp.presenter;

import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.IntParam;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderParam;
import com.obdeno.story.mvp.m.apimodel.bean.AddOrderReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;
import com.obdeno.story.mvp.v.WalletCallback;

/**
 * The coin shop: pages the goods with the coin balance and exchanges coins for one of them.
 */
public class WalletPresenter2 {
    private final WalletCallback view;

    public WalletPresenter2(WalletCallback view) {
        this.view = view;
    }

    public void loadWallet(int offset, int limit) {
        GetMyWalletParam param = new GetMyWalletParam();
        param.setOffset(new IntParam(String.valueOf(offset)));
        param.setLimit(new IntParam(String.valueOf(limit)));
        // onLoading fires at start, and the result reaches onWalletLoaded as received.
        ApiReqModel.center_ShopGoods_myWallet(view, param, new ApiCallback<GetMyWalletReturn>() {
            @Override
            public void start() {
                view.onLoading();
            }

            @Override
            public void success(GetMyWalletReturn result) {
                view.onWalletLoaded(result);
            }

            @Override
            public void error(String code, String msg) {
                super.error(code, msg);
                view.onLoadError(code, msg);
            }
        });
    }

    public void exchange(int goodsId) {
        AddOrderParam param = new AddOrderParam();
        // The goods id is sent as a decimal string: 42 becomes "42".
        param.setGid(new StringParam(String.valueOf(goodsId)));
        ApiReqModel.center_ShopGoods_addOrder(view, param, new ApiCallback<AddOrderReturn>() {
            @Override
            public void success(AddOrderReturn result) {
                view.onExchangeSuccess(result);
            }

            @Override
            public void error(String code, String msg) {
                // The base error handling runs before the view gets the code and message.
                super.error(code, msg);
                view.onErrorCode(code, msg);
            }
        });
    }
}
