package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.AddOrderReturn;
import com.obdeno.story.mvp.m.apimodel.bean.GetMyWalletReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The exchange screen (ExchangeActivity) as WalletPresenter2 sees it: the goods page loading,
 * loaded or failed, and an exchange done or refused with a code.
 */
public interface WalletCallback extends HttpTask {
    void onLoading();

    void onWalletLoaded(GetMyWalletReturn wallet);

    void onLoadError(String errCode, String errMsg);

    void onExchangeSuccess(AddOrderReturn order);

    void onErrorCode(String errCode, String errMsg);
}
