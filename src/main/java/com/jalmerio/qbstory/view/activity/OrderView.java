/*
 * Callbacks for an order fetch: a start hook, the order data, or an error.
 */
package com.jalmerio.qbstory.view.activity;

import com.jalmerio.qbstory.model.data.GetOrderBeanReturn;

public interface OrderView {
    public void onStart();
    public void showOrder(GetOrderBeanReturn data);
    public void showError(String title, String msg);
}
