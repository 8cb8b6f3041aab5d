package com.obdeno.story.mvp.v;

import com.jalmerio.qbstory.model.data.CreateReturn;
import com.obdeno.story.mvp.m.apimodel.bean.MyWalletReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The wallet screen (MyWalletActivtiy) as WalletPresenter sees it: the wallet loading, loaded or
 * failed, a WeChat order created, and a recharge confirmed (or the confirming query over).
 */
public interface PayCallback extends HttpTask {
    void onStartLoad();

    void onWalletLoaded(MyWalletReturn wallet);

    void onLoadFailed(String code, String msg);

    void onOrderCreated(CreateReturn createReturn);

    void onRechargeSuccess();

    void hidePayProgress();
}
