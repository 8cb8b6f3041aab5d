/*
 * Drives a payment screen: loading pre-pay info with the best coupon, creating a WeChat order,
 * polling an order's status and buying an album, each through the RestApi from ApiHelper. Results
 * go to the PayCallback set by setPayView. Every callback reads that field when the reply arrives,
 * so a view set later still gets the answer, and with no view set the replies are dropped. If
 * ApiHelper yields no API, each method returns without a request or any callback. Across calls,
 * the presenter keeps retryCount, which limits status polling, and payFlag.
 */
package com.jalmerio.qbstory.presenter;

import android.os.Handler;
import android.os.Looper;

import com.obdeno.common.http.ApiCallback;
import com.obdeno.common.util.DateUtils;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.mvp.view.callback.PayCallback;
import com.jalmerio.qbstory.base.model.AppConfig;
import com.jalmerio.qbstory.model.api.ApiHelper;
import com.jalmerio.qbstory.model.api.RestApi;
import com.jalmerio.qbstory.model.data.CouponBean;
import com.jalmerio.qbstory.model.data.CreateReturn;
import com.jalmerio.qbstory.model.data.QueryReturn;
import com.jalmerio.qbstory.model.data.ret.GetPrePayReturn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayPresenter {
    @Nullable
    private PayCallback payView;

    /**
     * Holds the flag of the most recent loadPrePayInfo call. The reply itself uses the captured
     * parameter instead.
     */
    private boolean payFlag;

    /**
     * Counts code 217 replies for the order being queried. It goes back to 0 when that query
     * ends, so each order queried through one presenter gets its own limit of 3.
     */
    private int retryCount;

    /**
     * Must be called before replies arrive for them to reach a view. A later call redirects the
     * replies of requests still in flight.
     */
    public final void setPayView(@NotNull final PayCallback payCallback) {
        this.payView = payCallback;
    }

    public final void queryOrder(@NotNull final String sn) {
        RestApi restApi = ApiHelper.getApi();
        if (restApi != null) {
            restApi.queryWeChat(sn, new ApiCallback<QueryReturn>() {
                public void onResult(@NotNull QueryReturn queryReturn) {
                    PayPresenter.this.retryCount = 0;
                    PayCallback payView = PayPresenter.this.payView;
                    if (payView != null) {
                        payView.onQueryResult(queryReturn);
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String errorMsg) {
                    super.error(code, errorMsg);
                    // Code 217: query again after a second, giving up after 3 tries
                    if ("217".equals(code)) {
                        PayPresenter payPresenter = PayPresenter.this;
                        payPresenter.retryCount = payPresenter.retryCount + 1;
                        // Trace: the first query fails with 217 and the count becomes 1. A retry
                        // fails and it becomes 2. The third failure reaches 3, so at most three
                        // queries are sent. On giving up, the count is reset and neither a toast
                        // nor onQueryFailed is issued.
                        if (PayPresenter.this.retryCount >= 3) {
                            PayPresenter.this.retryCount = 0;
                            return;
                        }
                        // The retry is posted to the main thread's looper after 1000 ms, so the
                        // repeated query starts from the main thread whichever thread delivered
                        // this error.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PayPresenter.this.queryOrder(sn);
                            }
                        }, 1000);
                        return;
                    }
                    // Any other code ends polling at once: the count is reset, the message is
                    // shown as a toast and the view is told through onQueryFailed.
                    PayPresenter.this.retryCount = 0;
                    ToastUtil.show(errorMsg);
                    PayCallback payView = PayPresenter.this.payView;
                    if (payView != null) {
                        payView.onQueryFailed();
                    }
                }

                @Override
                public void success(QueryReturn queryReturn) {
                    onResult(queryReturn);
                }
            });
        }
    }

    /**
     * Creates an order for the product with the given coupon id, sending a fixed "1" as the second
     * argument. The created order goes to onOrderCreated, and a failure goes to onOrderFailed with
     * its code and message.
     */
    public final void payByWeChat(@NotNull String productId, @NotNull String couponId) {
        RestApi restApi = ApiHelper.getApi();
        if (restApi != null) {
            restApi.payWithWeChat(productId, "1", couponId, new ApiCallback<CreateReturn>() {
                public void onResult(@NotNull CreateReturn createReturn) {
                    PayCallback payView = PayPresenter.this.payView;
                    if (payView != null) {
                        payView.onOrderCreated(createReturn);
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String errorMsg) {
                    PayCallback payView = PayPresenter.this.payView;
                    if (payView != null) {
                        payView.onOrderFailed(code, errorMsg);
                    }
                }

                @Override
                public void success(CreateReturn createReturn) {
                    onResult(createReturn);
                }
            });
        }
    }

    /**
     * Fetches coupon and balance data and reports, through onPrePayInfo, the coupon that leaves
     * the lowest price for the given price text. The flag is handed back unchanged in that reply.
     */
    public final void loadPrePayInfo(@NotNull final String price, final boolean flag) {
        this.payFlag = flag;
        RestApi restApi = ApiHelper.getApi();
        if (restApi != null) {
            restApi.getPrePayForAlbum(new ApiCallback<GetPrePayReturn>() {
                public void onResult(@NotNull GetPrePayReturn getPrePayReturn) {
                    if (price != null) {
                        String priceText = price;
                        // The price must be numeric text, since Float.parseFloat throws on
                        // anything else.
                        float floatValue = Float.valueOf(priceText != null ? Float.parseFloat(priceText) : 0.0F).floatValue();
                        String couponName = "";
                        String couponId = "";
                        boolean hasCoupon = false;
                        float minPrice = 0.0f;
                        float couponValue = 0.0f;
                        // Pick the valid coupon that leaves the lowest price
                        for (CouponBean couponBean : getPrePayReturn.getCouponList()) {
                            // A coupon counts only when its type is "0", the server time from
                            // AppConfig is before its end time and the price reaches its
                            // condition. A missing condition or value is read as 0.
                            if (couponBean != null && "0".equals(couponBean.getType()) && (AppConfig.APIConfig.ServerTime < DateUtils.parseTimestamp(couponBean.getEndTime()))) {
                                boolean first;
                                String condition = couponBean.getCondition();
                                if (condition == null) {
                                    condition = "0";
                                }
                                if (floatValue >= Float.parseFloat(condition)) {
                                    String value = couponBean.getValue();
                                    if (value == null) {
                                        value = "0";
                                    }
                                    float remaining = floatValue - Float.parseFloat(value);
                                    if (couponId.length() == 0) {
                                        first = true;
                                    } else {
                                        first = false;
                                    }
                                    // The first coupon that passes sets the baseline, and later
                                    // ones replace it only when they leave a strictly lower price,
                                    // so on a tie the earlier coupon stays. Example: for price 50,
                                    // a coupon with condition 30 and value 5 leaves 45 and is
                                    // taken first. One with condition 40 and value 10 leaves 40
                                    // and replaces it. One with condition 60 is skipped because 50
                                    // is below 60.
                                    if (first) {
                                        couponId = couponBean.getId();
                                        couponName = couponBean.getName();
                                        String valueText = couponBean.getValue();
                                        if (valueText == null) {
                                            valueText = "0";
                                        }
                                        couponValue = Float.parseFloat(valueText);
                                        minPrice = remaining;
                                    }
                                    // For the first coupon this test is false, since remaining was
                                    // just copied into minPrice.
                                    if (remaining < minPrice) {
                                        couponId = couponBean.getId();
                                        couponName = couponBean.getName();
                                        String valueText = couponBean.getValue();
                                        if (valueText == null) {
                                            valueText = "0";
                                        }
                                        couponValue = Float.parseFloat(valueText);
                                        minPrice = remaining;
                                    }
                                }
                            }
                        }
                        // The choice is judged by name. With none chosen, a fixed placeholder name
                        // and a value of 0 are reported and hasCoupon is false.
                        if ("".equals(couponName)) {
                            hasCoupon = false;
                            couponName = "无可用优惠券";
                            couponValue = 0.0f;
                        } else {
                            hasCoupon = true;
                        }
                        PayCallback payView = PayPresenter.this.payView;
                        if (payView != null) {
                            // The balance arrives as text and must parse as a float. It is read
                            // only when a view is set.
                            float bean = Float.parseFloat(getPrePayReturn.getBean());
                            boolean available = hasCoupon;
                            String selectedId = couponId;
                            payView.onPrePayInfo(bean, available, selectedId, couponName, String.valueOf(couponValue), flag);
                        }
                    }
                }

                @Override
                public void error(@NotNull String code, @NotNull String errorMsg) {
                    PayCallback payView = PayPresenter.this.payView;
                    if (payView != null) {
                        payView.onPrePayFailed(code, errorMsg);
                    }
                }

                @Override
                public void success(GetPrePayReturn getPrePayReturn) {
                    onResult(getPrePayReturn);
                }
            });
        }
    }

    public final void purchaseAlbum(@NotNull final String aid) {
        // Needs both the ApiHelper instance and its API. If either is missing, nothing is sent and
        // the view hears nothing.
        if (ApiHelper.INSTANCE != null) {
            RestApi restApi = ApiHelper.getApi();
            if (restApi != null) {
                restApi.buyAlbum(aid, new ApiCallback<Void>() {
                    public void onResult(@Nullable Void result) {
                        PayCallback payView = PayPresenter.this.payView;
                        if (payView != null) {
                            payView.onBuySuccess();
                        }
                    }

                    @Override
                    public void error(@Nullable String code, @Nullable String errorMsg) {
                        PayCallback payView = PayPresenter.this.payView;
                        if (payView != null) {
                            // This callback takes a nullable code and message and turns null into
                            // an empty string, so onBuyFailed always receives non-null text.
                            if (code == null) {
                                code = "";
                            }
                            if (errorMsg == null) {
                                errorMsg = "";
                            }
                            payView.onBuyFailed(code, errorMsg);
                        }
                    }

                    @Override
                    public void success(Void result) {
                        onResult(result);
                    }
                });
            }
        }
    }
}
