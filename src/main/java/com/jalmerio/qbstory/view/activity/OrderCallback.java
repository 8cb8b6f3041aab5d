/*
 * Receives an order request's start, its returned order data, or a failure code and message.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.GetOrderBeanReturn;

public interface OrderCallback {

    void onOrderStart();

    void onOrderSuccess(GetOrderBeanReturn orderBeanReturn);

    void onOrderFailure(String code, String message);
}
