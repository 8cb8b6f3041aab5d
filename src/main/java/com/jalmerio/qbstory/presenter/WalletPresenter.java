/*
 * Drives the wallet screen: it loads the wallet page, creates WeChat or Alipay payment orders and
 * polls the matching payment-status query. A query that fails with code "217" is retried on the
 * main thread after one second, up to three failures counted in the shared errorCount. After that,
 * the view's onFinish ends the flow. A successful query resets the counter and hides loading, and
 * any other error code also resets it and finishes.
 */
package com.jalmerio.qbstory.presenter;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.common.http.ApiCallback;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.CreateAlipayReturn;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.MyWalletReturn;
import com.jalmerio.qbstory.model.data.QueryReturn;
import com.jalmerio.qbstory.view.activity.WalletView;

public class WalletPresenter {

    private RestApi api;
    private WalletView view;
    /**
     * The counter is shared by queryAliPay and queryWeChat, and is reset when a query flow ends.
     */
    private int errorCount = 0;


    public WalletPresenter(WalletView view) {
        api = ApiHelper.getApi();
        this.view = view;
    }


    /**
     * start and count are sent as strings, and the start hook shows loading before the request
     * runs.
     */
    public void loadWallet(int start, int count) {
        api.getMyWallet(start + "", count + "", new ApiCallback<MyWalletReturn>() {
            @Override
            public void success(MyWalletReturn mwr) {
                handleWallet(mwr);
            }

            protected void handleWallet(MyWalletReturn mwr) {
                view.showWallet(mwr);
            }

            @Override
            public void start() {
                super.start();
                view.showLoading();
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                view.showError(code, errorMsg);
            }
        });
    }

    public void payWithWeChat(String payId) {
        // The "0" and empty-string arguments are fixed values passed with every WeChat order.
        api.payWithWeChat(payId,"0","", new ApiCallback<CreateReturn>() {
            @Override
            public void success(CreateReturn cr) {
                handleCreateOrder(cr);
            }

            protected void handleCreateOrder(CreateReturn getCoinReturn) {
                view.showCreateOrder(getCoinReturn);
            }
        });
    }

    /**
     * payId and outTradeNo are final so the delayed retry can reissue the same query.
     */
    public void queryAliPay(final String payId, final String outTradeNo) {
        api.queryAliPay(payId, outTradeNo, new ApiCallback<QueryReturn>() {
            @Override
            public void success(QueryReturn qr) {
                handleQueryResult(qr);
            }

            protected void handleQueryResult(QueryReturn intResult) {
                errorCount = 0;
                view.hideLoading();
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                // Only code "217" is retried. Trace: the first failure sets the counter to 1 and
                // schedules a retry, and the second sets it to 2 and retries again. The third
                // reaches 3 and finishes, so at most three requests are made.
                if ("217".equals(code) ) {
                    errorCount++;
                    if (errorCount >= 3) {
                        // When retries stop, the counter is reset and the flow ends with onFinish.
                        errorCount = 0;
                        view.onFinish();
                        return;
                    }
                    // Posting to the main looper means the retry runs on the UI thread one second
                    // later, whatever thread delivered this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryAliPay(payId, outTradeNo);
                        }
                    }, 1000L);
                } else {
                    // Any other error stops polling at once and clears the counter, so the next
                    // flow starts from zero.
                    errorCount = 0;
                    view.onFinish();
                }
            }

        });
    }

    public void payWithAliPay(String payId) {
        // There is no error override, so failures get only the default ApiCallback handling.
        api.payWithAliPay(payId,new ApiCallback<CreateAlipayReturn>() {
            @Override
            public void success(CreateAlipayReturn car) {
                handleAlipayOrder(car);
            }

            protected void handleAlipayOrder(CreateAlipayReturn aliPayReturn) {
                view.showAlipayOrder(aliPayReturn);
            }

        });
    }

    /**
     * Mirrors queryAliPay with the same counter, code check, limit and delay, but is keyed only by
     * payId.
     */
    public void queryWeChat(final String payId) {
        api.queryWeChat(payId,new ApiCallback<QueryReturn>() {
            @Override
            public void success(QueryReturn qr) {
                handleQueryResult(qr);
            }

            protected void handleQueryResult(QueryReturn intResult) {
                errorCount = 0;
                view.hideLoading();
            }

            @Override
            public void error(String code, String errorMsg) {
                super.error(code, errorMsg);
                if ("217".equals(code) ) {
                    errorCount++;
                    if (errorCount >= 3) {
                        errorCount = 0;
                        view.onFinish();
                        return;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryWeChat( payId);
                        }
                    }, 1000);
                } else {
                    errorCount = 0;
                    view.onFinish();
                }
            }

        });
    }
}
