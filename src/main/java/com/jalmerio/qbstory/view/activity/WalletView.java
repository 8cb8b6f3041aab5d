/*
 * Wallet screen callbacks: wallet data, a created order or a CreateAlipayReturn order, loading
 * toggles, an error as title and message, and a finish hook.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.CreateAlipayReturn;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.MyWalletReturn;

public interface WalletView {
    void onFinish();
    void showLoading();
    void showWallet(MyWalletReturn data);
    void showCreateOrder(CreateReturn createReturn);
    void showAlipayOrder(CreateAlipayReturn data);
    void showError(String title, String msg);
    void hideLoading();
}
